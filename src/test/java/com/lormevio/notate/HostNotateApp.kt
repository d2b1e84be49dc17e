package com.lormevio.notate

import android.content.Context
import android.content.RestrictionsManager
import android.os.Bundle
import java.lang.reflect.Method
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lormevio.notate.presentation.NotateApp
import org.robolectric.TestLifecycleApplication
import org.robolectric.Shadows.shadowOf

/**
 * NotateApp as a device hosts it: the runtime's default crash handler is in place, and a device
 * without device management hands out empty managed restrictions (Robolectric hands out none).
 * Each test is a new process: a sync still running from the last test finds no receivers of its.
 */
open class HostNotateApp : NotateApp(), TestLifecycleApplication {
    override fun onCreate() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        }
        shadowOf(getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager)
            .setApplicationRestrictions(Bundle())
        super.onCreate()
    }

    override fun beforeTest(method: Method) {}
    override fun prepareTest(test: Any) {}
    override fun afterTest(method: Method) =
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").run { isAccessible = true; set(null, null) }
}
