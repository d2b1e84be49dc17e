/*
 * Models a p element. It maps the element to HtmlElement.P, reports the paragraph-type class from
 * its own class list, and adds nothing in process, so each paragraph stays with a separate
 * builder.
 */
package com.sytevel.richtexteditor.converter.builder;

import com.sytevel.richtexteditor.converter.CssDoc;
import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.cssclass.CssClass;
import com.sytevel.richtexteditor.util.BuilderHelper;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Builder for p elements. It never takes over further classes, so {@link #canProcess(List)}
 * always returns false.
 */
public class ParagraphBuilder extends AbstractBuilder {

    public ParagraphBuilder(HtmlDoc doc, CssDoc cssDoc, List<CssClass> cssClasses, Element
            parentElement) {
        super(doc, cssDoc, cssClasses, parentElement);
    }

    @Override
    public CssClass getCssClass() {
        List<CssClass> cssClasses = getCssClasses();
        return BuilderHelper.getClassOfType(CssClass.CssClassType.PARAGRAPH, cssClasses);
    }

    @Override
    public boolean canProcess(List<CssClass> cssClasses) {
        return false;
    }

    @Override
    public void process(List<CssClass> cssClasses) {

    }

    @Override
    public String getElementName() {
        // Returns the text form of the element chosen in setElement, so ELEMENT must be set before
        // this call or toString throws on null.
        return ELEMENT.toString();
    }

    @Override
    protected void setElement() {
        ELEMENT = HtmlElement.P;
    }
}
