package com.sytevel.richtexteditor.converter.cssclass;

import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.style.CssStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * A named CSS class: the element it belongs to and its styles. Two classes are equal when they
 * are of the same kind and hold the same styles, whatever their names, so equal classes can
 * share one rule in the style block.
 */
public abstract class CssClass {

    public enum CssClassType {
        PARAGRAPH,
        SPAN,
        LIST
    }

    private final String mClassName;
    private final List<CssStyle> mStylesList = new ArrayList<>();

    public CssClass(String className) {
        mClassName = className;
    }

    public abstract CssClassType getClassType();

    public abstract HtmlElement getClassElement();

    public String getClassName() {
        return mClassName;
    }

    /**
     * Returns the live list; changes to it change the class.
     */
    public List<CssStyle> getStylesList() {
        return mStylesList;
    }

    public void addStyle(CssStyle style) {
        mStylesList.add(style);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        List<CssStyle> other = ((CssClass) obj).mStylesList;
        return other.size() == mStylesList.size()
                && other.containsAll(mStylesList) && mStylesList.containsAll(other);
    }

    @Override
    public int hashCode() {
        int hash = getClass().hashCode();
        for (CssStyle style : mStylesList) {
            hash += style.hashCode();
        }
        return hash;
    }

    /**
     * The CSS rule, e.g. "span.span3 {font-weight:bold;}".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClassElement()).append('.').append(mClassName).append(" {");
        for (CssStyle style : mStylesList) {
            builder.append(style);
        }
        return builder.append('}').toString();
    }
}
