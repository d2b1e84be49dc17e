// Stand-in for the tokenautocomplete library (com.tokenautocomplete, not served here): a text
// field that shows picked objects as token views (chips) after an optional prefix, followed by
// the text being typed (the completion text).
package com.tokenautocomplete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpanWatcher;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public abstract class TokenCompleteTextView extends AutoCompleteTextView
        implements TextView.OnEditorActionListener {

    /** Told when a token is added to or removed from the field. */
    public interface TokenListener {
        void onTokenAdded(Object token);

        void onTokenRemoved(Object token);
    }

    private static final String SEPARATOR = ", ";

    private final List<Object> objects = new ArrayList<>();
    private CharSequence prefix = "";
    private TokenListener listener;

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setOnEditorActionListener(this);
        addTextChangedListener(new TokenTextWatcher());
    }

    /** The view that shows object as a token. */
    protected abstract View getViewForObject(Object object);

    /** The object to make a token of when the typed text is committed without a pick. */
    protected abstract Object defaultObject(String completionText);

    public void setTokenListener(TokenListener listener) {
        this.listener = listener;
    }

    /** Text shown before the tokens; it replaces the previous prefix. */
    public void setPrefix(CharSequence prefix) {
        Editable text = getText();
        CharSequence old = this.prefix;
        if (old.length() > 0 && text.length() >= old.length()
                && text.subSequence(0, old.length()).toString().equals(old.toString())) {
            text.replace(0, old.length(), prefix);
        } else {
            text.insert(0, prefix);
        }
        this.prefix = prefix;
    }

    /** The objects of the tokens, in the order shown. */
    public List<Object> getObjects() {
        List<Object> result = new ArrayList<>();
        for (TokenImageSpan span : sortedSpans()) {
            result.add(span.token);
        }
        return result;
    }

    /** Adds a token for object after the last token. */
    public void addObject(Object object) {
        if (object == null) {
            return;
        }
        Editable text = getText();
        int start = tokensEnd();
        String tokenText = object + SEPARATOR;
        text.insert(start, tokenText);
        TokenImageSpan span = new TokenImageSpan(getViewForObject(object), object, tokenText);
        text.setSpan(span, start, start + tokenText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        objects.add(object);
        if (listener != null) {
            listener.onTokenAdded(object);
        }
        setSelection(text.length());
    }

    /** Removes every token of object. */
    public void removeObject(Object object) {
        Editable text = getText();
        for (TokenImageSpan span : text.getSpans(0, text.length(), TokenImageSpan.class)) {
            if (span.token.equals(object)) {
                // Removing the text drops the span; the watcher then tells the listener.
                text.delete(text.getSpanStart(span), text.getSpanEnd(span));
            }
        }
    }

    /** The text typed after the prefix and the tokens. */
    protected String currentCompletionText() {
        Editable text = getText();
        return text.subSequence(tokensEnd(), text.length()).toString().trim();
    }

    /** Replaces the completion text (what is typed after the tokens) with text. */
    @Override
    public void replaceText(CharSequence text) {
        Editable editable = getText();
        editable.replace(tokensEnd(), editable.length(), text);
        setSelection(editable.length());
    }

    /** On gaining focus the cursor goes to the end; on losing it the typed text becomes a token. */
    public void handleFocus(boolean hasFocus) {
        if (hasFocus) {
            setSelection(getText().length());
        } else {
            commitCompletionText();
        }
    }

    /** The done action: the typed text becomes a token. */
    protected void handleDone() {
        commitCompletionText();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            handleDone();
            return true;
        }
        return false;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previous) {
        super.onFocusChanged(focused, direction, previous);
        handleFocus(focused);
    }

    /** A tap on a token clicks its view, with the span under the view's tag tag_token_span. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getLayout() != null) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            Editable text = getText();
            for (TokenImageSpan span : text.getSpans(offset, offset, TokenImageSpan.class)) {
                if (text.getSpanStart(span) <= offset && offset < text.getSpanEnd(span)) {
                    int tagKey = getResources().getIdentifier("tag_token_span", "string",
                            getContext().getPackageName());
                    if (tagKey != 0) {
                        span.view.setTag(tagKey, span);
                    }
                    span.view.performClick();
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void commitCompletionText() {
        String completion = currentCompletionText();
        if (!completion.isEmpty()) {
            Object object = defaultObject(completion);
            replaceText("");
            addObject(object);
        }
    }

    private TokenImageSpan[] sortedSpans() {
        final Editable text = getText();
        TokenImageSpan[] spans = text.getSpans(0, text.length(), TokenImageSpan.class);
        Arrays.sort(spans, new Comparator<TokenImageSpan>() {
            @Override
            public int compare(TokenImageSpan a, TokenImageSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        return spans;
    }

    /** Where the completion text starts: after the last token, or after the prefix. */
    private int tokensEnd() {
        Editable text = getText();
        int end = 0;
        if (text.length() >= prefix.length()
                && text.subSequence(0, prefix.length()).toString().equals(prefix.toString())) {
            end = prefix.length();
        }
        for (TokenImageSpan span : text.getSpans(0, text.length(), TokenImageSpan.class)) {
            end = Math.max(end, text.getSpanEnd(span));
        }
        return end;
    }

    /**
     * Keeps tokens whole: a token whose text was partly deleted is removed, and a removed token
     * is reported to the listener.
     */
    private class TokenTextWatcher implements TextWatcher, SpanWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable text) {
            if (text.getSpans(0, text.length(), TokenTextWatcher.class).length == 0) {
                text.setSpan(this, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            for (TokenImageSpan span : text.getSpans(0, text.length(), TokenImageSpan.class)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                if (!text.subSequence(start, end).toString().equals(span.text)) {
                    text.delete(start, end);
                }
            }
        }

        @Override
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
        }

        @Override
        public void onSpanRemoved(Spannable text, Object what, int start, int end) {
            if (what instanceof TokenImageSpan) {
                Object token = ((TokenImageSpan) what).token;
                if (objects.remove(token) && listener != null) {
                    listener.onTokenRemoved(token);
                }
            }
        }

        @Override
        public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart,
                int nend) {
        }
    }

    /** Draws a token's view in place of its text; remembers where it was last drawn. */
    public class TokenImageSpan extends ReplacementSpan {
        private final View view;
        private final Object token;
        private final String text;
        private int lastX;
        private int lastY;

        TokenImageSpan(View view, Object token, String text) {
            this.view = view;
            this.token = token;
            this.text = text;
        }

        public Object getToken() {
            return token;
        }

        /** Left edge of the token in the field, at its last drawing. */
        public int getLastX() {
            return lastX;
        }

        /** Bottom edge of the token in the field, at its last drawing. */
        public int getLastY() {
            return lastY;
        }

        private void measureView() {
            int width = getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();
            int widthSpec = width > 0
                    ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec,
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                Paint.FontMetricsInt fm) {
            measureView();
            if (fm != null) {
                int height = view.getMeasuredHeight();
                Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
                int textHeight = textMetrics.descent - textMetrics.ascent;
                int extra = Math.max(0, height - textHeight);
                fm.ascent = textMetrics.ascent - extra / 2;
                fm.descent = textMetrics.descent + (extra - extra / 2);
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            }
            return view.getMeasuredWidth();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                int y, int bottom, Paint paint) {
            canvas.save();
            int viewTop = bottom - view.getMeasuredHeight();
            canvas.translate(x, viewTop);
            view.draw(canvas);
            canvas.restore();
            lastX = (int) x + getTotalPaddingLeft();
            lastY = bottom + getTotalPaddingTop() - getScrollY();
        }
    }
}
