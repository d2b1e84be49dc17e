package com.sytevel.richtexteditor.converter.parser;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.sytevel.richtexteditor.AttachmentHandler;
import com.sytevel.richtexteditor.converter.CssDoc;
import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.cssclass.CssClass;
import com.sytevel.richtexteditor.converter.style.CssStyle;
import com.sytevel.richtexteditor.util.BuilderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parses one HTML element. The content handler makes one parser per element, collects the
 * element's text and the results of its children in {@link #getSpannableStringBuilder()}, and
 * calls {@link #parse()} at the end tag. {@link #finish()} hands the result to the parent
 * parser; a parser that does not call it adds nothing to the text.
 */
public abstract class AbstractParser {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private HTMLContentHandler mHandler;
    private AbstractParser mParentParser;
    private String mTagName;
    private HashMap<String, String> mAttributes;

    void init(HTMLContentHandler handler, AbstractParser parent, String tagName,
              HashMap<String, String> attributes) {
        mHandler = handler;
        mParentParser = parent;
        mTagName = tagName;
        mAttributes = attributes;
    }

    public abstract boolean canHandle(HtmlElement element);

    /**
     * Keeps the content as it is.
     */
    public Spanned parse() {
        finish();
        return getSpannableStringBuilder();
    }

    public HashMap<String, String> getAttributes() {
        return mAttributes;
    }

    /**
     * Returns null when the element has no such attribute.
     */
    public String getAttributeValue(String name) {
        return mAttributes == null ? null : mAttributes.get(name);
    }

    public AbstractParser getParentParser() {
        return mParentParser;
    }

    public SpannableStringBuilder getSpannableStringBuilder() {
        return mBuilder;
    }

    public AttachmentHandler getAttachmentHandler() {
        return mHandler == null ? null : mHandler.getAttachmentHandler();
    }

    /**
     * The styles of the element: the rule for its tag, then the rules of its classes, then its
     * style attribute. Null when there are none.
     */
    protected List<CssStyle> getCssStyles() {
        if (mHandler == null) {
            return null;
        }
        List<CssStyle> styles = new ArrayList<>();
        CssDoc cssDoc = mHandler.getCssDoc();
        addStyles(styles, cssDoc.findClass(mTagName));
        String classNames = getAttributeValue("class");
        if (classNames != null) {
            for (String name : classNames.trim().split("\\s+")) {
                addStyles(styles, cssDoc.findClass(name));
            }
        }
        String inline = getAttributeValue("style");
        List<CssStyle> inlineStyles = inline == null ? null
                : BuilderHelper.parseStyleString(inline, mHandler.getOptions());
        if (inlineStyles != null) {
            for (CssStyle style : inlineStyles) {
                if (style != null) {
                    styles.add(style);
                }
            }
        }
        return styles.isEmpty() ? null : styles;
    }

    private static void addStyles(List<CssStyle> styles, CssClass cssClass) {
        if (cssClass != null) {
            styles.addAll(cssClass.getStylesList());
        }
    }

    /**
     * Appends this parser's text and spans to the parent parser's text.
     */
    protected void finish() {
        if (mParentParser != null) {
            mParentParser.getSpannableStringBuilder().append(mBuilder);
        }
    }
}
