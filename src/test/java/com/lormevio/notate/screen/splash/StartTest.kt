/*
 * Starts the app from SplashActivity under Robolectric and follows each started intent. Every
 * screen is built with Robolectric.buildActivity from the intent its predecessor launched, read
 * back through next. The private find and texts helpers walk the visible view tree, and show
 * prints what it finds to the test output. Sign-in is driven by setting managed restrictions on
 * the RestrictionsManager shadow and typing into the sign-in fields. The stored account is then
 * read from the Kodein graph.
 */
package com.lormevio.notate.screen.splash

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.lormevio.notate.activity.FoldersActivity
import com.lormevio.notate.activity.SettingsDetailsActivity
import com.lormevio.notate.activity.SettingsListActivity
import android.content.RestrictionsManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.EditText
import com.lormevio.notate.FromStart
import com.lormevio.notate.R
import com.lormevio.notate.db.SupportExchangeAccountRepository
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertTrue
import android.widget.AbsListView
import com.lormevio.notate.activity.FoldersItemsActivity
import com.lormevio.notate.activity.NotesActivity
import com.lormevio.notate.app.filemanager.FMController
import com.lormevio.notate.model.FolderClass
import org.robolectric.annotation.Config
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import standin.exchange.ExchangeStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import java.time.Duration

