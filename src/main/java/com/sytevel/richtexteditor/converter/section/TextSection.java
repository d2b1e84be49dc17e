/*
 * Section of a text range with no span attached.
 */
package com.sytevel.richtexteditor.converter.section;

public class TextSection extends Section {

    public TextSection(int start, int end) {
        super(start, end);
    }

}
