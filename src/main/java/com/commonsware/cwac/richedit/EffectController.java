/*
 * Builds one effect per Formatting value lazily on the first getEffect call and caches it in a
 * map, so later calls return that same instance. Every cached effect is kept pointed at the
 * current back-stack style listener. getEffectByObject maps an existing span to its formatting
 * through instanceof checks, so callers can reach the effect that owns the span. Because the cache
 * is keyed only by formatting, an editor passed to later calls is not used once an instance
 * exists. onDestroy clears only the image effect.
 */
package com.commonsware.cwac.richedit;

import android.widget.EditText;

import com.commonsware.cwac.richedit.model.AudioSpanParam;
import com.sytevel.richtexteditor.IBackStackStyleListener;
import com.sytevel.richtexteditor.attachment.FileAttachment;
import com.sytevel.richtexteditor.attachment.ImageAttachment;
import com.sytevel.richtexteditor.span.AlignmentSpan;
import com.sytevel.richtexteditor.span.BoldSpan;
import com.sytevel.richtexteditor.span.CustomTypefaceSpan;
import com.sytevel.richtexteditor.span.FontColorSpan;
import com.sytevel.richtexteditor.span.FontHighlightSpan;
import com.sytevel.richtexteditor.span.FontSizeSpan;
import com.sytevel.richtexteditor.span.ItalicSpan;
import com.sytevel.richtexteditor.span.MyLeadingMarginSpan;
import com.sytevel.richtexteditor.span.MyUnderlineSpan;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.sytevel.richtexteditor.span.attachment.ExtendedImageSpan;
import com.sytevel.richtexteditor.span.attachment.FileSpan;
import com.sytevel.richtexteditor.span.list.BulletListSpan;
import com.sytevel.richtexteditor.span.list.CheckListSpan;
import com.sytevel.richtexteditor.span.list.OrderedListSpan;

import java.util.HashMap;
import java.util.Map;

public class EffectController {

    /**
     * The listener is stored so that effects created after this call also receive it.
     */
    private IBackStackStyleListener mBackStackListener;

    /**
     * Holds at most one effect for each formatting value, shared by every caller.
     */
    private Map<Formatting, BaseEffect> mEffectMap = new HashMap<>();

    /**
     * STYLE_INDENT_RIGHT and STYLE_INDENT_LEFT have no case in createEffect and reach its default
     * branch, which yields null.
     */
    public enum Formatting {
        STYLE_BOLD,
        STYLE_ITALIC,
        STYLE_UNDERLINED,
        STYLE_INDENT,
        STYLE_INDENT_RIGHT,
        STYLE_INDENT_LEFT,
        STYLE_ALIGNMENT,
        STYLE_IMAGE,
        STYLE_TYPEFACE,
        STYLE_TEXT_SIZE,
        STYLE_TEXT_COLOR,
        STYLE_TEXT_HIGHLIGHT,
        STYLE_LIST_BULLET,
        STYLE_LIST_ORDERED,
        STYLE_LIST_CHECKBOXES,
        STYLE_AUDIO,
        STYLE_RELATEVLY_TEXT_SIZE,
        STYLE_FILE;
    }

    /**
     * Effects that are already cached get the new listener here; effects created later get it in
     * getEffect.
     */
    public void setBackStackListener(IBackStackStyleListener backStackListener) {
        this.mBackStackListener = backStackListener;
        for (BaseEffect effect : mEffectMap.values()) {
            effect.setBackStackStyleListener(this.mBackStackListener);
        }
    }

    /**
     * The editor is used only when the effect is first created, where the relative text-size
     * effect reads its text size.
     */
    public BaseEffect getEffect(Formatting formatting, EditText editor) {
        BaseEffect effect = mEffectMap.get(formatting);
        if (effect == null) {
            effect = createEffect(formatting, editor);
            effect.setBackStackStyleListener(mBackStackListener);
            mEffectMap.put(formatting, effect);
        }
        return effect;
    }

