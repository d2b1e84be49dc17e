/*
 * Models an li element in the builder family. It maps the element to HtmlElement.LI and reports
 * the paragraph-type class from its own class list as its class. Its process method adds nothing
 * to the document.
 */
package com.sytevel.richtexteditor.converter.builder;

import com.sytevel.richtexteditor.converter.CssDoc;
import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.cssclass.CssClass;
import com.sytevel.richtexteditor.util.BuilderHelper;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Builder for li elements. It never takes over further classes, so {@link #canProcess(List)}
 * always returns false.
 */
public class ListElementBuilder extends AbstractBuilder {

    /**
     * Any extra data arguments are passed on to the base constructor unchanged.
     */
    public ListElementBuilder(HtmlDoc doc, CssDoc cssDoc, List<CssClass> cssClasses, Element
            parentElement, Object... data) {
        super(doc, cssDoc, cssClasses, parentElement, data);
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
        return ELEMENT.toString();
    }

    @Override
    protected void setElement() {
        ELEMENT = HtmlElement.LI;
    }
}
