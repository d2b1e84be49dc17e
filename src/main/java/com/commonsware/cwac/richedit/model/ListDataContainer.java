package com.commonsware.cwac.richedit.model;

/**
 * Parameter of the list and indent effects. isBoolean is the indent direction (true indents), a
 * check item's state or a span's ignore-margin state, depending on the effect; margin is in px.
 */
public class ListDataContainer {
    public boolean isBoolean;
    public int margin;
}
