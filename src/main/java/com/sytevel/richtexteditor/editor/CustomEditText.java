package com.sytevel.richtexteditor.editor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.richedit.AudioSpanEffect;
import com.commonsware.cwac.richedit.EffectController;
import com.commonsware.cwac.richedit.EffectController.Formatting;
import com.commonsware.cwac.richedit.ExtendedImageEffect;
import com.commonsware.cwac.richedit.FileSpanEffect;
import com.commonsware.cwac.richedit.IndentEffect;
import com.commonsware.cwac.richedit.RelativelyChangeTextSizeEffect;
import com.commonsware.cwac.richedit.model.AudioSpanParam;
import com.commonsware.cwac.richedit.model.ListDataContainer;
import com.geo.LocationSubscriber;
import com.sytevel.richtexteditor.AttachmentHandler;
import com.sytevel.richtexteditor.IBackStackStyleListener;
import com.sytevel.richtexteditor.IChangeImageSpan;
import com.sytevel.richtexteditor.IChangeViewListener;
import com.sytevel.richtexteditor.IPreviewListener;
import com.sytevel.richtexteditor.IShowKeyboard;
import com.sytevel.richtexteditor.attachment.AudioAttachment;
import com.sytevel.richtexteditor.attachment.FileAttachment;
import com.sytevel.richtexteditor.attachment.ImageAttachment;
import com.sytevel.richtexteditor.clipboard.InternalClipData;
import com.sytevel.richtexteditor.converter.builder.HtmlBuilder;
import com.sytevel.richtexteditor.lib.R;
import com.sytevel.richtexteditor.span.BodySpan;
import com.sytevel.richtexteditor.span.SpanStateBroadcaster;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpanState;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.sytevel.richtexteditor.span.attachment.AudioState;
import com.sytevel.richtexteditor.span.attachment.ExtendedImageSpan;
import com.sytevel.richtexteditor.span.attachment.FileSpan;
import com.sytevel.richtexteditor.span.attachment.OnDoubleTapListener;
import com.sytevel.richtexteditor.span.attachment.OnFilePreviewListener;
import com.sytevel.richtexteditor.span.attachment.OnImageSpanSizeChangedListener;
import com.sytevel.richtexteditor.span.attachment.OnStateChangedListener;
import com.sytevel.richtexteditor.span.attachment.ResizableAttachmentSpan;
import com.sytevel.richtexteditor.span.attachment.SpanGestureDetector;
import com.sytevel.richtexteditor.span.list.marker.CheckMarkSpan;
import com.sytevel.richtexteditor.span.list.marker.OnCheckedStateChangedListener;
import com.sytevel.richtexteditor.span.type.CustomSpan;
import com.sytevel.richtexteditor.span.type.GestureSpan;
import com.sytevel.richtexteditor.span.type.UnremovableSpan;
import com.sytevel.richtexteditor.util.SelectionUtil;
import com.sytevel.richtexteditor.util.SpansUtil;
import com.sytevel.richtexteditor.util.TextUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class CustomEditText extends CutCopyEditText {

    private static final String TAG = CustomEditText.class.getSimpleName();

    public static final int ALIGNMENT_LEFT = 0;
    public static final int ALIGNMENT_CENTER = 1;
    public static final int ALIGNMENT_RIGHT = 2;
    public static final int ALIGNMENT_JUSTIFY = 3;

    public static final int INPUT_TYPE_CAP_ON = 167937;
    public static final int INPUT_TYPE_CAP_OFF = 180225;
    public static final int INPUT_TYPE_CAP_TMP = 0x20001;


    public static final String ATTACHMENT_PLANE = " Attachment ";
    public static final String ATTACHMENT_REPLACEMENT = "\u0001";
    public static final String ATTACHMENT_REPLACEMENT_HTML = "&#1;";
    public static char INVISIBLE_SYMBOL;
    public static final char RELEASE_SYMBOL = 0x0000;
    public static final char DEBUG_SYMBOL = 0x0023; //NUMBER SIGN '#'

    private boolean mKeyboardDisabled = false;

    private int mHighlightColor;

    private Integer mMaxAllowedGap = null;

    private int mSelectionStart;
    private int mSelectionEnd;

    private int mPrevSelectionStart;
    private int mPrevSelectionEnd;

    /**
     * Whether span states are broadcast when the selection changes.
     */
    private boolean mSendControlMessage = false;
    private boolean mAllowCopyToWorld = true;
    private boolean mIsSimplePaste = false;


    private float zoom = 1;
    /**
     * Every action with selection spans and drawing depends on "state", because every action
     * get one back stack item
     */
    private State mCurrentState;

    /**
     * This field used to prevent unwanted back stack recording. Action, which
     * didn't change text. Can be change text sizes and similar styles.
     */
    private ACTION_FOR_BACK_STACK mCurrentAction;

    /**
     * Save select attachmentSpan span for next action
     */
    private AttachmentSpan mSelectedAttachmentSpan;
    /*//////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////LISTENERS////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////
     *//////////////////////////////////////////////////////////////////////////////////
    private GestureListener mGestureListener;
    private SpanGestureDetector mGestureDetector;
    private NrqTextWatcher mTextChangedListener;
    /**
     * A listener which you need to pass to back stack fragment.
     * Use when some text changing event happened.
     */
    private IBackStackStyleListener mBackStackListener;
    /**
     * A listener which enable to change a size of selected image span
     */
    private IChangeImageSpan mChangeImageSpanListener;
    private IChangeViewListener mChangeViewListener;
    private IPreviewListener mPreviewListener;
    /**
     * A listener which hide/show keyboard and style fragment form. Use it when you need to
     * change image or text style for example if click on image span.
     */
    private IShowKeyboard mShowKeyboardListener;
    /**
     * Listener for check mark state changes
     */
    private OnCheckedStateChangedListener mOnCheckedStateChangedListener;
    /*//////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////END LISTENERS////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////
     *//////////////////////////////////////////////////////////////////////////////////

    private static Context sContext;

    private EffectController mEffectController;
    private AttachmentHandler mAttachmentHandler;
    private DragController mDragController;
    private GeolocationProvider mGeolocationListener;
    private ImageSizeProvider mImageSizeProvider = new ImageSizeProviderImpl();
    private OnImageSizeChangedHandler mOnImageSizeChangedHandler;
    private OnImageStateChangedHandler mOnAttachmentStateChangedHandler;
    private OnImageDoubleTapHandler mOnImageDoubleTapHandler;

    private OnFilePreviewHandler mOnFilePreviewHandler;

    private float mDefaultTextSize;

    private int mOldSelStart;

    private int mOldSelEnd;

    private String mCopyToWorldText;

    private boolean mIsAudioDisabled;
    private boolean isWasCap = false;

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
        initWithAttrs(context, attrs);
    }

    public boolean IsSimplePaste() {
        return mIsSimplePaste;
    }

    public void setSimplePaste(boolean isSimplePaste) {
        mIsSimplePaste = isSimplePaste;
    }



    public static Context getStaticContext() {
        return sContext;
    }

    public static void setStaticContext(Context context) {
        sContext = context;
    }

    public String getCopyToWorldText() {
        return mCopyToWorldText;
    }

    public void setCopyToWorldText(String text) {
        mCopyToWorldText = text;
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
        initWithAttrs(context, attrs);
    }

    public CustomEditText(Context context) {
        super(context);
        initialize(context);
    }


    private void initWithAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColorHighlight, R.attr.copy_to_world_text});
        mHighlightColor = a.getColor(0, -1);
        mCopyToWorldText = a.getString(1);
        a.recycle();
    }

    public void setChangeSizeImageListener(IChangeImageSpan listener) {
        mChangeImageSpanListener = listener;
    }

    public void setShowKeyboardListener(IShowKeyboard listener) {
        mShowKeyboardListener = listener;
    }

    public void setPreviewListener(IPreviewListener listener) {
        mPreviewListener = listener;
    }

    public void setChangeViewListener(IChangeViewListener listener) {
        mChangeViewListener = listener;
    }

    public void setChangeStyleListener(IBackStackStyleListener listener) {
        mBackStackListener = listener;
        mEffectController.setBackStackListener(mBackStackListener);
    }

    public void setIsAudioDisabled(boolean isAudioDisabled) {
        mIsAudioDisabled = isAudioDisabled;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        final int selStart = getSelectionStart();
        final int selEnd = getSelectionEnd();
        super.onWindowFocusChanged(hasWindowFocus);
        if (selStart > -1) {
            setSelection(selStart, selEnd);
        }
    }

    private void initialize(Context c) {
        mCurrentAction = ACTION_FOR_BACK_STACK.ACTION_NONE;
        mTextChangedListener = new NrqTextWatcher(this);
        mGestureListener = new GestureListener();

        if (Looper.myLooper() == Looper.getMainLooper())
            mGestureDetector = new SpanGestureDetector(c, mGestureListener);

        this.addTextChangedListener(mTextChangedListener);
        sContext = getContext().getApplicationContext();
        mEffectController = new EffectController();
        mDragController = new DragController(this);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mSelectedAttachmentSpan != null) {
                    mSelectedAttachmentSpan.cancelEditMode();
                }
                return false;
            }
        });
    }

    /**
     * Replace selected text with new style as result
     *
     * @param formatting
     * @param action     parameter passed to the effect
     */
    public void applySpan(EffectController.Formatting formatting, Object action) {
        mEffectController.getEffect(formatting, this).applyToSelection(this, action);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.scale(zoom, zoom);
        super.onDraw(canvas);
        canvas.restore();
        if (mMaxAllowedGap == null) {
            mMaxAllowedGap = getWidth() / 2;
        }
    }

    @Override
    public void setSelection(int index) {
        super.setSelection(index);
    }

    /**
     * Sets the selection directly on the text.
     *
     * @param start
     * @param end
     */
    @Override
    public void setSelection(int start, int end) {
        Selection.setSelection(this.getText(), start, end);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        Timber.d("Set text called");
        Spannable spannable = getText();
        updateGestureListenerSpans();
        ExtendedImageSpan[] extendedImageSpans;
        extendedImageSpans = spannable.getSpans(0, spannable.length(), ExtendedImageSpan.class);
        for (ExtendedImageSpan extendedImageSpan : extendedImageSpans)
            ExtendedImageEffect.updateListeners(extendedImageSpan, this);
        AudioSpan[] audioSpans;
        audioSpans = spannable.getSpans(0, spannable.length(), AudioSpan.class);
        for (AudioSpan audioSpan : audioSpans)
            AudioSpanEffect.updateListeners(audioSpan, this);
        FileSpan[] fileSpans;
        fileSpans = spannable.getSpans(0, spannable.length(), FileSpan.class);
        for (FileSpan fileSpan : fileSpans)
            FileSpanEffect.updateListeners(fileSpan, this);

        updateCheckMarkListeners();

        setViewBackground(spannable);
    }

    public void updateGestureListenerSpans(Spannable spannable) {
        if (mGestureListener == null)
            mGestureListener = new GestureListener();
        mGestureListener.setSpanned(spannable);
    }

    /**
     * Update listener span.
     */
    public void updateGestureListenerSpans() {
        updateGestureListenerSpans(this.getText());
    }

    private void setViewBackground(Spannable text) {
        BodySpan[] bodySpans = text.getSpans(0, text.length(), BodySpan.class);
        if (bodySpans.length <= 0) return;
        int bodyColor = bodySpans[0].getBodyColor();
        if (bodyColor == -1)
            return;
        this.setBackgroundColor((0x55000000 & ~0x00FFFFFF) | (0x00FFFFFF & bodyColor));
    }

    private void updateCheckMarkListeners() {
        Spannable text = getText();
        CheckMarkSpan[] checkMarks = text.getSpans(0, text.length(), CheckMarkSpan.class);
        for (CheckMarkSpan checkmark : checkMarks) {
            checkmark.setOnCheckedStateChangedListener(getOnCheckedStateChangedListener());
        }
    }

    /**
     * When an empty character style sits right after the given position, spans of the
     * same class around it are cut back to end or start at that position.
     */
    public void checkSpans(int selStart) {
        if (selStart == 0)
            return;
        Editable editable = getText();

        Object[] styleSpans = editable.getSpans(selStart, selStart + 1, CharacterStyle.class);
        for (int i = 0; i < styleSpans.length; i++) {
            int spanStart = editable.getSpanStart(styleSpans[i]);
            int spanEnd = editable.getSpanEnd(styleSpans[i]);

            if (!(spanStart == selStart + 1 && spanEnd == selStart + 1))
                continue;

            Object[] sameSpan = editable.getSpans(selStart, selStart + 1, styleSpans[i].getClass());
            for (int k = 0; k < sameSpan.length; k++) {
                if (sameSpan[k].equals(styleSpans[i]))
                    continue;
                int[] range = TextUtil.getSpanRange(editable, sameSpan[k]);
                editable.removeSpan(sameSpan[k]);

                if (range[0] > selStart)
                    editable.setSpan(sameSpan[k], selStart, range[0],
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                else
                    editable.setSpan(sameSpan[k], range[0], selStart,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public void applyListStyle(Formatting what) {
        State prevState = getCurrentState();
        setCurrentState(CustomEditText.State.STATE_WORK_WITH_SPAN);
        mTextChangedListener.fullIgnoreTextWatcher();
        mEffectController.getEffect(what, this).applyToSelection(this, null);
        mTextChangedListener.stopIgnoreTextWatcher();
        setCurrentState(prevState);
        updateGestureListenerSpans();
        this.mCurrentAction = CustomEditText.ACTION_FOR_BACK_STACK.ACTION_NONE;
    }

    public boolean addInvisibleSymbol(Editable editable, int position, int length, boolean rtlContext) {
        return TextUtil.addSymbol(INVISIBLE_SYMBOL, editable, position, length, rtlContext);
    }

    public void increaseFontSize(Boolean isNeedSaveState) {
        changeFontSizeRelatively(true, isNeedSaveState);
    }

    public void decreaseFontSize(Boolean isNeedSaveState) {
        changeFontSizeRelatively(false, isNeedSaveState);
    }

    private void changeFontSizeRelatively(boolean isIncrease, Boolean isNeedSaveState) {
        int sign = 1;
        if (!isIncrease)
            sign = -1;

        RelativelyChangeTextSizeEffect effect =
                (RelativelyChangeTextSizeEffect) mEffectController.getEffect(Formatting.STYLE_RELATEVLY_TEXT_SIZE, this);
        effect.setIsNeedSaveState(isNeedSaveState);
        effect.applyToSelection(this, sign);

        redraw(true);
    }

    public void useApplyGroupListSpan(int listGroupStart, int listGroupEnd) {
        if (mBackStackListener != null)
            mBackStackListener.startListGroup(listGroupStart, listGroupEnd);
    }

    public void useNewSelectionListSpanListener(int selectionStart, int selectionEnd) {
        if (mBackStackListener != null)
            mBackStackListener.newSelectionListSpan(selectionStart, selectionEnd - selectionStart);
    }

    /**
     * Redraw selection like pins, lines, and so on,
     * force redaw if "isNeedRelayout = true"
     *
     * @param isNeedRelayout if there are insertion / deleting of an image or some thext
     */
    public void redraw(boolean isNeedRelayout) {
        String methodName = "checkForRelayout";
        callTextViewMethod(methodName);

        if (isNeedRelayout) {
            if (getSelectionStart() != getSelectionEnd()) {
                hideTwoPins();
                showPins();
            }
        }
    }

    /*
    * Indent using Span styles
    * */
    public void increaseIndent() {
        changeIndentRelativelyViaEffect(true);
    }

    public void decreaseIndent() {
        changeIndentRelativelyViaEffect(false);
    }

    private void changeIndentRelativelyViaEffect(boolean isIncrease) {
        mTextChangedListener.fullIgnoreTextWatcher();
        IndentEffect indentEffect =
                (IndentEffect) mEffectController.getEffect(Formatting.STYLE_INDENT, this);
        ListDataContainer parameter = new ListDataContainer();
        parameter.isBoolean = isIncrease;

        indentEffect.applyToSelection(this, parameter);

        mTextChangedListener.stopIgnoreTextWatcher();
        redraw(true);
    }

    @Override
    public void setTextSize(int unit, float size) {
        mDefaultTextSize = size;
        super.setTextSize(unit, size);
    }

    @Override
    public float getTextSize() {
        return mDefaultTextSize;
    }

    public void setAttachmentHandler(AttachmentHandler attachmentHandler) {
        this.mAttachmentHandler = attachmentHandler;
    }

    public void insertImageAttachment(ImageAttachment image) {
        this.mCurrentAction = ACTION_FOR_BACK_STACK.ACTION_ADD_ATTACHMENT;
        applySpan(Formatting.STYLE_IMAGE, image);
        this.mCurrentAction = ACTION_FOR_BACK_STACK.ACTION_NONE;
    }

    @Override
    public void onSelectionChanged(final int selectionStart, final int selectionEnd) {
        if (isOnInvisibleSymbol(selectionStart, selectionEnd)) {
            mPrevSelectionStart = mSelectionStart;
            mPrevSelectionEnd = mSelectionEnd;
            mSelectionStart = selectionStart;
            mSelectionEnd = selectionEnd;
            return;
        }

        if (selectionEnd == selectionStart) {
            hideTwoPins();
        }
        mPrevSelectionStart = mSelectionStart;
        mPrevSelectionEnd = mSelectionEnd;
        mSelectionStart = selectionStart;
        mSelectionEnd = selectionEnd;
        checkSpanStates();
        mOldSelStart = selectionStart;
        mOldSelEnd = selectionEnd;
        setCap("CustomEditText");
        selectAttachmentSpan(selectionStart, selectionEnd);
    }

    private void selectAttachmentSpan(int selectionStart, int selectionEnd) {
        if (selectionEnd - selectionStart == 1 && (getText().charAt(selectionStart) == ATTACHMENT_REPLACEMENT.charAt(0))) {
            AttachmentSpan[] spans = getEditableText().getSpans(selectionStart, selectionEnd, AttachmentSpan.class);
            if (spans.length != 0) {
                spans[0].select();
                hideCopyPasteActionMode();
            }
        }
    }

    private void hideCopyPasteActionMode() {

        long eventTime = SystemClock.uptimeMillis();
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(eventTime, eventTime,
                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
        onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(eventTime, eventTime,
                KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
    }

    public void setCap(String method) {
        int posStart = this.getSelectionStart();
        int posEnd = this.getSelectionEnd();

        Timber.tag(method).d("setCap start");
        if (posStart == posEnd && posStart > 0 && (this.getText().charAt(posStart - 1) == INVISIBLE_SYMBOL)) {

            if (!isWasCap) {
                setInputType(INPUT_TYPE_CAP_ON);
                Timber.tag("NOTA699").d( method + " capON");
                Timber.tag(method).d("setCap set cap on start = " + posStart + " end = " + posEnd);
                isWasCap = true;
            }
            else
                return;

        } else {
            if (isWasCap) {
                isWasCap = false;
                Timber.tag(method).d("setCap set cap off start = " + posStart + " end = " + posEnd);
                Timber.tag("NOTA699").d(method + " capOff");
                setInputType(INPUT_TYPE_CAP_TMP);
                setInputType(INPUT_TYPE_CAP_OFF);
            }
        }
    }

    public void checkSpanStates() {
        if (mSendControlMessage)
            SpanStateBroadcaster.checkSpanStates(this.getContext(), this.getText(), mSelectionStart, mSelectionEnd);
    }

    public boolean isOnInvisibleSymbol(final int selectionStart, final int selectionEnd) {
        Editable editable = getEditableText();
        if (editable.length() < selectionEnd) return false;

        if (selectionStart == selectionEnd && selectionStart > -1) {
            if (editable.length() <= 0) return false;

            int start = selectionStart;

            for (int i = start; i < editable.length(); i++) {
                if (editable.charAt(i) != INVISIBLE_SYMBOL) break;
                start++;
            }

            if (start == selectionStart)
                return false;
            setSelection(start);
            return true;

        } else if (selectionStart != selectionEnd && selectionStart > -1 && selectionEnd > -1) {

            int length = selectionEnd - selectionStart;

            if (length < 3 && length > 0) {

                String text = editable.subSequence(selectionStart, selectionEnd).toString();

                if (!text.equals(INVISIBLE_SYMBOL + "") && !text.equals(INVISIBLE_SYMBOL + "" + INVISIBLE_SYMBOL))
                    return false;

                if (mOldSelStart < selectionStart && selectionEnd <= mOldSelEnd) {
                    int backPosition = selectionStart;

                    while (backPosition > 0 && editable.charAt(backPosition) == INVISIBLE_SYMBOL) {
                        backPosition--;
                    }
                    setSelection(backPosition, selectionEnd);
                } else if (mOldSelStart <= selectionStart && selectionEnd < mOldSelEnd) {
                    int forwardPosition = selectionEnd;

                    while (forwardPosition < editable.length() && editable.charAt(forwardPosition - 1) == INVISIBLE_SYMBOL) {
                        forwardPosition++;
                    }
                    setSelection(selectionStart, forwardPosition);
                } else {
                    setSelection(selectionStart);
                }
                return true;
            } else if (length > 2 && selectionStart != editable.length()) {
                boolean resetPosition = false;
                int resetStart = selectionStart;

                while (resetStart < editable.length() && editable.charAt(resetStart) == INVISIBLE_SYMBOL) {
                    resetStart++;
                    resetPosition = true;
                }

                if (resetPosition) {
                    setSelection(resetStart, selectionEnd);
                    return true;
                }
            }
        }
        return false;
    }

    public int getNearIndexWithoutInvisibleSymbols(Editable editable, int position, int step) {
        int i = position;
        while (i < editable.length() && editable.charAt(i) == INVISIBLE_SYMBOL) {
            i += step;
        }

        return i;
    }

    public Spanned getSpannedText() {
        return getText();
    }

    public void setSpannedText(Spanned text) {
        setText(text);
    }

    public String getStringText() {
        Editable text = getText();
        if (text == null) {
            return null;
        }
        String attachmentsPlacement = text.toString().replaceAll(ATTACHMENT_REPLACEMENT, "");
        return attachmentsPlacement.replaceAll(new String(new char[]{INVISIBLE_SYMBOL}), "");
    }

    public String getTextHTML() {
        executeTextFormatting();
        return new HtmlBuilder(getContext()).build(new SpannableStringBuilder(getText()));
    }

    public void executeTextFormatting() {
        Spannable text = (Spannable) getSpannedText();
        CharacterStyle[] characterStyles = text.getSpans(0, text.length(), CharacterStyle.class);

        for (CharacterStyle characterStyle : characterStyles) {
            if (!(characterStyle instanceof UnremovableSpan) &&
                    (text.getSpanStart(characterStyle) == text.getSpanEnd(characterStyle) || !(characterStyle instanceof CustomSpan)))
                text.removeSpan(characterStyle);
        }
    }

    public void onDestroy() {
        mEffectController.onDestroy(this);
    }


    /**
     * It can be invoke if softKeyboard open. You must hide mSelectionImageSpan bounds.
     * Show pins after remove image and switch to text.
     * The next method play this function
     */
    public void onKeyboardShown() {
        if (mSelectedAttachmentSpan != null) {
            mSelectedAttachmentSpan.cancelEditMode();
            mSelectedAttachmentSpan = null;
            redraw(true);

            if (getSelectionStart() != getSelectionEnd()) {
                showPins();
            } else {
                showOnePin();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Spannable spannable = this.getText();
        ExtendedImageSpan[] imageSpans = spannable.getSpans(0, spannable.length(), ExtendedImageSpan.class);
        if (imageSpans == null) return;

        for (ExtendedImageSpan e : imageSpans)
            e.getAttachment().setMaxWidth(getMaxImageWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        View parent = (View) getParent();
        int parentHeight = parent.getMeasuredHeight();
        height = height > parentHeight ? height : parentHeight;
        setMeasuredDimension(width, height);
    }

    public int getMaxImageWidth() {
        if (mImageSizeProvider == null)
            return this.getWidth() - this.getPaddingRight() - this.getPaddingLeft();
        else
            return mImageSizeProvider.getMinScreenWidth(this);
    }

    /**
     * Cut and copy go through the internal clipboard; paste restores spans from it.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();

        int min = Math.max(0, Math.min(selectionStart, selectionEnd));
        int max = Math.max(0, Math.max(selectionStart, selectionEnd));

        Editable editable = getText();
        switch (id) {
            case (android.R.id.cut): {
                int start;
                int end;

                if (min == max) {
                    start = 0;
                    end = editable.length();
                } else {
                    start = min;
                    end = max;
                }

                if (start == 0) start++;
                while (editable.charAt(start) == INVISIBLE_SYMBOL) {
                    start++;
                }

                copyToInternalClipboard(start,
                        editable.charAt(end - 1) == INVISIBLE_SYMBOL && editable.charAt(end - 2) == INVISIBLE_SYMBOL
                                ? end - 1 : end);

                for (int i = end; i < editable.length(); i++) {
                    if (editable.charAt(i) != INVISIBLE_SYMBOL && editable.charAt(i) != '\n')
                        break;
                    end++;
                }
                editable.replace(start, end, "");
                stopSelectionActionModeMy();
                return true;
            }
            case (android.R.id.copy): {
                int start;
                int end;

                if (min == max) {
                    start = 0;
                    end = editable.length();
                } else {
                    start = min;
                    end = max;
                }

                if (start == 0) start++;
                while (editable.charAt(start) == INVISIBLE_SYMBOL) {
                    start++;
                }

                if (editable.charAt(end - 1) == INVISIBLE_SYMBOL && editable.charAt(end - 2) == INVISIBLE_SYMBOL)
                    end--;

                copyToInternalClipboard(start, end);
                stopSelectionActionModeMy();
                return true;
            }

            case (android.R.id.paste): {
                if (IsSimplePaste()) {
                    return super.onTextContextMenuItem(id);
                }

                mTextChangedListener.setPasteState();
                InternalClipData clipData = mInternalClipboard.getPrimaryClip();

                if (clipData == null) {
                    break;
                }

                CharSequence text = clipData.getLabel();

                if (text != null && "notate".equals(text.toString())) {
                    try {
                        Spannable spannable = clipData.getSpannable();
                        if (spannable == null) return true;

                        State prevState = mCurrentState;
                        mCurrentState = State.STATE_WORK_WITH_SPAN;
                        Selection.setSelection(editable, max);
                        try {
                            editable.replace(min, max, spannable.toString());
                        } catch (IndexOutOfBoundsException ignored) {
                        }
                        SpansUtil.shapeCharacterSpans(editable, min, spannable.length() + min);

                        Selection.setSelection(editable, spannable.length() + min);

                        LinkedList<String> cids = new LinkedList<>();
                        AttachmentSpan[] spans = editable.getSpans(0, editable.length(), AttachmentSpan.class);
                        for (AttachmentSpan span : spans) {
                            cids.add(span.getAttachment().getCid());
                        }

                        AttachmentSpan[] pastedSpans = spannable.getSpans(0, spannable.length(), AttachmentSpan.class);

                        for (AttachmentSpan span : pastedSpans) {
                            updatePastedAttachmentSpan(span, cids.contains(span.getAttachment().getCid()));
                        }

                        TextUtil.pasteSpans(spannable, 0, spannable.length(), editable, min, this);

                        mCurrentState = prevState;
                        onSelectionChanged(getSelectionStart(), getSelectionEnd());

                        updateGestureListenerSpans();
                        Spannable spannableText = getText();
                        FileSpan[] fileSpans;
                        fileSpans = spannableText.getSpans(0, spannableText.length(), FileSpan.class);
                        for (FileSpan span : fileSpans) {
                            span.setOnPreviewListener(getOnFilePreviewHandler());
                        }
                    } catch (Exception e) {
                        Timber.e(e);
                        if (sContext != null)
                            Toast.makeText(sContext, "Problem in paste", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }
                break;
            }
        }

        return super.onTextContextMenuItem(id);
    }

    public void updatePastedAttachmentSpan(AttachmentSpan span, boolean isSameCid) {
    }

    private void copyToInternalClipboard(int start, int end) {
        Editable editable = getText();
        SpannableStringBuilder transferSpannable = new SpannableStringBuilder(editable.subSequence(start, end).toString());
        TextUtil.copySpans(editable, start, end, transferSpannable, 0, this);
        cleanupRecordingAudioSpans(transferSpannable);
        mInternalClipboard.setPrimaryClip(
                new InternalClipData("notate", transferSpannable));

        AttachmentSpan[] spans = editable.getSpans(0, editable.length(), AttachmentSpan.class);
        if (spans != null) {
            for (AttachmentSpan span : spans) {
                saveToCacheAttachmentSpan(span);
            }
        }
    }

    public void saveToCacheAttachmentSpan(AttachmentSpan span) {
    }

    private void cleanupRecordingAudioSpans(Editable spannable) {
        // audio spans copied while recording are removed together with their text
        Object[] spans = spannable.getSpans(0, spannable.length(), AudioSpan.class);
        if (spans == null) return;

        for (Object o : spans) {
            if (((AudioSpan) o).getPlayState() == AudioState.RECORD) {
                int left = spannable.getSpanStart(o);
                int right = spannable.getSpanEnd(o);
                spannable.removeSpan(o);
                spannable.replace(left, right, "");
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }


    public ACTION_FOR_BACK_STACK getImageAction() {
        return mCurrentAction;
    }

    protected void setAction(ACTION_FOR_BACK_STACK action) {
        mCurrentAction = action;
    }

    private void removeAttachment(AttachmentSpan span, Editable textImageBuilder) {
        int start = textImageBuilder.getSpanStart(span);
        int end = textImageBuilder.getSpanEnd(span);
        mEffectController.getEffectByObject(span, this).delete(this, start, end);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event) || isTouchBlocked();

        if (handled) {
            event.setAction(MotionEvent.ACTION_CANCEL);
            return super.onTouchEvent(event);
        }

        boolean consumed = false;
        Spannable spannable = getText();
        Point point = new Point();
        point.x = (int) event.getX();
        point.y = (int) event.getY();
        GestureSpan[] gestureSpans = spannable.getSpans(0, spannable.length(), GestureSpan.class);
        if (gestureSpans.length > 0) {
            point.y += this.getScrollY();

            event.setLocation(point.x, point.y);
            for (GestureSpan spanTouchHandler : gestureSpans)
                consumed |= spanTouchHandler.onTouch(event);
        }

        if (!consumed) {
            if (event.getAction() == MotionEvent.ACTION_UP)
                mShowKeyboardListener.showKeyboard();
            return super.onTouchEvent(event);
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP) cancelLongPress();
            return true;
        }
    }

    public boolean isTouchBlocked() {
        return false;
    }

    private class OnImageDoubleTapHandler implements OnDoubleTapListener {
        @Override
        public boolean onDoubleTap(ResizableAttachmentSpan span) {
            return false;
        }
    }

    private class OnCheckedStateChangedHandler implements OnCheckedStateChangedListener {
        @Override
        public void onChecked(CheckMarkSpan checkMarkSpan) {
            redraw(true);
        }

        @Override
        public void saveState(CheckMarkSpan checkMarkSpan) {
            int position = getSpannedText().getSpanStart(checkMarkSpan);
            mBackStackListener.checkCheckMark(position, 1);
        }
    }

    public OnCheckedStateChangedListener getOnCheckedStateChangedListener() {
        if (mOnCheckedStateChangedListener == null) {
            mOnCheckedStateChangedListener = new OnCheckedStateChangedHandler();
        }
        return mOnCheckedStateChangedListener;
    }

    private class OnImageSizeChangedHandler implements OnImageSpanSizeChangedListener {
        @Override
        public void onImageSpanSizeChanged(Rect oldBounds, Rect newBounds) {
            redraw(true);
        }
    }

    public class OnFilePreviewHandler implements OnFilePreviewListener {

        @Override
        public void onPreview(FileSpan span, long playTime, long audioAmplitude) {
            hideKeyBoard();
            mPreviewListener.previewFile(span, playTime, audioAmplitude);
        }

        @Override
        public void onSelected(FileSpan span) {
            setCursorVisible(false);
            hideKeyBoard();
            mShowKeyboardListener.hideStyleFragment();
        }

        @Override
        public void onDeselected(FileSpan span) {
            setCursorVisible(true);
        }
    }

    public class OnImageStateChangedHandler implements OnStateChangedListener {

        @Override
        public void onAudioStateChanged(AttachmentSpan span, AttachmentSpanState oldState, AttachmentSpanState newState) {
            if (oldState == AttachmentSpanState.DEFAULT && newState != AttachmentSpanState.DEFAULT) {

                setCursorVisible(true);
                dropSelectSpan(span);
                redraw(false);
            }
            if (oldState == AttachmentSpanState.SELECTED && newState != AttachmentSpanState.SELECTED) {
                hideKeyBoard();
                mShowKeyboardListener.hideStyleFragment();
                setCursorVisible(false);
                Editable text = getEditableText();
                stopSelectionActionModeMy();
                int start = text.getSpanStart(span);

                if (start > -1) {
                    setSelection(start);
                }
                mSelectedAttachmentSpan = span;
                AudioSpan audioSpan = (AudioSpan) span;
                if (audioSpan.getPlayState() == AudioState.RECORD) {
                    mChangeViewListener.showRecordBar((AudioSpan) span);
                }
                if (audioSpan.getPlayState() == AudioState.PLAY) {
                    mChangeViewListener.showPlayBar((AudioSpan) span);
                }
                redraw(false);
            } else {
                if (oldState == AttachmentSpanState.DELETED || oldState == AttachmentSpanState.DELETE_FORCE) {
                    if (newState == AttachmentSpanState.DELETED)
                        return;

                    if (oldState == AttachmentSpanState.DELETE_FORCE) {
                        removeAttachment(span, getText());
                    }
                    setCursorVisible(true);
                    mSelectedAttachmentSpan = null;
                    mChangeViewListener.deleteAudioSpan((AudioSpan) span);
                } else if (oldState == AttachmentSpanState.LOADING) {
                    redraw(false);
                }
            }
        }

        @Override
        public void onStateChanged(ResizableAttachmentSpan span, AttachmentSpanState oldState, AttachmentSpanState newState) {
            if (newState == AttachmentSpanState.DELETED && oldState != AttachmentSpanState.DELETED) {
                removeAttachment(span, getText());
                setCursorVisible(true);
                mSelectedAttachmentSpan = null;
            }

            if (newState == AttachmentSpanState.RESIZING && oldState != AttachmentSpanState.RESIZING) {
                setCursorVisible(false);
                Editable textImageBuilder = getEditableText();
                int start = textImageBuilder.getSpanStart(span);
                int end = textImageBuilder.getSpanEnd(span);
                mChangeImageSpanListener.changeImageSpan(start, end, span);
                onImageResizing(span);
            }

            if (newState == AttachmentSpanState.SELECTED && oldState != AttachmentSpanState.SELECTED) {
                Editable text = getEditableText();
                stopSelectionActionModeMy();
                int start = text.getSpanStart(span);

                if (start > -1) {
                    setSelection(start);
                }

                mSelectedAttachmentSpan = span;
                redraw(true);
                setCursorVisible(false);
                hideKeyBoard();
                mShowKeyboardListener.hideStyleFragment();
            }

            if (newState == AttachmentSpanState.DEFAULT && oldState != AttachmentSpanState.DEFAULT) {
                setCursorVisible(true);
                redraw(true);
                dropSelectSpan(span);

                if (mSelectionStart != mSelectionEnd) {
                    showPins();
                }
            }
        }

        private void dropSelectSpan(AttachmentSpan span) {
            if (mSelectedAttachmentSpan == span) {
                mSelectedAttachmentSpan = null;
            }
        }

        @Override
        public void onFileStateChanged(AttachmentSpan span, AttachmentSpanState oldState, AttachmentSpanState newState) {
            if (oldState == AttachmentSpanState.DEFAULT && newState != AttachmentSpanState.DEFAULT) {

                setCursorVisible(true);
                dropSelectSpan(span);
                redraw(false);
            }
            if (oldState == AttachmentSpanState.SELECTED && newState != AttachmentSpanState.SELECTED) {
                hideKeyBoard();
                mShowKeyboardListener.hideStyleFragment();
                setCursorVisible(false);
                Editable text = getEditableText();
                stopSelectionActionModeMy();
                int start = text.getSpanStart(span);

                if (start > -1) {
                    setSelection(start);
                }
                mSelectedAttachmentSpan = span;
                redraw(false);
            } else {
                if (oldState == AttachmentSpanState.DELETED || oldState == AttachmentSpanState.DELETE_FORCE) {
                    if (newState == AttachmentSpanState.DELETED)
                        return;

                    if (oldState == AttachmentSpanState.DELETE_FORCE) {
                        removeAttachment(span, getText());
                    }
                    setCursorVisible(true);
                    mSelectedAttachmentSpan = null;
                    mChangeViewListener.deleteAudioSpan((AudioSpan) span);
                } else if (oldState == AttachmentSpanState.LOADING) {
                    redraw(false);
                }
            }
        }

        @Override
        public void onAudioAction(AttachmentSpan span, AudioState state){
            mChangeViewListener.onAudioAction((AudioSpan)span, state);
        }

        @Override
        public void onDeleteAttachmentSpan(AttachmentSpan span) {
            if (span instanceof AudioSpan) {
                ((AudioSpan) span).delete();
                mChangeViewListener.removeAudioSpan(span);
            }
        }

        @Override
        public boolean isAudioDisabled() {
            return mIsAudioDisabled;
        }
    }

    public OnStateChangedListener getOnStateChangeListener() {
        return mOnAttachmentStateChangedHandler;
    }


    public void stopAttachmentSpan() {
        if (mSelectedAttachmentSpan != null) {
            mSelectedAttachmentSpan.setDefaultState();
            mSelectedAttachmentSpan = null;
        }
    }

    @Override
    public boolean performLongClick() {
        return super.performLongClick();
    }

    public void setSelectionImageSpan(AttachmentSpan span) {
        hideKeyBoard();
        stopAttachmentSpan();
        mSelectedAttachmentSpan = span;
        mSelectedAttachmentSpan.select();
    }

    public void onDragStarted() {

    }

    public void onDragFinished() {

    }

    public void setSendControlMessage(boolean isSendControlMessage) {
        mSendControlMessage = isSendControlMessage;
    }


    public void setGeolocationProvider(GeolocationProvider geolocationListener) {
        mGeolocationListener = geolocationListener;
    }

    public void addGeolocationRetriving(LocationSubscriber subscriber) {
        if (mGeolocationListener != null)
            mGeolocationListener.addLocationSubscriber(subscriber);
    }

    @Override
    protected void stopSelectionActionModeMy() {
        callTextViewMethod("stopSelectionActionMode");
    }

    private void callTextViewMethod(String method) {
        try {
            Method forRelayout = TextView.class.getDeclaredMethod(method);
            forRelayout.setAccessible(true);
            forRelayout.invoke(this);
        } catch (ReflectiveOperationException e) {
            Timber.tag(TAG).v("redraw method: %s", method);
        }
    }

    public void showOnePin() {
        callInternalMethod("show", "getInsertionController");
    }

    public void showPins() {
        callInternalMethod("show", "getSelectionController");
    }

    public void hideTwoPins() {
        callInternalMethod("hide", "getSelectionController");
    }

    private void callInternalMethod(String method, String controller) {
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object mEditor = editorField.get(this);

            Method controllerMethod = mEditor.getClass().getDeclaredMethod(controller);
            controllerMethod.setAccessible(true);
            Object pinController = controllerMethod.invoke(mEditor);

            if (pinController == null) return;

            Method layoutChangeListener = pinController.getClass().getDeclaredMethod(method);
            layoutChangeListener.setAccessible(true);
            layoutChangeListener.invoke(pinController);

        } catch (ReflectiveOperationException e) {
            Timber.tag(TAG).v("can't find method: %s", controller);
        }
    }

    @Override
    public boolean moveCursorToVisibleOffset() {
        return false;
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    public AttachmentSpan getSelectedAttachmentSpan(Editable spanned) {
        return mSelectedAttachmentSpan;
    }

    public AudioSpan getSelectedAudioSpan(Editable spannable) {
        int end = spannable.length();
        AudioSpan[] spans = spannable.getSpans(0, end, AudioSpan.class);
        for (AudioSpan span : spans) {
            if (span.isSelected()) return span;
        }

        return null;
    }

    @Override
    public int getHighlightColor() {
        return mHighlightColor;
    }

    public void setBackStackWatcher(TextWatcher watcher) {
        mTextChangedListener.setBackStackTextWatcher(watcher);
    }

    public void ignoreTextWatcher() {
        mTextChangedListener.ignoreOneTimeTextWatcher();
    }

    public void disableTextWatcher() {
        mTextChangedListener.fullIgnoreTextWatcher();
    }

    protected void onImageResizing(ResizableAttachmentSpan extendedImageSpan) {

    }

    public void setCurrentState(State state) {
        mCurrentState = state;
    }

    public State getCurrentState() {
        return mCurrentState;
    }

    /**
     * Remove styles lying inside the given range
     */
    public void removeExtraSpans(int spanStart, int range) {
        State type = getCurrentState();
        setCurrentState(State.STATE_WORK_WITH_SPAN);

        Spannable spannedText = getText();
        int end = spanStart + range;
        Object[] allSpans = spannedText.getSpans(spanStart, end + 1, Object.class);

        for (Object span : allSpans) {
            if (span instanceof UnremovableSpan || !(span instanceof CharacterStyle || span instanceof ParagraphStyle)) {
                continue;
            }

            int left = spannedText.getSpanStart(span);
            int right = spannedText.getSpanEnd(span);

            if (spanStart >= left || end < right)
                continue;

            if (span instanceof ExtendedImageSpan) continue;
            spannedText.removeSpan(span);
        }

        setCurrentState(type);
    }

    public void removeExtraAlignSpans(int spanStart, int range) {
        State type = getCurrentState();
        setCurrentState(State.STATE_WORK_WITH_SPAN);

        Spannable spannedText = getText();
        int end = spanStart + range;
        AlignmentSpan[] allSpans = spannedText.getSpans(spanStart, end + 1, AlignmentSpan.class);
        boolean isRemoving = false;

        for (int ind = 0; ind < allSpans.length; ind++) {
            int left = spannedText.getSpanStart(allSpans[ind]);
            int right = spannedText.getSpanEnd(allSpans[ind]);
            if (spanStart >= left || end < right)
                continue;
            spannedText.removeSpan(allSpans[ind]);
            isRemoving = true;
        }

        if (isRemoving)
            setSelection(spanStart);

        setCurrentState(type);
    }

    /**
     * Need in order to continue to type after deleting previous spans.
     */
    public void continueSpansWhichWasStoped(int cursorPosition) {
        List<Object> listSpans = getStoppedSpans(cursorPosition);
        State prevState = getCurrentState();
        setCurrentState(CustomEditText.State.STATE_WORK_WITH_SPAN);
        Spannable editable = getText();

        for (Object span : listSpans) {
            if (span instanceof ReplacementSpan) {
                continue;
            } else if (span instanceof CharacterStyle) {
                editable.setSpan(span, editable.getSpanStart(span), editable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                continue;
            }

            int[][] points = SelectionUtil.findParagraphsForSpanning(editable.getSpanStart(span), editable.getSpanEnd(span), editable);
            editable.setSpan(span, points[0][0], points[0][1], Spannable.SPAN_POINT_MARK | Spannable.SPAN_PARAGRAPH);
        }

        setCurrentState(prevState);
    }

    private List<Object> getStoppedSpans(int selectionStart) {
        if (selectionStart == 0) return new ArrayList<>();

        Editable editable = getEditableText();
        Object[] characterSpans = editable.getSpans(selectionStart, selectionStart, CharacterStyle.class);
        Object[] pSpans = editable.getSpans(selectionStart, selectionStart, ParagraphStyle.class);

        List<Object> listSpans = new ArrayList<>();

        for (Object characterSpan : characterSpans) {
            if (editable.getSpanEnd(characterSpan) == selectionStart &&
                    (editable.getSpanFlags(characterSpan) == Spannable.SPAN_EXCLUSIVE_EXCLUSIVE ||
                            editable.getSpanFlags(characterSpan) == Spannable.SPAN_INCLUSIVE_EXCLUSIVE) &&
                    !(characterSpan instanceof AttachmentSpan))
                listSpans.add(characterSpan);
        }

        for (Object pSpan : pSpans) {
            if (editable.getSpanEnd(pSpan) == selectionStart && editable.getSpanFlags(pSpan) != (Spannable.SPAN_POINT_MARK | Spannable.SPAN_PARAGRAPH))
                listSpans.add(pSpan);
        }

        return listSpans;
    }

    public void scrollToSelection() {
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        mTextChangedListener.onDrag(this, event);
        boolean b = mDragController.onDrag(this, event) || super.onDragEvent(event);

        if (event.getAction() == DragEvent.ACTION_DRAG_STARTED)
            onDragStarted();
        else if (event.getAction() == DragEvent.ACTION_DRAG_ENDED)
            onDragFinished();

        return b;
    }


    public int getPreviousSelectionEnd() {
        return mPrevSelectionEnd;
    }

    public ImageSizeProvider getImageSizeProvider() {
        return mImageSizeProvider;
    }

    public void setImageSizeProvider(ImageSizeProvider provider) {
        mImageSizeProvider = provider;
    }

    public void lostFocus() {
        AttachmentSpan editable;
        editable = getSelectedAttachmentSpan(getText());
        if (editable != null) {
            editable.cancelEditMode();
        }
    }

    public void showHidedPins() {
        if (getSelectionStart() != getSelectionEnd()) {
            showPins();
        } else {
            showOnePin();
        }
    }

    public OnImageStateChangedHandler getOnAttachmentStateChangedHandler() {
        if (mOnAttachmentStateChangedHandler == null) {
            mOnAttachmentStateChangedHandler = new OnImageStateChangedHandler();
        }
        return mOnAttachmentStateChangedHandler;
    }

    public OnFilePreviewHandler getOnFilePreviewHandler() {
        if (mOnFilePreviewHandler == null) {
            mOnFilePreviewHandler = new OnFilePreviewHandler();
        }
        return mOnFilePreviewHandler;
    }

    public OnImageDoubleTapHandler getOnImageDoubleTapHandler() {
        if (mOnImageDoubleTapHandler == null) {
            mOnImageDoubleTapHandler = new OnImageDoubleTapHandler();
        }
        return mOnImageDoubleTapHandler;
    }

    public DragController getDragController() {
        return mDragController;
    }


    public OnImageSizeChangedHandler getOnImageSizeChangedHandler() {
        if (mOnImageSizeChangedHandler == null) {
            mOnImageSizeChangedHandler = new OnImageSizeChangedHandler();
        }
        return mOnImageSizeChangedHandler;
    }


    public void addAudioSpan(AudioAttachment audioAttachment) {
        this.mCurrentAction = ACTION_FOR_BACK_STACK.ACTION_ADD_ATTACHMENT;
        boolean isTyped = false;
        AudioSpanParam param = new AudioSpanParam(audioAttachment, isTyped);
        applySpan(Formatting.STYLE_AUDIO, param);
        this.mCurrentAction = ACTION_FOR_BACK_STACK.ACTION_NONE;
    }

    public void insertFileAttachment(FileAttachment fileAttachment) {
        mCurrentAction = ACTION_FOR_BACK_STACK.ACTION_ADD_ATTACHMENT;
        applySpan(Formatting.STYLE_FILE, fileAttachment);
        mCurrentAction = ACTION_FOR_BACK_STACK.ACTION_NONE;
    }

    public void startRecord(AudioSpan audioSpan) {
        mChangeViewListener.startRecord(audioSpan);
    }

    /**
     * Use it in order to understand from text watcher/back stack does it need save
     * step and do it if needed.
     */
    public static enum ACTION_FOR_BACK_STACK {
        /**
         * No attachment action
         */
        ACTION_NONE,
        /**
         * FIELD for inserting an image or video etc.
         */
        ACTION_ADD_ATTACHMENT,
        /**
         * Field for deleting image | video | some file etc...
         */
        ACTION_DELETE_IMAGE,
        /**
         * Field for resizing image | video | some file etc...
         */
        ACTION_RESIZE_IMAGE,
        /**
         * Field for selecing the object
         */
        ACTION_SELECT_UNSELECT_IMAGE,
        ACTION_MOVE_IMAGE,
        ACTION_AFTER_DELETE_IMAGE
    }

    /**
     * -normal - printing text
     * -search - enter search query
     * -searchWithSelector - get avaliable search submenu actions
     * -workWithSpan - set span -> not print
     */
    public static enum State {
        /**
         * Printing text into editor
         */
        STATE_TYPING,
        STATE_SEARCHING,
        STATE_SEARCH_USE_SELECTOR,
        /**
         * Set any span
         */
        STATE_WORK_WITH_SPAN,
        /**
         * Internal state
         */
        STATE_IGNORE
    }
}
