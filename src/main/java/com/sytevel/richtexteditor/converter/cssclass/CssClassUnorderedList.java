/*
 * A LIST-kind CSS class whose rule is written for the UL element; unlike the ULC class, it never
 * equals a check list class.
 */
package com.sytevel.richtexteditor.converter.cssclass;

import com.sytevel.richtexteditor.converter.HtmlElement;

public class CssClassUnorderedList extends CssClass {

    public CssClassUnorderedList(String className) {
        super(className);
    }

    @Override
    public CssClassType getClassType() {
        return CssClassType.LIST;
    }

    @Override
    public HtmlElement getClassElement() {
        return HtmlElement.UL;
    }
}
