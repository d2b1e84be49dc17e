/*
 * Builds a section for a text range from the character spans covering it. A URL span takes
 * precedence over an attachment span, which takes precedence over other styled spans. With no
 * spans at all, the result is a plain text section. Styled spans are turned into one CSS class
 * through the character style creator taken from the given creators.
 */
package com.sytevel.richtexteditor.converter.section;

import android.text.style.CharacterStyle;

import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.builder.ClassIndexGenerator;
import com.sytevel.richtexteditor.converter.creator.CharacterStyleCreator;
import com.sytevel.richtexteditor.converter.creator.Creators;
import com.sytevel.richtexteditor.converter.cssclass.CssClass;
import com.sytevel.richtexteditor.converter.cssclass.CssClassSpan;
import com.sytevel.richtexteditor.converter.style.CssStyle;
import com.sytevel.richtexteditor.span.CustomUrlSpan;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;

import java.util.List;

public class SectionFactory {

    public static Section createSection(CharacterStyle[] spans, int start, int end, Creators creators) {
        AttachmentSpan attachment = (AttachmentSpan) getSpan(AttachmentSpan.class, spans);
        CustomUrlSpan customUrlSpan = (CustomUrlSpan) getSpan(CustomUrlSpan.class, spans);

        Section section;
        if(customUrlSpan != null) {
            section = new LinkSection(start, end, customUrlSpan);
        } else if(attachment != null) {
            section = new AttachmentSection(start, end, attachment);
        } else if(spans.length > 0){
            // Each call draws a new index from ClassIndexGenerator for the SPAN element and
            // appends it to that element's string to form the class identifier.
            CssClassSpan cssClassSpan = generateSpanClass(spans,
                    HtmlElement.SPAN.toString() + ClassIndexGenerator.generate(HtmlElement.SPAN),
                    creators);
            section = new CssSection(start, end, cssClassSpan);
        } else {
            section = new TextSection(start, end);
        }
        return section;
    }

    /**
     * Returns the first non-null span whose class is clazz or a subclass of it, or null if none
     * matches or the array is empty.
     */
    private static <T> CharacterStyle getSpan(Class<T> clazz, CharacterStyle[] spans) {
        for (CharacterStyle span : spans) {
            if(span == null) {
                continue;
            }
            if(clazz.isAssignableFrom(span.getClass())) {
                return span;
            }
        }
        return null;
    }

    public static CssClassSpan generateSpanClass(CharacterStyle[] spans, String identifier, Creators creators) {
        CharacterStyleCreator creator = creators.getCharacterStyleCreator();
        CssClass classSpan = creator.create(HtmlElement.SPAN, identifier);
        for (CharacterStyle span : spans) {
            if(span != null) {
                CssStyle[] styleList = creator.create(span);
                for(CssStyle style : styleList) {
                    if(style != null && style.getValue() != null) {
                        classSpan.addStyle(style);
                    }
                }
            }
        }

        // Null spans, null styles and styles with a null value are skipped; the class is returned
        // only when at least one style was added, otherwise null.
        return classSpan.getStylesList().size() > 0 ? (CssClassSpan) classSpan : null;
    }

}
