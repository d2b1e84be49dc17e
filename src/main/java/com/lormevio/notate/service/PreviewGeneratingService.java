/*
 * Started service that renders a bitmap preview for each note the notes repository reports as
 * awaiting one, saves it as an image file, and records the file path and the note's last-modified
 * date in the note's preview. A clear request wipes the stored previews and then queues a
 * generation request. The static start methods are the entry points, and onCreate builds the
 * Previewer that generation relies on.
 */
package com.lormevio.notate.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.fenrobex.ews.attachments.AttachmentFileProvider;
import com.lormevio.notate.Previewer;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.model.NBNotePreview;
import com.lormevio.notate.util.FileUtil;

import java.io.File;
import java.util.Date;

import timber.log.Timber;

/**
 * Service that generates and clears note previews.
 * Also has static helper methods to request preview generation and clearing.
 */
public class PreviewGeneratingService extends PreviewGeneratingServiceKt {
    private static final String TAG = PreviewGeneratingService.class.getSimpleName();
    private static final String NAME = "preview_generating_service";

    private static final String ACTION_GENERATE_PREVIEWS =
            "com.sharefsystems.lormevio.notate.ACTION_PREVIEWS";

    private static final String ACTION_CLEAR_PREVIEWS =
            "com.sharefsystems.lormevio.notate.ACTION_CLEAR_PREVIEWS";
    private Previewer mPreviewer;

    public PreviewGeneratingService() {
        super(NAME);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPreviewer = new Previewer(getApplicationContext(), getAttachmentsRepository(),
                getFileSystemRepository());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The two actions are distinct strings, so at most one branch runs; a null or unknown
        // action does nothing.
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equals(ACTION_GENERATE_PREVIEWS)) {
            getPreviews();
        }
        if (action.equals(ACTION_CLEAR_PREVIEWS)) {
            resetAllPreviews();
        }
    }

    private void resetAllPreviews() {
        try {
            getNotesRepository().clearNotesPreviews();
            // Regeneration is requested as a new start intent rather than run inline; any failure,
            // including one from clearing, is only logged.
            startPreviewsGeneration(this);
        } catch (Throwable ex) {
            Timber.e(ex, "resetAllPreviews() -> error");
        }
    }

    private void getPreviews() {
        Cursor awaitingPreviewsCursor = getNotesRepository().getNotesForPreviewUpdate();
        if (awaitingPreviewsCursor == null) {
            return;
        }

        try {
            // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
            // runs.
            awaitingPreviewsCursor.moveToFirst();
            while (!awaitingPreviewsCursor.isAfterLast()) {
                // Exceptions raised here, outside the inner try, reach the outer catch and stop
                // processing of the remaining rows.
                long noteId = awaitingPreviewsCursor.getLong(
                        awaitingPreviewsCursor.getColumnIndex("note_note_id"));
                NBNote note = getNotesRepository().getNoteById(noteId);
                // Generating & saving preview only if preview is ready
                if (note != null && getSyncManager().isPreviewReady(note)) {
                    // A failure for one note is logged and the loop moves on to the next row.
                    try {
                        Bitmap bitmap = mPreviewer.generatePreviewForNote(note);
                        savePreview(bitmap, note);
                    } catch (Exception e) {
                        Timber.wtf(e, "Can't generate preview for note:%s", note);
                    }
                }
                awaitingPreviewsCursor.moveToNext();
            }
        } catch (Exception ex) {
            Timber.tag(TAG).v(ex);
        } finally {
            // The cursor is closed on every path, including after an exception.
            awaitingPreviewsCursor.close();
        }
    }

    private void savePreview(Bitmap bitmap, NBNote note) {
        File previewFile =
                AttachmentFileProvider.getFileForPreview(getFileSystemRepository(), note.getId());
        //Save preview file
        boolean previewSaved = FileUtil.saveImage(getFileSystemRepository(), bitmap, previewFile);
        // The bitmap is recycled whether or not saving succeeded, so it must not be used after
        // this call.
        bitmap.recycle();

        if (previewSaved) {
            //And update preview information in DB
            Date createdDate = note.getLastModifiedDate();
            NBNotePreview preview = note.getPreview();
            preview.setCreatedDate(createdDate);
            // Stored with the PREVIEWS prefix so that NotateImageDownloader reads it back from
            // local storage instead of the network.
            preview.setPreviewPath(NotateImageDownloader.PREVIEWS + previewFile.getAbsolutePath());
            getNotesRepository().updatePreview(preview);
        }
    }

    /**
     * A null context is ignored silently; the intent carries only the action.
     */
    public static void startPreviewsGeneration(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, PreviewGeneratingService.class);
            intent.setAction(ACTION_GENERATE_PREVIEWS);
            context.startService(intent);
        }
    }

    public static void startClearPreviews(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, PreviewGeneratingService.class);
            intent.setAction(ACTION_CLEAR_PREVIEWS);
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and runs only through start intents.
        return null;
    }
}
