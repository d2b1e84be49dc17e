/*
 * Dialog that asks for a new folder or project name, validates it, and asks the file-manager
 * controller to create it. The folder class and an optional notebook id are kept in the arguments,
 * so onCreate can restore the class after recreation. In onResume the positive button's click
 * handler is replaced so a failed validation shows an error and leaves the dialog open. The
 * keyboard's Done action runs the same validation path.
 */
package com.lormevio.notate.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyneren.framework.utils.KeyboardUtils;
import com.lormevio.notate.R;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBNotebook;

public class CreateFolderDialog extends EditTextTwoBtnDialog {

    /**
     * Restored from the arguments in onCreate; it picks the empty-name message and scopes the
     * duplicate check.
     */
    FolderClass mFolderClass;
    /**
     * Set in onCreateDialog, which runs before onResume reads it.
     */
    AlertDialog alert;
    private static final String NOTEBOOK_ID = "NBID";
    private static final String FOLDER_CLASS = "FOLDER_CLASS";

    /**
     * No-arg form used when the framework recreates the fragment; its contents come from the saved
     * arguments.
     */
    public CreateFolderDialog() {
        this(-1, -1, -1, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFolderClass = (FolderClass) getArguments().getSerializable(FOLDER_CLASS);
    }

    public CreateFolderDialog(int title, int message, int hint, FolderClass folderClass) {
        super(android.R.string.ok,
                title,
                message,
                android.R.string.cancel,
                hint,
                null);
        Bundle args = new Bundle();
        args.putSerializable(FOLDER_CLASS, folderClass);
        setArguments(args);
        mFolderClass = folderClass;
    }

    /**
     * Adds the notebook id to the arguments created by the delegated constructor; without it
     * getNotebookId falls back to -1.
     */
    public CreateFolderDialog(long notebookId, int title, int message, int hint, FolderClass folderClass) {
        this(title, message, hint, folderClass);
        Bundle args = getArguments();
        args.putLong(NOTEBOOK_ID, notebookId);
    }

    protected void onCreateFolder(String name) {
        long notebookId = getNotebookId();
        getFmController().createFolderForNotebook(getContext(), notebookId, name, mFolderClass);
    }

    private long getNotebookId() {
        Bundle args = getArguments();
        long notebookId = -1;
        if (args != null) {
            notebookId = args.getLong(NOTEBOOK_ID, -1);
        }
        return notebookId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the button's own click listener bypasses AlertDialog's automatic dismiss, so
        // dismiss happens only after validation passes.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositiveClick();
            }
        });
    }

    protected void setInputError(String error){
        mInput.setError(error);
        // Only the bottom padding changes, to 250 pixels; the other sides keep their current
        // values.
        mInput.setPadding(mInput.getPaddingLeft(), mInput.getPaddingTop(), mInput.getPaddingRight(), 250);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        alert = (AlertDialog) super.onCreateDialog(savedInstanceState);
        return alert;
    }

    @Override
    protected void onPositiveClick() {
        // Order of checks: an empty name, then a duplicate name in the EWS notebook for this
        // folder class, and only then creation, keyboard hide and dismiss.
        if(getText().isEmpty()) {
            // StickyNote gets the folder wording; any other class, including tasks, gets the
            // project wording.
            String error = getString(mFolderClass == FolderClass.StickyNote ?
                    R.string.filemanager_the_folder_name_cant_be_empty : R.string.filemanager_the_project_name_cant_be_empty);
            setInputError(error);
        } else {
            NBNotebook notebook = getExchangeAccountRepository().getEWSNotebook();
            if(getFoldersRepository().folderExists(notebook.getId(), getText(), mFolderClass)) {
                String error = getString(R.string.filemanager_the_name_is_already_exists);
                setInputError(error);
            } else {
                onCreateFolder(getText());
                KeyboardUtils.hideKeyboard(getActivity(), mInput);
                dismiss();
            }
        }
    }

    @Override
    protected void setLastEditText(EditText lastEditText){
        lastEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    onPositiveClick();
                }
                // Returning true consumes every editor action, not only Done.
                return true;
            }
        });
    }
}
