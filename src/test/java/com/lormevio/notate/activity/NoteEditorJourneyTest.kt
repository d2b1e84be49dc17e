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

/** From the start: all notes, new note, the editor: title and a bold word, back; the note is stored as HTML and listed. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class NoteEditorJourneyTest {
    private val app = SignedIn()

    @After
    fun stop() = app.server.stop()

    @Test
    fun createAndEditANote() {
        val notes = app.notes(app.folders(), FolderType.NOTES_ALL)
        assertTrue(shadowOf(notes).clickMenuItem(R.id.mi_new_note))
        val editor = app.next<EditorActivity>(notes)
        app.idle(1000)
        val body = editor.findViewById<MyCustomEditText>(R.id.rich_edit_text)!!
        body.text!!.append("milk and bread") // typed into the new note's (marked) empty paragraph
        val at = body.text.toString().indexOf("milk")
        val title = editor.findViewById<EditText>(R.id.tv_editor_note_title)!!
        assertEquals("milk and bread", title.text.toString().trim()) // a new note's title follows its first words
        title.requestFocus()
        title.setText("Groceries")
        body.setSelection(at, at + 4)
        editor.findViewById<View>(R.id.btn_bold)!!.performClick()
        app.idle()
        val bold = { body.text!!.getSpans(at, at + 4, BoldSpan::class.java).size }
        assertEquals(1, bold())
        assertTrue(shadowOf(editor).clickMenuItem(R.id.mi_undo))
        app.idle()
        assertEquals(0, bold())
        assertTrue(shadowOf(editor).clickMenuItem(R.id.mi_redo))
        app.idle()
        assertEquals(1, bold())
        val typed = body.text.toString()
        editor.onBackPressed()
        app.idle(1000)
        assertTrue(editor.isFinishing)

        app.returnTo(notes)
        val list = notes.findViewById<ListView>(android.R.id.list)!!
        assertEquals(1, list.adapter.count)
        val stored = app.get<SupportNotesRepository>().getNoteById(list.adapter.getItemId(0))
        assertEquals("Groceries", stored.name)
        println(stored.body.data)
        val reopened = HtmlParser(ParserOptions(editor)).parse(stored.body.data, null) // the stored HTML reads back with its style
        assertEquals(typed, reopened.toString())
        assertEquals(1, reopened.getSpans(at, at + 4, BoldSpan::class.java).size)
    }
}
