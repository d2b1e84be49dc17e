package com.lormevio.notate

import android.content.Context
import android.content.RestrictionsManager
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lormevio.notate.presentation.NotateApp
import org.robolectric.Shadows.shadowOf

/**
 * NotateApp as a device hosts it: the runtime's default crash handler is in place, and a device
 * without device management hands out empty managed restrictions (Robolectric hands out none).
 */
open class HostNotateApp : NotateApp() {
    override fun onCreate() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        }
        // Robolectric keeps statics between tests: an earlier test's broadcast manager would still
        // hand this test's broadcasts to that test's receivers (screens left open there).
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        shadowOf(getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager)
            .setApplicationRestrictions(Bundle())
        super.onCreate()
    }
}
