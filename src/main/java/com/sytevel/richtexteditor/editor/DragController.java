/*
 * Lets the user long-press an attachment span in the editor and drag it to a new text position.
 * onLongPress records the span's start and end, selects it and starts a platform drag. onDrag then
 * tracks the pointer and maps it to a text offset through changeOffset; on drop, or when the drag
 * ends outside the view, dropImageSpan cuts the span's text and reinserts it at that offset. The
 * inner Scroller auto-scrolls the parent scroll view while the pointer sits in its top or bottom
 * quarter, and keeps moving the offset as it scrolls.
 */
package com.sytevel.richtexteditor.editor;

import android.content.ClipData;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.DragEvent;
import android.view.View;

import com.sytevel.richtexteditor.editor.dnd.ImageDNDShadowBuilder;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;
import com.sytevel.richtexteditor.span.attachment.OnLongPressListener;

import timber.log.Timber;

public class DragController implements View.OnDragListener, OnLongPressListener, OnViewSizeChangedListener, OnScrollToEndListener {
	
	CustomEditText mEditText;
	CustomScrollView mScrollView;

	private AttachmentSpan mDraggingSpan; 
	private int mDragStart;
	private int mDragEnd;
	/**
	 * -1 means no drop offset has been computed yet; dropImageSpan does nothing while it stays -1.
	 */
	private int mOffset = -1;
	private int currentX;
	private int currentY;
	private boolean isDragging;
	private boolean isInViewBounds;
	private boolean mIsReadOnlyMode;

