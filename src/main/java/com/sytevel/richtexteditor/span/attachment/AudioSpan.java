/*
 * Renders an audio attachment as an inline span by inflating a player layout once, drawing it into
 * an offscreen bitmap, and copying that bitmap to the span's text position on every draw. Clicks
 * move the span between DEFAULT, SELECTED and DELETED. While it is selected, taps on the play
 * button or on the bottom description strip are passed to the listener as audio actions.
 * setAudioState, setDescription and updateTime each re-render the bitmap and notify the listener
 * so the host redraws. Hit areas are rebuilt from the draw position in each draw call, so touch
 * handling depends on the span having been drawn.
 */
package com.sytevel.richtexteditor.span.attachment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytevel.richtexteditor.Area;
import com.sytevel.richtexteditor.attachment.AudioAttachment;
import com.sytevel.richtexteditor.attachment.Metadata;
import com.sytevel.richtexteditor.lib.R;
import com.sytevel.richtexteditor.util.BitmapUtil;
import com.sytevel.richtexteditor.util.DeviceDataUtil;

import timber.log.Timber;

/**
 * Attachment span which draws an audio player view.
 */

public class AudioSpan extends AttachmentSpan<AudioAttachment> implements Workable {

    /**
     * Gray color read in init; mGrayPaint uses it to cover the span when the listener reports
     * audio as disabled.
     */
    private int mDisablingColor;
    private Paint mGrayPaint;

    // /////////////// Audio specific data /////////////////

    private String mInitialDescription;
    private TextView mDescriptionTextView;
    private ImageView mPlayImageView;
    private TextView mTimerTextView;
    /**
     * Taken from the attachment in init and used for inflation, resources and the bitmap drawable
     * returned by getImage.
     */
    private Context mContext;
    private View mMainView;
    /**
     * Offscreen render target of mWidth by mHeight. redrawBitmap clears and repaints it, draw
     * scales it into the span area, and destroy hands it to BitmapUtil.recycle.
     */
    private Bitmap bmScreen;
    private int mWidth;
    private int mHeight;
    /**
     * Horizontal inset that onClick subtracts from the click x before hit testing.
     */
    private int mPadding;
    /**
     * Hit regions for the play button and the description strip, in the same coordinates as
     * mSpanArea's touch area; adjustImagePosition rebuilds them.
     */
    private Area mPlayArea;
    private Area mDescriptionArea;
    /**
     * Playback state that drives the button icon and the play/pause toggle; it starts as VOID.
     */
    private AudioState mCurrentState;
    //////////////////////////////////////////////////////////

    private Area mSpanArea;
    protected Area mCloseIconArea;
    protected BitmapDrawable mCloseIcon;

    /**
     * Selection state. Each transition is reported to the listener with the new state before this
     * field is overwritten, so the listener receives both the new and the previous value.
     */
    private AttachmentSpanState mState;

    /**
     * init must run first because it sets mContext, the size fields and mSpanArea, which the
     * attachment size calls and initLayout all read.
     */
    public AudioSpan(AudioAttachment attachment) {
        super(attachment);
        init();
        getAttachment().setWidth(mWidth);
        getAttachment().setHeight(mHeight);
        initLayout();
    }

    private void initLayout() {
        // Inflated without a parent; redrawBitmap measures and lays it out by hand instead of a
        // view hierarchy.
        mMainView = View.inflate(mContext, R.layout.audio_span_layout, null);
        mDescriptionTextView = mMainView.findViewById(R.id.tv_description);
        mTimerTextView = mMainView.findViewById(R.id.tv_timer);
        mPlayImageView = mMainView.findViewById(R.id.button_audio_play);
        mInitialDescription = mContext.getResources().getString(R.string.initial_audio_description);
        // Sets the icon for the initial VOID state before the first render.
        updateButtonImage();

        // The layout is rendered into this bitmap, which is drawn by the span
        bmScreen = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
        redrawBitmap();

        // mSpanArea still sits at the origin here, so these first hit areas hold only until
        // adjustImagePosition moves them during draw.
        setButtonArea(mSpanArea.getTouchArea());
        setDescriptionArea(mSpanArea.getTouchArea());
    }

