package com.sytevel.richtexteditor.converter;

import com.sytevel.richtexteditor.converter.creator.CharacterStyleCreator;
import com.sytevel.richtexteditor.converter.creator.ParagraphStyleCreator;
import com.sytevel.richtexteditor.converter.cssclass.CssClass;
import com.sytevel.richtexteditor.converter.parser.ParserOptions;
import com.sytevel.richtexteditor.converter.style.CssStyle;
import com.sytevel.richtexteditor.util.BuilderHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The CSS of one note: its classes in the order they were added. Read from a style block with
 * {@link #createFromText}, or filled while a note is written and printed with toString().
 */
public class CssDoc {

    /**
     * "tag", ".name" or "tag.name"; other selectors are skipped.
     */
    private static final Pattern SELECTOR_PATTERN =
            Pattern.compile("^([a-zA-Z][a-zA-Z0-9]*)?(?:\\.([-_a-zA-Z0-9]+))?$");

    private final CssClassList mClasses = new CssClassList();

    public CssDoc() {
    }

    /**
     * Parses rules such as "span.span1 {font-weight:bold;}". A tag rule ("body {...}") is kept
     * as a class named after the tag. Rules for the same name are merged. Comments and @-rules
     * are left out.
     */
    public static CssDoc createFromText(String css, ParserOptions options) {
        CssDoc doc = new CssDoc();
        String text = css.replaceAll("(?s)/\\*.*?\\*/", "").replace("<!--", "").replace("-->", "");
        CharacterStyleCreator characterCreator = new CharacterStyleCreator(options);
        ParagraphStyleCreator paragraphCreator = new ParagraphStyleCreator();
        int position = 0;
        while (position < text.length()) {
            int open = text.indexOf('{', position);
            if (open < 0) {
                break;
            }
            String selectors = text.substring(position, open).trim();
            if (selectors.startsWith("@")) {
                position = skipBlock(text, open);
                continue;
            }
            int close = text.indexOf('}', open);
            if (close < 0) {
                close = text.length();
            }
            String declarations = text.substring(open + 1, close);
            position = close + 1;
            for (String selector : selectors.split(",")) {
                Matcher matcher = SELECTOR_PATTERN.matcher(selector.trim());
                if (!matcher.matches() || (matcher.group(1) == null && matcher.group(2) == null)) {
                    continue;
                }
                String name = matcher.group(2) != null ? matcher.group(2) : matcher.group(1);
                HtmlElement element = matcher.group(1) == null ? null : HtmlElement.fromTag(matcher.group(1));
                CssClass cssClass = element == null ? null : paragraphCreator.create(element, name);
                if (cssClass == null) {
                    cssClass = characterCreator.create(element, name);
                }
                List<CssStyle> styles = BuilderHelper.parseStyleString(declarations, options);
                if (styles != null) {
                    for (CssStyle style : styles) {
                        if (style != null) {
                            cssClass.addStyle(style);
                        }
                    }
                }
                doc.merge(cssClass);
            }
        }
        return doc;
    }

    /**
     * Returns the index after the block opened at open, nested blocks included.
     */
    private static int skipBlock(String text, int open) {
        int depth = 0;
        for (int i = open; i < text.length(); i++) {
            if (text.charAt(i) == '{') {
                depth++;
            } else if (text.charAt(i) == '}' && --depth == 0) {
                return i + 1;
            }
        }
        return text.length();
    }

    private void merge(CssClass cssClass) {
        CssClass existing = findClass(cssClass.getClassName());
        if (existing == null) {
            mClasses.add(cssClass);
            return;
        }
        for (CssStyle style : cssClass.getStylesList()) {
            if (!existing.getStylesList().contains(style)) {
                existing.addStyle(style);
            }
        }
    }

    /**
     * Returns the class with this name, or null.
     */
    public CssClass findClass(String name) {
        for (int i = 0; i < mClasses.size(); i++) {
            if (mClasses.get(i).getClassName().equals(name)) {
                return mClasses.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the class already held that equals cssClass (same kind, same styles), so equal
     * classes share one name; otherwise adds cssClass and returns it.
     */
    public CssClass addClass(CssClass cssClass) {
        for (int i = 0; i < mClasses.size(); i++) {
            if (mClasses.get(i).equals(cssClass)) {
                return mClasses.get(i);
            }
        }
        mClasses.add(cssClass);
        return cssClass;
    }

    /**
     * The style block text, one rule a line.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mClasses.size(); i++) {
            builder.append(mClasses.get(i)).append('\n');
        }
        return builder.toString();
    }
}
