/*
 * A PARAGRAPH-kind CSS class whose rule is written for the P element, with no state beyond the
 * base class's name and styles.
 */
package com.sytevel.richtexteditor.converter.cssclass;

import com.sytevel.richtexteditor.converter.HtmlElement;

public class CssClassParagraph extends CssClass {

    public CssClassParagraph(String className) {
        super(className);
    }

    @Override
    public CssClassType getClassType() {
        return CssClassType.PARAGRAPH;
    }

    @Override
    public HtmlElement getClassElement() {
        return HtmlElement.P;
    }
}
