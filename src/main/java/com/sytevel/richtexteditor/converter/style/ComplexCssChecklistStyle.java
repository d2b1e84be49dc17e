/*
 * Combines a list type style and a checkbox state style into one paragraph CSS style for
 * checklists. Parsing a paragraph span feeds it to both parts and then sets a fixed value, and
 * printing concatenates the two parts' strings. The key is left unset, character spans are
 * ignored, and no Android span is produced.
 */
package com.sytevel.richtexteditor.converter.style;

import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.span.type.NoMergeSpan;

public class ComplexCssChecklistStyle extends CssStyle implements ParagraphCssStyle, NoMergeSpan {

    private CssStyleListType mCssStyleListType;
    private CssStyleListCheckboxState mCssStyleListCheckboxState;

    /**
     * Both parts are created here, so the getters never return null.
     */
    public ComplexCssChecklistStyle() {
        mCssStyleListType = new CssStyleListType();
        mCssStyleListCheckboxState = new CssStyleListCheckboxState();
    }

    @Override
    public void setKey() {

    }

    @Override
    public void parseSpan(CharacterStyle characterStyle) {

    }

    @Override
    public void parseSpan(ParagraphStyle paragraphStyle) {
        mCssStyleListType.parseSpan(paragraphStyle);
        mCssStyleListCheckboxState.parseSpan(paragraphStyle);
        setValue("processed"); //needed to print
    }

    @Override
    public CharacterStyle getAndroidCharacterSpan() {
        return null;
    }

    @Override
    public ParagraphStyle getAndroidParagraphSpan() {
        return null;
    }

    @Override
    public String toString() {
        return mCssStyleListType.toString() + mCssStyleListCheckboxState.toString();
    }

    public CssStyleListType getCssStyleListType() {
        return mCssStyleListType;
    }

    public CssStyleListCheckboxState getCssStyleListCheckboxState() {
        return mCssStyleListCheckboxState;
    }
}