    /**
     * Builds the play button hit region by shifting the button's rect, as reported by
     * getGlobalVisibleRect, by the given rect's top-left corner, then widening it through
     * getTouchRect. The unshifted rect is kept as the draw area.
     */
    private void setButtonArea(Rect rect) {
        Rect buttonRect = new Rect();
        mPlayImageView.getGlobalVisibleRect(buttonRect);

        Rect touchButtonRect = new Rect(buttonRect);
        touchButtonRect.left += rect.left;
        touchButtonRect.top += rect.top;
        touchButtonRect.right += rect.left;
        touchButtonRect.bottom += rect.top;

        mPlayArea = new Area(getTouchRect(touchButtonRect), buttonRect);
    }

    /**
     * The description hit region is the bottom third of the given rect: for a rect 90 px tall the
     * offset is 30, so the region runs from bottom - 30 to bottom.
     */
    private void setDescriptionArea(Rect rect) {
        Rect descrRect = new Rect(rect);
        int offset = (int) ((rect.bottom - rect.top) / 3);
        descrRect.top = descrRect.bottom - offset;
        mDescriptionArea = new Area(descrRect, descrRect);
    }

    private void redrawBitmap() {

        // With no metadata, the text views keep whatever they last showed.
        if (getAttachment().getMetadata() != null) {
            String description = getAttachment().getMetadata().getDescription();
            if (description == null || (description != null && description.equals(""))) {
                description = mInitialDescription;
            }
            mDescriptionTextView.setText(description);

            // Splits the duration into minutes and seconds; a duration of 125 gives 2 and 5,
            // formatted as "02:05".
            int minutes = (int) (getAttachment().getMetadata().getDuration() / 60.0F);
            int seconds = (int) (getAttachment().getMetadata().getDuration() % 60.0F);
            String timer = String.format("%02d:%02d", minutes, seconds);
            mTimerTextView.setText(timer);
        }

        Rect rect = new Rect();
        rect.set(0, 0, mWidth, mHeight);
        Canvas mRectCanvas = new Canvas(bmScreen);
        // Clears the bitmap to transparent so the previous render does not show through the new
        // one.
        mRectCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Exact measure specs force the layout to the bitmap size before layout and draw.
        mMainView.measure(View.MeasureSpec.makeMeasureSpec(rect.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rect.height(), View.MeasureSpec.EXACTLY));

        mMainView.layout(0, 0, rect.width(), rect.height());

        mRectCanvas.save();

        mRectCanvas.translate(rect.left, rect.top);
        mMainView.draw(mRectCanvas);
        mRectCanvas.restore();
    }

    private void init() {
        mContext = getAttachment().getContext();

        Resources res = mContext.getResources();

        mHeight = res.getDimensionPixelSize(R.dimen.audio_attachment_height);
        mWidth = res.getDimensionPixelSize(R.dimen.audio_attachment_width);
        mPadding = res.getDimensionPixelSize(R.dimen.audio_attachment_padding);

        Rect drawRect = new Rect(0, 0, mWidth, mHeight);
        Rect imageCopy = new Rect(drawRect);
        mSpanArea = new Area(imageCopy, drawRect);

        mCloseIcon = getAttachment().getAttachmentHandler().getCloseAudioIcon();
        mCloseIconArea = getCloseIconArea(drawRect);
        mCurrentState = AudioState.VOID;
        mState = AttachmentSpanState.DEFAULT;

        mDisablingColor = res.getColor(R.color.disabling_gray);
        mGrayPaint = new Paint();
        mGrayPaint.setColor(mDisablingColor);
    }

