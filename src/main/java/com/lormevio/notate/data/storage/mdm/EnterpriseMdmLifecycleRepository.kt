/*
 * Implements the MDM lifecycle listener by only writing a verbose log line when the application or
 * an activity is initialised; it keeps no state.
 */
package com.lormevio.notate.data.storage.mdm

import android.app.Activity
import android.app.Application
import com.lormevio.notate.extension.timber
import com.lormevio.notate.repository.mdm.IMdmLifecycleListener

class EnterpriseMdmLifecycleRepository : IMdmLifecycleListener {
    override fun onInitApplication(application: Application) {
        timber.v("onInitApplication($application)")
    }

    override fun onInitActivity(activity: Activity) {
        timber.v("onInitActivity($activity)")
    }
}
