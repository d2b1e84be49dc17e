/*
 * SignedIn supplies a signed-in app with its server, typed lookups into the app's graph (get), and
 * helpers that open an activity and take the next one it starts. The test stores a folder and a
 * template note in Room directly, then opens TemplateActivity on them. Finally it checks the note
 * made from the template and that the template itself is left unchanged.
 */
package com.lormevio.notate.presentation.screen.template

import android.content.Intent
import android.widget.GridView
import com.fenrobex.placeholders.PlaceHoldersProcessor
import com.lormevio.notate.FromStart
import com.lormevio.notate.R
import com.lormevio.notate.activity.EditorActivity
import com.lormevio.notate.activity.SignedIn
import com.lormevio.notate.app.filemanager.locale.TemplateLocalizer
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.model.NBFolder
import com.lormevio.notate.model.SyncStatus
import com.lormevio.notate.model.UniId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import java.text.DateFormat
import java.util.Date

/**
 * After sign-in: the templates screen lists the template notes; a tap makes a note from one, with
 * its placeholders filled, and opens it. Nothing in the app opens this screen or stores templates,
 * so the test stores one in the templates folder and opens the screen itself.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class TemplateJourneyTest {
    /**
     * A new SignedIn is made for each test instance, and stop() after each test stops its server.
     */
    private val app = SignedIn()

    @After
    fun stop() = app.server.stop()

    @Test
    fun aNoteFromATemplateHasItsPlaceholdersFilled() {
        app.folders()
        // The localized code serves as the folder's id and as the folder passed to createNote.
        val code = TemplateLocalizer.getLocalizedTemplateFolderCode()
        // The folder's notebook is the signed-in account's notebook.
        app.get<SupportFoldersRepository>().createFolder(NBFolder(code).apply {
            setName("Templates")
            setNotebookId(app.get<SupportExchangeAccountRepository>().getEWSNotebook()!!.id)
            setFolderClass(FolderClass.StickyNote)
            setSyncStatus(SyncStatus.SYNCED)
        })
        val notes = app.get<SupportNotesRepository>()
        val template = notes.createNote(code, "Minutes", false, false)
        // {date} is the placeholder that the note made from this template must have replaced.
        val body = "<html><body><p>Minutes of {date}</p></body></html>"
        // The body is set on the loaded note and written back with updateNote.
        notes.updateNote(notes.getNoteById(template).apply { this.body.setData(body) })

        val screen = app.open<TemplateActivity>(Intent(RuntimeEnvironment.getApplication(), TemplateActivity::class.java)
            .putExtra(TemplateActivity.FOLDER_ID, UniId.from(FolderType.NOTES_ALL)))
        // The grid is filled in the background. One item means only the stored template is listed.
        FromStart.until { screen.findViewById<GridView>(R.id.template_gv)!!.adapter.count == 1 }
        FromStart.tap(screen, "Minutes")
        // The editor is the activity the tap on the template started.
        val editor = app.next<EditorActivity>(screen)
        val made = notes.getNoteById(editor.noteId)
        assertEquals("Minutes", made.name)
        // The expected date is today in the default locale's MEDIUM format.
        assertTrue(made.body.plainText.contains("Minutes of " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date())))
        // No DATE placeholder token may remain in the stored HTML.
        assertFalse(made.body.data.contains(PlaceHoldersProcessor.DATE))
        assertEquals(body, notes.getNoteById(template).body.data) // the template keeps its placeholders
    }
}
