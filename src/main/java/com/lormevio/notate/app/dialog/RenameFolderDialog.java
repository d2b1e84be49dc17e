/*
 * Asks for a new folder name, prefilled with the current one, and renames the folder through the
 * file manager controller. The constructor picks the title and hint strings by folder class, and
 * the NBFolder constructor stores the id, old name and class in the arguments; onCreate reads the
 * class back and onCreateDialog fills the input. On confirm the name must be non-empty and not
 * already used for that class under the root notebook from getEWSNotebook. Otherwise an error is
 * shown and the dialog stays open.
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

import com.lormevio.notate.R;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNotebook;

public class RenameFolderDialog extends EditTextTwoBtnDialog {

	private static final String FOLDER_ID = "FOLDER_ID";
    private static final String FOLDER_OLD_NAME = "FOLDER_OLD_NAME";
	private static final String FOLDER_CLASS = "FOLDER_CLASS";
	/**
	 * Selects the string resources and is passed to the name-exists check; StickyNote unless a
	 * class is given.
	 */
	private FolderClass folderClass;

	public RenameFolderDialog() {
		// The system recreates the fragment through this constructor, so onCreate restores the
		// real class from the arguments.
		this(FolderClass.StickyNote);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			folderClass = (FolderClass) getArguments().getSerializable(FOLDER_CLASS);
		}
	}

	public RenameFolderDialog(FolderClass folderClass) {
		super(android.R.string.ok, folderClass == FolderClass.StickyNote ? R.string.filemanager_rename_notebook_title : R.string.filemanager_rename_project_title, R.string.filemanager_rename_notebook_message, android.R.string.cancel, folderClass == FolderClass.StickyNote ? R.string.edit_notebook_hint : R.string.create_project_hint, null);
		this.folderClass = folderClass;
	}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Bundle args = getArguments();
        if(args != null) {
            String oldName = args.getString(FOLDER_OLD_NAME);
            mInput.setText(oldName);
            // Puts the cursor after the old name.
            mInput.setSelection(oldName.length());
        }
        return dialog;
    }

    public RenameFolderDialog(NBFolder folder) {
		this(folder.getFolderClass());
		Bundle args = new Bundle();
		args.putLong(FOLDER_ID, folder.getId());
        args.putString(FOLDER_OLD_NAME, folder.getName());
		args.putSerializable(FOLDER_CLASS, folder.getFolderClass());
		setArguments(args);
	}

	@Override
	public void onStart() {
		super.onStart();
		final AlertDialog dialog = (AlertDialog) this.getDialog();
		if (dialog != null) {
			// Setting the button's own listener takes over AlertDialog's default dismiss-on-click,
			// so validation errors keep the dialog open; dismiss is called explicitly after a
			// successful rename.
			dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onPositiveClick();
				}
			});
		}
	}

	protected void setInputError(String error) {
		mInput.setError(error);
		mInput.setPadding(mInput.getPaddingLeft(), mInput.getPaddingTop(), mInput.getPaddingRight(), 250);
	}

	@Override
	protected void onPositiveClick() {
		if (getText().isEmpty()) {
			//подсвечиваем красным сообщение об ошибке при пустом имени
			setInputError(getString(folderClass == FolderClass.StickyNote ? R.string.filemanager_the_folder_name_cant_be_empty : R.string.filemanager_the_project_name_cant_be_empty));
			return;
		}
		NBNotebook root = getExchangeAccountRepository().getEWSNotebook();
		// The check is scoped to the root notebook's id and this folder class, so the same name
		// under another class does not conflict here.
		if (getFoldersRepository().folderExists(root.getId(), getText(), folderClass)) {
			setInputError(getString(R.string.filemanager_the_name_is_already_exists));
		} else {
			super.onPositiveClick();
			Bundle args = getArguments();
			if (args != null) {
				// Returns 0 if the key is missing.
				long folderId = args.getLong(FOLDER_ID);
				String newText = getText();
				getFmController().editFolder(getContext(), folderId, newText);
			}
			dismiss();
		}
	}

	@Override
	protected void setLastEditText(EditText view) {
		view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action submits, but every action is consumed by returning true.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					onPositiveClick();
				}
				return true;
			}
		});
	}
}
