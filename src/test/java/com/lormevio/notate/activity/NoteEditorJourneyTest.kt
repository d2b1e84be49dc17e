/*
 * Journeys through the note editor of a signed-in app on a paused Robolectric looper, checking
 * what SupportNotesRepository ends up holding. createAndEditANote types a body, renames the title,
 * and bolds, unbolds and rebolds a word. It then leaves with back and parses the stored HTML to
 * confirm that the text and the bold span survive. eachStopStoresTheNote steps the activity
 * lifecycle by hand through the controller kept in app.screens. autosaveFindAndDelete waits for
 * autosave, searches the body and deletes the note to the trash. Every step is followed by
 * app.idle or a poll, since nothing queued on the main thread runs by itself in paused mode.
 */
package com.lormevio.notate.activity

import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.lormevio.notate.R
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.view.MyCustomEditText
import com.sytevel.richtexteditor.span.BoldSpan
import com.sytevel.richtexteditor.converter.parser.HtmlParser
import com.sytevel.richtexteditor.converter.parser.ParserOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import androidx.appcompat.app.AlertDialog
import com.lormevio.notate.FromStart
import com.lormevio.notate.model.UniId
import com.lormevio.notate.model.SortOrder
import com.sytevel.richtexteditor.span.SearchSpan
import org.robolectric.shadows.ShadowDialog

