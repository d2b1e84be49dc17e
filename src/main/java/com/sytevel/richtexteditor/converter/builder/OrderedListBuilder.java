/*
 * Builds an ordered list. The constructor opens a first li and makes it current, and each process
 * call adds a sibling li to the same list and makes that li current. canProcess lets consecutive
 * blocks with an equal list class join this list instead of starting a new one.
 */
package com.sytevel.richtexteditor.converter.builder;

import com.sytevel.richtexteditor.converter.CssDoc;
import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.cssclass.CssClass;
import com.sytevel.richtexteditor.util.BuilderHelper;

import java.util.List;

import org.w3c.dom.Element;

public class OrderedListBuilder extends AbstractBuilder {

    public OrderedListBuilder(HtmlDoc doc, CssDoc cssDoc, List<CssClass> cssClasses, Element
            parentElement) {
        super(doc, cssDoc, cssClasses, parentElement);

        // direct access to li
        final Element li = createElement("li");
        // Switching to the new li makes the content that follows go into the item rather than
        // straight into the list.
        getCurrentElement().appendChild(li);
        setCurrentElement(li);
        CssClass paraClass = BuilderHelper.getClassOfType(CssClass.CssClassType.PARAGRAPH, cssClasses);
        // The first li gets any paragraph class, even one with no styles, while process also
        // requires a non-empty style list.
        if (paraClass != null) {
            li.setAttribute("class", paraClass.getClassName());
        }
    }

    @Override
    public CssClass getCssClass() {
        return BuilderHelper.getClassOfType(CssClass.CssClassType.LIST, getCssClasses());
    }

    @Override
    public boolean canProcess(List<CssClass> cssClasses) {
        CssClass otherListClass = BuilderHelper.getClassOfType(CssClass.CssClassType.LIST, cssClasses);
        CssClass ownListClass = BuilderHelper.getClassOfType(CssClass.CssClassType.LIST, getCssClasses());

        // Both sides need a LIST class with the same class element, and the two classes must be
        // equal. If either side lacks a list class, the result is false.
        if (otherListClass != null && ownListClass != null && otherListClass.getClassElement().equals(ownListClass.getClassElement())) {
            if (otherListClass.equals(ownListClass)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void process(List<CssClass> cssClasses) {
        // if the current element is a li, add the new li to its parent list, else to the current element
        final Element current = getCurrentElement();
        // When the current element is an li, its parent is the list, so the new item becomes a
        // sibling. The cast assumes that parent is an Element.
        final Element listRoot = current.getTagName().equals("li") ? (Element) current
                .getParentNode() : current;
        final Element li = createElement("li");
        listRoot.appendChild(li);
        setCurrentElement(li);
        CssClass paraClass = BuilderHelper.getClassOfType(CssClass.CssClassType.PARAGRAPH, cssClasses);
        if (paraClass != null && paraClass.getStylesList().size() > 0) {
            li.setAttribute("class", paraClass.getClassName());
        }
    }

    @Override
    public String getElementName() {
        return ELEMENT.toString();
    }

    @Override
    protected void setElement() {
        ELEMENT = HtmlElement.OL;
    }

}
