/*
 * use returns the edited text and the getters give the caret range; the rest carry show-pins and
 * pending-update state.
 */
package com.zaltelix.action;

import android.text.Spanned;

import com.sytevel.richtexteditor.editor.CustomEditText;

public interface IAction {
    Spanned use(Spanned editable, CustomEditText customEditText);
    int getSelectionStart();
    int getSelectionEnd();
    void setShowPins(boolean isShow);
    boolean isShowPins();
    void updateData(int start, int length);
    void needUpdateDate();
}
