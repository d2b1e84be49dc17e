package com.sytevel.richtexteditor.converter.builder;

import com.sytevel.richtexteditor.converter.CssDoc;
import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.cssclass.CssClass;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Builds one element of the HTML document. The constructor creates the element named by
 * {@link #getElementName()} under parent and gives it the class from {@link #getCssClass()},
 * registered in the CSS document. A builder that {@link #canProcess(List)} the classes of the
 * next paragraph takes it with {@link #process(List)} instead of a new builder.
 */
public abstract class AbstractBuilder {

    protected HtmlElement ELEMENT;

    private final HtmlDoc mHtmlDoc;
    private final CssDoc mCssDoc;
    private final List<CssClass> mCssClasses;
    private Element mCurrentElement;

    public AbstractBuilder(HtmlDoc htmlDoc, CssDoc cssDoc, List<CssClass> cssClasses,
                           Element parent, Object... objects) {
        mHtmlDoc = htmlDoc;
        mCssDoc = cssDoc;
        mCssClasses = cssClasses;
        setElement();
        mCurrentElement = createElement(getElementName());
        parent.appendChild(mCurrentElement);

        CssClass cssClass = getCssClass();
        if (cssClass != null && cssClass.getStylesList().size() > 0) {
            mCurrentElement.setAttribute("class", checkClass(cssClass).getClassName());
        }
    }

    protected abstract void setElement();

    public abstract String getElementName();

    public abstract CssClass getCssClass();

    public abstract boolean canProcess(List<CssClass> cssClasses);

    public abstract void process(List<CssClass> cssClasses);

    /**
     * The element that content goes into next.
     */
    public Element getCurrentElement() {
        return mCurrentElement;
    }

    protected void setCurrentElement(Element element) {
        mCurrentElement = element;
    }

    protected Element createElement(String name) {
        return mHtmlDoc.getDocument().createElement(name);
    }

    protected List<CssClass> getCssClasses() {
        return mCssClasses;
    }

    /**
     * Returns the equal class the CSS document already holds, or adds this one.
     */
    protected CssClass checkClass(CssClass cssClass) {
        return mCssDoc == null ? cssClass : mCssDoc.addClass(cssClass);
    }
}
