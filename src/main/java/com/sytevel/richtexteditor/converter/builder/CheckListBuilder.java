/*
 * Builds checklist items. The constructor records whether the list's own list-type class is marked
 * checked. canProcess accepts a class only for the ulc element and only when its checked state
 * matches that record. Each process call adds a new li, beside the current one when the current
 * element is an li and inside the current element otherwise, and makes the new item current. A
 * class goes on the item only when, after checkClass, it still has styles and differs from the
 * parent's class. The list-based overrides do nothing.
 */
package com.sytevel.richtexteditor.converter.builder;

import android.text.Spanned;

import com.sytevel.richtexteditor.converter.CssDoc;
import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.cssclass.CssClass;
import com.sytevel.richtexteditor.converter.style.ComplexCssChecklistStyle;
import com.sytevel.richtexteditor.converter.style.CssStyle;
import com.sytevel.richtexteditor.converter.style.CssStyleListType;
import com.sytevel.richtexteditor.util.BuilderHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class CheckListBuilder extends AbstractBuilder {


    /**
     * The checkbox state of the list's own class, false when it has none. canProcess accepts only
     * classes whose checkbox state matches this value.
     */
    private boolean isListChecked;

    public CheckListBuilder(HtmlDoc htmlDoc,
                            CssDoc cssDoc,
                            List<CssClass> cssClasses,
                            Element parent,
                            Object... objects) {
        super(htmlDoc, cssDoc, cssClasses, parent, objects);
        CssClass listClass = getCssClass();
        // A list without a list-type class counts as unchecked, so getCheckedState is never given
        // null here.
        isListChecked = listClass != null && getCheckedState(listClass);
    }

    @Override
    public CssClass getCssClass() {
        List<CssClass> cssClasses = getCssClasses();
        return BuilderHelper.getClassOfType(CssClass.CssClassType.LIST, cssClasses);
    }

    @Override
    public String getElementName() {
        return ELEMENT.toString();
    }

    @Override
    protected void setElement() {
        ELEMENT = HtmlElement.ULC;
    }

    /**
     * Scans every style and keeps the state of the last checklist style, comparing its value to
     * "true" ignoring case. A class with no checklist style reads as unchecked.
     */
    private boolean getCheckedState(CssClass cssClass) {
        List<CssStyle> styles = cssClass.getStylesList();
        boolean isChecked = false;
        for (CssStyle css : styles) {
            if (css instanceof ComplexCssChecklistStyle) {
                isChecked = ((ComplexCssChecklistStyle)css)
                        .getCssStyleListCheckboxState()
                        .getValue()
                        .equalsIgnoreCase("true");
            }
        }
        return isChecked;
    }

    private List<CssStyle> removeExtraStyles(CssClass cssClass) {
        List<CssStyle> currentStyles = cssClass.getStylesList();
        List<CssStyle> listTypeStyles = new ArrayList<>();

        for (CssStyle style : currentStyles) {
            if (!(style instanceof CssStyleListType) && !(style instanceof ComplexCssChecklistStyle)) {
                listTypeStyles.add(style);
                currentStyles.remove(style);
            }
        }
        return listTypeStyles;
    }

    public boolean canProcess(HtmlElement elem, CssClass cssClass) {
        boolean isChecklistElement = elem == HtmlElement.ULC;
        // Two unchecked states also match, so a class with no checklist style is accepted by an
        // unchecked list and refused by a checked one.
        boolean checkedStateMatches = (isListChecked == getCheckedState(cssClass)) ;
        return isChecklistElement && checkedStateMatches;
    }

    public void process(CssClass cssClass, Spanned subSpanned) {

        Element parent = getCurrentElement();
        // When the previous item is current, step up to its list so the new li becomes its sibling
        // instead of nesting inside it.
        if (parent.getTagName().equals("li")) {
            parent = (Element) parent.getParentNode();
        }
        Element liEl = createElement("li");
        parent.appendChild(liEl);

        if (cssClass != null)
            cssClass = formateCssClass(cssClass);

        // Leaving out a class equal to the parent's keeps the list's own class from repeating on
        // each item, and an empty class adds no attribute.
        if (cssClass != null
                && cssClass.getStylesList().size() > 0
                && !cssClass.getClassName().equals(parent.getAttribute("class"))) {
            liEl.setAttribute("class", cssClass.getClassName());
        }


        setCurrentElement(liEl);
    }


    private CssClass formateCssClass(CssClass cssClass){
        // Classes with no styles bypass checkClass and come back unchanged.
        if(cssClass.getStylesList().size() > 0) {
            return checkClass(cssClass);
        } else{
            return cssClass;
        }
    }

    @Override
    public void process(List<CssClass> cssClasss) {
    }

    @Override
    public boolean canProcess(List<CssClass> cssClasses) {
        return false;
    }
}