/** The app's start: NotateApp builds its graph, the splash waits for the policies and opens the folders. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StartTest {

    private fun next(activity: Activity): Intent = FromStart.next(activity)

    /**
     * A depth-first search that returns the first visible view passing test. Views that are not
     * VISIBLE are skipped together with their whole subtree.
     */
    private fun find(view: View, test: (View) -> Boolean): View? {
        if (view.visibility != View.VISIBLE) return null
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    /** The visible texts of a screen, and the hints of empty fields. */
    private fun texts(root: View): List<String> {
        val texts = mutableListOf<String>()
        // The test always returns false, so the walk visits every visible view and collects texts
        // as it goes.
        find(root) { view ->
            if (view is TextView) (view.text.takeIf { it.isNotEmpty() } ?: view.hint)?.let { texts.add(it.toString()) }
            false
        }
        return texts
    }

    /** Prints what a screen shows. */
    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}: ${activity.title}\n   " + texts(activity.window.decorView).joinToString(" | "))
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun aTabletOpensTheFoldersBesideTheirItems() {
        // With the sw600dp qualifier, the splash is expected to start FoldersItemsActivity instead
        // of FoldersActivity.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(FoldersItemsActivity::class.java.name, next(splash).component!!.className)
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    fun splashOpensTheFoldersScreen() {
        // The tall, narrow configuration gives a phone layout, where the splash starts
        // FoldersActivity.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(splash)
        val toFolders = next(splash)
        assertEquals(FoldersActivity::class.java.name, toFolders.component!!.className)
        val folders = Robolectric.buildActivity(FoldersActivity::class.java, toFolders).setup().get()
        // With no account yet, the folders screen itself is expected to start the settings list.
        val toSettings = next(folders)
        assertEquals(SettingsListActivity::class.java.name, toSettings.component!!.className)
        val settings = Robolectric.buildActivity(SettingsListActivity::class.java, toSettings).setup().get()
        val toDetails = next(settings)
        val details = Robolectric.buildActivity(SettingsDetailsActivity::class.java, toDetails).setup().get()
        show(details)

        // Sign-in by e-mail: the managed autodiscovery URL points at the stand-in server here.
        val server = ExchangeStandIn("alice", "secret", "alice@example.test").apply { start(0) }
        try {
            val restrictions = Bundle()
            // The autodiscovery URL is the server URL with PATH replaced by AUTODISCOVER_PATH.
            restrictions.putString("autodiscoveryURLs", server.url.replace(ExchangeStandIn.PATH, ExchangeStandIn.AUTODISCOVER_PATH))
            // Set on the shadow, so the app reads the bundle as its managed configuration.
            shadowOf(details.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(restrictions)
            details.findViewById<EditText>(R.id.ews_user_email)!!.setText("alice@example.test")
            details.findViewById<EditText>(R.id.ews_password)!!.setText("secret")
            details.findViewById<View>(R.id.btn_connect)!!.performClick()
            // A successful connect sends the details screen on to FoldersActivity.
            val backToFolders = next(details)
            assertEquals(FoldersActivity::class.java.name, backToFolders.component!!.className)
            // The first sign-in reports its success once.
            assertEquals(1, ShadowToast.shownToastCount())
            // The text of that single toast.
            assertEquals(details.getString(R.string.successfully_connected), ShadowToast.getTextOfLatestToast())
            val account = (details.application as KodeinAware).kodein.direct.instance<SupportExchangeAccountRepository>().getEWSNotebook()
            // The account keeps the server's EWS URL, not the autodiscovery address.
            assertEquals(server.url, account!!.externalUrl)

            // A notebook in Room shows beside the fixed filters; choosing it opens its notes.
            val kodein = (details.application as KodeinAware).kodein.direct
            // Adds a notebook folder named Work in Room through FMController, for the filter list
            // to show.
            kodein.instance<FMController>().createFolderForNotebook(details, account.id, "Work", FolderClass.StickyNote)
            // A real-time pause. The paused main looper does not run during it, so only work on
            // other threads can go on.
            Thread.sleep(500)
            val foldersAgain = Robolectric.buildActivity(FoldersActivity::class.java, backToFolders).setup().get()
            // Advances the paused main looper by one second, running the tasks due in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // With an account stored, the folders screen is expected to stay open.
            assertFalse(foldersAgain.isFinishing)
            show(foldersAgain)
            val texts = texts(foldersAgain.window.decorView)
            // The filter name is the assertion message, so a failure names the missing row.
            for (filter in listOf("All", "Unfiled", "Favourites", "Recent", "Trash", "Work")) assertTrue(filter, filter in texts)
            val work = find(foldersAgain.window.decorView) { it is TextView && it.text.toString() == "Work" }!!
            var row: View = work
            // Climbs from the text view to the row that is a direct child of the list.
            while (row.parent !is AbsListView) row = row.parent as View
            val list = row.parent as AbsListView
            // Clicks the row with its own position and item id, as a tap would.
            list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)))
            val toNotes = next(foldersAgain)
            assertEquals(NotesActivity::class.java.name, toNotes.component!!.className)
            show(Robolectric.buildActivity(NotesActivity::class.java, toNotes).setup().get())
        } finally {
            server.stop()
        }
    }

    /**
     * A typed server URL, reached after autodiscovery refuses a wrong password: with peer
     * verification on (the default), the stand-in's TLS address (self-signed) ends in the connection
     * error and no account; with the managed "disablePeerVerification", the app's own TLS path
     * accepts it and stores that URL.
     */
    @Test
    fun aTypedTlsServerSignsInOnceManagedPeerVerificationIsOff() {
        val details = FromStart.signInScreen()
        // The server listens on both a plain and a TLS address.
        val server = ExchangeStandIn("alice", "secret", "alice@example.test").apply { start(0); startTls(0) }
        try {
            val restrictions = Bundle()
            restrictions.putString("autodiscoveryURLs", server.url.replace(ExchangeStandIn.PATH, ExchangeStandIn.AUTODISCOVER_PATH))
            val manager = shadowOf(details.getSystemService(RestrictionsManager::class.java))
            manager.setApplicationRestrictions(restrictions)
            val connect = details.findViewById<View>(R.id.btn_connect)!!
            details.findViewById<EditText>(R.id.ews_user_email)!!.setText("alice@example.test")
            // A wrong password makes autodiscovery refuse, and the screen then shows the user-name
            // field.
            details.findViewById<EditText>(R.id.ews_password)!!.setText("wrong")
            connect.performClick()
            FromStart.until { details.findViewById<View>(R.id.layout_username)!!.isShown }
            details.findViewById<EditText>(R.id.ews_user_name)!!.setText("alice")
            connect.performClick()
            // After the user name, the screen shows the server URL field.
            FromStart.until { details.findViewById<View>(R.id.layout_exchange)!!.isShown }
            // The typed URL is the TLS address without PATH.
            details.findViewById<EditText>(R.id.ews_server_url)!!.setText(server.tlsUrl.removeSuffix(ExchangeStandIn.PATH))
            details.findViewById<EditText>(R.id.ews_password)!!.setText("secret")
            val accounts = (details.application as KodeinAware).kodein.direct.instance<SupportExchangeAccountRepository>()

            connect.performClick()
            val error = details.getString(R.string.connection_error_message)
            // Waits until the latest dialog is a showing AlertDialog with the connection error
            // text.
            FromStart.until { ShadowDialog.getLatestDialog().let { it is AlertDialog && it.isShowing && find(it.window!!.decorView) { v -> v is TextView && v.text.toString() == error } != null } }
            // A failed connection stores no account.
            assertNull(accounts.getEWSNotebook())

            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // The bundle still holds the autodiscovery URL, so only the peer-verification flag
            // differs from the first attempt.
            restrictions.putBoolean("disablePeerVerification", true)
            manager.setApplicationRestrictions(restrictions)
            connect.performClick()
            assertEquals(FoldersActivity::class.java.name, next(details).component!!.className)
            // The stored URL is the full TLS URL, including PATH.
            assertEquals(server.tlsUrl, accounts.getEWSNotebook()!!.externalUrl)
        } finally {
            server.stop()
        }
    }
}
