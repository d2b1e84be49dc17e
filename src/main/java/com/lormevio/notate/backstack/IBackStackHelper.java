/*
 * Callbacks through which the text watcher reports edits, selection moves, style changes and audio
 * descriptions, plus queries about the undo, redo and change state.
 */
package com.lormevio.notate.backstack;

import com.sytevel.richtexteditor.span.attachment.AudioSpan;

public interface IBackStackHelper {
    /**
     * BackStackTextWatcher calls this with the replaced length as before and the new length as
     * count.
     */
    void afterChangeSymbolsPack(CharSequence charSequence, int start, int before, int count);

    void beforeChangeSymbolsPack(CharSequence s, int start, int before, int count);

    void deleteSymbols(CharSequence s, int start, int before, int count);

    void inputOneSymbol(CharSequence s, int start, int before, int count);

    void changeStyleEvent(int start, int end);

    boolean isUndoEnabled();

    boolean isRedoEnabled();

    boolean isChangesExist();

    boolean wasUsed();

    void onSelectionChanged(int selStart, int selEnd);

    void replaceImage(CharSequence charSequence, int start, int before, int count);

    void needUpdateLastBackStackItem();
    void setDescriptionAudioAction(AudioSpan audioSpan);

}
