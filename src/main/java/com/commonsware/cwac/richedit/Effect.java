package com.commonsware.cwac.richedit;

import android.text.Editable;

import com.sytevel.richtexteditor.editor.CustomEditText;

/**
 * T is the value type the effect applies and reports.
 */
public abstract class Effect<T> {
    /**
     * Value of this effect in the editor's current selection.
     */
    abstract T valueInSelection(CustomEditText editor);

    abstract boolean existsInSelection(CustomEditText editor);

    public abstract void applyToSelection(CustomEditText editor, T val);

    // Applies the effect to a pasted range of text
    public abstract void pasteToSelection(CustomEditText editText, Editable text, int start, int end, T val);

    /**
     * Removes the effect from start..end.
     */
    public abstract void delete(CustomEditText editor, int start, int end);

    // Releases data held by the effect
    public abstract void clearData();
}