	public DragController(CustomEditText editText) {
		this.mEditText = editText;
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {		
		// The parent is looked up again on every event so the listeners follow the current scroll
		// view; if the parent is not a CustomScrollView, mScrollView keeps its previous value.
		if (mEditText.getParent() != null)
			try {
				mScrollView = (CustomScrollView) mEditText.getParent();
				if (mScrollView.getSizeChangedListener() == null || mScrollView.getSizeChangedListener() != this) {
					mScrollView.setOnViewSizeChangedListener(this);
				}
				mScrollView.setmOnScrollToEndListener(this);
			}catch(ClassCastException e) {
				Timber.e("Parent has changed");
			}
		
		// Created on the first drag event, after mScrollView is looked up, because the constructor
		// measures the scroll view to build its edge zones.
		if (mScroller == null) {
			mScroller = new Scroller();
		}
		
		boolean retVal = false;
		switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_LOCATION :				
				Timber.d("Drag location");
				currentY = (int) event.getY();
				currentX = (int) event.getX();
				
				int scrollY = mScrollView != null ? mScrollView.getScrollY() : 0;
								
				// Entering an edge zone starts scrolling and staying in it retunes the speed;
				// leaving it stops scrolling. Outside a zone with no scroll running, direction is
				// reset to NONE, which also re-enables scrolling after onScrollToEnd turned it
				// off.
				if (mScroller.canScroll(currentX, currentY, scrollY)) {
					if (!mScroller.isScrolling()) {
						mScroller.startScroll(scrollY);
					} else {						
						mScroller.adjustSpeed(currentX, currentY, scrollY);
					}
				} else if (mScroller.isScrolling) {
					mScroller.endScroll();
				} else {
					mScroller.setDirection(Scroller.NONE);					
				}

				this.changeOffset();

				// While scrolling, the runnable moves the selection itself on each tick.
				if (!mScroller.isScrolling()) {
					mEditText.setSelection(mOffset);
				}
				
				retVal = true;

			    break;
			    
			case DragEvent.ACTION_DRAG_STARTED :
				Timber.d("Drag started");
				
				// Returning false refuses drags that were not started by onLongPress.
				if (mDraggingSpan == null)
					break;
				
				isDragging = true;
				retVal = true;
			    break;
			    
			case DragEvent.ACTION_DRAG_ENTERED :
				
				if (mDraggingSpan != null)
					retVal = true;
				
				break;
				
			case DragEvent.ACTION_DRAG_EXITED :
				Timber.d("Drag exited");
				isInViewBounds = false;
				
			    break;
	
			case DragEvent.ACTION_DROP :
				Timber.d("Drag drop");
				// Marks the drop as handled inside the view so ACTION_DRAG_ENDED does not move the
				// span a second time.
				isInViewBounds = true;
				
				if (isDragging) {
					Timber.d("try Drop");
					this.dropImageSpan();
					retVal = true;
				}
				
				if (mOffset != -1) {
					mEditText.setSelection(mOffset);
				}
				
				mScroller.endScroll();
				
				break;
				
			case DragEvent.ACTION_DRAG_ENDED :
				Timber.d("Drag ended");
				mScroller.endScroll();
				// A drag released outside the view still moves the span to the last tracked
				// offset.
				if (!isInViewBounds) {			
					this.dropImageSpan();
					retVal = true;
				}
				
				mScrollView.setOnViewSizeChangedListener(null);
				if (mDraggingSpan == null)
					break;
				mDraggingSpan = null;
				
				isDragging = false;
				retVal = true;
			    break;
			    
			default :
				if (mDraggingSpan != null)
					retVal = true;
		}
		
		return retVal;
	}
    
    
    /**
     * Moves the dragged image from its old position to the position of drop 
     */
    private void dropImageSpan() {
		if (mOffset != -1 && mDragStart >= 0 && mDragEnd >= 0) {
			Editable oldText = mEditText.getText();

			// Copies the span's text and attaches the same span object to the whole copy.
			Spannable imgSpannable = new SpannableStringBuilder(oldText.subSequence(mDragStart, mDragEnd).toString()); 
			imgSpannable.setSpan(mDraggingSpan, 0, imgSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Dropping exactly at the span's end would leave it in place, so only the drag state
			// is cleared.
			if (mOffset != mDragEnd) {
				boolean draggedUp = mDragStart >= mOffset ? true : false;

				oldText.replace(mDragStart, mDragEnd, "");
				oldText.removeSpan(mDraggingSpan);

				// Removal shifts later text left. Example: span at 10..12 dropped at 20 is
				// inserted at 18; dropped at 5 it is inserted at 5.
				int rightOffset = draggedUp ? mOffset : mOffset - imgSpannable.length();

				mOffset = rightOffset;
				oldText.replace(rightOffset, rightOffset, imgSpannable);
				mEditText.setSelection(mOffset, mOffset);
				
				mDraggingSpan.setDefaultState();
			}

			mDraggingSpan = null;
			isDragging = false;
		}
    }

	private void changeOffset() {
		int newOffset = mEditText.getOffsetForPosition(currentX, currentY);		
		if (newOffset != -1) {		
			
			Editable editable = mEditText.getEditableText();
			// Skips forward over invisible marker characters, so an offset of 7 with markers at 7
			// and 8 becomes 9.
			while (newOffset < editable.length() && editable.charAt(newOffset) == CustomEditText.INVISIBLE_SYMBOL)
				newOffset++;

			mOffset = newOffset;
		}
	}

	@Override
	public void onLongPress(AttachmentSpan span) {
		if (isReadOnlyMode()) return;
		
		// getSpanStart and getSpanEnd return -1 for a span not in the text; setSelection then
		// throws and the cursor falls back to 0, and the negative bounds make dropImageSpan skip
		// the move.
		mDragStart = mEditText.getText().getSpanStart(span); 
		mDragEnd = mEditText.getText().getSpanEnd(span);
		try {
			mEditText.setSelection(mDragStart, mDragEnd);
		} catch (IndexOutOfBoundsException e) {
			mEditText.setSelection(0);
		}
		mEditText.setSelectionImageSpan(span);
		mEditText.setCursorVisible(true);

		mDraggingSpan = span;
		// The drag carries no data; the dragged span travels in mDraggingSpan instead.
		ClipData cd = ClipData.newPlainText("", ""); 							

		mEditText.startDrag(cd, new ImageDNDShadowBuilder(mEditText, span), null, 0);
	}

	@Override
	public void onViewSizeChanged(int w, int h, int oldw, int oldh) {
		// The edge zones depend on the scroll view's height, so they are rebuilt when it resizes.
		mScroller.initScrollRects();
	}

	@Override
	public void onScrollToEnd() {
		// The running scroll stops on its next tick; setDirection(NONE) turns scrolling back on.
		mScroller.disableScroll();
	}

	private Scroller mScroller;

	public void setReadOnlyMode(boolean b) {
		this.mIsReadOnlyMode = b;
	}
	
	public boolean isReadOnlyMode(){
		return mIsReadOnlyMode;
	}

	/**
	 * Auto-scrolls the scroll view while the drag pointer is in the top or bottom edge zone.
	 */
	private class Scroller {
		public final static int NONE = -1;
		public final static int TOP = 0;
		public final static int BOTTOM = 1;
		
		private final static int SPEED_COEF = 7;
		private final static int DELAY = 30;
		
		private boolean isScrollingEnabled = true;

		private int mSpeed = 0;

		private Handler mHandler;
		private Rect mTopRect;
		private Rect mBottomRect;
		
		private boolean isScrolling;
		private int mDirection;
		
		/**
		 * Every 30 ms it scrolls by mSpeed and advances currentY by the same amount, so the offset
		 * under the pointer follows the content, then reposts itself.
		 */
		private Runnable mScrollRunnable = new Runnable() {
			@Override
			public void run() {
				if (isScrollingEnabled) {
					isScrolling = true;						
					mScrollView.smoothScrollBy(0, mSpeed);												
					currentY += mSpeed;
					DragController.this.changeOffset();
					mEditText.setSelection(mOffset);
					mHandler.postDelayed(mScrollRunnable, DELAY);
				} else {
					endScroll();
				}	
			}
		};
		
		
		
		public Scroller() {
			mHandler = new Handler();
			initScrollRects();			
		}
		
		public void startScroll(int scrollY) {
			// Subtracting scrollY makes the pointer's y relative to the visible area, where the
			// edge zones are defined.
			if (mTopRect.contains(currentX, currentY - scrollY)) {					
				mDirection = TOP;
			} else if (mBottomRect.contains(currentX, currentY - scrollY)) {			
				mDirection = BOTTOM;
			}			
			
			if (isScrollingEnabled) {
				mHandler.postDelayed(mScrollRunnable, DELAY);
			}
		}
		
		public void endScroll() {
			mHandler.removeCallbacks(mScrollRunnable);
			isScrolling = false;
		}
		
		public boolean isScrolling() {
			return isScrolling;
		}
		
		public void setScrollSpeed(int speed) {
			mSpeed = speed;
		}
		
		public void disableScroll() {	
			isScrollingEnabled = false;
			Timber.d("isScrollingEnabled = %s", isScrollingEnabled);
		}

		public void enableScroll() {
			isScrollingEnabled = true;
			Timber.d("isScrollingEnabled = " + isScrollingEnabled);
		}
		void adjustSpeed(int x, int y, int scrollY) {
			if (mDirection == TOP) {
				y = y - scrollY - mTopRect.bottom;
			} else if (mDirection == BOTTOM) {
				y = y - scrollY - mBottomRect.top;
			}
			
			// The speed grows with depth into the zone. Example: top zone bottom 200, pointer at
			// 60 gives (60-200)/7 = -20 px per tick (upwards); bottom zone top 600, pointer at 740
			// gives 20.
			mSpeed  =  y / SPEED_COEF;
		}
		
		public void initScrollRects() {
			int viewHeight = mScrollView.getHeight();
			// Each zone is a quarter of the height: height 800 gives a top zone of 0..200 and a
			// bottom zone of 600..800.
			int viewOnScreenY = viewHeight / 4;

			mTopRect = new Rect(0, 0, mEditText.getWidth(), viewOnScreenY);
			mBottomRect = new Rect(0, viewHeight - viewOnScreenY, mEditText.getWidth(), viewHeight);
		}

		public boolean canScroll(int x, int y, int scrollY) {
			return mTopRect.contains(x, y - scrollY) || mBottomRect.contains(x, y - scrollY);
		}
		
		public void setDirection(int dir) {
			mDirection = dir;
			if (mDirection == NONE) {
				enableScroll();
			}
		}


	}

}
