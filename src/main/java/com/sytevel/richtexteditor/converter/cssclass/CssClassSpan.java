/*
 * A SPAN-kind CSS class whose rule is written for the SPAN element from the base class's name and
 * styles.
 */
package com.sytevel.richtexteditor.converter.cssclass;

import com.sytevel.richtexteditor.converter.HtmlElement;

public class CssClassSpan extends CssClass {

    public CssClassSpan(String className) {
        super(className);
    }

    @Override
    public CssClassType getClassType() {
        return CssClassType.SPAN;
    }

    @Override
    public HtmlElement getClassElement() {
        return HtmlElement.SPAN;
    }
}
