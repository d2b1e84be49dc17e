/*
 * Carries editor toolbar state changes over local broadcasts. The action string of each broadcast
 * is the toString of an EditorActivity.ToolbarState. The filter subscribes to every ToolbarState
 * value, so any broadcast sent by these static helpers reaches a registered subclass. Subclasses
 * supply onReceive and read the extras by the same keys used here.
 */
package com.lormevio.notate.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lormevio.notate.activity.EditorActivity;

public abstract class StateChangeReceiver extends BaseReceiver {

    @Override
    protected IntentFilter onCreateIntentFilter() {
        IntentFilter filter = new IntentFilter();
        // Matching depends on both the filter and the senders using toString on the enum values.
        // Adding a ToolbarState value subscribes to it automatically.
        for (EditorActivity.ToolbarState stateName : EditorActivity.ToolbarState.values()) {
            filter.addAction(stateName.toString());
        }
        return filter;
    }

    public static void showKeyBoardAfterTouchBroadcast(Context context) {
        Intent broadcast = new Intent(EditorActivity.ToolbarState.STATE_SHOW_KEYBOARD_OR_CONTROL.toString());
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    /**
     * The receiver reads the "undo" and "redo" booleans from this broadcast.
     */
    public static void changeEnableUndoRedo(Context context, boolean undoEnabled, boolean redoEnabled) {
        Intent broadcast = new Intent(EditorActivity.ToolbarState.STATE_CHANGE_ENABLE_UNDO_REDO.toString());
        broadcast.putExtra("undo", undoEnabled);
        broadcast.putExtra("redo", redoEnabled);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    /**
     * The receiver reads hideKeyboardForEditText to decide whether to hide the keyboard.
     * setStateSearching below uses the same key.
     */
    public static void setStateEditingTitle(Context context, boolean hideKeyboard) {
       Intent broadcast = new Intent(EditorActivity.ToolbarState.STATE_REDACTING_TITLE.toString());
        broadcast.putExtra("hideKeyboardForEditText", hideKeyboard);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    public static void setStateSearching(Context context, boolean hideKeyboard) {
        Intent broadcast = new Intent(EditorActivity.ToolbarState.STATE_SEARCHING.toString());
        broadcast.putExtra("hideKeyboardForEditText", hideKeyboard);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }
}
