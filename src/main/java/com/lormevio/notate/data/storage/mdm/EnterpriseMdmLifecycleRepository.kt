package com.lormevio.notate.data.storage.mdm

import android.app.Activity
import android.app.Application
import com.lormevio.notate.extension.getTimber
import com.lormevio.notate.repository.mdm.IMdmLifecycleListener

/**
 * Both lifecycle hooks only log at verbose level and set nothing else up.
 */
class EnterpriseMdmLifecycleRepository : IMdmLifecycleListener {
    override fun onInitApplication(application: Application) {
        getTimber().v("onInitApplication($application)")
    }

    override fun onInitActivity(activity: Activity) {
        getTimber().v("onInitActivity($activity)")
    }
}