    /**
     * The first matching type wins, and unknown objects give null. Because FontSizeSpan maps to
     * STYLE_TEXT_SIZE, no span resolves to STYLE_RELATEVLY_TEXT_SIZE here.
     */
    public BaseEffect getEffectByObject(Object object, EditText editor) {
        if (object instanceof ExtendedImageSpan) {
            return getEffect(Formatting.STYLE_IMAGE, editor);
        } else if (object instanceof BoldSpan) {
            return getEffect(Formatting.STYLE_BOLD, editor);
        } else if (object instanceof ItalicSpan) {
            return getEffect(Formatting.STYLE_ITALIC, editor);
        } else if (object instanceof MyUnderlineSpan) {
            return getEffect(Formatting.STYLE_UNDERLINED, editor);
        } else if (object instanceof AlignmentSpan) {
            return getEffect(Formatting.STYLE_ALIGNMENT, editor);
        } else if (object instanceof CustomTypefaceSpan) {
            return getEffect(Formatting.STYLE_TYPEFACE, editor);
        } else if (object instanceof FontSizeSpan) {
            return getEffect(Formatting.STYLE_TEXT_SIZE, editor);
        } else if (object instanceof FontColorSpan) {
            return getEffect(Formatting.STYLE_TEXT_COLOR, editor);
        } else if (object instanceof FontHighlightSpan) {
            return getEffect(Formatting.STYLE_TEXT_HIGHLIGHT, editor);
        } else if (object instanceof BulletListSpan) {
            return getEffect(Formatting.STYLE_LIST_BULLET, editor);
        } else if (object instanceof OrderedListSpan) {
            return getEffect(Formatting.STYLE_LIST_ORDERED, editor);
        } else if (object instanceof CheckListSpan) {
            return getEffect(Formatting.STYLE_LIST_CHECKBOXES, editor);
        } else if (object instanceof MyLeadingMarginSpan) {
            return getEffect(Formatting.STYLE_INDENT, editor);
        } else if (object instanceof AudioSpan) {
            return getEffect(Formatting.STYLE_AUDIO, editor);
        } else if (object instanceof FileSpan) {
            return getEffect(Formatting.STYLE_FILE, editor);
        } else {
            return null;
        }
    }

    private BaseEffect createEffect(Formatting formatting, EditText editText) {
        BaseEffect effect;
        switch (formatting) {
            case STYLE_BOLD:
                effect = new BoldEffect<>(BoldSpan.class, Object.class);
                break;
            case STYLE_ITALIC:
                effect = new ItalicEffect<>(ItalicSpan.class, Object.class);
                break;
            case STYLE_UNDERLINED:
                effect = new UnderlineEffect<>(MyUnderlineSpan.class, Object.class);
                break;
            case STYLE_INDENT:
                effect = new IndentEffect();
                break;
            case STYLE_ALIGNMENT:
                effect = new AlignEffect();
                break;
            case STYLE_TYPEFACE:
                effect = new TypeFaceEffect<>(CustomTypefaceSpan.class, String.class);
                break;
            case STYLE_TEXT_SIZE:
                effect = new FontSizeTextEffect(FontSizeSpan.class, Integer.class);
                break;
            case STYLE_TEXT_COLOR:
                effect = new BackgroundColorTextEffect(FontColorSpan.class, Integer.class);
                break;
            case STYLE_TEXT_HIGHLIGHT:
                effect = new HighlightColorEffect<>(FontHighlightSpan.class, Integer.class);
                break;
            case STYLE_LIST_BULLET:
                effect = new BulletListEffect();
                break;
            case STYLE_LIST_ORDERED:
                effect = new OrderedListEffectR();
                break;
            case STYLE_LIST_CHECKBOXES:
                effect = new CheckListEffect();
                break;
            case STYLE_RELATEVLY_TEXT_SIZE:
                // getTextSize returns pixels as a float, truncated here, so 42.7 becomes 42; the
                // value is fixed for the life of the cached effect.
                int minTextSizeDimension = (int) editText.getTextSize();
                effect = new RelativelyChangeTextSizeEffect(FontSizeSpan.class, Integer.class, minTextSizeDimension);
                break;
            case STYLE_IMAGE:
                effect = new ExtendedImageEffect<>(ExtendedImageSpan.class, ImageAttachment.class);
                break;
            case STYLE_AUDIO:
                effect = new AudioSpanEffect(AudioSpan.class, AudioSpanParam.class);
                break;
            case STYLE_FILE:
                effect = new FileAttachmentEffect(FileSpan.class, FileAttachment.class);
                break;
            default:
                effect = null;
        }
        return effect;
    }

    /**
     * Creates the image effect if it is not yet cached, then its clearData recycles the image
     * spans it tracked.
     */
    public void onDestroy(EditText text) {
        getEffect(Formatting.STYLE_IMAGE, text).clearData();
    }

}
