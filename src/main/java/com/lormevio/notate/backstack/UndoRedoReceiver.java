/*
 * Turns local broadcasts into abstract undo and redo hooks. The filter accepts only the undo and
 * redo action strings from EditorAreaFragment.ActionEditor. onReceive parses the incoming action
 * and calls actionUndo or actionRedo. Subclasses supply the hooks, as BackStackHelper does with
 * the instance it registers with LocalBroadcastManager.
 */
package com.lormevio.notate.backstack;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lormevio.notate.fragment.EditorAreaFragment;
import com.lormevio.notate.receiver.BaseReceiver;

abstract public class UndoRedoReceiver extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent data) {
        EditorAreaFragment.ActionEditor action = EditorAreaFragment.ActionEditor.parseAction(data.getAction());
        // Parsed actions other than undo and redo match no case and are ignored.
        switch (action){
            case ACTION_UNDO:
                actionUndo();
                break;
            case ACTION_REDO:
                actionRedo();
                break;
        }
    }

    @Override
    protected IntentFilter onCreateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EditorAreaFragment.ActionEditor.getActionString(EditorAreaFragment.ActionEditor.ACTION_UNDO));
        intentFilter.addAction(EditorAreaFragment.ActionEditor.getActionString(EditorAreaFragment.ActionEditor.ACTION_REDO));
        return intentFilter;
    }

    abstract public void actionUndo();

    abstract public void actionRedo();
}
