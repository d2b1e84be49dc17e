/*
 * Drives the app from sign-in through the menu's card scanner entry to the scanner screen, grants
 * the camera permission it asks for, returns a photo result and waits for the engine error toast.
 * Each screen is reached by taking the intent the previous one started and opening the activity it
 * names, so the steps must run in this order.
 */
package com.lormevio.notate.business_card_scanner.settings_scanner

import android.app.Activity
import android.content.pm.PackageManager
import android.provider.MediaStore
import com.lormevio.notate.FromStart
import com.lormevio.notate.R
import com.lormevio.notate.activity.SettingsDetailsActivity
import com.lormevio.notate.activity.SettingsListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import standin.exchange.ExchangeStandIn

/**
 * The menu's card scanner: the camera is asked for, a photo taken, and the recognition engine,
 * whose licence key the stand-in refuses, can't start; the app says so.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ScanEntryTest {

    @Test
    fun aPhotoMeetsTheRefusedEngineAndTheAppSaysSo() {
        val server = ExchangeStandIn("alice", "secret", "alice@example.test").apply { start(0) }
        try {
            val folders = FromStart.signIn(server)
            folders.onOptionsItemSelected(FromStart.menu(folders).findItem(R.id.mi_scan_business_cards))
            val list = FromStart.open(FromStart.next(folders), SettingsListActivity::class.java)
            val scanner = FromStart.open(FromStart.next(list), SettingsDetailsActivity::class.java)

            scanner.findViewById<android.view.View>(R.id.iv_camera)!!.performClick()
            // The intent started by the click is taken and dropped; the camera intent checked
            // below is the one started after the permission result.
            FromStart.next(scanner)
            val asked = shadowOf(scanner).lastRequestedPermission
            shadowOf(scanner).grantPermissions(*asked.requestedPermissions)
            // The permissions are granted on the shadow first, then the result is delivered by
            // hand with one PERMISSION_GRANTED entry per requested permission.
            scanner.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            val camera = FromStart.next(scanner)
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
            shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, null)

            FromStart.until { ShadowToast.getTextOfLatestToast() == scanner.getString(R.string.error_init_scan_engine) }
        } finally {
            // Both calls run in finally, so the file roots are forgotten and the server stopped
            // even when a step or the wait fails.
            FromStart.forgetFileRoots()
            server.stop()
        }
    }
}
