/*
 * Exercises a signed-in, licensed app's notes lists on a paused Robolectric looper. The first test
 * covers sorting, search and favourites. The others cover delete, put back, move, duplicate and
 * emptying the trash through the list's multi-select action mode. The private helpers chain
 * together: row waits for a title and returns its position, select long-presses the first title
 * and taps the rest, action presses an item on the resulting action mode, confirm accepts the
 * latest AlertDialog, and choose picks a notebook in a folder chooser. synced runs the sync until
 * every listed note is SYNCED, and the tests call it before changing notes.
 */
package com.lormevio.notate.activity

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import com.lormevio.notate.FromStart
import com.lormevio.notate.LicensedNotateApp
import com.lormevio.notate.R
import com.lormevio.notate.SignIn
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.fragment.NotesFragment
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.model.NBFolder
import com.lormevio.notate.model.SyncStatus
import com.lormevio.notate.util.MultiSelectionUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/** From the start: a notes list sorted, searched and favourited; bulk actions on several notes; the trash emptied. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = LicensedNotateApp::class)
class NotesListJourneyTest {
    /**
     * A fresh SignedIn per test; stop() shuts its server.
     */
    private val app = SignedIn()
    /**
     * Not in alphabetical order, so sorting by title visibly changes the list: banana, apple,
     * cherry becomes apple, banana, cherry or its reverse.
     */
    private val fruit = listOf("banana", "apple", "cherry")

    @After
    fun stop() = app.server.stop()

    private fun row(notes: NotesActivity, title: String): Int {
        // Waits for the title, then returns its index in app.listed, which the helpers use as the
        // adapter position; with duplicate titles indexOf gives the first one.
        SignIn.until("$title is listed") { title in app.listed(notes) }
        return app.listed(notes).indexOf(title)
    }

    /** Sort by title (kept when the list is opened again), search by text, mark and unmark a favourite. */
    @Test
    fun sortSearchAndFavourite() {
        val folders = app.folders()
        val all = app.notes(folders, FolderType.NOTES_ALL)
        fruit.forEach { app.newNote(all, it) }

        all.findViewById<Spinner>(R.id.spinner_sort)!!.setSelection(2) // by title
        app.idle(1000)
        val byTitle = app.listed(all)
        // Either direction is accepted, since the starting direction is not pinned here; the
        // switcher below must then exactly reverse it.
        assertTrue(byTitle == fruit.sorted() || byTitle == fruit.sortedDescending())
        all.findViewById<View>(R.id.sort_order_switcher)!!.performClick()
        app.idle(1000)
        assertEquals(byTitle.reversed(), app.listed(all))
        assertEquals(byTitle.reversed(), app.listed(app.notes(folders, FolderType.NOTES_ALL))) // the choice is kept

        // A partial word: "app" matches only apple among the three.
        all.findViewById<EditText>(R.id.tv_search_input)!!.setText("app")
        app.idle(1000)
        assertEquals(listOf("apple"), app.listed(all))
        // Clearing the search brings all three notes back before the favourite steps.
        all.findViewById<View>(R.id.iv_search_clear)!!.performClick()
        app.idle(1000)

        synced(all) // a note being synced can't be changed
        val list = app.noteList(all)
        // The id is taken before the toggle, so the repository check does not depend on row order.
        val cherry = list.adapter.getItemId(row(all, "cherry"))
        list.adapter.getView(row(all, "cherry"), null, list).findViewById<CompoundButton>(R.id.btn_note_favorites_toggle)!!.performClick()
        // Polled in the repository, since the toggle's write lands later.
        SignIn.until("cherry is a favourite") { app.get<SupportNotesRepository>().getNoteById(cherry).isFavorite }
        val favourites = app.notes(folders, FolderType.NOTES_FAVOURITES)
        assertEquals(listOf("cherry"), app.listed(favourites))
        // The favourites list is synced as well before its toggle is used.
        synced(favourites)
        val favList = app.noteList(favourites)
        // Position 0 is cherry, the only favourite.
        favList.adapter.getView(0, null, favList).findViewById<CompoundButton>(R.id.btn_note_favorites_toggle)!!.performClick()
        SignIn.until("cherry is no favourite") { app.listed(favourites).isEmpty() }
    }

    /** Long press on the first title, a tap on the others: the notes list's action mode. */
    private fun select(notes: NotesActivity, vararg titles: String) {
        val list = app.noteList(notes)
        titles.forEachIndexed { i, title ->
            val position = row(notes, title)
            // The long press goes straight to the listener with a null view and starts the action
            // mode; each later title gets a plain item click.
            if (i == 0) list.onItemLongClickListener.onItemLongClick(list, null, position, list.adapter.getItemId(position))
            else list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        }
        app.idle()
    }

    /** Taps an item of the action mode's bar. */
    private fun action(notes: NotesActivity, item: Int) {
        // single() requires exactly one NotesFragment on the screen.
        val fragment = notes.supportFragmentManager.fragments.filterIsInstance<NotesFragment>().single()
        // The controller is private to the fragment, so it is read by reflection from its
        // mMultiSelectionController field.
        val mode = ReflectionHelpers.getField<MultiSelectionUtil.Controller>(fragment, "mMultiSelectionController").actionMode
        // performItemAction returns false when nothing handled the item, which fails the test.
        assertTrue((mode.menu as MenuBuilder).performItemAction(mode.menu.findItem(item), 0))
        app.idle()
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // One second of idle lets the confirmed action start before callers poll for its result.
        app.idle(1000)
    }

    /** Picks the notebook [name] in the shown folder chooser. */
    private fun choose(name: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The chooser's list is the first ListView found in the dialog's whole view tree.
        val list = FromStart.find(dialog.window!!.decorView) { it is ListView } as ListView
        // Waits for the notebook to be offered, since entries may load after the dialog shows; the
        // safe cast skips entries that are not NBFolder.
        SignIn.until("$name is offered") { (0 until list.adapter.count).any { (list.adapter.getItem(it) as? NBFolder)?.name == name } }
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? NBFolder)?.name == name }
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        app.idle(1000)
    }

    /** Runs the sync until the notes [notes] lists are synced. */
    private fun synced(notes: NotesActivity) = app.settle("the notes are synced") {
        // The adapter is fetched inside the condition, so each check sees the current list. An
        // empty list counts as synced, because all() is true when there are no items.
        val list = app.noteList(notes)
        (0 until list.adapter.count).all { app.get<SupportNotesRepository>().getNoteById(list.adapter.getItemId(it)).syncStatus == SyncStatus.SYNCED }
    }

    /** One note chosen in the list is deleted to the trash (the dialog for one note). */
    @Test
    fun deleteOneNote() {
        val folders = app.folders()
        val all = app.notes(folders, FolderType.NOTES_ALL)
        fruit.forEach { app.newNote(all, it) }
        synced(all)

        select(all, "apple")
        action(all, R.id.mi_delete)
        confirm()
        // Sorted, since the order of what remains depends on the list's current sort.
        SignIn.until("apple is in the trash") { app.listed(all).sorted() == listOf("banana", "cherry") }
        assertEquals(listOf("apple"), app.listed(app.notes(folders, FolderType.NOTES_TRASH)))
    }

    /** Delete two notes to the trash, put one back, move one to another notebook, duplicate one, empty the trash. */
    @Test
    fun bulkActionsAndTheTrash() {
        val folders = app.folders()
        // Work exists before any note is moved, so the chooser can offer it later.
        app.addNotebook(folders, "Work")
        val all = app.notes(folders, FolderType.NOTES_ALL)
        fruit.forEach { app.newNote(all, it) }
        synced(all)

        select(all, "banana", "apple")
        action(all, R.id.mi_delete)
        confirm()
        SignIn.until("two notes are in the trash") { app.listed(all) == listOf("cherry") }
        val trash = app.notes(folders, FolderType.NOTES_TRASH)
        // Compared as a set, because the trash's order is not checked.
        assertEquals(setOf("banana", "apple"), app.listed(trash).toSet())

        select(trash, "apple")
        action(trash, R.id.mi_put_back)
        SignIn.until("apple is back") { app.listed(trash) == listOf("banana") }
        // apple is synced again after coming back, before it is moved.
        synced(all)

        select(all, "apple")
        action(all, R.id.mi_addto_folder)
        // Moving apple keeps a single apple, while duplicating cherry into Work adds a second
        // cherry. So below, Work lists apple and cherry, and all notes list apple, cherry, cherry.
        choose("Work")
        select(all, "cherry")
        action(all, R.id.mi_duplicate)
        choose("Work")
        synced(all)
        assertEquals(setOf("apple", "cherry"), app.listed(app.openNotebook(folders, "Work")).toSet())
        assertEquals(listOf("apple", "cherry", "cherry"), app.listed(app.notes(folders, FolderType.NOTES_ALL)).sorted())

        // The trash is opened again so its list reflects the put-back, leaving only banana.
        val emptied = app.notes(folders, FolderType.NOTES_TRASH)
        assertEquals(listOf("banana"), app.listed(emptied))
        // Empty trash is an options-menu item, not an action-mode item; it is selected directly
        // once it is shown and enabled, then its dialog is confirmed.
        val item = FromStart.menu(emptied).findItem(R.id.mi_empty_trash)
        assertTrue(item.isVisible && item.isEnabled)
        emptied.onOptionsItemSelected(item)
        app.idle()
        confirm()
        // Polled until the trash list's adapter has no rows.
        SignIn.until("the trash is empty") { app.noteList(emptied).adapter.count == 0 }
    }
}