    /**
     * Creates metadata when none exists so the description is always stored on the attachment,
     * then re-renders.
     */
    public void setDescription(String description) {

        Metadata metadata = getAttachment().getMetadata();
        if (metadata == null) {
            metadata = new Metadata();
        }
        metadata.setDescription(description);
        getAttachment().setMetadata(metadata);

        redrawBitmap();
        // Reports LOADING as the target state while mState stays unchanged, which prompts the
        // listener to refresh the span.
        mOnStateChangedListener.onAudioStateChanged(this, AttachmentSpanState.LOADING, mState);
    }

    public void updateTime() {
        redrawBitmap();
        mOnStateChangedListener.onAudioStateChanged(this, AttachmentSpanState.LOADING, mState);
    }

    /**
     * Notifies and resets to DEFAULT without checking the current state.
     */
    public void unselectedState() {
        mOnStateChangedListener.onAudioStateChanged(this, AttachmentSpanState.DEFAULT, mState);
        mState = AttachmentSpanState.DEFAULT;
    }

    /**
     * The icon and bitmap are updated before notifying, so the listener redraws the new image.
     */
    public void setAudioState(AudioState state) {
        mCurrentState = state;
        updateButtonImage();
        redrawBitmap();

        mOnStateChangedListener.onAudioStateChanged(this, AttachmentSpanState.LOADING, mState);
    }

    /**
     * The icon shows the next action: PLAY shows the pause icon, PAUSE shows the play icon, and
     * RECORD and VOID both show the stop icon.
     */
    private void updateButtonImage() {
        switch (mCurrentState) {
            case PLAY:
                mPlayImageView.setBackgroundResource(R.drawable.audio_pause_icon);
                break;
            case PAUSE:
                mPlayImageView.setBackgroundResource(R.drawable.audio_play_icon);
                break;
            case RECORD:
                mPlayImageView.setBackgroundResource(R.drawable.audio_stop_icon);
                break;
            case VOID:
                mPlayImageView.setBackgroundResource(R.drawable.audio_stop_icon);
                break;
        }
    }

    public AudioState getPlayState() {
        return mCurrentState;
    }

    /**
     * Centers the close icon on the top-right corner of imageRect, so half of the icon extends
     * beyond the right edge and half above the top.
     */
    protected Area getCloseIconArea(Rect imageRect) {
        Rect closeIconRect = new Rect();
        closeIconRect.left = imageRect.right - mCloseIcon.getIntrinsicWidth() / 2;
        closeIconRect.top = imageRect.top - mCloseIcon.getIntrinsicHeight() / 2;
        closeIconRect.bottom = closeIconRect.top + mCloseIcon.getIntrinsicHeight();
        closeIconRect.right = closeIconRect.left + mCloseIcon.getIntrinsicWidth();
        Rect touchRect = getTouchRect(closeIconRect);

        return new Area(touchRect, closeIconRect);
    }

    /**
     * Widens a rect on all sides until its width reaches 48 dp, comparing width only. If 48 dp is
     * 144 px and the rect is 100 px wide, the difference is 44 and each side moves out by 22.
     * Integer division drops one pixel when the difference is odd.
     */
    private Rect getTouchRect(Rect drawRect) {
        int sizeDifference = (int) DeviceDataUtil.calculateDpiToPx(getAttachment().getContext(), 48) - drawRect.width();
        Rect touchRect;
        if (sizeDifference > 0) {
            touchRect = new Rect();
            touchRect.left = drawRect.left - sizeDifference / 2;
            touchRect.top = drawRect.top - sizeDifference / 2;
            touchRect.bottom = drawRect.bottom + sizeDifference / 2;
            touchRect.right = drawRect.right + sizeDifference / 2;
        } else {
            touchRect = new Rect(drawRect);
        }
        return touchRect;
    }

    private void drawCloseIcon(Canvas canvas) {
        canvas.drawBitmap(mCloseIcon.getBitmap(), mCloseIconArea.getDrawArea().left, mCloseIconArea.getDrawArea().top, null);
    }

