/*
 * Callback contract for reporting sync start, keyboard hiding, setup completion, errors and dialog
 * closing.
 */
package com.lormevio.notate.fragment.callback;

public interface ICallBack {
    void startSync();
    void hideKeyboard();
    void EwsSetupCompleted();
    void onError();
    void closeDialog();
}
