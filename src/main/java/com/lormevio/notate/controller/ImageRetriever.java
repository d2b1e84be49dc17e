/*
 * Starts a gallery or camera request for a picture, then in processResult copies the returned
 * image into the note's attachment storage, records an attachment row and builds a resized
 * ImageAttachment for the editor. The editor's selection is stored before each request and
 * restored when a matching result comes back, so the picture is placed where the cursor was. The
 * camera path keeps its temporary cache file in mCameraFile between the request and the result,
 * and the gallery path copies the picked content into a temporary file of its own. In either case
 * the temporary file is deleted once the result has been handled.
 */
package com.lormevio.notate.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyneren.framework.utils.UIMessage;
import com.fenrobex.ews.attachments.AttachmentFileProvider;
import com.fenrobex.ews.attachments.FileEwsAttachment;
import com.lormevio.notate.R;
import com.lormevio.notate.db.SupportAttachmentsRepository;
import com.lormevio.notate.model.NBAttachment;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.lormevio.notate.util.BitmapUtil;
import com.sytevel.richtexteditor.AttachmentHandler;
import com.sytevel.richtexteditor.attachment.ImageAttachment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import timber.log.Timber;

/**
 * Gets a picture for the note from the gallery or the camera app, stores it as the note's image
 * attachment and gives it back as an ImageAttachment for the editor.
 */
public class ImageRetriever {
    /**
     * The host activity must pass its onActivityResult arguments to processResult; a request code
     * other than these two is ignored there.
     */
    public static final int REQUEST_IMAGE_GALLERY = 1001;
    public static final int REQUEST_IMAGE_CAMERA = 1002;

    private final Activity mActivity;
    private final SupportAttachmentsRepository mAttachmentsRepository;
    private final long mNoteId;
    private final SelectionSaver mSelectionSaver;
    private final AttachmentHandler mAttachmentHandler;
    private final IFileSystemRepository mFileSystemRepository;
    /**
     * Set only by getImageFromCamera and cleared by processResult for both request codes, so a
     * later gallery result never reuses a camera file.
     */
    private File mCameraFile;

    public ImageRetriever(Activity activity, SupportAttachmentsRepository attachmentsRepository, long noteId,
                          SelectionSaver selectionSaver, AttachmentHandler attachmentHandler,
                          IFileSystemRepository fileSystemRepository) {
        mActivity = activity;
        mAttachmentsRepository = attachmentsRepository;
        mNoteId = noteId;
        mSelectionSaver = selectionSaver;
        mAttachmentHandler = attachmentHandler;
        mFileSystemRepository = fileSystemRepository;
    }

    public void getImageFromGallery() {
        mSelectionSaver.storeSelection();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        start(Intent.createChooser(intent, mActivity.getString(R.string.menu_gallery)), REQUEST_IMAGE_GALLERY);
    }

    public void getImageFromCamera() {
        mSelectionSaver.storeSelection();
        try {
            // If no temporary file can be made, the camera is not started and the stored selection
            // is not restored.
            mCameraFile = mFileSystemRepository.createTempFileInCache("camera", ".jpg");
        } catch (java.io.IOException e) {
            Timber.e(e, "no file for the camera");
            UIMessage.alert(mActivity, R.string.msg_cant_attach_image);
            return;
        }
        // The camera app writes the full picture to this file's URI, and the write-grant flag
        // gives it permission to do so.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, mFileSystemRepository.getFileUri(mCameraFile))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_IMAGE_CAMERA);
    }

    private void start(Intent intent, int requestCode) {
        try {
            // When no app handles the intent, the user gets an alert instead of a crash.
            mActivity.startActivityForResult(intent, requestCode);
        } catch (android.content.ActivityNotFoundException e) {
            Timber.w(e);
            UIMessage.alert(mActivity, R.string.msg_cant_attach_image);
        }
    }

    /**
     * Returns the stored picture, or null when the result is not a picture of this retriever
     * (another request, cancelled, unreadable).
     */
    public ImageAttachment processResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_IMAGE_GALLERY && requestCode != REQUEST_IMAGE_CAMERA) {
            return null;
        }
        mSelectionSaver.restoreSelection();
        // Only a camera result already has a file; null sends the gallery path on to copy the
        // returned URI.
        File source = requestCode == REQUEST_IMAGE_CAMERA ? mCameraFile : null;
        // Cleared before any early return, so the file now belongs to this call alone and
        // deleteQuietly removes it.
        mCameraFile = null;
        if (resultCode != Activity.RESULT_OK) {
            // A cancelled camera request still leaves its temporary file, which is removed here.
            deleteQuietly(source);
            return null;
        }
        try {
            if (source == null) {
                Uri uri = intent == null ? null : intent.getData();
                if (uri == null) {
                    // With no URI there is nothing to attach and no alert is shown; the finally
                    // block still runs, with a null source.
                    return null;
                }
                source = mFileSystemRepository.createTempFileInCache("gallery", ".img");
                try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
                     OutputStream out = mFileSystemRepository.getFileOutputStream(source)) {
                    AttachmentFileProvider.copyFile(in, out);
                }
            }
            // The upper-case random id names the stored image and links the attachment row, the
            // resized bitmap and the ImageAttachment.
            String id = UUID.randomUUID().toString().toUpperCase();
            // A null result from the copy counts as failure: the user gets an alert and no
            // attachment is made.
            if (AttachmentFileProvider.copyImageAttachment(mActivity, mFileSystemRepository, mNoteId, id, source.getAbsolutePath()) == null) {
                UIMessage.alert(mActivity, R.string.msg_cant_attach_image);
                return null;
            }
            // The name is built from the current time in the pattern held in resources, as
            // IMG_<formatted time>.jpg.
            String name = "IMG_" + new SimpleDateFormat(mActivity.getString(R.string.attachment_data_format_pattern))
                    .format(new Date()) + ".jpg";
            NBAttachment attachment = mAttachmentsRepository.createAttachment("", name, id, mNoteId, "", "",
                    FileEwsAttachment.Type.IMAGE_TYPE.getType());
            Bitmap bitmap = BitmapUtil.getResizedBitmap(mActivity, mFileSystemRepository, mNoteId, id,
                    mAttachmentHandler.getMaxAttachmentWidth(), mAttachmentHandler.getMaxAttachmentHeight());
            Drawable drawable = new BitmapDrawable(mActivity.getResources(), bitmap);
            ImageAttachment imageAttachment = new ImageAttachment(mActivity, id, drawable, mAttachmentHandler);
            // Falls back to the built name when the repository returns no attachment.
            imageAttachment.setName(attachment == null ? name : attachment.getName());
            return imageAttachment;
        } catch (Exception e) {
            Timber.e(e, "image not attached");
            UIMessage.alert(mActivity, R.string.msg_cant_attach_image);
            return null;
        } finally {
            // Runs on every path once the source is known, including the returns inside try, so
            // the cache copy is removed whether or not the image was stored.
            deleteQuietly(source);
        }
    }

    /**
     * A failed delete is only logged, never thrown, so cleanup can't replace the method's result.
     */
    private static void deleteQuietly(File file) {
        if (file != null && file.exists() && !file.delete()) {
            Timber.w("not deleted: %s", file);
        }
    }
}
