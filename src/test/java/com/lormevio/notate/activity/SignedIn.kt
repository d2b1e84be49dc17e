package com.lormevio.notate.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.lormevio.notate.FromStart
import com.lormevio.notate.R
import com.lormevio.notate.SignIn
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.model.ExchangeSyncStatus
import com.lormevio.notate.model.NBFolder
import com.lormevio.notate.model.SyncStatus
import com.lormevio.notate.view.MyCustomEditText
import com.lormevio.notate.app.filemanager.filter.Filter
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.service.AudioService
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.exchange.ExchangeStandIn
import java.time.Duration
import org.junit.Assert.assertTrue

/** The user's way in (as StartTest): splash, Exchange sign-in at the stand-in server, the folders screen. */
class SignedIn {
    val server = ExchangeStandIn("alice", "secret", "alice@example.test").apply { start(0) }

    init { // the host binds the editor's AudioService as a device does (Robolectric binds none by itself)
        val app = RuntimeEnvironment.getApplication()
        val audio = Robolectric.buildService(AudioService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioService::class.java), audio.onBind(Intent()))
    }

    inline fun <reified T> get(): T = (RuntimeEnvironment.getApplication() as KodeinAware).kodein.direct.instance()

    /** Lets background work (the app's executors) and the main looper run for about ms. */
    fun idle(ms: Long = 300) = repeat((ms / 100).toInt()) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** The next screen T the activity (or the app, for FMController's calls) starts; other starts are passed over. */
    fun next(activity: Activity, screen: Class<*>): Intent {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            val next = shadowOf(activity).nextStartedActivity
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next?.component?.className == screen.name) return next
            if (next == null) idle(200)
        }
        throw AssertionError("$activity started no $screen")
    }

    inline fun <reified T : Activity> next(activity: Activity) = open<T>(next(activity, T::class.java))

    val screens = mutableMapOf<Activity, ActivityController<*>>()

    inline fun <reified T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(T::class.java, intent).setup().also { screens[it.get()] = it }.get()

    /** The user comes back to the screen (it stopped while another one was on top). */
    fun returnTo(activity: Activity) {
        screens[activity]!!.pause().stop().restart().start().resume()
        idle(1000)
    }

    fun folders(): FoldersActivity = FromStart.signIn(server)

    /** Taps a fixed filter of the notes tab; its items open in NotesActivity. */
    fun notes(folders: FoldersActivity, type: FolderType): NotesActivity {
        val list = folders.findViewById<ListView>(R.id.nt__folders_list)!!
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? Filter)?.folderId?.`is`(type) == true }
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        val notes = next<NotesActivity>(folders)
        idle(1000)
        return notes
    }

    fun folderList(folders: FoldersActivity) = folders.findViewById<ListView>(R.id.nt__folders_list)!!

    /** Long press on the folders list: edit mode, where notebook rows show rename/delete and "add". */
    fun editMode(folders: FoldersActivity) {
        val list = folderList(folders)
        list.onItemLongClickListener.onItemLongClick(list, null, 3, 0)
        idle()
    }

    /** Types [name] into the shown name dialog and confirms it. */
    fun nameDialog(name: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.nt__edit_text)!!.setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(1000)
    }

    /** Edit mode, "add" under Notebooks, a name; then lets the sync take the notebook to the server and, if [done], end. */
    fun addNotebook(folders: FoldersActivity, name: String, done: Boolean = true) {
        editMode(folders)
        val list = folderList(folders)
        (0 until list.adapter.count).map { list.adapter.getView(it, null, list).findViewById<View>(R.id.tv_fm_item_add_new) }
            .last { it != null && it.visibility == View.VISIBLE }!!.performClick()
        idle()
        nameDialog(name)
        synced(name)
        if (done) settled("the syncs after $name are done")
    }

    /** Runs the services until the notes sync is done and no sync is queued. */
    fun settled(what: String) = settle(what) {
        get<SupportExchangeAccountRepository>().getEWSNotebook()!!.notesSyncStatus == ExchangeSyncStatus.SYNCED && !SignIn.syncQueued()
    }

    /** Runs the services the app starts until [done] holds and none is left to start (no sync then runs). */
    fun settle(what: String, done: () -> Boolean) = SignIn.runServices(what) {
        done() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() == null
    }

    /** Runs the started sync services until the notebook [name] is synced. */
    fun synced(name: String) = settle("$name is synced") {
        val account = get<SupportExchangeAccountRepository>().getEWSNotebook()!!
        get<SupportFoldersRepository>().getNotesFoldersForUI(account.id).any { it.name == name && it.syncStatus == SyncStatus.SYNCED }
    }

    /** The position of the notebook [name] on the folders list, once it is listed. */
    fun notebook(folders: FoldersActivity, name: String): Int {
        val list = folderList(folders)
        val position = { (0 until list.adapter.count).indexOfFirst { (list.adapter.getItem(it) as? NBFolder)?.name == name } }
        SignIn.until("$name is listed") { position() >= 0 }
        return position()
    }

    /** Taps the notebook [name] on the folders list; its notes open in NotesActivity. */
    fun openNotebook(folders: FoldersActivity, name: String): NotesActivity {
        val list = folderList(folders)
        val position = notebook(folders, name)
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        return next<NotesActivity>(folders).also { idle(1000) }
    }

    /** The notes list's menu "new note": the editor opens, [text] is typed, back. */
    fun newNote(notes: NotesActivity, text: String) {
        assertTrue(shadowOf(notes).clickMenuItem(R.id.mi_new_note))
        type(next(notes), text)
        returnTo(notes)
    }

    /** Types [text] at the end of the note the editor opened, then closes the editor (which saves). */
    fun type(editor: EditorActivity, text: String) {
        idle(1000)
        editor.findViewById<MyCustomEditText>(R.id.rich_edit_text)!!.text!!.append(text)
        editor.onBackPressed()
        idle(1000)
    }

    fun noteList(notes: NotesActivity) = notes.findViewById<ListView>(android.R.id.list)!!

    /** The titles the notes list shows, in its order. */
    fun listed(notes: NotesActivity): List<String> {
        val list = noteList(notes)
        return (0 until list.adapter.count).map { get<SupportNotesRepository>().getNoteById(list.adapter.getItemId(it)).name.trim() }
    }
}
