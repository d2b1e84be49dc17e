/*
 * Draws an image attachment inline at a size derived from the attachment's stored width, the
 * bitmap's intrinsic width and a maximum allowed width, keeping the aspect ratio. Areas for the
 * image, resize pin and close icon are built on the first measurement, then moved to the line
 * position on every draw. The border, pin and close icon appear only while the span is selected or
 * resizing. When the bitmap is missing or recycled, the attachment is fetched again from the
 * handler by its cid and the span is initialised again.
 */
package com.sytevel.richtexteditor.span.attachment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sytevel.richtexteditor.Area;
import com.sytevel.richtexteditor.attachment.ImageAttachment;
import com.sytevel.richtexteditor.util.BitmapUtil;
import com.sytevel.richtexteditor.util.ResizingUtil;

import timber.log.Timber;

public class ExtendedImageSpan extends ResizableAttachmentSpan {

    private BitmapDrawable mImage;
    private Paint mBoundsPaint;

    public ExtendedImageSpan(ImageAttachment attachment) {
        super(attachment);
        init();
    }

    private void init() {
        ImageAttachment attachment = getAttachment();

        // Relies on the attachment's drawable being a BitmapDrawable; the aspect ratio is taken
        // from it before any reload.
        mImage = (BitmapDrawable) attachment.getDrawable();
        mAspectRatio = ResizingUtil.getAspectRatio(mImage);

        // Reloading needs a cid; without one the span keeps the unusable bitmap.
        if ((mImage.getBitmap() == null || mImage.getBitmap().isRecycled()) && attachment.getCid() != null) {
            reloadAttachment();
        }

        mImage.setBounds(0, 0, mImage.getIntrinsicWidth(), mImage.getIntrinsicHeight());
        mPin = attachment.getAttachmentHandler().getPinIcon();
        mCloseIcon = attachment.getAttachmentHandler().getCloseImgIcon();

        mBoundsPaint = new Paint();
        mBoundsPaint.setStrokeWidth(5);
        mBoundsPaint.setStyle(Paint.Style.STROKE);
        mBoundsPaint.setColor(attachment.getAttachmentHandler().getImageBorderColor());
        mBoundsPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    ////////// ImageSpan interface overriding  ////////////////

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {

        // Handles a bitmap that is missing or recycled, for instance after destroy: the attachment
        // is fetched again and init reruns before measuring.
        if (mImage.getBitmap() == null || mImage.getBitmap().isRecycled()) {
            // reloadAttachment returns true in every case, so measuring always continues with
            // init.
            if (!reloadAttachment()) {
                return 0;
            }

            init();
        }

        if (isFirstDraw()) {
            initDrawAreas();
        }

        Drawable drawable = mImage;
        ImageAttachment attachment = getAttachment();

        Rect loadIconRect;
        int imageWidth = attachment.getWidth();
        int imageHeight = attachment.getHeight();
        // The source size comes, in order of preference, from the existing image area, then the
        // attachment size when both values are positive, then the drawable bounds.
        if (mImageArea != null) {
            loadIconRect = mImageArea.getDrawArea();
        } else if (imageWidth > 0 && imageHeight > 0) {
            loadIconRect = new Rect(0, 0, imageWidth, imageHeight);
        } else {
            loadIconRect = drawable.getBounds();
        }

        // The cap writes into the chosen rect itself, which is mImageArea's draw rect or the
        // drawable's bounds when either is the source. The new width becomes the maximum plus half
        // the pin width: a 1200 px width with a 1000 px maximum and a 40 px pin moves right by
        // 180, leaving 1020, and the height follows the aspect ratio.
        if (loadIconRect.width() > attachment.getMaxAllowedWidth() &&
                attachment.getMaxAllowedWidth() != 0) {
            loadIconRect.right -= (loadIconRect.width() - attachment.getMaxAllowedWidth() - mPin.getIntrinsicWidth() / 2);
            loadIconRect.bottom = loadIconRect.top + (int) (loadIconRect.width() / mAspectRatio);
        }

        // Width allows for half the pin and height for half the close icon. Ascent covers the full
        // height, so the span sits above the baseline.
        int totalWidth = loadIconRect.width() + mPin.getIntrinsicWidth() / 2;
        int totalHeight = loadIconRect.height() + mCloseIcon.getIntrinsicHeight() / 2;
        if (fm != null) {
            fm.ascent = -totalHeight;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return totalWidth;
    }

    /**
     * Replaces the attachment with the handler's attachment for the same cid.
     */
    private boolean reloadAttachment() {
        setAttachment(getAttachment().getAttachmentHandler().getAttachmentByCid(getAttachment().getCid()));
        return true;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        // The line position is known only at draw time, so the areas move with the text on every
        // draw.
        adjustImagePosition((int) x, bottom);

        drawResizedImage(canvas);

        // The decorations appear in SELECTED and RESIZING; any other state draws only the image.
        if (mImageSpanState == AttachmentSpanState.SELECTED || mImageSpanState == AttachmentSpanState.RESIZING) {
            drawBounds(canvas);
            drawPin(canvas);
            drawCloseIcon(canvas);
        }

    }

    private void drawBounds(Canvas canvas) {
        Rect drawRect = mImageArea.getDrawArea();
        canvas.drawRect(drawRect, mBoundsPaint);
    }

    private void drawPin(Canvas canvas) {
        canvas.drawBitmap(mPin.getBitmap(), mResizePinArea.getDrawArea().left, mResizePinArea.getDrawArea().top, null);
    }

    private void drawCloseIcon(Canvas canvas) {
        canvas.drawBitmap(mCloseIcon.getBitmap(), mCloseIconArea.getDrawArea().left, mCloseIconArea.getDrawArea().top, null);
    }

    private void drawResizedImage(Canvas canvas) {
        if (mImage != null && mImage.getBitmap() != null && !mImage.getBitmap().isRecycled()) {
            // Scales the whole bitmap into the current draw rect.
            canvas.drawBitmap(mImage.getBitmap(), null, mImageArea.getDrawArea(), null);
        } else {
            Timber.e("Fucking Invalid Image span");
        }
    }

    /**
     * Keeps the image size, puts the left edge at startX and the bottom on the line bottom, then
     * rebuilds the pin and close icon areas. The touch area starts one pin width in from the left
     * edge.
     */
    private void adjustImagePosition(int startX, int lineBottom) {
        int width = mImageArea.getDrawArea().width();
        int height = mImageArea.getDrawArea().height();

        mImageArea.getDrawArea().left = startX;
        mImageArea.getDrawArea().right = startX + width;
        mImageArea.getDrawArea().bottom = lineBottom;
        mImageArea.getDrawArea().top = lineBottom - height;

        mResizePinArea = getResizePinArea(mImageArea.getDrawArea());
        mCloseIconArea = getCloseIconArea(mImageArea.getDrawArea());

        Rect touchArea = new Rect(mImageArea.getDrawArea());
        touchArea.left += mPin.getIntrinsicWidth();
        mImageArea.setTouchArea(touchArea);
    }

    /**
     * Width comes from the attachment if set, otherwise from the bitmap. It is capped to the
     * maximum, then reduced by the close icon width if the icon would not fit: intrinsic 1200,
     * maximum 1000 and a 40 px icon give 1000, then 960, and an aspect ratio of 1.5 gives a height
     * of 640. The result is written back to the attachment.
     */
    private void initDrawAreas() {

        int width;
        if (getAttachment().getWidth() > 0) {
            width = getAttachment().getWidth();
        } else {
            width = mImage.getIntrinsicWidth();
        }

        int maxWidth = getAttachment().getMaxAllowedWidth();
        if (width > maxWidth && maxWidth != 0) {
            width = maxWidth;
        }

        if (maxWidth != 0 && width + mCloseIcon.getIntrinsicWidth() > maxWidth) {
            width = width - mCloseIcon.getIntrinsicWidth();
        }

        int height = (int) (width / mAspectRatio);

        getAttachment().setWidth(width);
        getAttachment().setHeight(height);

        Rect drawRect = new Rect(0, 0, width, height);

        mImage.setBounds(0, 0, width, height);

        mResizePinArea = getResizePinArea(drawRect);
        mCloseIconArea = getCloseIconArea(drawRect);

        Rect touchRect = new Rect(drawRect);
        touchRect.left += mPin.getIntrinsicWidth();
        mImageArea = new Area(touchRect, drawRect);
    }

    /**
     * A missing area means the span has not been measured yet, or setImageArea was given null.
     */
    private boolean isFirstDraw() {
        return mImageArea == null || mCloseIconArea == null || mResizePinArea == null;
    }

    public Rect getDrawRect() {
        return mImageArea.getDrawArea();
    }
    //////////////////////////////////////////////////

    @Override
    public BitmapDrawable getImage() {
        return mImage;
    }

    public void setImageArea(Area area) {
        this.mImageArea = area;
    }

    @Override
    public void destroy() {
        BitmapUtil.recycle(mImage.getBitmap());
    }

    /**
     * Builds a new span around the same attachment, so the copy is sized from that attachment's
     * stored width and height.
     */
    @Override
    public ExtendedImageSpan clone() {
        return new ExtendedImageSpan(getAttachment());
    }
}
