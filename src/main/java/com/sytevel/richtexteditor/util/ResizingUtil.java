/*
 * Supports drag-resizing of an image attachment span. The horizontal drag distance is the delta;
 * canChangeBound checks it against the attachment's maximum width, minimum width and minimum
 * height. changeBounds moves the right edge by the delta and derives the height from the aspect
 * ratio. changeBounds applies no limits itself, so the limits are checked only in canChangeBound.
 */
package com.sytevel.richtexteditor.util;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.sytevel.richtexteditor.attachment.ImageAttachment;
import com.sytevel.richtexteditor.span.attachment.ResizableAttachmentSpan;

import timber.log.Timber;

public class ResizingUtil {

    public static boolean canChangeBound(ResizableAttachmentSpan span, int delta) {
        ImageAttachment attachment = span.getAttachment();
        // A maximum width of 0 means there is no upper limit.
        if (attachment.getMaxAllowedWidth() != 0
                && span.getActualWidth() + delta > attachment.getMaxAllowedWidth()) {
            Timber.d("MTouch on touch move resize more then max %s", span.getActualWidth() + delta);
            return false;
        }
        // The projected height is (draw width + delta) / aspect ratio: a 300-wide image with delta
        // -100 and ratio 2 gives 100, which is compared with the minimum height. The width check
        // uses the attachment's stored width, not the draw bounds.
        if ((attachment.getWidth() + delta < attachment.getMinAllowedWidth()
                || (int) ((float) (span.getDrawBounds().width() + delta) / span.getAspectRatio())
                        < attachment.getMinAllowedHeight())) {
            Timber.d("MTouch on touch move resize other return ");
            return false;
        }

        return true;
    }

    public static void changeBounds(ResizableAttachmentSpan span, int delta) {
        Rect realBounds = new Rect(span.getDrawBounds());
        ImageAttachment attachment = span.getAttachment();

        realBounds.right += delta;
        // The height is recomputed from the new width and truncated; a width of 200 with ratio 1.5
        // gives 133.
        realBounds.bottom = realBounds.top + (int) ((float) realBounds.width() / span.getAspectRatio());

        attachment.setWidth(realBounds.width());
        attachment.setHeight(realBounds.height());
        span.setDrawBounds(realBounds);
    }

    public static float getAspectRatio(BitmapDrawable drawable) {
        // This is a float division, so an intrinsic height of 0 yields Infinity or NaN rather than
        // an exception.
        return (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
    }

    public static int calculateDelta(Point oldCoords, Point newCoords) {
        // Only horizontal movement counts; dragging right gives a positive delta and enlarges the
        // image.
        return newCoords.x - oldCoords.x;
    }

}
