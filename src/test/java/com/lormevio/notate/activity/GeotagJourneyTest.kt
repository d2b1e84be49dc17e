/*
 * Drives a signed-in app through Robolectric on a paused main looper to check geotagging of a new
 * note. Before each test, GeocodingStandIn is started and its url is published as a system
 * property under GeocodingStandIn.SETTING, so the property is set before any screen opens. The
 * first test enables GPS and answers the editor's permission request through the activity's own
 * callback. It then simulates a fix and waits until the place view and the stored note carry the
 * matching address. The second test turns the allowGeoTag restriction off and checks that nothing
 * is requested or shown.
 */
package com.lormevio.notate.activity

import android.Manifest
import android.content.Context
import android.content.RestrictionsManager
import android.os.Bundle
import android.view.View
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import com.lormevio.notate.R
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.FromStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import standin.geocoding.GeocodingStandIn

/** From the start: a new note asks for the location permission, takes the device's place and its address from the geocoding stand-in. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class GeotagJourneyTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own SignedIn; stop()
     * shuts its server afterwards.
     */
    private val app = SignedIn()
    private val geocoding = GeocodingStandIn()

    @Before
    fun start() {
        geocoding.start(0)
        // stop() clears this property, so a later test in the same JVM does not inherit the url.
        System.setProperty(GeocodingStandIn.SETTING, geocoding.url)
    }

    @After
    fun stop() {
        // Teardown runs in the reverse order of start(): the property is cleared first, then
        // GeocodingStandIn is stopped.
        System.clearProperty(GeocodingStandIn.SETTING)
        geocoding.stop()
        app.server.stop()
    }

    @Test
    fun aNewNoteIsGeotagged() {
        val notes = app.notes(app.folders(), FolderType.NOTES_ALL)
        val locations = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS is enabled before the editor opens, so the provider is already on when the editor
        // looks for a place.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(notes).clickMenuItem(R.id.mi_new_note)
        val editor = app.next<EditorActivity>(notes)
        app.idle(2500) // the editor asks for the place two seconds after it opens
        // Robolectric records the activity's last permission request; single() fails the test if
        // more than one permission was asked for in it.
        val asked = shadowOf(editor).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions.single())
        // Granting through the shadow application does not notify the activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The test therefore delivers the result itself, reusing the request code it saw, as the
        // system would after the dialog.
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Runs the work queued by the permission result on the paused looper before a location is
        // simulated.
        app.idle()

        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.8584; longitude = 2.2945 })
        val place = editor.findViewById<TextView>(R.id.tv_editor_note_location)!!
        // This is polled rather than checked once, because the text only matches after the lookup
        // for these exact coordinates has answered.
        FromStart.until { place.text.toString() == GeocodingStandIn.address(48.8584, 2.2945) }
        val note = app.get<SupportNotesRepository>().getNoteById(editor.noteId)
        // The stored note must hold the same text the view shows, and a latitude within 1e-6 of
        // the simulated fix.
        assertEquals(place.text.toString(), note.locationName)
        assertEquals(48.8584, note.lat, 1e-6)
    }

    /** With the GeoLocation policy off, a new note shows no place and asks for no location permission. */
    @Test
    fun theGeoLocationPolicyOffLeavesTheNoteUntagged() {
        val notes = app.notes(app.folders(), FolderType.NOTES_ALL)
        // Sets the app's restrictions bundle the way a device policy would; allowGeoTag set to
        // false is the switch that turns geotagging off.
        shadowOf(notes.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(Bundle().apply { putBoolean("allowGeoTag", false) })
        shadowOf(notes).clickMenuItem(R.id.mi_new_note)
        val editor = app.next<EditorActivity>(notes)
        app.idle(2500)
        // Null means the activity made no permission request at all during the 2.5 seconds idled
        // above.
        assertNull(shadowOf(editor).lastRequestedPermission)
        assertEquals(View.GONE, editor.findViewById<TextView>(R.id.tv_editor_note_location)!!.visibility)
    }
}
