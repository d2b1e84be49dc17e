/*
 * Base for inline attachment spans: draws the attachment's bitmap as an ImageSpan and holds the
 * attachment, a read-only flag and two listeners. The state listener defaults to a shared
 * do-nothing instance, so subclasses can report changes without null checks until a real listener
 * is set. A long press is passed on to the long-press listener only when the subclass's isTouched
 * hit test accepts the point. Subclasses supply the hit test, cleanup, image, state reset,
 * edit-mode cancel and selection.
 */
package com.sytevel.richtexteditor.span.attachment;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.MotionEvent;

import com.sytevel.richtexteditor.attachment.Attachment;
import com.sytevel.richtexteditor.span.IReadOnlyMode;
import com.sytevel.richtexteditor.span.type.CustomSpan;
import com.sytevel.richtexteditor.span.type.GestureSpan;

public abstract class AttachmentSpan<T extends Attachment> extends ImageSpan implements GestureSpan, CustomSpan, IReadOnlyMode {
    protected boolean mIsReadOnlyMode;
    protected OnStateChangedListener mOnStateChangedListener = NULL_LISTENER;
    private T mAttachment;
    private OnLongPressListener mOnLongPressListener;

    /**
     * Shared no-op listener; isAudioDisabled answers false, so audio counts as enabled while no
     * listener is set.
     */
    protected final static OnStateChangedListener NULL_LISTENER = new OnStateChangedListener() {
        @Override
        public void onFileStateChanged(AttachmentSpan span, AttachmentSpanState oldState, AttachmentSpanState newState) {
        }

        @Override
        public void onAudioStateChanged(AttachmentSpan span, AttachmentSpanState oldState, AttachmentSpanState newState) {

        }

        @Override
        public void onStateChanged(ResizableAttachmentSpan span, AttachmentSpanState oldState, AttachmentSpanState newState) {
        }

        @Override
        public void onAudioAction(AttachmentSpan span, AudioState state) {

        }

        @Override
        public void onDeleteAttachmentSpan(AttachmentSpan span) {

        }

        @Override
        public boolean isAudioDisabled() {
            return false;
        }
    };

    /**
     * The attachment's drawable must be a BitmapDrawable, or the cast throws. The bitmap is fixed
     * here, so setAttachment later does not change the drawn image.
     */
    public AttachmentSpan(T attachment) {
        super(attachment.getContext(), ((BitmapDrawable) attachment.getDrawable()).getBitmap());
        mAttachment = attachment;
    }

    public T getAttachment() {
        return mAttachment;
    }

    /**
     * Cloned Attachment from span
     *
     * @return cloned Attachment
     */
    public T getParams() {
        // Unchecked cast of the clone to T; edits to the returned copy do not reach the held
        // attachment.
        return (T) mAttachment.clone();
    }

    public void setAttachment(T attachment) {
        mAttachment = attachment;
    }

    @Override
    public void setReadOnlyMode(boolean visible) {
        // The parameter named visible is stored as the read-only flag.
        mIsReadOnlyMode = visible;
    }

    @Override
    public boolean isReadOnlyMode() {
        return mIsReadOnlyMode;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // Touch coordinates are cut to int before the subclass hit test.
        if (isTouched((int) event.getX(), (int) event.getY())) {
            // Needs setOnLongPressListener to have been called first; otherwise this call throws
            // NullPointerException.
            mOnLongPressListener.onLongPress(this);
        }
    }

    public void setOnLongPressListener(OnLongPressListener onLongPressListener) {
        mOnLongPressListener = onLongPressListener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        // Passing null here replaces the no-op default with null.
        mOnStateChangedListener = listener;
    }

    protected abstract boolean isTouched(int x, int y);

    public abstract void destroy();

    public abstract Drawable getImage();

    public abstract void setDefaultState();

    public abstract boolean cancelEditMode();

    public abstract void select();
}
