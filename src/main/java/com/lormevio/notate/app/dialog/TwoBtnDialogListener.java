/*
 * Callbacks for a dialog's positive and negative button choices.
 */
package com.lormevio.notate.app.dialog;

public interface TwoBtnDialogListener {

    void onPositiveClick();

    void onNegativeClick();

}
