package com.sytevel.richtexteditor.converter.builder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.sytevel.richtexteditor.converter.CssDoc;
import com.sytevel.richtexteditor.converter.creator.Creators;
import com.sytevel.richtexteditor.converter.cssclass.CssClass;
import com.sytevel.richtexteditor.converter.parser.ParserOptions;
import com.sytevel.richtexteditor.converter.section.AttachmentSection;
import com.sytevel.richtexteditor.converter.section.CssSection;
import com.sytevel.richtexteditor.converter.section.LinkSection;
import com.sytevel.richtexteditor.converter.section.Section;
import com.sytevel.richtexteditor.converter.style.CssStyle;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.util.BuilderHelper;

import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

import timber.log.Timber;

/**
 * Writes editor text as HTML with a CSS style block. Each paragraph becomes a div, or an li of a
 * ul or ol; its paragraph spans become its classes, and each run of character spans a span
 * with a class. Attachments and links get their own elements. Invisible symbols are left out;
 * the parser puts them back at the start of list items.
 */
public class HtmlBuilder {

    /**
     * The text of an attachment's link. The plain text reader skips it.
     */
    private static final String ATTACHMENT_TEXT = "attachment";

    private final ParserOptions mOptions;

    public HtmlBuilder(Context context) {
        mOptions = new ParserOptions(context);
    }

    /**
     * Returns null when no XML document can be made.
     */
    public String build(Spanned text) {
        HtmlDoc htmlDoc;
        try {
            htmlDoc = new HtmlDoc();
        } catch (ParserConfigurationException e) {
            Timber.e(e);
            return null;
        }
        CssDoc cssDoc = new CssDoc();
        BuilderFactory factory = new BuilderFactory(htmlDoc, cssDoc);
        Creators creators = new Creators(mOptions);

        AbstractBuilder builder = null;
        int start = 0;
        while (true) {
            int end = TextUtils.indexOf(text, '\n', start);
            if (end < 0) {
                end = text.length();
            }
            List<CssClass> classes = getParagraphClasses(text, start, end, cssDoc);
            if (builder != null && builder.canProcess(classes)) {
                builder.process(classes);
            } else {
                builder = factory.newInstance(BuilderHelper.getElementToWrapIn(classes), classes,
                        htmlDoc.getBody());
            }
            CssClass paragraphClass = BuilderHelper.getClassOfType(CssClass.CssClassType.PARAGRAPH, classes);
            for (Section section : BuilderHelper.getTextSections(text, start, end, creators, paragraphClass)) {
                writeSection(factory, htmlDoc, section, text, builder.getCurrentElement());
            }
            if (end == text.length()) {
                break;
            }
            start = end + 1;
        }

        htmlDoc.setStyleText(cssDoc.toString());
        return htmlDoc.toString();
    }

    /**
     * The paragraph's classes, each replaced by the equal one the CSS document already holds.
     * A paragraph's own spans run over its line break; the empty line after a final line break
     * takes none of the spans that end there.
     */
    private List<CssClass> getParagraphClasses(Spanned text, int start, int end, CssDoc cssDoc) {
        List<CssStyle> styles;
        if (start == text.length() && start > 0) {
            styles = BuilderHelper.getParagraphCssStyles(new SpannableString(""), 0, 0);
        } else {
            styles = BuilderHelper.getParagraphCssStyles(text, start, end < text.length() ? end + 1 : end);
        }
        List<CssClass> classes = BuilderHelper.extractClassesFromStyles(styles);
        for (int i = 0; i < classes.size(); i++) {
            classes.set(i, cssDoc.addClass(classes.get(i)));
        }
        return classes;
    }

    private void writeSection(BuilderFactory factory, HtmlDoc htmlDoc, Section section, Spanned text,
                              Element paragraph) {
        String content = clean(text.subSequence(section.getStart(), section.getEnd()));
        Element target = paragraph;
        if (section instanceof AttachmentSection) {
            content = ATTACHMENT_TEXT;
            target = factory.newInstance(section, paragraph).getCurrentElement();
        } else if (section instanceof LinkSection) {
            target = factory.newInstance(section, paragraph).getCurrentElement();
        } else if (content.isEmpty()) {
            return;
        } else if (section instanceof CssSection) {
            CssClass cssClass = ((CssSection) section).getCssClass();
            if (cssClass != null && cssClass.getStylesList().size() > 0) {
                target = factory.newInstance(section, paragraph).getCurrentElement();
            }
        }
        target.appendChild(htmlDoc.getDocument().createTextNode(content));
    }

    /**
     * Drops the editor's invisible symbols and control characters such as the attachment
     * placeholder.
     */
    private static String clean(CharSequence text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != CustomEditText.INVISIBLE_SYMBOL && (c >= ' ' || c == '\t')) {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
