/*
 * Section of a text range that holds the CSS class built from the spans over that range; the class
 * can be replaced later.
 */
package com.sytevel.richtexteditor.converter.section;

import com.sytevel.richtexteditor.converter.cssclass.CssClass;

public class CssSection extends Section {
    private CssClass mCssClass;

    public CssSection(int start, int end, CssClass cssClass) {
        super(start, end);
        mCssClass = cssClass;
    }

    public void setCssClass(CssClass cssClass) {
        this.mCssClass = cssClass;
    }

    public CssClass getCssClass() {
        return mCssClass;
    }
}
