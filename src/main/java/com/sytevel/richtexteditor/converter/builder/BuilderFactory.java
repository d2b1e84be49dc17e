/*
 * Creates the builder for each piece of output, handing every builder the same HtmlDoc and CssDoc
 * so they all write into one document. One overload maps a block element kind to its builder with
 * the given classes. The other picks a span, attachment or link builder by the runtime type of a
 * span section. Both return null for kinds they do not handle, so callers must check the result.
 */
package com.sytevel.richtexteditor.converter.builder;

import com.sytevel.richtexteditor.converter.CssDoc;
import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.cssclass.CssClass;
import com.sytevel.richtexteditor.converter.section.AttachmentSection;
import com.sytevel.richtexteditor.converter.section.CssSection;
import com.sytevel.richtexteditor.converter.section.LinkSection;
import com.sytevel.richtexteditor.converter.section.Section;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class BuilderFactory {

    private HtmlDoc mHtmlDoc;
    private CssDoc mCssDoc;

    public BuilderFactory(HtmlDoc htmlDoc,
                          CssDoc cssDoc) {
        this.mHtmlDoc = htmlDoc;
        this.mCssDoc = cssDoc;
    }

    /**
     * The trailing objects are accepted but never passed on to any builder.
     */
    public AbstractBuilder newInstance(HtmlElement elem,
                                       List<CssClass> cssClasses,
                                       Element parent,
                                       Object... objects) {
        AbstractBuilder builder = null;
        // Any element other than the seven listed leaves builder null. A null elem makes the enum
        // switch throw NullPointerException.
        switch (elem) {

            case DIV:
                builder = new DivBuilder(mHtmlDoc, mCssDoc, cssClasses, parent);
                break;

            case P:
                builder = new ParagraphBuilder(mHtmlDoc, mCssDoc, cssClasses, parent);
                break;

            case OL:
                builder = new OrderedListBuilder(mHtmlDoc, mCssDoc, cssClasses, parent);
                break;

            case UL:
                builder = new UnorderedListBuilder(mHtmlDoc, mCssDoc, cssClasses, parent);
                break;

            case ULC:
                builder = new CheckListBuilder(mHtmlDoc, mCssDoc, cssClasses, parent);
                break;

            case LI:
                builder = new ListElementBuilder(mHtmlDoc, mCssDoc, cssClasses, parent);
                break;

            case SPAN:
                builder = new SpanBuilder(mHtmlDoc, mCssDoc, cssClasses, parent);
                break;
        }

        return builder;
    }

    public AbstractBuilder newInstance(Section spanSection,
                                       Element parent) {

        AbstractBuilder builder = null;

        if (spanSection instanceof CssSection) {
            CssSection cssSection = (CssSection) spanSection;
            // A CSS section carries one class, so it is wrapped in a one-item list to fit
            // SpanBuilder's list-taking constructor.
            List<CssClass> spanCssClassList = new ArrayList<>(1);
            spanCssClassList.add(cssSection.getCssClass());
            builder = new SpanBuilder(mHtmlDoc,
                    mCssDoc,
                    spanCssClassList,
                    parent);

        } else if (spanSection instanceof AttachmentSection) {
            AttachmentSection attachmentSection = (AttachmentSection) spanSection;
            builder = new AttachmentBuilder(mHtmlDoc,
                    mCssDoc,
                    attachmentSection.getAttachmentSpan(),
                    parent
            );

        } else if (spanSection instanceof LinkSection) {
            LinkSection linkSection = (LinkSection) spanSection;
            // Link builders get no CssDoc, only the document, the URL span and the parent.
            builder = new LinkBuilder(mHtmlDoc,
                    linkSection.getCustomUrlSpan(),
                    parent);
        }

        return builder;

    }
}
