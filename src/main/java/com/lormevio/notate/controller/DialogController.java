/*
 * Shows a dialog fragment without a title under the tag dialog, either as a child of a fragment or
 * on a given fragment manager.
 */
package com.lormevio.notate.controller;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class DialogController {
    public static void showDialog(Fragment fragment, DialogFragment dialogFragment) {
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialogFragment.show(fragment.getChildFragmentManager(), "dialog");
    }

    public static void showDialog(FragmentManager supportFragmentManager, DialogFragment dialogFragment) {
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialogFragment.show(supportFragmentManager, "dialog");
    }
}
