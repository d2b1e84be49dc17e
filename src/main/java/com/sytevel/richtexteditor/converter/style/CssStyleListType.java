/*
 * Maps the CSS list-style-type property to and from the editor's list paragraph spans. parseSpan
 * reads a span and stores a keyword, and getAndroidParagraphSpan builds a span back from the
 * stored keyword. Check lists map to "image", bullet lists to "circle" and ordered lists to
 * "decimal". The other keywords can be stored as values but produce no span.
 */
package com.sytevel.richtexteditor.converter.style;

import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.span.list.BulletListSpan;
import com.sytevel.richtexteditor.span.list.CheckListSpan;
import com.sytevel.richtexteditor.span.list.OrderedListSpan;
import com.sytevel.richtexteditor.span.type.NoMergeSpan;

public class CssStyleListType extends CssStyle implements ParagraphCssStyle, NoMergeSpan {

    public static enum CssListStyles {
        CIRCLE("circle"),
        DECIMAL("decimal"),
        NONE("none"),
        UPPER_ROMAN("upper-roman"),
        SQUARE("square"),
        IMAGE("image"),
        DISC("disc");
        private String value;

        private CssListStyles(String s) {
            this.value = s;

        }

        @Override
        public String toString() {
            return value;
        }
    }

    @Override
    public void setKey() {
        mKey = "list-style-type";
    }

    @Override
    public void setValue(String value) {

        // A value that opens with a single quote loses its first and last characters, so
        // "'circle'" is stored as circle.
        if (value.startsWith("'") ) {
            value = value.substring(1, value.length() - 1);
        }

        super.setValue(value);


    }

    public void setValue(CssListStyles value) {

        setValue(value.toString());


    }

    @Override
    public CharacterStyle getAndroidCharacterSpan() {
        return null;
    }



    @Override
    public void parseSpan(CharacterStyle span) {

    }

    @Override
    public void parseSpan(ParagraphStyle span) {
        // Check lists are tested first, so a span that matches several of these types gets the
        // first match. Any other paragraph style leaves the stored value unchanged.
        if (span instanceof CheckListSpan) {
            setValue(CssListStyles.IMAGE);
        } else if (span instanceof BulletListSpan) {
            setValue(CssListStyles.CIRCLE);
        } else if (span instanceof OrderedListSpan) {
            setValue(CssListStyles.DECIMAL);
        }

    }

    @Override
    public ParagraphStyle getAndroidParagraphSpan() {
        String value = getValue();
        if (value.equals(CssListStyles.IMAGE.toString())) {
            return new CheckListSpan();
        } else if (value.equals(CssListStyles.CIRCLE.toString())) {
            return new BulletListSpan();
        } else if (value.equals(CssListStyles.DECIMAL.toString())) {
            return new OrderedListSpan();
        }
        // Any other keyword, such as disc or square, gives no span.
        return null;
    }

}
