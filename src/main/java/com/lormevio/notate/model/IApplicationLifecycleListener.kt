/*
 * Declares one callback that receives the Android Application in onCreate.
 */
package com.lormevio.notate.model

import android.app.Application

interface IApplicationLifecycleListener {
    fun onCreate(app: Application)
}
