/*
 * Reads the attributes of a metadata element into a Metadata object and hands it to the parent
 * parser. Attachment parsers later read it from the parent, so this must run before them. The
 * builder is returned without changes.
 */
package com.sytevel.richtexteditor.converter.parser.attachment;

import android.text.Spanned;

import com.sytevel.richtexteditor.attachment.Metadata;
import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.parser.character.AbstractCharacterParser;

import java.util.HashMap;
import java.util.Map;

public class MetadataParser extends AbstractCharacterParser {

    /**
     * The field keeps its value between calls, so a second parse adds its attributes to the same
     * instance.
     */
    private Metadata mMetadata;

    @Override
    public boolean canHandle(HtmlElement tag) {
        return tag.equals(HtmlElement.METADATA);
    }

    @Override
    public Spanned parse() {
        HashMap<String, String> attr = getAttributes();

        // An empty map is taken like no map: there is no metadata to store.
        if(attr != null && !attr.isEmpty()){
            for(Map.Entry<String, String> entry : attr.entrySet()){
                if(mMetadata == null){
                    mMetadata = new Metadata();
                }
                // Each attribute is passed to parseData separately, and the whole map is then kept
                // as raw metadata.
                mMetadata.parseData(entry.getKey(), entry.getValue());

            }

            mMetadata.setRawMetadata(attr);

            ((AbstractCharacterParser)getParentParser()).setMetadata(mMetadata);
        }

        return getSpannableStringBuilder();
    }

}
