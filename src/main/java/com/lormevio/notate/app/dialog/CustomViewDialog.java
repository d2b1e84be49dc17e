/*
 * Base for two-button dialogs whose body is a caller-supplied layout. It fixes the button and
 * title resources passed to TwoBtnDialog and inflates the subclass's layout into the builder. Both
 * buttons are wired to the onPositiveClick and onNegativeClick hooks, which subclasses override.
 */
package com.lormevio.notate.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lormevio.notate.R;

/**
 * A convenience class to create & show {@linkplain TwoBtnDialog} with custom view
 */
public abstract class CustomViewDialog extends TwoBtnDialog {

    private int mCustomViewId;

    /**
     * Fixed resources: positive "edit settings", title "connection error", no message (-1),
     * negative "no"; only the layout varies.
     */
    protected CustomViewDialog(int customViewId) {
        super(R.string.edit_settings,
              R.string.connection_error,
              -1,
              android.R.string.no);
        mCustomViewId = customViewId;
    }

    @Override
    protected AlertDialog.Builder getDialogBuilder(Context context) {
        AlertDialog.Builder builder = super.getDialogBuilder(context);
        // Inflated with no parent, so the dialog supplies the layout parameters; an attached
        // activity is required here.
        View view = getActivity().getLayoutInflater().inflate(mCustomViewId, null);
        builder.setView(view);

        builder.setPositiveButton(mPositiveResId,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPositiveClick();
                    }
                });

        builder.setNegativeButton(mNegativeResId,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onNegativeClick();
                    }
                });
        return builder;
    }

}
