/*
 * Checks that notes can be sent to another app. The component other.mail/other.mail.Compose is
 * registered with the shadow PackageManager for the action and type each test needs. Notes are
 * created by handing shared text files to ImportActivity, and the share flow is followed through
 * the app's chooser dialog. choose asserts that only that component is offered, clicks it and
 * polls the started activities for the intent sent to it. The last test runs under
 * NoCopyTo3rdApps, whose policy repository answers CopyTo3rdApps(false); it checks that no chooser
 * appears and that nothing reaches the other app.
 */
package com.lormevio.notate.activity

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.widget.ListView
import com.lormevio.notate.FromStart
import com.lormevio.notate.HostNotateApp
import com.lormevio.notate.R
import com.lormevio.notate.data.storage.policy.PolicyStorage
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.model.OpenInApp
import com.lormevio.notate.model.Policy
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.ui.imports.ImportActivity
import com.lormevio.notate.util.MultiSelectionUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.zip.ZipInputStream

/** Notes go to another app: from the editor's share item, from the notes list's multi-choice share; refused by policy. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class OpenInTest {
    private val app = SignedIn()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The only other app the tests make available; choose expects the chooser to list exactly this
     * one.
     */
    private val mailer = ComponentName("other.mail", "other.mail.Compose")

    @After
    fun stop() = app.server.stop()

    @Test
    fun aNoteWithAFileGoesToAnotherAppAsAZipWithItsPdf() {
        // Registered before any screen opens, so the share lookup can find the other app.
        offer(Intent.ACTION_SEND, "application/zip")
        app.folders()
        // The import screen leads on to the new note's editor, which next fetches.
        val editor = app.next<EditorActivity>(import("report.txt"))
        app.idle(1000)

        shadowOf(editor).clickMenuItem(R.id.mi_share)
        val sent = choose(editor)

        assertEquals(Intent.ACTION_SEND, sent.action)
        val shared = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!! // the app's FileProvider: files/ is its files dir
        // Maps the content uri back to a file by dropping the /files/ prefix of its path: a path
        // /files/x.zip reads filesDir/x.zip.
        val zip = File(context.filesDir, shared.path!!.removePrefix("/files/")).inputStream()
        // Collects entry names until nextEntry returns null; use closes the stream.
        val names = ZipInputStream(zip).use { z -> generateSequence { z.nextEntry?.name }.toList() }
        // The zip must hold exactly two entries, one of them ending in .pdf.
        assertEquals(2, names.size)
        assertEquals(1, names.count { it.endsWith(".pdf") })
    }

    @Test
    fun twoNotesChosenInTheListGoTogether() {
        // Offered for ACTION_SEND_MULTIPLE with any application type, the action that the list's
        // share is asserted to use below.
        offer(Intent.ACTION_SEND_MULTIPLE, "application/*")
        val folders = app.folders()
        import("one.txt"); import("two.txt")
        val notes = app.notes(folders, FolderType.NOTES_ALL)
        val list = notes.findViewById<ListView>(android.R.id.list)!!
        // The two imports give two notes in the list.
        assertEquals(2, list.adapter.count)

        // The list's long-click listener is the multi-selection controller, so the cast lets the
        // test drive its action mode directly.
        val selection = list.onItemLongClickListener as MultiSelectionUtil.Controller // a long press starts the choice
        selection.onItemLongClick(list, list.getChildAt(0), 0, list.adapter.getItemId(0))
        // A tap on the second row adds it to the choice the long press started.
        list.performItemClick(list.getChildAt(1), 1, list.adapter.getItemId(1))
        // The share item is clicked through the controller's own callback, using the live action
        // mode and its menu item.
        selection.onActionItemClicked(selection.actionMode, selection.actionMode.menu.findItem(R.id.mi_share))
        val sent = choose(notes)

        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.action)
        assertEquals(2, sent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
    }

    @Test
    @Config(application = NoCopyTo3rdApps::class)
    fun withCopyingToOtherAppsRefusedNoAppIsOffered() {
        offer(Intent.ACTION_SEND, "application/zip")
        app.folders()
        val editor = app.next<EditorActivity>(import("report.txt"))
        app.idle(1000)
        // The latest dialog before sharing; if no chooser appears, the latest dialog remains this
        // same object.
        val before = ShadowDialog.getLatestDialog()

        shadowOf(editor).clickMenuItem(R.id.mi_share)
        // Idles long enough for a chooser to show if one were going to.
        app.idle(2000)

        assertSame(before, ShadowDialog.getLatestDialog())
        // Drains the started activities of both the application and the editor; the sequence ends
        // at the first null from both.
        val started = generateSequence { shadowOf(context).nextStartedActivity ?: shadowOf(editor).nextStartedActivity }
        assertTrue(started.none { it.component == mailer })
    }

    /** Another app on the device takes [action] for [type]. */
    private fun offer(action: String, type: String) {
        shadowOf(context.packageManager).addActivityIfNotPresent(mailer)
        // Adds the activity once, with a filter for the action and type; the default category lets
        // implicit intents resolve to it.
        shadowOf(context.packageManager).addIntentFilterForActivity(mailer, IntentFilter(action, type).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /** A file shared to the app from another app becomes a note (ImportActivity). */
    private fun import(name: String): ImportActivity {
        val uri = Uri.parse("content://other.app/$name")
        // Registers the uri's content with the shadow resolver: reading it gives "shared " plus
        // the name, e.g. "shared report.txt".
        shadowOf(context.contentResolver).registerInputStream(uri, "shared $name".byteInputStream())
        // A plain-text send carrying the uri as its stream, as a share from another app would.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, uri)
        // setup takes the activity through create, start and resume before it is returned, and the
        // idle lets the import run.
        return Robolectric.buildActivity(ImportActivity::class.java, share).setup().get().also { app.idle(1000) }
    }

    /** The app chooser lists the other app alone (not this app itself); choosing it sends the notes there. */
    private fun choose(screen: android.app.Activity): Intent {
        // Waits until the chooser dialog is showing.
        FromStart.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val apps = FromStart.find(ShadowDialog.getLatestDialog().window!!.decorView) { it is ListView } as ListView
        // Each entry's id is package/class; only "other.mail/other.mail.Compose" may appear, so
        // this app itself must not be offered.
        assertEquals(listOf("${mailer.packageName}/${mailer.className}"), (0 until apps.adapter.count).map { (apps.adapter.getItem(it) as OpenInApp).id })
        shadowOf(apps).performItemClick(0)
        var sent: Intent? = null
        // Polls both started-activity queues and keeps only an intent aimed at the other app;
        // entries for other components are consumed and skipped.
        FromStart.until { (shadowOf(context).nextStartedActivity ?: shadowOf(screen).nextStartedActivity)?.let { if (it.component == mailer) sent = it }; sent != null }
        return sent!!
    }

    /** The app as a device management policy that refuses copying to other apps leaves it. */
    class NoCopyTo3rdApps : HostNotateApp() {
        /**
         * Kodein.lazy builds the container on first use.
         */
        override val kodein = Kodein.lazy {
            // extend brings in the parent's bindings, and allowOverride lets the policy binding
            // below replace one of them.
            extend(super.kodein, allowOverride = true)
            bind<IPolicyRepository>(overrides = true) with singleton {
                val policies = PolicyStorage(instance(), instance())
                // Delegates every IPolicyRepository member to PolicyStorage except getPolicy.
                object : IPolicyRepository by policies {
                    // Only CopyTo3rdApps is answered here, always with false; every other policy
                    // class is read from PolicyStorage. The unchecked cast holds because clazz is
                    // that exact class.
                    @Suppress("UNCHECKED_CAST")
                    override suspend fun <T : Policy> getPolicy(clazz: Class<T>): T =
                        if (clazz == Policy.CopyTo3rdApps::class.java) Policy.CopyTo3rdApps(false) as T else policies.getPolicy(clazz)
                }
            }
        }
    }
}
