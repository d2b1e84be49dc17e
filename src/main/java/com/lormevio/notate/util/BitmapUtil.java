/*
 * Decodes image files into bitmaps, reading them through an IFileSystemRepository wrapped as a
 * StreamProvider, and downsamples them by a power of two toward a requested size. Both
 * repository-based entry points delegate to the file-based getResizedBitmap. That method reads the
 * image header from one stream and then decodes the pixels from a second stream. extractDrawable
 * turns the result into a bounded Drawable and alerts the user on failure, while the note-and-cid
 * variant only logs.
 */
package com.lormevio.notate.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fenrobex.ews.attachments.AttachmentFileProvider;
import com.cyneren.framework.utils.UIMessage;
import com.cyneren.gd.file.StreamProvider;
import com.sytevel.richtexteditor.exception.AttachmentReadException;
import com.lormevio.notate.R;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

public class BitmapUtil {
    private final static String TAG = "BitmapUtil";

    /**
     * Returns null when decoding yields no bitmap, after posting the can't-attach message from a
     * background thread.
     */
    public static Drawable extractDrawable(Context context, IFileSystemRepository fileSystemRepository, File file, int width, int height)
            throws AttachmentReadException, FileNotFoundException {

        Bitmap bitmap = getResizedBitmap(context, file, new StreamProvider() {

            @Override
            public OutputStream getFileOutputStream(File file) throws FileNotFoundException {
                return fileSystemRepository.getFileOutputStream(file);
            }

            @Override
            public InputStream getFileInputStream(File file) throws FileNotFoundException {
                return fileSystemRepository.getFileInputStream(file);
            }
        }, width, height);

        if (bitmap == null) {
            UIMessage.showFromBG(context, R.string.msg_cant_attach_image);
            return null;
        }

        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // A new Drawable has empty bounds and would draw at zero size, so its bounds are set to
        // the bitmap's pixel size.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

        return drawable;
    }

    /**
     * Resolves the attachment file from the note id and the upper-cased attachment id taken from
     * cid, then decodes it like the file-based overload. A null result is only logged, so callers
     * must handle null.
     */
    public static Bitmap getResizedBitmap(Context context, IFileSystemRepository fileSystemRepository, long noteId, String cid, int width, int height)
            throws AttachmentReadException, FileNotFoundException {
        File attachmentFile = AttachmentFileProvider
                .getFileForAttachment(fileSystemRepository, noteId, AttachmentFileProvider.getAttachmentIdFromAttachmentSrc(cid).toUpperCase());

        Bitmap bitmap = getResizedBitmap(context, attachmentFile, new StreamProvider() {

            @Override
            public OutputStream getFileOutputStream(File file) throws FileNotFoundException {
                return fileSystemRepository.getFileOutputStream(file);
            }

            @Override
            public InputStream getFileInputStream(File file) throws FileNotFoundException {
                return fileSystemRepository.getFileInputStream(file);
            }
        }, width, height);

        if (bitmap == null) {
            Timber.tag(TAG).d("Error to decode bitmap from stream, noteId = " + noteId + ", cid = " + cid);
        }

        return bitmap;
    }

    /**
     * Picks a power-of-two sample size from the bounds already read into options. The limit is
     * 760, unless both requested sides are positive, in which case it is the smaller of them. For
     * a 3000x2000 image with 800x600 requested, the limit is 600: a size of 2 leaves 1500x1000 and
     * 4 leaves 750x500, where the height fits, so 4 is returned. The loop stops once either side
     * fits, so the other side may stay above the limit.
     */
    public static int calculateInSampleSize(
            Context context, BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;

        context.getResources().getDisplayMetrics();
        int maxValue = 760;
        if (reqWidth > 0 && reqHeight > 0) {
            maxValue = Math.min(reqWidth, reqHeight);
        }

        int inSampleSize = 1;
        if (height > maxValue || width > maxValue) {
            // Double the sample size while both scaled dimensions still exceed the limit
            while ((height / inSampleSize) > maxValue
                    && (width / inSampleSize) > maxValue) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap getResizedBitmap(Context context, File file, StreamProvider streamProvider, int reqWidth, int reqHeight)
            throws AttachmentReadException, FileNotFoundException {

        Bitmap result = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight, without allocating pixels. It
            // consumes its stream, which is why the file is opened again below.
            options.inJustDecodeBounds = true;
            try (InputStream input = streamProvider.getFileInputStream(file)) {
                BitmapFactory.decodeStream(input, null, options);
            }

            // BitmapFactory leaves -1 in the bounds when the data isn't a decodable image.
            if (options.outWidth == -1 || options.outHeight == -1) {
                return null;
            }

            // This height keeps the source aspect ratio at reqWidth; for example, a 4000x3000
            // source with reqWidth 800 gives 800 / 1.333 = 600.
            int scaledHeight = (int) (reqWidth / ((float)options.outWidth / (float)options.outHeight));
            options.inSampleSize = calculateInSampleSize(context, options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            options.outHeight = scaledHeight;
            options.outWidth = reqWidth;

            try (InputStream input = streamProvider.getFileInputStream(file)) {
                Timber.tag(TAG).d("File size = " + file.length());
                Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
                if (bitmap == null) {
                    throw new AttachmentReadException("Can't decode bitmap stream");
                }

                result = bitmap;
            }
        } catch (IOException e) {
            Timber.tag(TAG).wtf(e);
        }
        return result;
    }

}
