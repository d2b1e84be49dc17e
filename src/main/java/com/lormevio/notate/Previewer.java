/*
 * Builds a square preview bitmap for a note, 256 pixels on each side. generatePreviewForNote asks
 * the attachments repository for the note's image attachments and tries each one whose file exists
 * on disk through BitmapUtil, returning the first non-null bitmap. When no image yields one,
 * drawText renders up to 200 characters of the note's plain text instead. Any exception from the
 * repositories or the file lookup reaches the caller.
 */
package com.lormevio.notate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.fenrobex.ews.attachments.AttachmentFileProvider;
import com.fenrobex.ews.attachments.FileEwsAttachment;
import com.lormevio.notate.db.SupportAttachmentsRepository;
import com.lormevio.notate.model.NBAttachment;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.lormevio.notate.util.BitmapUtil;

import java.io.File;
import java.util.List;

/**
 * Makes a note's list thumbnail: its first image attachment scaled down, or, for a note without
 * images, the start of its plain text drawn on white.
 */
public class Previewer {
    /**
     * Edge length in pixels of every preview. The text size (25.6) and the padding (16) are
     * derived from it.
     */
    private static final int PREVIEW_SIZE = 256;

    private final Context mContext;
    private final SupportAttachmentsRepository mAttachmentsRepository;
    private final IFileSystemRepository mFileSystemRepository;

    public Previewer(Context context, SupportAttachmentsRepository attachmentsRepository,
                     IFileSystemRepository fileSystemRepository) {
        mContext = context;
        mAttachmentsRepository = attachmentsRepository;
        mFileSystemRepository = fileSystemRepository;
    }

    public Bitmap generatePreviewForNote(NBNote note) throws Exception {
        List<NBAttachment> images = mAttachmentsRepository.getAttachmentsByTypes(note,
                FileEwsAttachment.Type.IMAGE_TYPE);
        // Images are tried in the order the repository returns them. A missing file or a null
        // result from the resizer moves on to the next image rather than failing.
        for (NBAttachment image : images) {
            File file = AttachmentFileProvider.getFileForAttachment(mFileSystemRepository,
                    note.getId(), image.getInternalId());
            if (file.exists()) {
                Bitmap bitmap = BitmapUtil.getResizedBitmap(mContext, mFileSystemRepository,
                        note.getId(), image.getInternalId(), PREVIEW_SIZE, PREVIEW_SIZE);
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        // A note with no body gives null text, which drawText turns into a blank white square.
        return drawText(note.getBody() != null ? note.getBody().getPlainText() : null);
    }

    private Bitmap drawText(String text) {
        Bitmap bitmap = Bitmap.createBitmap(PREVIEW_SIZE, PREVIEW_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(PREVIEW_SIZE / 10f);
        // Capped at 200 characters: a 500-character body lays out only characters 0 to 199. Lines
        // running past the bottom of the bitmap are not drawn.
        String shown = text == null ? "" : text.substring(0, Math.min(text.length(), 200));
        int padding = PREVIEW_SIZE / 16;
        // The width of 256 - 2 * 16 = 224 pixels wraps the text inside the padding on both sides.
        // Multiplier 1 and extra 0 keep the default line spacing.
        StaticLayout layout = new StaticLayout(shown, paint, PREVIEW_SIZE - 2 * padding,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // Moves the origin so the layout, which draws from (0, 0), starts 16 pixels in from the
        // top and left edges.
        canvas.translate(padding, padding);
        layout.draw(canvas);
        return bitmap;
    }
}
