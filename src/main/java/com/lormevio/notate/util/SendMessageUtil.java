/*
 * Broadcasts editor events through LocalBroadcastManager, so only receivers registered in this
 * process get them. Action strings come from the editor and style types.
 */
package com.lormevio.notate.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lormevio.notate.fragment.ActionStyle;
import com.lormevio.notate.fragment.EditorAreaFragment;
import com.lormevio.notate.fragment.ExtraStyle;

public class SendMessageUtil {

    private final LocalBroadcastManager mBroadcastManager;

    public SendMessageUtil(Context context) {
        mBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public void sendStoreSelectionEvent() {
        String action = EditorAreaFragment.ActionEditor.getActionString(EditorAreaFragment.ActionEditor.ACTION_STORE_SELECTION);
        Intent intent = new Intent(action);
        mBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Attaches only Integer and String values, under the style's extra key; for example, an
     * Integer 14 is put as an int extra. A null value or any other type sends the action with no
     * extra.
     */
    public void sendStyleEvent(ActionStyle actionStyle, Object value) {
        String action = ActionStyle.getActionString(actionStyle);
        Intent intent = new Intent(action);

        if (value != null) {
            String key = ExtraStyle.getExtraKey(actionStyle);

            if (value instanceof Integer) {
                intent.putExtra(key, (int) value);
            } else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            }
        }
        mBroadcastManager.sendBroadcast(intent);
    }
}