/** From the start: all notes, new note, the editor: title and a bold word, back; the note is stored as HTML and listed. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class NoteEditorJourneyTest {
    /**
     * A fresh SignedIn for each test; stop() shuts its server after each one.
     */
    private val app = SignedIn()

    @After
    fun stop() = app.server.stop()

    @Test
    fun createAndEditANote() {
        val notes = app.notes(app.folders(), FolderType.NOTES_ALL)
        assertTrue(shadowOf(notes).clickMenuItem(R.id.mi_new_note))
        val editor = app.next<EditorActivity>(notes)
        // Steps the paused looper so the editor's startup work has run before its body is touched.
        app.idle(1000)
        val body = editor.findViewById<MyCustomEditText>(R.id.rich_edit_text)!!
        body.text!!.append("milk and bread") // typed into the new note's (marked) empty paragraph
        // Kept so the bold, undo, redo and reread checks all look at the same four characters,
        // those of "milk".
        val at = body.text.toString().indexOf("milk")
        val title = editor.findViewById<EditText>(R.id.tv_editor_note_title)!!
        assertEquals("milk and bread", title.text.toString().trim()) // a new note's title follows its first words
        title.requestFocus()
        title.setText("Groceries")
        // Selects exactly "milk", so the bold button applies to that range only.
        body.setSelection(at, at + 4)
        editor.findViewById<View>(R.id.btn_bold)!!.performClick()
        app.idle()
        // A lambda, so each call counts BoldSpans over "milk" as the text is at that moment: 1
        // after bold, 0 after undo, 1 after redo.
        val bold = { body.text!!.getSpans(at, at + 4, BoldSpan::class.java).size }
        assertEquals(1, bold())
        assertTrue(shadowOf(editor).clickMenuItem(R.id.mi_undo))
        app.idle()
        assertEquals(0, bold())
        assertTrue(shadowOf(editor).clickMenuItem(R.id.mi_redo))
        app.idle()
        assertEquals(1, bold())
        // The body as typed and styled, compared later with the stored note once it is parsed
        // back.
        val typed = body.text.toString()
        editor.onBackPressed()
        app.idle(1000)
        // Back finishes the editor; the saved result is checked from the list afterwards.
        assertTrue(editor.isFinishing)

        app.returnTo(notes)
        val list = notes.findViewById<ListView>(android.R.id.list)!!
        // Exactly one row: the back press stored the new note once.
        assertEquals(1, list.adapter.count)
        val stored = app.get<SupportNotesRepository>().getNoteById(list.adapter.getItemId(0))
        assertEquals("Groceries", stored.name)
        println(stored.body.data)
        val reopened = HtmlParser(ParserOptions(editor)).parse(stored.body.data, null) // the stored HTML reads back with its style
        // The parsed text must equal the typed body character for character.
        assertEquals(typed, reopened.toString())
        assertEquals(1, reopened.getSpans(at, at + 4, BoldSpan::class.java).size)
    }

    /**
     * Opens a new note from the list's menu and types text into its body, returning the editor
     * still open so each caller decides how it is left.
     */
    private fun newNote(notes: NotesActivity, text: String): EditorActivity {
        assertTrue(shadowOf(notes).clickMenuItem(R.id.mi_new_note))
        val editor = app.next<EditorActivity>(notes)
        app.idle(1000)
        editor.findViewById<MyCustomEditText>(R.id.rich_edit_text)!!.text!!.append(text)
        return editor
    }

    /** The user leaves the editor, comes back, types more and leaves again: each stop stores the note. */
    @Test
    fun eachStopStoresTheNote() {
        val editor = newNote(app.notes(app.folders(), FolderType.NOTES_ALL), "milk")
        // Reads the note fresh on each call; a null plain text counts as empty, so the `in` checks
        // simply fail until a save lands.
        val stored = { app.get<SupportNotesRepository>().getNoteById(editor.noteId).body.plainText ?: "" }
        // The activity controller kept for this editor, which lets the test drive its lifecycle
        // directly instead of pressing back.
        val screen = app.screens[editor]!!
        // Pause then stop is the order in which Android leaves a screen; the polls below wait for
        // the save each stop makes.
        screen.pause().stop()
        FromStart.until { "milk" in stored() }
        // Restart, start and resume is the order for coming back to a stopped activity.
        screen.restart().start().resume()
        app.idle()
        editor.findViewById<MyCustomEditText>(R.id.rich_edit_text)!!.text!!.append(" and bread")
        screen.pause().stop()
        FromStart.until { "bread" in stored() }
    }

    /** Autosave stores the typed text while the editor stays open; the search bar finds a word; the menu deletes the note to the trash. */
    @Test
    fun autosaveFindAndDelete() {
        val notes = app.notes(app.folders(), FolderType.NOTES_ALL)
        val editor = newNote(notes, "milk and bread")
        val id = editor.noteId
        val stored = { app.get<SupportNotesRepository>().getNoteById(id) }
        Thread.sleep(5_000) // the autosave ticks once a second, 20 s to a save
        // Polls until the stored text holds the last typed word, showing that the whole text was
        // saved while the editor stayed open.
        FromStart.until { stored().body.plainText?.contains("bread") == true }
        assertTrue(!editor.isFinishing)

        assertTrue(shadowOf(editor).clickMenuItem(R.id.mi_search))
        app.idle()
        val bar = editor.window.decorView
        // The search bar is looked up in the whole window, not the content view. The query is in
        // capitals, and the assertion below still expects the lowercase word, so matching ignores
        // case.
        FromStart.find(bar) { it.id == R.id.tv_search_input }.let { (it as EditText).setText("BREAD") }
        FromStart.find(bar) { it.id == R.id.btn_search_down }!!.performClick()
        app.idle()
        val body = editor.findViewById<MyCustomEditText>(R.id.rich_edit_text)!!
        // single() requires exactly one SearchSpan, so the word was highlighted once.
        val found = body.text!!.getSpans(0, body.length(), SearchSpan::class.java).single()
        assertEquals(body.text.toString().indexOf("bread"), body.text!!.getSpanStart(found))

        assertTrue(shadowOf(editor).clickMenuItem(R.id.mi_delete))
        app.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After confirmation the editor closes later, so this is polled.
        FromStart.until { editor.isFinishing }
        // Read straight from the repository in natural order: the trash must hold exactly one
        // note.
        val trash = app.get<SupportNotesRepository>().getNotes(UniId.from(FolderType.NOTES_TRASH), SortOrder.natural, null, false)
        assertEquals(1, trash.count)
        app.returnTo(notes)
        // Once the list screen is returned to, it no longer shows the deleted note.
        assertEquals(0, notes.findViewById<ListView>(android.R.id.list)!!.adapter.count)
    }
}
