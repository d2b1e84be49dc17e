/*
 * Exercises flagged e-mails end to end against an ExchangeStandIn server, with the sync services
 * run by the SignIn helpers. The first test flags a message, waits for it to reach
 * IFlaggedEmailsRepository, and opens the Flagged filter from the tasks tab. It then ticks the
 * e-mail's checkbox and waits until the stored copy is completed and synced. The second test flags
 * 160 messages and waits for all of them to be stored. Both read the repository through
 * runBlocking and stop the server in finally.
 */
package com.lormevio.notate.service.ews

import android.widget.CheckBox
import com.lormevio.notate.LicensedNotateApp
import com.lormevio.notate.R
import com.lormevio.notate.SignIn
import com.lormevio.notate.activity.NotesActivity
import com.lormevio.notate.app.filemanager.filter.Filter
import com.lormevio.notate.fragment.TasksFragment
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.model.SyncStatus
import com.lormevio.notate.model.TaskStatus
import com.lormevio.notate.repository.flaggedemail.IFlaggedEmailsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import standin.exchange.ExchangeStandIn

/** A flagged e-mail shows under Flagged after a sync; its checkbox completes it on the server. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = LicensedNotateApp::class)
class FlaggedEmailsTest {
    @Test
    fun aFlaggedEmailIsCompleted() {
        val server = ExchangeStandIn("alice", "secret", "alice@example.test").apply { start(0) }
        try {
            // Flagged before sign-in, so the first sync after sign-in is what fetches it.
            server.mailbox("alice@example.test").flagMessage("Reply to Bob")
            val emails = (RuntimeEnvironment.getApplication() as KodeinAware).kodein.direct.instance<IFlaggedEmailsRepository>()
            val folders = SignIn.folders(server)
            val filters = SignIn.tasksTab(folders)
            // Runs the started services until the repository holds at least one flagged e-mail.
            SignIn.runServices("the e-mail is fetched") { runBlocking { emails.findAll() }.isNotEmpty() }
            // Waits until row 3 of the filter list is the Flagged filter, so the click below opens
            // the right list.
            SignIn.until("the Flagged filter shows") { (filters.adapter.getItem(3) as? Filter)?.folderId?.folderType == FolderType.TASK_FLAGGED }
            filters.performItemClick(filters.adapter.getView(3, null, filters), 3, filters.adapter.getItemId(3))
            // The click starts NotesActivity. It is built from that intent, and its single
            // TasksFragment supplies the list.
            val list = Robolectric.buildActivity(NotesActivity::class.java, SignIn.next(folders, NotesActivity::class.java)).setup().get()
                .supportFragmentManager.fragments.filterIsInstance<TasksFragment>().single().listView
            SignIn.until("the e-mail is listed") { list.adapter.count == 1 }
            // Ticks the checkbox on the only row, which is the flagged e-mail.
            list.adapter.getView(0, null, list).findViewById<CheckBox>(R.id.btn_task_completed_checkbox)!!.performClick()
            SignIn.runServices("the completion is on the server") {
                // SYNCED together with Completed means the completion was sent and accepted, not
                // only saved on the device.
                runBlocking { emails.findAll() }.single().let { it.taskStatus == TaskStatus.Completed && it.syncStatus == SyncStatus.SYNCED }
            }
            // The completed e-mail keeps its subject.
            assertEquals("Reply to Bob", runBlocking { emails.findAll() }.single().name)
        } finally {
            server.stop()
        }
    }

    /** More flagged e-mails than the server sends in one page (150): all of them come down. */
    @Test
    fun flaggedEmailsPastTheFirstPageComeDown() {
        val server = ExchangeStandIn("alice", "secret", "alice@example.test").apply { start(0) }
        try {
            // 160 flagged messages fill one full page and leave 10 for a second request.
            repeat(160) { server.mailbox("alice@example.test").flagMessage("Reply $it") }
            val emails = (RuntimeEnvironment.getApplication() as KodeinAware).kodein.direct.instance<IFlaggedEmailsRepository>()
            SignIn.folders(server)
            // Passes only once the count reaches exactly 160, so an unfetched second page would
            // leave it at 150.
            SignIn.runServices("all 160 e-mails are fetched") { runBlocking { emails.findAll() }.size == 160 }
        } finally {
            server.stop()
        }
    }
}
