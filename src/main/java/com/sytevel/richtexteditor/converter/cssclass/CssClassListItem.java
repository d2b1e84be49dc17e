/*
 * A PARAGRAPH-kind CSS class whose rule is written for the LI element, grouped with p and div
 * classes by kind but never equal to them.
 */
package com.sytevel.richtexteditor.converter.cssclass;

import com.sytevel.richtexteditor.converter.HtmlElement;

public class CssClassListItem extends CssClass {

    public CssClassListItem(String className) {
        super(className);
    }

    @Override
    public CssClassType getClassType() {
        return CssClassType.PARAGRAPH;
    }

    @Override
    public HtmlElement getClassElement() {
        return HtmlElement.LI;
    }
}
