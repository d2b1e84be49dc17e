package com.sytevel.richtexteditor.util;

import android.graphics.Typeface;

/**
 * Typefaces for the font names the editor offers, drawn with the device's matching family:
 * Courier is monospace, Times New Roman serif, Calibri and Trebuchet sans serif.
 */
public class TypefaceUtil {

    public static Typeface getTypeFace(String fontName) {
        String name = fontName == null ? "" : fontName.replace(" ", "").toLowerCase();
        switch (name) {
            case "courier":
                return Typeface.MONOSPACE;
            case "timesnewroman":
                return Typeface.SERIF;
            case "calibri":
            case "trebuchet":
                return Typeface.SANS_SERIF;
            default:
                return Typeface.DEFAULT;
        }
    }
}
