/*
 * Builds an alert dialog with a title, a message and three buttons, on top of the builder the base
 * dialog fragment supplies, using string resource ids given at construction. Each button first
 * runs its subclass hook and then hides the soft keyboard. Subclasses must supply the positive and
 * neutral actions, while the negative one does nothing unless overridden. The keyboard is also
 * hidden when the fragment pauses.
 */
package com.lormevio.notate.app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.cyneren.framework.utils.KeyboardUtils;

public abstract class ThreeBtnDialog extends BaseDialogFragment {

    /**
     * The five resource ids live only in these fields, which only the constructor fills.
     */
    private int mPositiveResId;
    private int mTitleResId;
    private int mMessageResId;
    private int mNegativeResId;
    private int mNetralResId;

    protected ThreeBtnDialog(int positiveId, int titleId, int messageId, int negativeId, int netralId) {
        mPositiveResId = positiveId;
        mTitleResId = titleId;
        mMessageResId = messageId;
        mNegativeResId = negativeId;
        mNetralResId = netralId;
    }

    @Override
    protected AlertDialog.Builder getDialogBuilder(Context ctx) {
        // The base builder is extended rather than replaced, so whatever the parent sets up stays
        // in place.
        AlertDialog.Builder builder = super.getDialogBuilder(ctx);
        builder.setTitle(mTitleResId);
        builder.setMessage(mMessageResId);
        builder.setPositiveButton(mPositiveResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ThreeBtnDialog.this.onPositiveClick();
                KeyboardUtils.hideKeyboard(getActivity());
            }
        });
        builder.setNegativeButton(mNegativeResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                ThreeBtnDialog.this.onNegativeClick();
                KeyboardUtils.hideKeyboard(getActivity());
            }
        });
        builder.setNeutralButton(mNetralResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ThreeBtnDialog.this.onNeutralClick();
                KeyboardUtils.hideKeyboard(getActivity());
            }
        });
        return builder;
    }

    @Override
    public void onPause() {
        // Hides the keyboard before the base class pauses, passing the dialog's focused view when
        // a dialog exists and null otherwise.
        KeyboardUtils.hideKeyboard(getActivity(), getDialog() != null ? getDialog().getCurrentFocus() : null);
        super.onPause();
    }

    protected abstract void onNeutralClick();

    protected abstract void onPositiveClick();

    /**
     * Optional hook: the negative button still hides the keyboard after calling it, even if it is
     * left empty.
     */
    protected void onNegativeClick() {
    }
}
