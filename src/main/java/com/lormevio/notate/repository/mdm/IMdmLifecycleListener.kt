/*
 * Receives initialization callbacks that carry the Android Application or an Activity.
 */
package com.lormevio.notate.repository.mdm

import android.app.Activity
import android.app.Application

interface IMdmLifecycleListener {
    fun onInitActivity(activity: Activity)
    fun onInitApplication(application: Application)
}
