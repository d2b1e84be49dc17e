/*
 * Locks each newly created activity to portrait when the device configuration repository reports a
 * phone form factor. As activity lifecycle callbacks, it acts only at creation; every other
 * callback does nothing.
 */
package com.lormevio.notate

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.lormevio.notate.model.FormFactor
import com.lormevio.notate.repository.deviceconfiguration.IDeviceConfigurationRepository

/**
 * Keeps every activity in portrait on phones. Tablets rotate freely.
 */
class GoodSmartphoneRotationListener(
    private val deviceConfigurationRepository: IDeviceConfigurationRepository
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The form factor is read again for each created activity. On any other form factor the
        // activity keeps whatever orientation it already requested.
        if (deviceConfigurationRepository.formFactor == FormFactor.Phone) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
