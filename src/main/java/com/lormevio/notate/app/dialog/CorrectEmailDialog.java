/*
 * Asks the user to correct a notebook's external email, prefilled with the current value. The
 * notebook id and old email travel in the fragment arguments, so they survive recreation through
 * the no-arg constructor. On OK, the typed text and the id are passed to the file-manager
 * controller's correctEmail.
 */
package com.lormevio.notate.app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.lormevio.notate.R;
import com.lormevio.notate.model.NBNotebook;

public class CorrectEmailDialog extends EditTextTwoBtnDialog {

    private static final String NOTEBOOK_ID = "NOTEBOOK_ID";
    private static final String NOTEBOOK_OLD_EMAIl = "NOTEBOOK_OLD_EMAIL";

    /**
     * Only this constructor sets arguments; a dialog made with the no-arg one has no prefill and
     * does nothing on OK.
     */
    public CorrectEmailDialog(NBNotebook notebook) {
        this();
        Bundle args = new Bundle();
        args.putString(NOTEBOOK_OLD_EMAIl, notebook.getExternalEmail());
        args.putLong(NOTEBOOK_ID, notebook.getId());
        setArguments(args);
    }

    public CorrectEmailDialog() {
        super(android.R.string.ok,
                R.string.filemanager_correct_email_title,
                R.string.filemanager_correct_email_message,
                android.R.string.cancel,
                R.string.filemanager_correct_email_hint,
                null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // The base dialog must exist first because it creates mInput, which is filled next.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Bundle args = getArguments();
        if(args != null){
            String oldEmail = args.getString(NOTEBOOK_OLD_EMAIl);
            mInput.setText(oldEmail);
            mInput.setSelection(oldEmail.length()); // Set cursor to the end of input text
        }

        return dialog;
    }

    @Override
    protected void onPositiveClick() {
        // The base handling runs first; the entered text is then read with getText.
        super.onPositiveClick();

        String newEmail = getText();

        Bundle args = getArguments();
        if(args != null){
            long notebookId = args.getLong(NOTEBOOK_ID);
            getFmController().correctEmail(notebookId, newEmail);
        }
    }

}
