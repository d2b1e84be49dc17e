package com.cyneren.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lormevio.notate.ui.extension.KeyboardExtensionKt;

/**
 * Shows and hides the soft keyboard. A null activity (a fragment already detached) does nothing.
 */
public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            KeyboardExtensionKt.hideKeyboard(activity);
        }
    }

    /**
     * Hides the keyboard opened for the given view, or for the activity when the view is null.
     */
    public static void hideKeyboard(Activity activity, View view) {
        if (view != null) {
            hideKeyboardForView(view.getContext(), view);
        } else {
            hideKeyboard(activity);
        }
    }

    public static void showKeyboard(Activity activity) {
        if (activity != null) {
            KeyboardExtensionKt.showKeyboard(activity);
        }
    }

    public static void hideKeyboardForEditText(Context context, EditText editText) {
        hideKeyboardForView(context, editText);
    }

    public static void hideKeyboardForView(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboardForFocusedView(Activity activity) {
        if (activity != null && activity.getCurrentFocus() != null) {
            hideKeyboardForView(activity, activity.getCurrentFocus());
        }
    }

    /**
     * Hides the keyboard through the activity's window, when no view has the focus.
     */
    public static void hideKeyboardWithoutView(Activity activity) {
        if (activity != null) {
            hideKeyboardForView(activity, activity.getWindow().getDecorView());
        }
    }

    public static void requestFocusAndShowKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
