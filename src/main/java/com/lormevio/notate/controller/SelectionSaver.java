package com.lormevio.notate.controller;

/**
 * Keeps an editor's selection across actions that move or drop it (pickers, other apps).
 */
public interface SelectionSaver {
    void storeSelection();

    void restoreSelection();
}
