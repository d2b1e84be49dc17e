/*
 * Paragraph CSS style under the key list-style-checkbox-state that carries a checklist item's
 * checked flag between a CheckListSpan and a text value.
 */
package com.sytevel.richtexteditor.converter.style;

import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.span.list.CheckListSpan;
import com.sytevel.richtexteditor.span.type.NoMergeSpan;

public class CssStyleListCheckboxState extends CssStyle implements ParagraphCssStyle, NoMergeSpan {

    @Override
    public void setKey() {
        mKey = "list-style-checkbox-state";
    }

    /**
     * Stores the flag as "on" or "off".
     */
    public void setValue(boolean isChecked) {
        setValue(isChecked ? "on" : "off");
    }

    @Override
    public void parseSpan(CharacterStyle characterStyle) {

    }

    @Override
    public void parseSpan(ParagraphStyle paragraphStyle) {
        // Other paragraph spans leave the value unchanged.
        if (paragraphStyle instanceof CheckListSpan) {
            CheckListSpan checkBullet = (CheckListSpan) paragraphStyle;
            setValue(checkBullet.isChecked());
        }
    }

    @Override
    public ParagraphStyle getAndroidParagraphSpan() {
        String value = getValue();
        // Accepts "on" in any case, or "true", as checked, so "off" written by setValue reads back
        // as unchecked; a new CheckListSpan is built on each call.
        boolean isChecked = value.equalsIgnoreCase("on") || Boolean.parseBoolean(value);
        CheckListSpan checkListSpan = new CheckListSpan();
        checkListSpan.setChecked(isChecked);
        return checkListSpan;
    }

    @Override
    public CharacterStyle getAndroidCharacterSpan() {
        return null;
    }
}
