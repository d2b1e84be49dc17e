/*
 * Base fragment that shows dialog fragments, shows and hides the soft keyboard through
 * KeyboardUtils, and implements LeView. Its loading and error callbacks do nothing, and it reports
 * the host activity as its context.
 */
package com.lormevio.notate.app.filemanager.common;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyneren.framework.utils.KeyboardUtils;
import com.lormevio.notate.presentation.base.LeView;

public class BaseFragment extends BaseFragmentKt implements LeView {
    public void showDialog(DialogFragment dialog) {
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // commitAllowingStateLoss lets the dialog be added even after the host state is saved, but
        // then the dialog may not survive a restore.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(dialog, "dialog");
        ft.commitAllowingStateLoss();
    }

    protected void showKeyboard() {
        // Each keyboard helper needs an attached fragment, so it fails fast here instead of
        // passing a null activity to KeyboardUtils.
        if (!isAdded()) {
            throw new IllegalStateException("Fragment is not attached to Activity");
        }
        KeyboardUtils.showKeyboard(getActivity());
    }

    protected void hideKeyboard() {
        if (!isAdded()) {
            throw new IllegalStateException("Fragment is not attached to Activity");
        }
        KeyboardUtils.hideKeyboard(getActivity());
    }

    protected void hideKeyboardForFocusedView() {
        if (!isAdded()) {
            throw new IllegalStateException("Fragment is not attached to Activity");
        }
        KeyboardUtils.hideKeyboardForFocusedView(getActivity());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public Context context() {
        // Returns null while the fragment is not attached to an activity.
        return getActivity();
    }
}
