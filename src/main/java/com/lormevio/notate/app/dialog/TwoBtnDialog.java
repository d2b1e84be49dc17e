/*
 * Builds a two-button alert dialog from title, message and button string resource ids, on top of
 * the base fragment's builder. The ids are written to saved state under one key and read back in
 * onCreate, so a recreated fragment builds the same texts. The message string is rendered as HTML,
 * and a message id of -1 leaves the message out. Subclasses supply the positive action, and
 * setLastEditText lets the keyboard's Done action trigger it and close the dialog.
 */
package com.lormevio.notate.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyneren.framework.utils.KeyboardUtils;

public abstract class TwoBtnDialog extends BaseDialogFragment {

    /**
     * Bundle key for an int array of four ids, in the order positive, title, message, negative.
     */
    private static final String RES_IDS = "two_btn_res_ids";

    /**
     * The button ids are protected so subclasses can read or change them; the title and message
     * ids stay private.
     */
    protected int mPositiveResId;
    private int mTitleResId;
    private int mMessageResId;
    protected int mNegativeResId;

    protected TwoBtnDialog(int positiveId, int titleId, int messageId, int negativeId) {
        mPositiveResId = positiveId;
        mTitleResId = titleId;
        mMessageResId = messageId;
        mNegativeResId = negativeId;
    }

    /**
     * A dialog the system recreates comes through a no-argument constructor; its texts come back
     * from the saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are restored only when a saved bundle holds the array; on first creation the
        // constructor values are kept. Indices 0 to 3 must match the order written in
        // onSaveInstanceState.
        int[] ids = savedInstanceState != null ? savedInstanceState.getIntArray(RES_IDS) : null;
        if (ids != null) {
            mPositiveResId = ids[0];
            mTitleResId = ids[1];
            mMessageResId = ids[2];
            mNegativeResId = ids[3];
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray(RES_IDS, new int[]{mPositiveResId, mTitleResId, mMessageResId, mNegativeResId});
    }

    @Override
    protected AlertDialog.Builder getDialogBuilder(Context ctx) {
        AlertDialog.Builder builder = super.getDialogBuilder(ctx);
        builder.setTitle(mTitleResId);
        // -1 means no message. Any other id is fetched and parsed as HTML, so markup in the string
        // is shown styled rather than as raw tags.
        if (mMessageResId != -1) {
            builder.setMessage(Html.fromHtml(getActivity().getString(mMessageResId)));
        }
        builder.setPositiveButton(mPositiveResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TwoBtnDialog.this.onPositiveClick();
                KeyboardUtils.hideKeyboard(getActivity());
            }
        });
        builder.setNegativeButton(mNegativeResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                TwoBtnDialog.this.onNegativeClick();
                // Unlike the positive button, this uses the keyboard helper that needs no view.
                KeyboardUtils.hideKeyboardWithoutView(getActivity());
            }
        });
        return builder;
    }

    /**
     * Pass the dialog's final text field. Pressing Done then runs the positive action, hides the
     * keyboard and dismisses the dialog by hand, since no button click closes it.
     */
    protected void setLastEditText(EditText editText) {
        editText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    TwoBtnDialog.this.onPositiveClick();
                    KeyboardUtils.hideKeyboard(getActivity());
                    TwoBtnDialog.this.dismiss();
                }
                // Returns true for every action, not only Done, so the input method's default
                // handling never runs for this field.
                return true;
            }
        });
    }

    protected abstract void onPositiveClick();

    protected void onNegativeClick() {

    }

}
