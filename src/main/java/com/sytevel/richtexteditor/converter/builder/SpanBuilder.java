/*
 * Models a span element. It maps the element to HtmlElement.SPAN and reports the span-type class
 * from its own class list. canProcess always refuses further classes and process adds nothing, so
 * each span keeps a builder of its own.
 */
package com.sytevel.richtexteditor.converter.builder;

import com.sytevel.richtexteditor.converter.CssDoc;
import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.cssclass.CssClass;
import com.sytevel.richtexteditor.util.BuilderHelper;

import java.util.List;

import org.w3c.dom.Element;

public class SpanBuilder extends AbstractBuilder {

    public SpanBuilder(HtmlDoc doc, CssDoc cssDoc, List<CssClass> classes, Element parentElement) {
        super(doc, cssDoc, classes, parentElement);
    }

    @Override
    public CssClass getCssClass() {
        List<CssClass> cssClasses = getCssClasses();
        return BuilderHelper.getClassOfType(CssClass.CssClassType.SPAN, cssClasses);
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
        // Depends on setElement having set ELEMENT first.
        return ELEMENT.toString();
    }

    @Override
    protected void setElement() {
        ELEMENT = HtmlElement.SPAN;
    }
}
