package com.sytevel.richtexteditor.span;

import android.text.style.UnderlineSpan;

import com.sytevel.richtexteditor.span.type.CustomSpan;

/**
 * Underline set by the editor, told apart from the keyboard's composing underline.
 */
public class MyUnderlineSpan extends UnderlineSpan implements CustomSpan {
}
