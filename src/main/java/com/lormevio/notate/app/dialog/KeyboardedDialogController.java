/*
 * Static helpers that show the soft keyboard when a fragment resumes and hide it when its dialog
 * is dismissed.
 */
package com.lormevio.notate.app.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.cyneren.framework.utils.KeyboardUtils;

public class KeyboardedDialogController {

    public static void onResume(Fragment fragment) {
        showKeyboard(fragment);
    }

    public static void onDismiss(Fragment fragment, DialogInterface dialog) {
        hideKeyboard(fragment);
    }

    /**
     * Throws if the fragment is not added, whereas hideKeyboard does nothing in that case, so only
     * showing needs an attached fragment.
     */
    protected static void showKeyboard(Fragment fragment) {
        if (!fragment.isAdded()) {
            throw new IllegalStateException("Fragment is not attached to Activity");
        }
        KeyboardUtils.showKeyboard(fragment.getActivity());
    }

    protected static void hideKeyboard(Fragment fragment) {
        if (fragment.isAdded()) {
            KeyboardUtils.hideKeyboard(fragment.getActivity());
        }
    }
}
