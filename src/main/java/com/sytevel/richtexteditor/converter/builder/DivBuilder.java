/*
 * Builds div elements, taking their class as the paragraph-type class picked from the given list.
 * It adds nothing beyond naming the element. Its list-based canProcess always returns false and
 * process is empty.
 */
package com.sytevel.richtexteditor.converter.builder;

import com.sytevel.richtexteditor.converter.CssDoc;
import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.cssclass.CssClass;
import com.sytevel.richtexteditor.util.BuilderHelper;

import java.util.List;

import org.w3c.dom.Element;

public class DivBuilder extends AbstractBuilder {

    public DivBuilder(HtmlDoc htmlDoc,
                      CssDoc cssDoc,
                      List<CssClass> cssClasses,
                      Element parent,
                      Object... objects) {
        super(htmlDoc, cssDoc, cssClasses, parent, objects);
    }

    @Override
    public CssClass getCssClass() {
        List<CssClass> cssClasses = getCssClasses();
        // Yields whatever BuilderHelper returns when the list holds no paragraph-type class.
        return BuilderHelper.getClassOfType(CssClass.CssClassType.PARAGRAPH, cssClasses);
    }

    @Override
    public String getElementName() {
        return ELEMENT.toString();
    }

    @Override
    protected void setElement() {
        ELEMENT = HtmlElement.DIV;
    }

    @Override
    public void process(List<CssClass> cssClasss) {

    }

    @Override
    public boolean canProcess(List<CssClass> cssClasses) {
        return false;
    }

}
