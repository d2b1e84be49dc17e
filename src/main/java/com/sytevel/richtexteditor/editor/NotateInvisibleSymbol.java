/*
 * Holds two marker characters: a visible '#' and the NUL character.
 */
package com.sytevel.richtexteditor.editor;

public class NotateInvisibleSymbol {
	public static final char DEBUD_SYMBOL = '#';
	public static final char RELEASE_SYMBOL = '\0';
}
