package com.sytevel.richtexteditor;

/**
 * Shows the keyboard after a tap on the text, and hides the style controls while an attachment is
 * selected.
 */
public interface IShowKeyboard {
    void showKeyboard();

    void hideStyleFragment();
}
