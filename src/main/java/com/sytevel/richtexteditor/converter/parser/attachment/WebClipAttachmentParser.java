/*
 * Claims a elements but defines no parse of its own, so parsing comes entirely from its
 * superclasses.
 */
package com.sytevel.richtexteditor.converter.parser.attachment;

import com.sytevel.richtexteditor.converter.HtmlElement;

public class WebClipAttachmentParser extends AbstractAttachmentParser {

    @Override
    public boolean canHandle(HtmlElement tag) {
        return HtmlElement.A.equals(tag);
    }
}
