package com.lormevio.notate.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.RestrictionsManager
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.fenrobex.ews.attachments.FileEwsAttachment
import com.lormevio.notate.FromStart
import com.lormevio.notate.R
import com.lormevio.notate.db.SupportAttachmentsRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.view.MyCustomEditText
import com.sytevel.richtexteditor.span.attachment.ExtendedImageSpan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** From the start: photos into a note from the gallery (permission, picker, policy), and a body backup offered for restore. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class EditorAttachmentsJourneyTest {
    private val app = SignedIn()

    @After
    fun stop() = app.server.stop()

    private fun photo(): Uri = File.createTempFile("photo", ".png").also {
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it)
    }.let { Uri.fromFile(it) }

    private fun restrict(editor: Activity, restrictions: Bundle) =
        shadowOf(editor.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(restrictions)

    /** New note, then the gallery: the permission is asked for, granted, the picker answers with a photo. */
    private fun noteWithAPhoto(notes: NotesActivity): EditorActivity {
        assertTrue(shadowOf(notes).clickMenuItem(R.id.mi_new_note))
        val editor = app.next<EditorActivity>(notes)
        app.idle(1000)
        editor.findViewById<MyCustomEditText>(R.id.rich_edit_text)!!.text!!.append("receipt")
        assertTrue(shadowOf(editor).clickMenuItem(R.id.mi_gallery))
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(editor).lastRequestedPermission.requestedPermissions.single())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val asked = shadowOf(editor).lastRequestedPermission
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val picker = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, Intent().setData(photo()))
        app.idle()
        return editor
    }

    private fun images(editor: EditorActivity) = editor.findViewById<MyCustomEditText>(R.id.rich_edit_text)!!.text!!
        .let { it.getSpans(0, it.length, ExtendedImageSpan::class.java).size }

    @Test
    fun aPhotoFromTheGalleryAndTheCameraAndGalleryPolicies() {
        val notes = app.notes(app.folders(), FolderType.NOTES_ALL)
        val editor = noteWithAPhoto(notes)
        assertEquals(1, images(editor))
        val id = editor.noteId
        editor.onBackPressed()
        FromStart.until { editor.isFinishing }
        val note = app.get<SupportNotesRepository>().getNoteById(id)
        val photo = app.get<SupportAttachmentsRepository>().getAttachmentsByTypes(note, FileEwsAttachment.Type.IMAGE_TYPE).single()
        assertTrue(note.body.data.contains(photo.internalId)) // the stored note shows the stored photo

        restrict(editor, Bundle().apply { putBoolean("allowCamera", false); putBoolean("allowGallery", false) })
        val menu = FromStart.menu(editor)
        assertFalse(menu.findItem(R.id.mi_camera).isVisible)
        assertFalse(menu.findItem(R.id.mi_gallery).isVisible)
        restrict(editor, Bundle())
        assertTrue(FromStart.menu(editor).findItem(R.id.mi_camera).isVisible)
    }

    /** The photo is dropped from the body elsewhere (an edit on another client): on opening, the saved copy is offered and restored. */
    @Test
    fun aBodyBackupIsOfferedAndRestored() {
        val notes = app.notes(app.folders(), FolderType.NOTES_ALL)
        val editor = noteWithAPhoto(notes)
        val id = editor.noteId
        editor.onBackPressed()
        FromStart.until { editor.isFinishing }
        val repository = app.get<SupportNotesRepository>()
        repository.updateNote(repository.getNoteById(id).apply { body.setData("<html><body><p>receipt</p></body></html>") })

        app.returnTo(notes)
        val list = notes.findViewById<ListView>(android.R.id.list)!!
        list.performItemClick(list.adapter.getView(0, null, list), 0, list.adapter.getItemId(0))
        val reopened = app.next<EditorActivity>(notes)
        app.idle(1000)
        assertEquals(0, images(reopened))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(reopened.getString(R.string.restore_unbind_attachments_restore), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        FromStart.until { images(reopened) == 1 }
    }
}
