/*
 * Turns character spans from the editor into CSS styles for span classes. Each span maps to at
 * most one style. The span's type picks the CssStyle subclass, and that style then reads the
 * parser options and takes its value from the span. Any class name it is asked to create becomes a
 * CssClassSpan, whatever the element.
 */
package com.sytevel.richtexteditor.converter.creator;

import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.URLSpan;

import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.cssclass.CssClass;
import com.sytevel.richtexteditor.converter.cssclass.CssClassSpan;
import com.sytevel.richtexteditor.converter.parser.ParserOptions;
import com.sytevel.richtexteditor.converter.style.CssStyle;
import com.sytevel.richtexteditor.converter.style.CssStyleBackgroundColor;
import com.sytevel.richtexteditor.converter.style.CssStyleFontFamily;
import com.sytevel.richtexteditor.converter.style.CssStyleFontSize;
import com.sytevel.richtexteditor.converter.style.CssStyleFontStyle;
import com.sytevel.richtexteditor.converter.style.CssStyleFontWeight;
import com.sytevel.richtexteditor.converter.style.CssStyleForegroundColor;
import com.sytevel.richtexteditor.converter.style.CssStyleTextDecoration;
import com.sytevel.richtexteditor.span.BoldSpan;
import com.sytevel.richtexteditor.span.CustomTypefaceSpan;
import com.sytevel.richtexteditor.span.FontColorSpan;
import com.sytevel.richtexteditor.span.FontHighlightSpan;
import com.sytevel.richtexteditor.span.FontSizeSpan;
import com.sytevel.richtexteditor.span.ItalicSpan;
import com.sytevel.richtexteditor.span.MyUnderlineSpan;

/**
 * This CssClassCreator handles all conversions between classes that contain spans and
 * {@link com.sytevel.richtexteditor.converter.cssclass.CssClassSpan}s.
 */
public class CharacterStyleCreator extends CssClassCreator<CharacterStyle> {

    /**
     * Parser options that are handed to each style before it parses its span.
     */
    private final ParserOptions mOptions;

    public CharacterStyleCreator(ParserOptions options) {
        mOptions = options;
    }

    @Override
    public CssClass create(HtmlElement element, String className) {
        // The element is ignored, so even a P or LI request yields a span class.
        return new CssClassSpan(className);
    }

    @Override
    public CssStyle[] create(CharacterStyle characterStyle) {
        // There is a single slot. For a span that matches no branch it stays null, and the caller
        // gets a one-element array that holds null.
        CssStyle[] cssStyles = new CssStyle[1];

        // identify class
        if (characterStyle instanceof BoldSpan) {
            // The first matching branch wins, so the order of these checks decides the style for a
            // span that matches more than one type.
            cssStyles[0] = new CssStyleFontWeight();
        } else if (characterStyle instanceof ItalicSpan) {
            cssStyles[0] = new CssStyleFontStyle();
        } else if (characterStyle instanceof MyUnderlineSpan ||
                characterStyle instanceof StrikethroughSpan) {
            // Underline and strikethrough share the text-decoration style type, and the span
            // itself is what parseSpan then receives.
            cssStyles[0] = new CssStyleTextDecoration();
        } else if (characterStyle instanceof URLSpan || characterStyle instanceof ImageSpan) {
            // URL and image spans produce no style
            return cssStyles;
        } else if (characterStyle instanceof CustomTypefaceSpan) {
            cssStyles[0] = new CssStyleFontFamily();
        } else if (characterStyle instanceof FontSizeSpan) {
            cssStyles[0] = new CssStyleFontSize();
        } else if (characterStyle instanceof FontColorSpan) {
            cssStyles[0] = new CssStyleForegroundColor();
        } else if (characterStyle instanceof FontHighlightSpan) {
            cssStyles[0] = new CssStyleBackgroundColor();
        }

        // set value
        if (cssStyles[0] != null) {
            // Options go in before the span is parsed. Unmatched spans skip both calls.
            cssStyles[0].readOptions(mOptions);
            cssStyles[0].parseSpan(characterStyle);
        }

        return cssStyles;
    }
}
