/*
 * Draws a scrolling bar graph on a SurfaceView. Callers queue height fractions through putData,
 * and a background DrawThread redraws about every 30 ms. Each frame shifts the previous picture
 * left by a fixed pixel step, and every few frames the thread draws a new centred bar at the right
 * edge from one queued value. Two offscreen bitmaps take turns as source and target, and both the
 * draw loop and surfaceChanged replace or use them only while holding mLock. The thread is created
 * and started in surfaceCreated and is stopped and joined in surfaceDestroyed.
 */
package com.lormevio.notate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sytevel.richtexteditor.util.DeviceDataUtil;
import com.lormevio.notate.R;

import java.util.LinkedList;

import timber.log.Timber;

public class EqualizerView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Pending values, each a fraction of the view height; putData fills it on the caller's thread
     * and the draw thread empties it, both synchronizing on the list itself.
     */
    private LinkedList<Float> mData;
    /**
     * mBitmaptoDraw holds the frame shown on the surface and mHelpBitmap the one before it;
     * swapBitmaps exchanges them every frame.
     */
    private Bitmap mBitmaptoDraw;
    private Bitmap mHelpBitmap;
    private DrawThread mDrawThread;
    private int mBackGroundColor;
    /**
     * Guards both bitmaps so surfaceChanged cannot recycle or replace them while the draw thread
     * is in the middle of a frame.
     */
    private Object mLock = new Object();

    public EqualizerView(Context context) {
        super(context);
        init();
    }


    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EqualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        getHolder().addCallback(this);
        mBackGroundColor = getResources().getColor(R.color.notateapptheme_color);
        mData = new LinkedList<>();
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new thread is made for each created surface, since a finished Thread cannot be started
        // again.
        mDrawThread = new DrawThread(holder);
        mDrawThread.setRunning(true);
        mDrawThread.start();
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Both bitmaps are rebuilt at the new size under mLock, and the old ones are recycled
        // first to free their pixel memory.
        synchronized (mLock) {
            if (mBitmaptoDraw != null && !mBitmaptoDraw.isRecycled()) {
                mBitmaptoDraw.recycle();
            }
            // RGB_565 has no alpha channel; filling it with the background colour makes the first
            // frame show an empty graph.
            mBitmaptoDraw = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            mBitmaptoDraw.eraseColor(mBackGroundColor);
            if (mHelpBitmap != null && !mHelpBitmap.isRecycled()) {
                mHelpBitmap.recycle();
            }
            // This one is not filled because after the next swap it becomes the target, and
            // drawEqualizer paints the background over it before copying.
            mHelpBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag ends the loop after its current frame and sleep. The join then waits,
        // retrying if interrupted, so the thread no longer touches the surface once this returns.
        mDrawThread.setRunning(false);
        boolean retry = true;
        while (retry) {
            try {
                mDrawThread.join();
                retry = false;
            } catch (InterruptedException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Adds the specified value in data, that data pushed to the View
     * for drawing
     *
     * @param data is the {@code float} which represent the fraction
     *             of the height of the view
     */
    public void putData(float data) {
        // add appends at the tail and poll takes from the head, so values are drawn in the order
        // they were added.
        synchronized (mData) {
            mData.add(data);
        }
    }

    /**
     * Class that is responsible of the animated drawing in the {@link EqualizerView}
     */
    class DrawThread extends Thread {

        /**
         * Both constants are in dp. Each frame the picture moves mStep pixels and mCurrentStep
         * grows by mStep, and a new value is taken once the counter reaches mMaxStep. With mStep 4
         * and mMaxStep 8 the counter goes 4, 8, 4, 8, so a bar is drawn every second frame.
         */
        private static final int MAX_STEP = 4;
        private static final int STEP = 2;
        private final SurfaceHolder mSurfaceHolder;
        /**
         * Volatile because setRunning is called from the UI thread while run reads the flag on
         * this thread.
         */
        private volatile boolean mRunFlag = false;
        private Bitmap mDrawable;
        /**
         * X position of each new bar, one step in from the right edge.
         */
        private int mWidthStep;
        /**
         * Pixels shifted since the last value was taken from the queue.
         */
        private int mCurrentStep = 0;
        /**
         * Fraction currently being drawn; it starts at 0, which gives a 1 px bar.
         */
        private float mValue = 0;
        private int mCanvasHeight;
        private int mCanvasWidth;
        private int mCenter;
        private int mStep;
        private int mNegativeStep;
        private int mMaxStep;

        public DrawThread(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            // Decoded once; every bar is a scaled copy of this image.
            mDrawable = BitmapFactory.decodeResource(EqualizerView.this.getResources(), R.drawable.equalizer_view_bg);
            // Both steps are fixed in dp and turned into whole pixels. The frame counter is reset
            // once it reaches mMaxStep.
            mMaxStep = (int) DeviceDataUtil.calculateDpiToPx(getContext(), MAX_STEP);
            mStep = (int) DeviceDataUtil.calculateDpiToPx(getContext(), STEP);
            mNegativeStep = mStep * (-1);
        }

        public void setRunning(boolean running) {
            mRunFlag = running;
        }

        @Override
        public void run() {
            Canvas c = null;
            try {
                // This first lock only learns the surface size, sizes the bitmaps to it and clears
                // the surface to the background colour before any bar is drawn.
                c = mSurfaceHolder.lockCanvas(null);

                resetData(c.getWidth(), c.getHeight());

                mWidthStep = mCanvasWidth - mStep;

                // Replaces any bitmaps made by surfaceChanged so that their size matches the
                // locked canvas.
                synchronized (mLock) {
                    if (mBitmaptoDraw != null && !mBitmaptoDraw.isRecycled()) {
                        mBitmaptoDraw.recycle();
                    }
                    if (mHelpBitmap != null && !mHelpBitmap.isRecycled()) {
                        mHelpBitmap.recycle();
                    }
                    mBitmaptoDraw = Bitmap.createBitmap(mCanvasWidth, mCanvasHeight, Bitmap.Config.RGB_565);
                    mHelpBitmap = Bitmap.createBitmap(mCanvasWidth, mCanvasHeight, Bitmap.Config.RGB_565);

                    mBitmaptoDraw.eraseColor(mBackGroundColor);
                }

                c.drawColor(mBackGroundColor);
            } finally {
                // do this in a finally so that if an exception is thrown
                // during the above, we don't leave the Surface in an
                // inconsistent state
                if (c != null) {
                    mSurfaceHolder.unlockCanvasAndPost(c);
                }
            }

            while (mRunFlag) {
                // The whole frame runs under mLock so surfaceChanged cannot recycle the bitmaps
                // between drawing and posting.
                synchronized (mLock) {
                    // the previous canvas was already posted
                    c = null;
                    try {

                        drawEqualizer(mValue);
                        // The new value is read after this frame is drawn, so it first appears on
                        // a later frame.
                        if (mCurrentStep >= mMaxStep) {
                            mValue = getValue();
                            mCurrentStep = 0;
                        }
                        c = mSurfaceHolder.lockCanvas(null);
                        redraw(c);
                    } finally {
                        // do this in a finally so that if an exception is thrown
                        // during the above, we don't leave the Surface in an
                        // inconsistent state
                        if (c != null) {
                            mSurfaceHolder.unlockCanvasAndPost(c);
                        }
                    }
                }
                try {
                    // Sleeping outside the lock lets surfaceChanged take it between frames.
                    // Together with the drawing time, this caps the loop at about 33 frames per
                    // second.
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

        private void redraw(Canvas c) {
            if (c != null) {
                int width = c.getWidth();
                int height = c.getHeight();
                // When the bitmap and the canvas have the same width, the offset is 0 and the
                // frame fills the surface.
                c.drawBitmap(mBitmaptoDraw, mBitmaptoDraw.getWidth() - width, 0, null);

                // A width change only updates the sizes used by later frames; the bitmaps keep
                // their size until surfaceChanged recreates them.
                if (width != mCanvasWidth) {
                    resetData(width, height);
                }
            }
        }

        private float getValue() {
            try {
                synchronized (mData) {
                    // poll returns null on an empty queue and unboxing that null throws, so an
                    // empty queue yields 0, which is drawn as a 1 px bar.
                    return mData.poll();
                }
            } catch (NullPointerException e) {
                return 0.0f;
            }
        }

        private void drawEqualizer(float value) {
            // The last frame becomes mHelpBitmap and is copied into the other bitmap, so no
            // full-size bitmap is allocated per frame.
            swapBitmaps();
            Canvas canvas = new Canvas(mBitmaptoDraw);
            mCurrentStep = (mCurrentStep + mStep);
            canvas.drawColor(mBackGroundColor);
            // With the bitmap width equal to mCanvasWidth the x offset is -mStep, so the old
            // picture moves left one step and the rightmost mStep columns stay background.
            canvas.drawBitmap(mHelpBitmap, mCanvasWidth - mBitmaptoDraw.getWidth() + mNegativeStep, 0, null);
            // Skips the first step after each reset: with mStep 4 the bar is drawn when the
            // counter is 8 but not when it is 4.
            if (mCurrentStep > mStep){
                // The height is at least 1 px so createScaledBitmap never gets a zero height. For
                // a 200 px view and a value of 0.5 the bar is 100 px tall, and its top is at 100 -
                // 50 = 50, centred on mCenter.
                float barHeight = Math.max(1.0f, value * mCanvasHeight);
                float topPoint = mCenter - barHeight / 2.0f;
                Bitmap smallerBitmap = Bitmap.createScaledBitmap(mDrawable, 10, (int) barHeight, false);
                // The bar is 10 px wide but starts mStep px from the right edge, so when mStep is
                // under 10 only mStep of its columns land inside the bitmap.
                canvas.drawBitmap(smallerBitmap, mWidthStep , topPoint, null);
                smallerBitmap.recycle();
            }
        }

        private void swapBitmaps() {
            Bitmap temp = mHelpBitmap;
            mHelpBitmap = mBitmaptoDraw;
            mBitmaptoDraw = temp;
        }

        public void resetData(int width, int height) {
            mCanvasHeight = height;
            // Integer division, so a height of 201 puts the centre at 100.
            mCenter = mCanvasHeight / 2;

            mCanvasWidth = width;
            mWidthStep = mCanvasWidth - mStep;
        }
    }


}
