package com.sytevel.richtexteditor.converter.style;

import android.graphics.Color;
import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.converter.parser.ParserOptions;
import com.sytevel.richtexteditor.util.BuilderHelper;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One CSS declaration ("key:value;") and its mapping to and from an Android span. Subclasses set
 * the key and do the mapping; two styles are equal when they print the same declaration.
 */
public abstract class CssStyle {

    private static final Pattern LENGTH_PATTERN =
            Pattern.compile("^(-?\\d+(?:\\.\\d+)?|-?\\.\\d+)\\s*(px|pt|em|%)?$");
    private static final Pattern SHORT_HEX_PATTERN = Pattern.compile("^#[A-Fa-f0-9]{3}$");

    protected String mKey;
    private String mValue;
    protected ParserOptions mOptions;

    public CssStyle() {
        setKey();
    }

    public abstract void setKey();

    public void setValue(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    public void readOptions(ParserOptions options) {
        mOptions = options;
    }

    public abstract void parseSpan(CharacterStyle span);

    public abstract void parseSpan(ParagraphStyle span);

    public abstract CharacterStyle getAndroidCharacterSpan();

    public abstract ParagraphStyle getAndroidParagraphSpan();

    /**
     * Parses one declaration such as "font-weight: bold". Returns null when the text has no key
     * or no value; a key the converter does not know gives a {@link NotImplementedStyle}.
     */
    public static CssStyle parseFromString(String declaration) {
        if (declaration == null) {
            return null;
        }
        int colon = declaration.indexOf(':');
        if (colon <= 0) {
            return null;
        }
        String key = declaration.substring(0, colon).trim().toLowerCase(Locale.US);
        String value = declaration.substring(colon + 1).replaceAll("(?i)!important", "").trim();
        if (key.isEmpty() || value.isEmpty()) {
            return null;
        }
        CssStyle style = createForKey(key);
        style.mKey = key;
        style.setValue(value);
        return style;
    }

    private static CssStyle createForKey(String key) {
        switch (key) {
            case "font-weight":
                return new CssStyleFontWeight();
            case "font-style":
                return new CssStyleFontStyle();
            case "text-decoration":
                return new CssStyleTextDecoration();
            case "font-family":
                return new CssStyleFontFamily();
            case "font-size":
                return new CssStyleFontSize();
            case "color":
                return new CssStyleForegroundColor();
            case "background-color":
                return new CssStyleBackgroundColor();
            case "margin-left":
                return new CssStyleMargin();
            case "text-indent":
                return new CssStyleTextMargin();
            case "text-align":
                return new CssStyleTextAlign();
            case "list-style-type":
                return new CssStyleListType();
            case "list-style-checkbox-state":
                return new CssStyleListCheckboxState();
            case "background-color-index":
                return new CssStyleBackgroundColorIndex();
            case "background-image-index":
                return new CssStyleBackgroundImageIndex();
            default:
                return new NotImplementedStyle();
        }
    }

    /**
     * Reads a CSS colour: "#rgb", "#rrggbb", "#aarrggbb", "rgb(r, g, b)" or a colour name.
     * Returns null for anything else.
     */
    protected static Integer parseColor(String value) {
        if (value == null) {
            return null;
        }
        String color = value.trim();
        try {
            if (color.toLowerCase(Locale.US).startsWith(BuilderHelper.RGB_FORMAT)) {
                color = BuilderHelper.convertFromRgbToHex(color);
            } else if (SHORT_HEX_PATTERN.matcher(color).matches()) {
                color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2)
                        + color.charAt(3) + color.charAt(3);
            }
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Reads a CSS length as pixels: "12", "12px", "9pt" (12 px), "1.5em" or "150%" (times
     * emBase). Returns null for other units and words.
     */
    protected static Integer parsePixels(String value, int emBase) {
        if (value == null) {
            return null;
        }
        Matcher matcher = LENGTH_PATTERN.matcher(value.trim().toLowerCase(Locale.US));
        if (!matcher.matches()) {
            return null;
        }
        double number = Double.parseDouble(matcher.group(1));
        String unit = matcher.group(2);
        if ("pt".equals(unit)) {
            number = number * 4 / 3;
        } else if ("em".equals(unit)) {
            number = number * emBase;
        } else if ("%".equals(unit)) {
            number = number * emBase / 100;
        }
        return (int) Math.round(number);
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && obj.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * The declaration as written to the style block, e.g. "color:#FF0000;".
     */
    @Override
    public String toString() {
        return mKey + ":" + mValue + ";";
    }
}
