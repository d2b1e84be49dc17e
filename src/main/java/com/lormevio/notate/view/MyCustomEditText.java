/*
 * A rich-text note editor view that adds case-insensitive find-next and find-previous over text
 * and audio-attachment descriptions, undo/redo hooks, read-only mode, and attachment storage for
 * pasted spans. Search keeps two cursor indexes that each find call moves, and any ordinary
 * selection change resets them so the next search starts from the caret. Touch handling works with
 * the enclosing CustomScrollView: a delayed runnable samples its scroll offset to decide whether
 * touches are blocked, and image resizing turns its scrolling off until the finger lifts. A
 * selection state machine inherited from the base editor decides whether a selection change clears
 * the search highlight or feeds the back stack.
 */
package com.lormevio.notate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;

import com.fenrobex.ews.attachments.AttachmentFileProvider;
import com.fenrobex.ews.attachments.FileEwsAttachment;
import com.sytevel.richtexteditor.attachment.Attachment;
import com.sytevel.richtexteditor.attachment.ImageAttachment;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.editor.CustomScrollView;
import com.sytevel.richtexteditor.editor.OnViewSizeChangedListener;
import com.sytevel.richtexteditor.editor.Selection;
import com.sytevel.richtexteditor.exception.AttachmentReadException;
import com.sytevel.richtexteditor.span.IReadOnlyMode;
import com.sytevel.richtexteditor.span.SearchSpan;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.sytevel.richtexteditor.span.attachment.ExtendedImageSpan;
import com.sytevel.richtexteditor.span.attachment.ResizableAttachmentSpan;
import com.lormevio.notate.backstack.BackStackHelper;
import com.lormevio.notate.backstack.BackStackTextWatcher;
import com.lormevio.notate.db.SupportAttachmentsRepository;
import com.lormevio.notate.fragment.OnDragStatesListener;
import com.lormevio.notate.presentation.NotateApp;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.lormevio.notate.util.BitmapUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class MyCustomEditText extends CustomEditText {
    /**
     * Interval, in milliseconds, between scroll-offset samples taken by the touch-blocking
     * runnable.
     */
    public static final int DELAY_MILLIS = 50;

    /**
     * Note that pasted attachments are stored under and linked to in the attachments repository.
     */
    private long mNoteId;

    /**
     * One shared span instance marks the current search hit, so setting it again moves the
     * highlight instead of adding a second one.
     */
    private SearchSpan mSearchHighLightSpan;
    /**
     * Start offsets for the next downward and upward search; -1 means "take the current selection
     * start on the next call".
     */
    private int mIndexSearchStrartDown;
    private int mIndexSearchStrartUp;
    private boolean mIsReadOnlyMode;
    private BackStackHelper mBackStackHelper;
    private BackStackTextWatcher mBackStackTextWatcher;
    private OnDragStatesListener onDragStatesListener;

    private OnViewSizeChangedListener listener = new OnViewSizeChangedListener() {

        @Override
        public void onViewSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            scrollToSelection();
        }
    };
    private SupportAttachmentsRepository attachmentsRepository;
    private IFileSystemRepository fileSystemRepository;

    static {
        // Release builds use the null character as the base editor's invisible symbol and other
        // builds use '#'.
        INVISIBLE_SYMBOL = NotateApp.isRelease() ? '\0' : '#';
    }

    public MyCustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MyCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyCustomEditText(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor ends here, so each instance starts in STATE_TYPING with search indexes at
     * -1 and the scroll-polling runnable built.
     */
    private void init() {
        mSearchHighLightSpan = new SearchSpan();
        resetSearchIndexes();
        setCurrentState(CustomEditText.State.STATE_TYPING);

        // Polls the parent's scroll offset every DELAY_MILLIS: while two samples differ it sets
        // blockTouch and re-posts itself; once two samples match it clears blockTouch and stops.
        // For example, offsets 0, 120, 120 give blocked, then unblocked.
        action = new Runnable() {
            public void run() {
                int newPos = ((CustomScrollView) getParent()).getScrollY();
                if ((initialPosition - newPos) == 0) {
                    blockTouch = false;
                    Timber.d("dont block touch newPos = " + newPos + " initPos" + initialPosition);
                } else {
                    Timber.d("block touch newPos = " + newPos + " initPos" + initialPosition);
                    blockTouch = true;
                    initialPosition = ((CustomScrollView) getParent()).getScrollY();
                    postDelayed(this, DELAY_MILLIS);
                }
            }
        };
    }

    @Override
    public boolean isTouchBlocked() {
        return blockTouch;
    }

    public boolean isReadOnlyMode() {
        return mIsReadOnlyMode;
    }

    /**
     * Pushes the flag to every span that implements IReadOnlyMode and to the drag controller, so
     * attachments and dragging follow the editor's mode.
     */
    public void setReadOnlyMode(boolean readOnlyMode) {
        mIsReadOnlyMode = readOnlyMode;
        Editable editable = getText();
        for (Object span : getText().getSpans(0, editable.length(), Object.class)) {
            if (span instanceof IReadOnlyMode) {
                ((IReadOnlyMode) span).setReadOnlyMode(readOnlyMode);
            }
        }
        getDragController().setReadOnlyMode(readOnlyMode);
    }

    public void setAttachmentsRepository(SupportAttachmentsRepository attachmentsRepository) {
        this.attachmentsRepository = attachmentsRepository;
    }

    public void setFileSystemRepository(IFileSystemRepository fileSystemRepository) {
        this.fileSystemRepository = fileSystemRepository;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        // Returning false in read-only mode rejects the drag before the back stack or the base
        // editor see it.
        if (isReadOnlyMode()) {
            return false;
        }
        // The back-stack helper brackets the base drag handling so it can compare the text before
        // and after a drop.
        if (mBackStackHelper != null) {
            mBackStackHelper.onBeforeDrag(this, event);
        }
        final boolean result;
        result = super.onDragEvent(event);
        if (mBackStackHelper != null) {
            mBackStackHelper.onAfterDrag(this, event);
        }
        return result;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // A null state or STATE_WORK_WITH_SPAN (set by checkSpans) makes this call do only the
        // base handling.
        if ((getCurrentState() != null) &&
                (getCurrentState() != CustomEditText.State.STATE_WORK_WITH_SPAN)) {

            // STATE_IGNORE swallows exactly one selection change and then returns to typing.
            if ((getCurrentState() != null) &&
                    (getCurrentState() == CustomEditText.State.STATE_IGNORE)) {
                setCurrentState(CustomEditText.State.STATE_TYPING);
                return;
            }

            // A selection change while searching comes from the search's own highlight, so it
            // keeps the highlight and moves to STATE_SEARCH_USE_SELECTOR instead of clearing it.
            if (getCurrentState() == CustomEditText.State.STATE_SEARCHING) {
                setCurrentState(CustomEditText.State.STATE_SEARCH_USE_SELECTOR);
                return;
            }
            // Any other selection change drops the highlight and resets both search indexes, so
            // the next find starts from the new caret.
            removeSearchHighLight();

            if (mBackStackTextWatcher != null) {
                if (!mBackStackHelper.isInputText()) {
                    mBackStackHelper.setInputType(BackStackHelper.INPUT_TYPE.NONE);
                }
            }
            if (mBackStackHelper != null && mBackStackHelper.isNoneEditorAction()) {
                if (!mBackStackHelper.isInputText()) {
                    // For a collapsed caret, attachment spans stopped earlier are resumed at that
                    // offset and the base selection handling runs a second time.
                    if (selStart == selEnd) {
                        continueSpansWhichWasStoped(selStart);
                        super.onSelectionChanged(selStart, selEnd);
                    }
                }
                // The helper receives selStart for both ends, so it records a caret position
                // rather than a range.
                mBackStackHelper.onSelectionChanged(selStart, selStart);
            }
        }
    }

    public void setNoteId(final long noteId) {
        mNoteId = noteId;
    }

    public void setBackStackTextWatcher(BackStackTextWatcher watcher) {
        mBackStackTextWatcher = watcher;
    }

    public void setBackStackHelper(BackStackHelper helper) {
        mBackStackHelper = helper;
    }

    // UNDO/REDO
    public void changeStyleEvent(int oldStyle, int newStyle) {
        mBackStackHelper.changeStyleEvent(oldStyle, newStyle);
    }

    @Override
    public ACTION_FOR_BACK_STACK getImageAction() {
        return super.getImageAction();
    }

    /**
     * Clears the pending image action so the back stack does not record it.
     */
    public void dropImageState() {
        setAction(ACTION_FOR_BACK_STACK.ACTION_NONE);
    }

    // SEARCH
    private void resetSearchIndexes() {
        mIndexSearchStrartDown = -1;
        mIndexSearchStrartUp = -1;
    }

    public void removeSearchHighLight() {
        resetSearchIndexes();
        getText().removeSpan(mSearchHighLightSpan);
    }

    /**
     * Lazily takes the selection start on first use after a reset; later calls return the value
     * the last find stored.
     */
    private int getStartIndexDown() {
        if (mIndexSearchStrartDown < 0) {
            mIndexSearchStrartDown = getSelectionStart();
        }
        return mIndexSearchStrartDown;
    }

    private int getStartIndexUp() {
        if (mIndexSearchStrartUp < 0) {
            mIndexSearchStrartUp = getSelectionStart();
        }
        return mIndexSearchStrartUp;
    }

    /**
     * Collects matches inside [start, end): audio spans whose description contains the target
     * (each as a one-character point at the span start) and every text occurrence. Text and target
     * are both lowercased, so matching ignores case. The scan advances one character past each
     * hit, so overlapping hits count: "aaa" with "aa" yields starts 0 and 1. The result is sorted
     * by ascending start.
     */
    private List<SearchPoint> getSearchPoints(String target, Integer start, Integer end) {
        List<SearchPoint> points = new ArrayList<>();
        String query = getText().toString().toLowerCase();
        target = target.toLowerCase();
        AudioSpan[] attachments = getEditableText().getSpans(start, end, AudioSpan.class);
        for (AudioSpan attachment : attachments) {
            String description = attachment.getDescription();
            int attachmentStart = getEditableText().getSpanStart(attachment);
            if (!TextUtils.isEmpty(description) && description.toLowerCase().contains(target)) {
                points.add(new AudioSearchPoint(this, attachment, attachmentStart, 1));
            }
        }

        int idx = 0;
        // Offsets found in the substring are relative to start, so start is added back when
        // building each point.
        String sub = query.substring(start, end);
        while (sub.indexOf(target, idx) >= 0) {
            int pos = sub.indexOf(target, idx);
            points.add(new TextSearchPoint(this, start + pos, target.length()));
            idx = pos + 1;

            if (pos < 0) {
                break;
            }
        }
        Collections.sort(points, new Comparator<SearchPoint>() {
            @Override
            public int compare(SearchPoint s1, SearchPoint s2) {
                return s1.start - s2.start;
            }
        });
        return points;
    }

    /**
     * Returns the first match at or after the down index, wrapping to the start of the text when
     * none is left, or -1 if the text has no match. Example, text "abcab", target "ab", caret 0:
     * the first call finds 0 and sets both indexes to 1; the next searches [1,5) and finds 3,
     * setting the down index to 4; the next finds nothing in [4,5) and wraps back to 0.
     */
    public int findDown(String target) {
        String query = getText().toString();
        List<SearchPoint> points = getSearchPoints(target, getStartIndexDown(), query.length());
        if (points.isEmpty()) {
            points = getSearchPoints(target, 0, query.length());
        }

        if (!points.isEmpty()) {
            SearchPoint last = points.get(0);
            // Moving one past the hit makes the next downward search skip it.
            mIndexSearchStrartDown = last.start + 1;
            // An upward search covers [0, upIndex); for a one-character target the index stays at
            // the hit start so that hit is excluded, while a longer target cannot fit in [0,
            // start+1) and is excluded anyway.
            mIndexSearchStrartUp = (target.length() == 1) ? last.start : last.start + 1;
            last.highlight();
        }
        return points.isEmpty() ? -1 : points.get(0).start;
    }

    /**
     * Mirrors findDown: searches [0, up index), falls back to the whole text, reverses the sorted
     * list and takes the match closest before the index, or returns -1 if nothing matches.
     */
    public int findUp(String target) {
        String query = getText().toString().toLowerCase();
        List<SearchPoint> points = getSearchPoints(target, 0, getStartIndexUp());
        if (points.isEmpty()) {
            points = getSearchPoints(target, 0, query.length());
        }
        if (!points.isEmpty()) {
            Collections.reverse(points);
            SearchPoint last = points.get(0);
            last.highlight();
            // Audio matches also keep the index at their own start, the same as one-character text
            // targets.
            mIndexSearchStrartUp = (target.length() == 1) || (last instanceof AudioSearchPoint) ?
                    last.start : last.start + 1;
            mIndexSearchStrartDown = last.start + 1;
        }
        return points.isEmpty() ? -1 : points.get(0).start;
    }

    /**
     * The span is exclusive at both ends, so typing next to the hit does not extend the highlight.
     * Moving the caret to the end of the hit passes through onSelectionChanged, where the current
     * state decides whether the highlight survives.
     */
    private void highLight(final int start, final int length) {
        getText().setSpan(mSearchHighLightSpan,
                start,
                start + length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + length);
    }

    /**
     * A single search hit at a text offset; subclasses decide how it is shown. Points are ordered
     * by start and read directly by findDown and findUp.
     */
    public static abstract class SearchPoint {
        public MyCustomEditText editText;
        public int start;
        public int length;

        public SearchPoint(MyCustomEditText editText, int start, int length) {
            this.editText = editText;
            this.start = start;
            this.length = length;
        }

        abstract public void highlight();
    }

    public static class TextSearchPoint extends SearchPoint {
        public TextSearchPoint(MyCustomEditText editText, int start, int length) {
            super(editText, start, length);
        }

        @Override
        public void highlight() {
            // Stops any playing or active attachment span before the text hit is highlighted.
            editText.stopAttachmentSpan();
            editText.highLight(start, length);
        }
    }

    /**
     * A hit inside an audio attachment's description; it is shown by selecting the attachment and
     * highlighting its one-character span.
     */
    public static class AudioSearchPoint extends SearchPoint {
        public AudioSpan attachment;

        public AudioSearchPoint(MyCustomEditText editText, AudioSpan attachment, int start, int length) {
            super(editText, start, length);
            this.attachment = attachment;
        }

        @Override
        public void highlight() {
            editText.stopAttachmentSpan();
            attachment.select();
            editText.highLight(start, length);
        }
    }

    // SCROLL
    @Override
    protected void onImageResizing(ResizableAttachmentSpan span) {
        ((CustomScrollView) getParent()).setScrollingEnabled(false);
    }

    /**
     * Uses the line of the selection start: it scrolls only when the line baseline lies below the
     * bottom of the visible area, bringing the line's descent to the bottom edge. Lines above the
     * viewport or already visible cause no scroll, and nothing happens without a layout or a
     * selection.
     */
    @Override
    public void scrollToSelection() {
        int selection = Selection.getSelectionStart(getText());
        Layout layout = getLayout();

        if ((selection != -1) && (layout != null)) {

            final int line = layout.getLineForOffset(selection);
            final int baseline = layout.getLineBaseline(line);
            final int ascent = layout.getLineAscent(line);
            final int descent = layout.getLineDescent(line);

            final int viewportHeight = ((CustomScrollView) getParent()).getHeight();
            final int scrollY = ((CustomScrollView) getParent()).getScrollY();

            // The baseline stands for the caret's vertical position.
            final int cursorY = baseline;
            if ((cursorY > scrollY) && (cursorY > scrollY + viewportHeight)) {
                ((CustomScrollView) getParent()).smoothScrollTo(0, cursorY + descent - viewportHeight);
            }
        }
    }


    // RESIZING

    private boolean blockTouch;
    /**
     * Scroll offset sampled at touch-down and then by each run of the polling runnable.
     */
    private int initialPosition;
    private Runnable action;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finger-up turns parent scrolling back on after onImageResizing disabled it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ((CustomScrollView) getParent()).setScrollingEnabled(true);
        }

        // Each touch-down records the offset and starts polling, which sets or clears blockTouch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialPosition = ((CustomScrollView) getParent()).getScrollY();
            postDelayed(action, DELAY_MILLIS);
        }

        return super.onTouchEvent(event);
    }

    /**
     * Installs the size listener on the parent once, only when the parent is a CustomScrollView
     * with no listener of its own, so a resize keeps the selection in view. Any other parent type
     * is caught and logged.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        CustomScrollView parent = null;
        try {
            parent = (CustomScrollView) getParent();
        } catch (ClassCastException e) {
            Timber.v("MyCustomEditText doesn't wrapped into CustomScrollView");
        }

        if (parent != null) {
            if (parent.getSizeChangedListener() == null) {
                parent.setOnViewSizeChangedListener(listener);
            }
        }
    }

    /**
     * Acts only on a real change; entering STATE_TYPING also clears the search highlight and
     * resets the indexes.
     */
    public void changeState(CustomEditText.State state) {
        if (getCurrentState() != state) {
            setCurrentState(state);
            switch (getCurrentState()) {
                case STATE_TYPING:
                    removeSearchHighLight();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Holds STATE_WORK_WITH_SPAN during the base span check so selection changes it causes skip
     * search and back-stack handling, then restores the previous state, including null.
     */
    @Override
    public void checkSpans(int position) {
        CustomEditText.State previousState = getCurrentState();
        setCurrentState(CustomEditText.State.STATE_WORK_WITH_SPAN);

        super.checkSpans(position);

        setCurrentState(previousState);
    }

    /**
     * Caches the attachment file under its content id for the current note.
     */
    @Override
    public void saveToCacheAttachmentSpan(final AttachmentSpan attachmentSpan) {
        String uuid = attachmentSpan.getAttachment().getCid();

        AttachmentFileProvider.putAttachmentToCache(fileSystemRepository, uuid, mNoteId);
    }

    /**
     * For a pasted span, copies its file from the cache into this note's storage and creates a
     * repository record, unless isAlreadyStored is set. A null span is ignored. The type comes
     * from the span class for images and audio, and from the attachment's type string otherwise.
     */
    @Override
    public void updatePastedAttachmentSpan(AttachmentSpan attachmentSpan, boolean isAlreadyStored) {
        if (attachmentSpan == null) {
            return;
        }

        Attachment attachment = attachmentSpan.getAttachment();
        // The repository and file provider work with the id taken from the attachment's content
        // id, not with the raw content id.
        String uuid = AttachmentFileProvider.getAttachmentIdFromAttachmentSrc(attachment.getCid());

        String type;
        String title = attachment.getName();
        if (attachmentSpan instanceof ExtendedImageSpan) {
            ImageAttachment imageSpan = (ImageAttachment) attachment;
            if (!isAlreadyStored) {
                AttachmentFileProvider.copyAttachmentFromCache(fileSystemRepository, uuid, mNoteId);

                type = FileEwsAttachment.Type.IMAGE_TYPE.getType();
                attachmentsRepository.createAttachment("", attachment.getName(), uuid, mNoteId, "", "", type);
            }

            // Images also get a drawable decoded from the stored file, bounded by the maximum
            // allowed width in both dimensions. A read error or missing file is logged, not
            // thrown.
            Bitmap decodedBmp = null;
            try {
                decodedBmp = BitmapUtil.getResizedBitmap(getContext(), fileSystemRepository, mNoteId,
                        uuid, imageSpan.getMaxAllowedWidth(), imageSpan.getMaxAllowedWidth());
            } catch (AttachmentReadException | FileNotFoundException e) {
                Timber.w(e);
            }

            Drawable drawable = new BitmapDrawable(getContext().getResources(), decodedBmp);
            attachmentSpan.getAttachment().setDrawable(drawable);
        } else if (attachmentSpan instanceof AudioSpan) {
            type = FileEwsAttachment.Type.AUDIO_TYPE.getType();
            if (!isAlreadyStored) {
                AttachmentFileProvider.copyAttachmentFromCache(fileSystemRepository, uuid, mNoteId);
                attachmentsRepository.createAttachment("", title, uuid, mNoteId, "", "", type);
            }
        } else {
            type = FileEwsAttachment.Type.valueByString(attachment.getType()).getType();
            if (!isAlreadyStored) {
                AttachmentFileProvider.copyAttachmentFromCache(fileSystemRepository, uuid, mNoteId);
                attachmentsRepository.createAttachment("", title, uuid, mNoteId, "", "", type);
            }
        }
    }

    public void setOnDragStatesListener(OnDragStatesListener listener) {
        onDragStatesListener = listener;
    }

    /**
     * Forwards the drag start to the screen listener and tells the back-stack watcher that a drag
     * is in progress; onDragFinished mirrors this.
     */
    @Override
    public void onDragStarted() {
        super.onDragStarted();
        if (onDragStatesListener != null) {
            onDragStatesListener.onDragStarted();
        }
        if (mBackStackTextWatcher != null) {
            mBackStackTextWatcher.startDrag();
        }
    }

    @Override
    public void onDragFinished() {
        super.onDragFinished();
        if (onDragStatesListener != null) {
            onDragStatesListener.onDragFinished();
        }
        if (mBackStackTextWatcher != null) {
            mBackStackTextWatcher.stopDrag();
        }
    }
}
