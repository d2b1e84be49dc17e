/*
 * Writes a link span onto the current element as href and title attributes, entirely in the
 * constructor, with no CSS document or classes. The list-based methods do nothing: canProcess
 * returns false and process is empty.
 */
package com.sytevel.richtexteditor.converter.builder;

import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.cssclass.CssClass;
import com.sytevel.richtexteditor.span.CustomUrlSpan;

import java.util.List;

import org.w3c.dom.Element;

public class LinkBuilder extends AbstractBuilder{

    public LinkBuilder(HtmlDoc htmlDoc,
                       CustomUrlSpan pSpan,
                       Element parent) {
        super(htmlDoc, null, null, parent);

        // A null title becomes an empty string, so the title attribute is always written.
        String title = pSpan.getTitle() != null? pSpan.getTitle() : "";

        Element ce = getCurrentElement();
        // The URL is written as given, with no prefix added or checked.
        ce.setAttribute("href", pSpan.getURL());
        ce.setAttribute("title", title);

    }

    @Override
    public String getElementName() {
        return ELEMENT.toString();
    }

    @Override
    protected void setElement() {
        ELEMENT = HtmlElement.A;
    }

    @Override
    public boolean canProcess(List<CssClass> attachments) {
        return false;
    }

    @Override
    public CssClass getCssClass() {
        return null;
    }

    @Override
    public void process(List<CssClass> attachments) {

    }
}
