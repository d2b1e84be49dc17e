package com.sytevel.richtexteditor.converter.parser.character;

import com.sytevel.richtexteditor.attachment.Metadata;
import com.sytevel.richtexteditor.converter.parser.AbstractParser;

/**
 * Base for inline elements. It keeps the metadata a metadata child leaves for the attachment
 * link that follows it.
 */
public abstract class AbstractCharacterParser extends AbstractParser {

    private Metadata mMetadata;

    public Metadata getMetadata() {
        return mMetadata;
    }

    public void setMetadata(Metadata metadata) {
        mMetadata = metadata;
    }
}
