/*
 * Draws a file attachment as an inline placeholder and adds selection on top of the generic span.
 * A tap on the placeholder selects it, and while it is selected the span draws a dark translucent
 * overlay with a centered dots icon. select, setDefaultState and cancelEditMode each report to the
 * inherited state listener before updating mState. The optional preview listener hears about
 * selection, preview taps and deselection from onClick.
 */
package com.sytevel.richtexteditor.span.attachment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.sytevel.richtexteditor.attachment.FileAttachment;
import com.sytevel.richtexteditor.lib.R;

import timber.log.Timber;

public class FileSpan extends GenericAttachmentSpan {

  protected static final int STROKE_WIDTH = 5;
  /**
   * Like the next two fields, this is assigned in init, which runs from the superclass constructor
   * before this class's field initializers; giving these fields initializers would overwrite what
   * init set.
   */
  private AttachmentSpanState mState;
  private Paint mBoundsPaint;
  private Bitmap mDotsBitmap;
  private OnFilePreviewListener onPreviewListener;

  public FileSpan(FileAttachment attachment) {
    super(attachment);
  }

  @Override
  protected int getErrorMessageID() {
    return R.string.files_are_not_available;
  }

  @Override
  protected void init() {
    super.init();
    mState = AttachmentSpanState.DEFAULT;
    mBoundsPaint = new Paint();
    mBoundsPaint.setStrokeWidth(STROKE_WIDTH);
    mBoundsPaint.setStyle(Paint.Style.FILL);
    mBoundsPaint.setColor(Color.parseColor("#aa222222"));
    mBoundsPaint.setStrokeCap(Paint.Cap.ROUND);
    mDotsBitmap = BitmapFactory.decodeResource(mContext.getResources(),
        R.drawable.ic_more_horiz_white_36dp);
  }

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    // Reports the draw area's width as the span width. When metrics are requested, it sets ascent
    // to minus the height with zero descent, so the line grows tall enough to hold the whole
    // placeholder above the baseline.
    Rect canvasBounds = mSpanArea.getDrawArea();
    int width = canvasBounds.width();
    int height = canvasBounds.height();
    if (fm != null) {
      fm.ascent = -height;
      fm.descent = 0;
      fm.top = fm.ascent;
      fm.bottom = 0;
    }
    return width;
  }

  /*
  If selected or already selected - try change state
   */
  @Override
  public boolean onClick(MotionEvent event) {
    int touchX = (int) event.getX();
    int touchY = (int) event.getY();
    // In DEFAULT, a tap inside the touch area selects the span unless it is read-only. Unlike the
    // superclass, no toast is shown.
    if (mState == AttachmentSpanState.DEFAULT) {
      //try change state
      if (isImageTouched(touchX, touchY) && !isReadOnlyMode()) {
        Timber.d("State DEFAULT onClick - selecting");
        select();
        if (onPreviewListener != null) {
          onPreviewListener.onSelected(this);
        }
        return true;
      }
    } else if (mState == AttachmentSpanState.SELECTED) {
      if (mSpanArea.getTouchArea().contains(touchX, touchY)) {
        if (onPreviewListener != null) {
          onPreviewListener.onPreview(this, touchX, touchY);
        }
        return true;
      } else {
        setDefaultState();
        if (onPreviewListener != null) {
          onPreviewListener.onDeselected(this);
        }
      }
    }
    return false;
  }

  private boolean isImageTouched(int x, int y) {
    return mSpanArea.getTouchArea().contains(x, y);
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
      int bottom, Paint paint) {

    super.draw(canvas, text, start, end, x, top, y, bottom, paint);
    if (mState == AttachmentSpanState.SELECTED) {
      drawBounds(canvas);
    }
  }


  private void drawBounds(Canvas canvas) {
    Rect canvasRect = mSpanArea.getDrawArea();
    canvas.drawRect(canvasRect, mBoundsPaint);
    // Centers the bitmap on the area: for an area spanning x 0 to 200 and a bitmap 72 px wide,
    // left is 100 - 36 = 64.
    canvas.drawBitmap(
        mDotsBitmap,
        canvasRect.centerX() - mDotsBitmap.getWidth() / 2,
        canvasRect.centerY() - mDotsBitmap.getHeight() / 2,
        null);
  }

  @Override
  public void select() {
    // The listener is called before mState changes, with the new state first and the previous one
    // second; mOnStateChangedListener must already be set.
    mOnStateChangedListener.onFileStateChanged(this, AttachmentSpanState.SELECTED, mState);
    mState = AttachmentSpanState.SELECTED;
  }

  @Override
  public void setDefaultState() {
    mOnStateChangedListener.onFileStateChanged(this, AttachmentSpanState.DEFAULT, mState);
    mState = AttachmentSpanState.DEFAULT;
  }

  public boolean isSelected() {
    return mState == AttachmentSpanState.SELECTED;
  }

  @Override
  public boolean cancelEditMode() {
    mOnStateChangedListener.onFileStateChanged(this, AttachmentSpanState.DEFAULT, mState);
    mState = AttachmentSpanState.DEFAULT;
    return false;
  }

  @Override
  public void destroy() {

  }

  public void setOnPreviewListener(OnFilePreviewListener onPreviewListener) {
    this.onPreviewListener = onPreviewListener;
  }
}
