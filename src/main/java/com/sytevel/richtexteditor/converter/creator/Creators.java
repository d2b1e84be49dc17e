/*
 * Builds a single CharacterStyleCreator from the options at construction and hands that same
 * instance to every caller of getCharacterStyleCreator.
 */
package com.sytevel.richtexteditor.converter.creator;

import com.sytevel.richtexteditor.converter.parser.ParserOptions;

/**
 * The creators one HTML build shares.
 */
public class Creators {

    private final CharacterStyleCreator mCharacterStyleCreator;

    public Creators(ParserOptions options) {
        mCharacterStyleCreator = new CharacterStyleCreator(options);
    }

    public CharacterStyleCreator getCharacterStyleCreator() {
        return mCharacterStyleCreator;
    }
}
