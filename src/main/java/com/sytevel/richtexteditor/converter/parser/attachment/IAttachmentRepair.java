/*
 * A contract to ask whether an attachment exists for a cid and to fetch its parser.
 */
package com.sytevel.richtexteditor.converter.parser.attachment;

import com.sytevel.richtexteditor.converter.parser.AbstractParser;

public interface IAttachmentRepair {
    public boolean haveAttachment(String cid);
    public AbstractParser getParser(String cid);
}
