package com.sytevel.richtexteditor.converter.creator;

import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.cssclass.CssClass;
import com.sytevel.richtexteditor.converter.style.CssStyle;

/**
 * The abstract base class for creating CssClasses and CSS styles from editor spans.
 */
public abstract class CssClassCreator<T> {

    /**
     * Creates a new {@link CssClass} instance based on the given element and class name.
     *
     * @param element   The element type that the class will be attached to. Only certain
     *                  elements can have certain class types.
     * @param className The class name that is being parsed.
     * @return The resulting CssClass, or null if the element has no matching class type.
     */
    public abstract CssClass create(HtmlElement element, String className);

    /**
     * Creates a list of {@link CssStyle} instances for the corresponding span.
     *
     * @param span The span to use to create the styles.
     * @return The corresponding CSS styles; the array or its entries may be null.
     */
    public abstract CssStyle[] create(T span);
}
