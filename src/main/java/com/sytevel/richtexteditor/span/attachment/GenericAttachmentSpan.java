/*
 * Base for attachment spans that only show a placeholder image. init sizes a draw area and a
 * matching touch area at the origin from the drawable's intrinsic size. draw then moves both to
 * where the text layout places the span. A tap inside shows a short toast whose text each subclass
 * picks through getErrorMessageID.
 */
package com.sytevel.richtexteditor.span.attachment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.Toast;

import com.sytevel.richtexteditor.Area;
import com.sytevel.richtexteditor.attachment.Attachment;

public abstract class GenericAttachmentSpan extends AttachmentSpan {

  protected Context mContext;
  protected Area mSpanArea;
  protected Rect mPaddings;

  public GenericAttachmentSpan(Attachment attachment) {
    super(attachment);
    // A subclass override of init runs here, before that subclass's own field initializers.
    init();
  }

  @Override
  protected boolean isTouched(int x, int y) {
    return mSpanArea.getTouchArea().contains(x, y);
  }

  @Override
  public boolean onTouch(MotionEvent event) {
    return false;
  }


  @Override
  public Rect getDrawArea() {
    return mSpanArea.getDrawArea();
  }

  @Override
  public boolean onClick(MotionEvent event) {
    int touchX = (int) event.getX();
    int touchY = (int) event.getY();
    boolean isClicked;
    if (mSpanArea.getTouchArea().contains(touchX, touchY)) {
      Toast.makeText(mContext, getErrorMessageID(), Toast.LENGTH_SHORT).show();
      isClicked = true;
    } else {
      isClicked = false;
    }
    return isClicked;
  }

  @Override
  public boolean onDoubleTap(MotionEvent event) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent event) {

  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
      int bottom, Paint paint) {

    super.draw(canvas, text, start, end, x, top, y, bottom, paint);

    // Width and height are read before any edge moves, since changing left first would change
    // them. The area keeps its size, but its left is set to the layout's x and its bottom to the
    // line bottom: a 100x40 area drawn at x 30 with bottom 200 becomes left 30, right 130, top
    // 160, bottom 200.
    int imageWidth = mSpanArea.getDrawArea().width();
    int imageHeight = mSpanArea.getDrawArea().height();
    mSpanArea.getDrawArea().left = (int) x;
    mSpanArea.getDrawArea().right = (int) (x + imageWidth);
    mSpanArea.getDrawArea().bottom = bottom;
    mSpanArea.getDrawArea().top = bottom - imageHeight;

    // The touch area is a separate copy refreshed on every draw, so hit tests follow the latest
    // position.
    Rect touchRect = new Rect(mSpanArea.getDrawArea());
    mSpanArea.setTouchArea(touchRect);
  }

  public void setPaddings(Rect paddings) {
    mPaddings = paddings;
  }

  protected void init() {
    // getDrawable must return a BitmapDrawable here, or the cast throws.
    BitmapDrawable whitePlaceHolder = (BitmapDrawable) getDrawable();
    Rect canvasRect = new Rect(
        0,
        0,
        whitePlaceHolder.getIntrinsicWidth(),
        whitePlaceHolder.getIntrinsicHeight());
    Rect touchableRect = new Rect(canvasRect);
    mSpanArea = new Area(touchableRect, canvasRect);
    mContext = getAttachment().getContext();
  }

  protected abstract int getErrorMessageID();

  @Override
  public Drawable getImage() {
    return null;
  }
}
