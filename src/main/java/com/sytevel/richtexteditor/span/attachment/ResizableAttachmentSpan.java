/*
 * Handles selection, resizing and deletion of an image attachment span from touch events. Three
 * areas are kept in step: the image, a resize pin centered on its bottom-right corner, and a close
 * icon centered on its top-right corner. setDrawBounds and resizeDrawAreas rebuild the pin and
 * close areas from the image bounds. A tap selects the image, a drag that starts on the pin of a
 * selected image enters RESIZING and feeds incremental deltas to ResizingUtil, and a tap on the
 * close icon deletes. Each transition notifies mOnStateChangedListener before the state field
 * changes.
 */
package com.sytevel.richtexteditor.span.attachment;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.sytevel.richtexteditor.Area;
import com.sytevel.richtexteditor.attachment.Attachment;
import com.sytevel.richtexteditor.attachment.ImageAttachment;
import com.sytevel.richtexteditor.util.DeviceDataUtil;
import com.sytevel.richtexteditor.util.ResizingUtil;

import timber.log.Timber;

public abstract class ResizableAttachmentSpan extends AttachmentSpan<ImageAttachment> implements
    Scalable {

  protected static final int STROKE_WIDTH = 5;
  protected BitmapDrawable mPin;
  protected AttachmentSpanState mImageSpanState;
  protected Area mResizePinArea;
  protected Area mCloseIconArea;
  protected BitmapDrawable mCloseIcon;
  protected Area mImageArea;
  protected double mAspectRatio;
  protected OnImageSpanSizeChangedListener mOnImageSpanSizeChangedListener;
  protected OnDoubleTapListener mOnDoubleTapListener;
  /**
   * Pointer position of the last processed resize event; mNewCoords holds the current event's
   * position.
   */
  private Point mCurrentCoords;
  private Point mNewCoords;
  /**
   * Set by an ACTION_DOWN on the image, pin or close icon and cleared at the next ACTION_UP, so
   * the release redraws even when it lands off the image.
   */
  private boolean isStartedOnImage;

  public ResizableAttachmentSpan(ImageAttachment attachment) {
    super(attachment);

    mImageSpanState = AttachmentSpanState.DEFAULT;
    init(attachment.getContext());
  }

  private void init(Context context) {
    mCurrentCoords = new Point();
    mNewCoords = new Point();
  }

  @Override
  public boolean onTouch(MotionEvent event) {
    mNewCoords.x = (int)event.getX();
    mNewCoords.y = (int)event.getY();
    boolean shouldRedraw = false;

    /*The line below detects onDown callback*/
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      /* Check that user has selected image and
         click was at pin
       */
      if (isSelected() && isPinTouched(mNewCoords.x, mNewCoords.y)) {
        //user starts resize image
        mOnStateChangedListener.onStateChanged(
            this,
            mImageSpanState,
            AttachmentSpanState.RESIZING);
        // Resizing starts only from the pin of an already selected image. The start point is
        // recorded so the first move yields a delta from it.
        mImageSpanState = AttachmentSpanState.RESIZING;

        /* Get coords of click */
        mCurrentCoords.x = mNewCoords.x;
        mCurrentCoords.y = mNewCoords.y;

        shouldRedraw = true;
        isStartedOnImage = true;
      }
      // This check runs even after RESIZING has begun; a down on the image or close icon also
      // marks the gesture as started on the image.
      if (isImageTouched(mNewCoords.x, mNewCoords.y)
          || isCloseIconTouched(mNewCoords.x, mNewCoords.y)) {
        isStartedOnImage = true;
      }
    }

    {
      /*The line below detects move event*/
      if (event.getAction() == MotionEvent.ACTION_MOVE) {
        /* Check if mode resizing*/
        if (isResizing()) {
          // The delta is measured from the previous move, not from the gesture start. The point is
          // updated after every move even when canChangeBound refuses, so a refused step is not
          // replayed later.
          int delta = ResizingUtil.calculateDelta(mCurrentCoords, mNewCoords);
          if (ResizingUtil.canChangeBound(this, delta)) {
            Rect oldBounds = mImageArea.getDrawArea();
            ResizingUtil.changeBounds(this, delta);
            Rect newBounds = mImageArea.getDrawArea();
            mOnImageSpanSizeChangedListener.onImageSpanSizeChanged(oldBounds, newBounds);
          }
          mCurrentCoords.x = mNewCoords.x;
          mCurrentCoords.y = mNewCoords.y;
          shouldRedraw = true;
        }
      }
    }

    {
      /*The line below detects onUP event*/
      if (event.getAction() == MotionEvent.ACTION_UP) {
        /* Check if mode resizing*/
        if (isResizing()) {
          // Releasing ends resizing and returns to SELECTED; whether to redraw depends on where
          // the gesture started.
          cancelResizeMode();
        }
        shouldRedraw = isStartedOnImage;
        isStartedOnImage = false;
      }
    }
    // For any action, a current point on the image or close icon also asks for a redraw.
    shouldRedraw = shouldRedraw || isImageTouched(mNewCoords.x, mNewCoords.y)
        || isCloseIconTouched(mNewCoords.x, mNewCoords.y);
    return shouldRedraw;
  }

  @Override
  public Rect getDrawArea() {
    // Returns a copy, so callers cannot move the image through it; before an image area exists, it
    // returns (-1, -1, -1, -1).
    return new Rect(mImageArea != null ? mImageArea.getDrawArea() : new Rect(-1, -1, -1, -1));
  }

  @Override
  public boolean onDoubleTap(MotionEvent event) {
    // The double-tap listener is asked only when the tap lands on the image, and its answer
    // decides whether the tap is consumed.
    return isImageTouched((int) event.getX(), (int) event.getY()) && mOnDoubleTapListener
        .onDoubleTap(this);
  }

  /* If selected and clicked on close icon - delete
     If was deleted  - pass clicks from the rest of layout
  */
  @Override
  public boolean onClick(MotionEvent event) {
    int touchX = (int) event.getX();
    int touchY = (int) event.getY();
    printDrawArea();
    boolean shouldRedraw = false;
    // While selected, a tap off both the image and the close icon leaves edit mode and returns
    // false, so the click passes to the rest of the layout.
    if (mImageSpanState == AttachmentSpanState.SELECTED) {
      if (isImageTouched(touchX, touchY) || isCloseIconTouched(touchX, touchY)) {
        shouldRedraw = true;
      } else {
        //disable edit mode because clicked on the rest of layout
        cancelEditMode();
        isStartedOnImage = false;
        return false;
      }
    }
    if (isImageTouched(touchX, touchY) && mImageSpanState == AttachmentSpanState.DEFAULT
        && !isReadOnlyMode()) {
      mOnStateChangedListener.onStateChanged(
          this,
          mImageSpanState,
          AttachmentSpanState.SELECTED);
      mImageSpanState = AttachmentSpanState.SELECTED;
      shouldRedraw = true;
    } else if (mImageSpanState == AttachmentSpanState.SELECTED && isCloseIconTouched(touchX,
        touchY)) {
      // delete reports SELECTED to DELETED, then cancelEditMode reports DELETED to DEFAULT, in
      // that order.
      delete();
      cancelEditMode();
      shouldRedraw = true;
    }
    return shouldRedraw;
  }

  private void printDrawArea() {
    Rect area = mImageArea.getDrawArea();
    Timber
        .d("Draw area: left = " + area.left + ", right = " + area.right + ", top = " + area.top
            + ", bottom = " + area.bottom);
  }

  @Override
  public abstract BitmapDrawable getImage();

  public boolean isSelected() {
    return mImageSpanState == AttachmentSpanState.SELECTED;
  }

  public boolean isResizing() {
    return mImageSpanState == AttachmentSpanState.RESIZING;
  }

  private boolean isCloseIconTouched(int x, int y) {
    return mCloseIconArea.getTouchArea().contains(x, y);
  }

  private boolean isImageTouched(int x, int y) {
    return mImageArea.getTouchArea().contains(x, y);
  }

  @Override
  protected boolean isTouched(int x, int y) {
    return isImageTouched(x, y);
  }

  public boolean isDeleted() {
    return mImageSpanState == AttachmentSpanState.DELETED;
  }

  private boolean isPinTouched(int x, int y) {
    return mResizePinArea.getTouchArea().contains(x, y);
  }

  public void cancelResizeMode() {
    mOnStateChangedListener.onStateChanged(
        this,
        mImageSpanState,
        AttachmentSpanState.SELECTED);
    mImageSpanState = AttachmentSpanState.SELECTED;
  }

  @Override
  public boolean cancelEditMode() {
    // Only a span that was SELECTED asks for a redraw; leaving RESIZING or DEFAULT still notifies
    // the listener but returns false.
    boolean needToRedraw = mImageSpanState == AttachmentSpanState.SELECTED;
    mOnStateChangedListener.onStateChanged(
        this,
        mImageSpanState,
        AttachmentSpanState.DEFAULT);
    mImageSpanState = AttachmentSpanState.DEFAULT;
    return needToRedraw;
  }

  public void delete() {
    mOnStateChangedListener.onStateChanged(
        this,
        mImageSpanState,
        AttachmentSpanState.DELETED);
    mImageSpanState = AttachmentSpanState.DELETED;
  }

  @Override
  public void setDefaultState() {
    mOnStateChangedListener.onStateChanged(
        this,
        mImageSpanState,
        AttachmentSpanState.DEFAULT);
    mImageSpanState = AttachmentSpanState.DEFAULT;
  }

  @Override
  public void select() {
    mOnStateChangedListener.onStateChanged(
        this,
        mImageSpanState,
        AttachmentSpanState.SELECTED);
    mImageSpanState = AttachmentSpanState.SELECTED;
  }

  public void setOnImageSpanSizeChangedListener(
      OnImageSpanSizeChangedListener onImageSpanSizeChangedListener) {
    mOnImageSpanSizeChangedListener = onImageSpanSizeChangedListener;
  }

  public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
    this.mOnDoubleTapListener = onDoubleTapListener;
  }

  public Rect getDrawBounds() {
    return mImageArea.getDrawArea();
  }

  /**
   * The pin and close areas are recomputed from the new bounds, so mPin and mCloseIcon must be set
   * first.
   */
  public void setDrawBounds(Rect drawBounds) {
    mImageArea.setDrawArea(drawBounds);
    mImageArea.setTouchArea(drawBounds);
    mResizePinArea = getResizePinArea(drawBounds);
    mCloseIconArea = getCloseIconArea(drawBounds);
  }

  protected Area getResizePinArea(Rect imageCanvasBounds) {
    /* Pin will be drawn at the bottom right corner of the image */
    Rect touchPinRect;
    // Centers the pin on the bottom-right corner: with right 500, bottom 400 and a 40x40 pin, the
    // rect is left 480, top 380, right 520, bottom 420.
    Rect canvasRect = new Rect();

        /*Calculate the origin of pin canvas, starting from the right edge of image */
    canvasRect.left = imageCanvasBounds.right - mPin.getIntrinsicWidth() / 2;
    canvasRect.top = imageCanvasBounds.bottom - mPin.getIntrinsicHeight() / 2;
    canvasRect.bottom = canvasRect.top + mPin.getIntrinsicHeight();
    canvasRect.right = canvasRect.left + mPin.getIntrinsicWidth();
    touchPinRect = getTouchRect(canvasRect);
    return new Area(touchPinRect, canvasRect);
  }

  protected Area getCloseIconArea(Rect imageCanvasBounds) {
    Rect touchPinRect;
    // Uses the same centering as the pin, but on the top-right corner, so half the icon lies past
    // the image's top and right.
    Rect canvasRect = new Rect();

        /*Calculate the origin of close icon canvas, starting from the right edge of image */
    canvasRect.left = imageCanvasBounds.right - mCloseIcon.getIntrinsicWidth() / 2;
    canvasRect.top = imageCanvasBounds.top - mCloseIcon.getIntrinsicHeight() / 2;
    canvasRect.bottom = canvasRect.top + mCloseIcon.getIntrinsicHeight();
    canvasRect.right = canvasRect.left + mCloseIcon.getIntrinsicWidth();
    touchPinRect = getTouchRect(canvasRect);
    return new Area(touchPinRect, canvasRect);
  }

  /**
   * Grows the hit rect toward a 48 dp target by splitting the gap between 48 dp in pixels and the
   * drawn width over all four sides, using the width gap for the height too. If 48 dp is 144 px
   * and the rect is 96 px wide, each side grows by 24; with no gap, it returns an unchanged copy.
   */
  private Rect getTouchRect(Rect canvasRect) {
    /*To make touch area larger we should increase width and height of resize area */
    int resizePinHitRectWidth = (int) DeviceDataUtil
        .calculateDpiToPx(getAttachment().getContext(), 48) - canvasRect.width();
    Rect touchPinRect;
    if (resizePinHitRectWidth > 0) {
      touchPinRect = new Rect();
              /*Extend touch area equally on every side */
      touchPinRect.left = canvasRect.left - resizePinHitRectWidth / 2;
      touchPinRect.top = canvasRect.top - resizePinHitRectWidth / 2;
      touchPinRect.bottom = canvasRect.bottom + resizePinHitRectWidth / 2;
      touchPinRect.right = canvasRect.right + resizePinHitRectWidth / 2;
    } else {
      touchPinRect = new Rect(canvasRect);
    }
    return touchPinRect;
  }

  public void resizeDrawAreas(Rect drawBounds) {
    //caluculate non-resized areas
    Rect canvasRect = new Rect(drawBounds.left, drawBounds.top, drawBounds.right, drawBounds.bottom);
    mResizePinArea = getResizePinArea(canvasRect);
    mCloseIconArea = getCloseIconArea(canvasRect);
    Rect resizedImageArea = new Rect(canvasRect);
    // The image's touch area starts one pin width right of the draw area's left edge; the draw
    // area keeps the full bounds.
    resizedImageArea.left += mPin.getIntrinsicWidth();
    mImageArea = new Area(resizedImageArea, canvasRect);
    Timber.d("IAMGE SPAN resizeDrawAreas");
  }

  public int getActualWidth() {
    // Adds half the close icon's drawn width, which is the part that sticks out past the image's
    // right edge.
    return mImageArea.getAreaWidth() + mCloseIconArea.getDrawArea().width() / 2;
  }

  public double getAspectRatio() {
    return mAspectRatio;
  }

  @Override
  public Point scaleFromTo(int containerWidth, int targetWidth) {
    // Scales the attachment's own size by targetWidth / containerWidth in float: container 1000,
    // target 500 and an 800x600 attachment give 400x300, each truncated toward zero.
    float scale = (float) targetWidth / containerWidth;
    Attachment attachment = getAttachment();
    int scaledHeight = (int) (attachment.getHeight() * scale);
    int scaledWidth = (int) (attachment.getWidth() * scale);
    return new Point(scaledWidth, scaledHeight);
  }
}