    private boolean isImageTouched(int x, int y) {
        Rect imageTouchArea = mSpanArea.getTouchArea();
        return imageTouchArea.contains(x, y);
    }

    public boolean isSelected() {
        return mState == AttachmentSpanState.SELECTED;
    }

    //////////// ImageSpan interface overriding ///////////////

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        // Reserves room for the half of the close icon that overhangs the right edge and the top;
        // a 300 px wide span with a 40 px icon reports 320.
        Rect loadIconRect = mSpanArea.getDrawArea();
        int totalWidth = loadIconRect.width() + mCloseIcon.getIntrinsicWidth() / 2;
        int totalHeight = loadIconRect.height() + mCloseIcon.getIntrinsicHeight() / 2;
        if (fm != null) {
            // The whole span sits above the baseline: ascent is the full height and descent is
            // zero.
            fm.ascent = -totalHeight;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return totalWidth;
    }

    @Override
    public Rect getDrawArea() {
        return mSpanArea.getDrawArea();
    }

    @Override
    public Drawable getImage() {
        // Wraps bmScreen itself, so later redraws of that bitmap show through this drawable.
        BitmapDrawable image = new BitmapDrawable(mContext.getResources(), bmScreen);
        image.setBounds(0, 0, bmScreen.getWidth(), bmScreen.getHeight());
        return image;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onClick(MotionEvent event) {
        boolean handled = false;

        // Click coordinates are shifted left by mPadding to match the span's hit areas.
        int x = (int) event.getX() - mPadding;
        int y = (int) event.getY();

        // A click that selects the span leaves mState SELECTED, so the same click also reaches the
        // play and description checks below.
        if (mState == AttachmentSpanState.DEFAULT) {
            if (isImageTouched(x, y) && !isReadOnlyMode()) {
                Timber.d("State DEFAULT onClick - selecting");
                select();
                handled = true;
            }
        } else if (mState == AttachmentSpanState.SELECTED) {
            // Clicking the close icon sets mState to DELETED, and clicking outside sets it to
            // DEFAULT; either way the second block is skipped.
            boolean isClickedOnCloseIcon = mCloseIconArea.getTouchArea().contains(x, y);
            if (isClickedOnCloseIcon) {
                deleteForce();
                handled = true;
            } else {
                if (isImageTouched(x, y)) {
                    handled = true;
                } else {
                    setDefaultState();

                }
            }
        }

        if (mState == AttachmentSpanState.SELECTED) {
            Timber.d("State Selected onClick");

            boolean isClickedPlayButton = mPlayArea.getTouchArea().contains(x, y);
            if (isClickedPlayButton) {

                // Any state other than PAUSE, including VOID and RECORD, requests PAUSE, and only
                // PAUSE requests PLAY. mCurrentState is not changed here; it changes through
                // setAudioState, setRecordState or setPauseState.
                AudioState newState = mCurrentState == AudioState.PAUSE ? AudioState.PLAY : AudioState.PAUSE;
                mOnStateChangedListener.onAudioAction(this, newState);
                return true;
            }

            boolean isClickedDescription = mDescriptionArea.getTouchArea().contains(x, y);
            if (isClickedDescription) {
                mOnStateChangedListener.onAudioAction(this, AudioState.DESCRIPTION);
                return true;
            }
        }

        return handled;
    }

    /**
     * Swaps in NULL_LISTENER before notifying, so the real listener hears this DELETE_FORCE event
     * and nothing the span reports afterwards.
     */
    private void deleteForce() {
        OnStateChangedListener listener = mOnStateChangedListener;
        mOnStateChangedListener = NULL_LISTENER;

        listener.onAudioStateChanged(this, AttachmentSpanState.DELETE_FORCE, mState);
        mState = AttachmentSpanState.DELETED;
    }

    public void delete() {
        OnStateChangedListener listener = mOnStateChangedListener;
        mOnStateChangedListener = NULL_LISTENER;

        // Runs after the swap, so the LOADING notification from setAudioState goes to
        // NULL_LISTENER, and only the DELETED event reaches the real listener.
        if (mCurrentState == AudioState.RECORD) {
            setAudioState(AudioState.PAUSE);
        }

        listener.onAudioStateChanged(this, AttachmentSpanState.DELETED, mState);
        mState = AttachmentSpanState.DELETED;
    }

    /**
     * Moves the span so its left edge is at startX and its bottom on the line bottom, keeping its
     * size. It then rebuilds the close icon area, the touch area and the play and description hit
     * areas from the new position.
     */
    private void adjustImagePosition(int startX, int lineBottom) {
        int width = mSpanArea.getDrawArea().width();
        int height = mSpanArea.getDrawArea().height();

        mSpanArea.getDrawArea().left = startX;
        mSpanArea.getDrawArea().right = startX + width;
        mSpanArea.getDrawArea().bottom = lineBottom;
        mSpanArea.getDrawArea().top = lineBottom - height;

        mCloseIconArea = getCloseIconArea(mSpanArea.getDrawArea());

        Rect touchArea = new Rect(mSpanArea.getDrawArea());
        mSpanArea.setTouchArea(touchArea);

        setButtonArea(mSpanArea.getTouchArea());
        setDescriptionArea(mSpanArea.getTouchArea());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        // The line position is known only at draw time, so the areas are repositioned on every
        // draw.
        adjustImagePosition((int) x, bottom);
        canvas.drawBitmap(bmScreen, null, mSpanArea.getDrawArea(), null);

        // Paints the gray color over the span area, on top of the player bitmap.
        if (mOnStateChangedListener.isAudioDisabled()) {
            canvas.drawRect(mSpanArea.getDrawArea(), mGrayPaint);
        }

        // The close icon is drawn only while the span is selected.
        if (mState == AttachmentSpanState.SELECTED) {
            drawCloseIcon(canvas);
        }
    }
    //////////////////////////////////////////////////

    @Override
    public void select() {
        mOnStateChangedListener.onAudioStateChanged(this, AttachmentSpanState.SELECTED, mState);
        mState = AttachmentSpanState.SELECTED;
    }

    @Override
    public void setDefaultState() {
        mOnStateChangedListener.onAudioStateChanged(this, AttachmentSpanState.DEFAULT, mState);
        mState = AttachmentSpanState.DEFAULT;
    }

    @Override
    public boolean cancelEditMode() {
        // Returns whether the span was selected beforehand; the listener is notified and the state
        // reset in either case.
        boolean result = mState == AttachmentSpanState.SELECTED;
        mOnStateChangedListener.onAudioStateChanged(this, AttachmentSpanState.DEFAULT, mState);
        mState = AttachmentSpanState.DEFAULT;
        return result;
    }

    @Override
    public void destroy() {
        BitmapUtil.recycle(bmScreen);
    }

    @Override
    protected boolean isTouched(int x, int y) {
        return mSpanArea.getTouchArea().contains(x, y);
    }

    public String getDescription() {
        Metadata metadata = getAttachment().getMetadata();
        String result = null;
        if (metadata != null) {
            result = metadata.getDescription();
        }
        return result;
    }

    @Override
    public void stop() {
        // Only asks the listener to pause; mCurrentState is not changed here.
        if (mCurrentState != AudioState.PAUSE)
            mOnStateChangedListener.onAudioAction(this, AudioState.PAUSE);
    }

    /**
     * Updates the icon on the inflated view only. bmScreen keeps the old image until redrawBitmap
     * runs through setDescription, updateTime or setAudioState.
     */
    public void setRecordState() {
        mCurrentState = AudioState.RECORD;
        updateButtonImage();
    }

    /**
     * Like setRecordState, this does not re-render bmScreen.
     */
    public void setPauseState() {
        mCurrentState = AudioState.PAUSE;
        updateButtonImage();
    }

    public boolean isRecording() {
        return mCurrentState == AudioState.RECORD;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }
}
