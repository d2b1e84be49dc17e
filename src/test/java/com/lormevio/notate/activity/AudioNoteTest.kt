/*
 * Drives the note editor's voice recording end to end under Robolectric's paused looper. Each test
 * builds a SignedIn session, feeds PCM to the shadow audio recorder, and taps the AudioSpan at
 * points taken from its drawn area. The first test records, stops, describes and plays the clip,
 * then reads the saved WAV back through the repositories. The second rebuilds the editor while the
 * description dialog is open, and the third signs in with a restriction that turns recording off.
 */
package com.lormevio.notate.activity

import android.Manifest
import android.os.Bundle
import android.view.View
import android.content.DialogInterface
import android.widget.EditText
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenrobex.ews.attachments.AttachmentFileProvider
import com.fenrobex.ews.attachments.FileEwsAttachment
import com.lormevio.notate.FromStart
import com.lormevio.notate.db.SupportAttachmentsRepository
import com.lormevio.notate.db.SupportNotesRepository
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import com.lormevio.notate.R
import com.lormevio.notate.app.dialog.AudioDescriptionDialog
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.view.MyCustomEditText
import com.sytevel.richtexteditor.span.attachment.AudioSpan
import com.sytevel.richtexteditor.span.attachment.AudioState
import org.junit.After
import com.lormevio.notate.service.AudioServiceTest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/**
 * From the start: a new note, the editor's audio item records fed PCM through the bound AudioService; taps on the
 * span stop it, describe it and play it (the play bar shows progress and time); the saved note keeps the WAV.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AudioNoteTest {
    private val app = SignedIn()

    /**
     * Runs after each test. The server belongs to this test's session, and the source the feed set
     * on the recorder would otherwise still be there for the next test.
     */
    @After
    fun stop() {
        app.server.stop()
        ShadowAudioRecord.clearSource()
    }

    /** Taps the span where the editor drew it: its play/stop button, or else its description line. */
    private fun tap(body: MyCustomEditText, span: AudioSpan, button: Boolean = true) {
        // Drawing first makes the span lay itself out, so drawArea reflects the current layout
        // before coordinates are taken from it.
        body.draw(Canvas(Bitmap.createBitmap(body.width, body.height, Bitmap.Config.ARGB_8888)))
        val area = span.drawArea
        val x = area.left + if (button) 40f else 160f // the button sits at the top left
        // drawArea is in the text's content coordinates while touch events are in view
        // coordinates, so the scroll offset is taken away. The description tap lands 4 pixels
        // above the area's bottom edge.
        val y = (if (button) area.top + 30f else area.bottom - 4f) - body.scrollY
        val now = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, make a single tap.
        body.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        body.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    private data class Recording(val notes: NotesActivity, val editor: EditorActivity, val body: MyCustomEditText, val span: AudioSpan)

    /** From the notes list: a new note whose audio item records [pcm], fed through the bound service. */
    private fun recordInANewNote(pcm: ByteArray): Recording {
        /**
         * The permission is granted before the menu click, so the editor can start recording
         * without asking for it.
         */
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        /**
         * Hands the PCM to the feed. The returned fed is awaited below, before the span is read.
         */
        val fed = AudioServiceTest.feed(pcm)
        val notes = app.notes(app.folders(), FolderType.NOTES_ALL)
        assertTrue(shadowOf(notes).clickMenuItem(R.id.mi_new_note))
        val editor = app.next<EditorActivity>(notes)
        app.idle(1000)
        assertTrue(shadowOf(editor).clickMenuItem(R.id.mi_audio))
        /**
         * Blocks the test thread for up to five seconds until the feed reports completion; a false
         * result fails the test.
         */
        assertTrue(fed.await(5, TimeUnit.SECONDS))
        app.idle()
        val body = editor.findViewById<MyCustomEditText>(R.id.rich_edit_text)!!
        /**
         * single() fails unless the body holds exactly one AudioSpan, which is the one the audio
         * item inserted.
         */
        return Recording(notes, editor, body, body.text!!.getSpans(0, body.length(), AudioSpan::class.java).single())
    }

    @Test
    fun recordAVoiceNoteAndPlayItBack() {
        // Byte i is the low byte (even i) or the high byte (odd i) of sample value 14 × (i / 2),
        // little-endian: bytes 2 and 3 are 14 and 0. The 176400 bytes make 88200 samples, which
        // the duration check below reads as two seconds.
        val pcm = ByteArray(2 * 88200) { i -> (i / 2 * 14 shr (8 * (i % 2))).toByte() } // two seconds of a 16-bit mono ramp
        val (notes, editor, body, span) = recordInANewNote(pcm)
        // The span is still recording once the feed is done, and the next tap on its button stops
        // it.
        assertEquals(AudioState.RECORD, span.playState)
        tap(body, span) // stop
        app.idle(1000)
        assertEquals(AudioState.PAUSE, span.playState)
        assertEquals(2f, span.attachment.metadata.duration) // seconds

        // A tap on the description line rather than the button opens the description dialog. Text
        // goes into its EditText, and the negative button makes it the span's description, as the
        // assertion shows.
        tap(body, span, button = false)
        app.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (FromStart.find(dialog.window!!.decorView) { it is EditText } as EditText).setText("shopping list")
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        app.idle()
        assertEquals("shopping list", span.description)

        val slow = ShadowAudioTrack.OnAudioDataWrittenListener { _, _, _ -> Thread.sleep(50) } // each tenth of a second takes a while
        ShadowAudioTrack.addAudioDataListener(slow)
        tap(body, span) // play
        val seek = editor.findViewById<SeekBar>(R.id.seek_bar_time)!!
        val time = editor.findViewById<TextView>(R.id.tv_play_time)!!
        val progress = mutableListOf<Int>()
        val times = mutableSetOf<String>()
        // Each pass of until samples the seek bar and the time label while playback runs. The loop
        // stops once the span is back in PAUSE.
        FromStart.until { progress += seek.progress; times += time.text.toString(); span.playState == AudioState.PAUSE }
        ShadowAudioTrack.removeAudioDataListener(slow)
        // At least one sample must fall strictly inside the bar, so progress moved during play.
        // 00:01 is the label one second into the two-second clip.
        assertTrue(progress.any { it in 1..99 })
        assertTrue("00:01" in times)

        // Leaving the editor saves the note. Returning to the list shows it, and the note is read
        // at position 0.
        editor.onBackPressed()
        app.idle(1000)
        app.returnTo(notes)
        val list = notes.findViewById<ListView>(android.R.id.list)!!
        val note = app.get<SupportNotesRepository>().getNoteById(list.adapter.getItemId(0))
        val audio = app.get<SupportAttachmentsRepository>().getAttachmentsByTypes(note, FileEwsAttachment.Type.AUDIO_TYPE).single()
        // The stored file is a WAV: the RIFF magic, then a 44-byte header, then exactly the fed
        // PCM.
        val wav = AttachmentFileProvider.getFileForAttachment(app.get(), note.id, audio.internalId).readBytes()
        assertEquals("RIFF", String(wav, 0, 4, Charsets.US_ASCII))
        assertArrayEquals(pcm, wav.copyOfRange(44, wav.size))
        // The body refers to the attachment through a cid link and carries the description as an
        // attribute.
        assertTrue(note.body.data.contains("cid:" + audio.internalId))
        assertTrue(note.body.data.contains("description=\"shopping list\""))
    }

    /** The description dialog, rebuilt with its editor (a rotation), has no span to describe: it closes. */
    @Test
    fun theDescriptionDialogClosesWhenItsEditorIsRebuilt() {
        // 17640 zero bytes, a tenth of the first test's clip; the content does not matter here.
        val (_, editor, body, span) = recordInANewNote(ByteArray(2 * 8820))
        tap(body, span) // stop
        app.idle(1000)
        // Opens the description dialog, which the rotation below must close.
        tap(body, span, button = false)
        app.idle()

        // rotate rebuilds the activity, and the rebuilt editor's fragment manager must then hold
        // no AudioDescriptionDialog.
        val again = FromStart.rotate(editor)
        app.idle()
        assertTrue(again.supportFragmentManager.fragments.none { it is AudioDescriptionDialog })
    }

    @Test
    fun microphonePolicyOffHidesRecording() {
        // Signs in with managed restrictions where allowVoiceRecordings is false. Both the audio
        // menu item and the bottom bar button must then be hidden.
        val folders = FromStart.signIn(app.server, Bundle().apply { putBoolean("allowVoiceRecordings", false) })
        val notes = app.notes(folders, FolderType.NOTES_ALL)
        assertTrue(shadowOf(notes).clickMenuItem(R.id.mi_new_note))
        val editor = app.next<EditorActivity>(notes)
        app.idle(1000)
        assertFalse(FromStart.menu(editor).findItem(R.id.mi_audio).isVisible)
        assertEquals(View.GONE, editor.findViewById<View>(R.id.btn_bottom_audio)!!.visibility)
    }
}
