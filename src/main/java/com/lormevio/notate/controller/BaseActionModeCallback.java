/*
 * Base for action-mode callbacks that hold a finishing-outside flag, expose a Doner control for
 * the done action and accept the editor callback.
 */
package com.lormevio.notate.controller;

import androidx.appcompat.view.ActionMode;

import com.lormevio.notate.fragment.callback.IEditorCallBack;

public abstract class BaseActionModeCallback implements ActionMode.Callback {
    private boolean mIsFinishingOutside;

    public void setFinishingOutside(boolean finishingOutside) {
        this.mIsFinishingOutside = finishingOutside;
    }

    public boolean isFinishingOutside() {
        return mIsFinishingOutside;
    }

    public abstract Doner getControl();

    public abstract void setCallBack(IEditorCallBack iEditorCallBack);
}
