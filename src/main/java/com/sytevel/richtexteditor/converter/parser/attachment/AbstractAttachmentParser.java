package com.sytevel.richtexteditor.converter.parser.attachment;

import com.sytevel.richtexteditor.attachment.Metadata;
import com.sytevel.richtexteditor.converter.parser.character.AbstractCharacterParser;

import java.util.HashMap;

import timber.log.Timber;

/**
 * Base for attachment parsers: holds a Metadata object and reads the width and height attributes
 * as ints.
 */
public abstract class AbstractAttachmentParser extends AbstractCharacterParser {

    /**
     * Keys defines for attributes
     */
    protected final static String KEY_WIDTH = "width";
    protected final static String KEY_HEIGHT = "height";
    /**
     * The attachment id is taken from the href attribute.
     */
    protected final static String KEY_ID = "href";
    protected final static String KEY_SRC = "src";

    private Metadata mMetadata;

    @Override
    public Metadata getMetadata() {
        return mMetadata;
    }

    @Override
    public void setMetadata(Metadata metadata) {
        mMetadata = metadata;
    }

    /**
     * Return width for current attachment
     * @param attr
     * @return Value of WIDTH attribute, or 0 if missing or not a number
     */
    protected int getWidthFromAttr(HashMap<String, String> attr){
        // A null map, a missing key or a non-numeric value all give 0, for example "12px" gives 0.
        // Callers treat 0 as "no size".
        if(attr == null) {
            return 0;
        }
        Integer width = null;
        if (attr.containsKey(KEY_WIDTH)) {
            String widthTxt = attr.get(KEY_WIDTH);
            try {
                width = Integer.valueOf(widthTxt);
            } catch (NumberFormatException e) {
                Timber.tag(getClass().getSimpleName()).d(e);
            }
        }

        return (width != null) ? width : 0;
    }

    /**
     * Return height for current attachment
     * @param attr
     * @return Value of HEIGHT attribute, or 0 if missing or not a number
     */
    protected int getHeightFromAttr(HashMap<String, String> attr){
        // Same rules as the width: a null map, a missing key or a bad number all give 0.
        if(attr == null) {
            return 0;
        }
        Integer height = null;
        if (attr.containsKey(KEY_HEIGHT)) {
            String widthTxt = attr.get(KEY_HEIGHT);
            try {
                height = Integer.valueOf(widthTxt);
            } catch (NumberFormatException e) {
                Timber.tag(getClass().getSimpleName()).d(e);
            }
        }

        return (height != null) ? height : 0;
    }
}
