/*
 * Builds and runs a dialog that creates a new smart folder or edits an existing one, depending on
 * whether a folder was passed in the arguments. onCreate reads the title and the folder.
 * onCreateDialog inflates the form, wires its listeners and either fills the form from the folder
 * or sets the default sort, and onResume attaches the button handlers. On confirm, onCreateClick
 * checks the name, copies every form field into a folder object and hands it to the smart-folder
 * repository to create or update, then dismisses. The form views are stored in fields that
 * onCreateDialog sets and all later methods read.
 */
package com.lormevio.notate.app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyneren.framework.utils.KeyboardUtils;
import com.lormevio.notate.R;
import com.lormevio.notate.activity.notes.ICallbackWithId;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBSmartFolder;
import com.lormevio.notate.model.Policy;
import com.lormevio.notate.model.SortCriteria;
import com.lormevio.notate.model.SortDirection;
import com.lormevio.notate.model.SortOrder;
import com.lormevio.notate.repository.policy.IPolicyRepositoryKt;
import com.lormevio.notate.view.ObservableScrollView;
import com.lormevio.notate.view.ScrollViewListener;
import com.lormevio.notate.view.SortView;

public class NotesSmartFolderDialog extends BaseDialogFragment {

	/**
	 * Argument keys: the first constructor writes them, and onCreate and getNotebookId read them
	 * back.
	 */
	private static final String NOTEBOOK_ID = "NBID";
	private static final String TITLE_ID = "TITLE_ID";
	private static final String SMART_FOLDER = "SMART_FOLDER";
	
	private boolean processOnCheckedChangeListener = false;
	
	private ObservableScrollView scrollView;
	private EditText editNotebookName;
	private SortView sortView;
	private EditText editFilterText;
	private CheckBox checkFilterFav;
	private CheckBox checkFilterAudio;
	private CheckBox checkFilterImage;
	private CheckBox checkFilterVideo;
	private CheckBox checkFilterDocument;
	private CheckBox checkFilterPdfDocument;
	private CheckBox checkFilterSharedByMe;
	private CheckBox checkFilterSharedWithMe;
	private ViewGroup sharingArea;
	/**
	 * Receives focus whenever the form scrolls, so no text field keeps focus while the keyboard is
	 * hidden.
	 */
	private View focusView;
	private int mTitleId;
	/**
	 * Null while creating a new folder; when set, the dialog edits this instance and saves it.
	 */
	private NBSmartFolder mSmartFolder;

	/**
	 * The notebook id, the title id and the folder go into the fragment arguments, so the system
	 * can recreate the dialog through the no-argument constructor.
	 */
	public NotesSmartFolderDialog(long id, int titleId, NBSmartFolder folder) {
		super();
		Bundle args = new Bundle();
		args.putLong(NOTEBOOK_ID, id);
		args.putInt(TITLE_ID, titleId);
		args.putParcelable(SMART_FOLDER, folder);
		setArguments(args);
	}

	/**
	 * Used when the system recreates the fragment; all state then comes from the arguments written
	 * by the other constructor.
	 */
	public NotesSmartFolderDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before onCreateDialog runs, which needs mTitleId for the title and mSmartFolder to
		// choose between create and edit mode.
		mTitleId = getArguments().getInt(TITLE_ID);
		mSmartFolder = getArguments().getParcelable(SMART_FOLDER);
	}
	
	private long getNotebookId() {
		Bundle args = getArguments();
		// Falls back to -1 when there are no arguments or the key is absent.
		return args != null ? args.getLong(NOTEBOOK_ID, -1L) : -1L;
	}

	@Override
	public void onResume() {
		super.onResume();
		final AlertDialog dialog = (AlertDialog) this.getDialog();
		// Setting the button's own listener takes over AlertDialog's default dismiss-on-click, so
		// a failed name check in onCreateClick leaves the dialog open. The buttons are looked up
		// here, after the dialog has been shown.
		dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onCreateClick();
					}
				});
		dialog.getButton(Dialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onCancelClick();
					}
				});
		// Puts the cursor after the last character of the name, whether it was prefilled in edit
		// mode or is empty.
		editNotebookName.setSelection(editNotebookName.getText().length());
		if (mSmartFolder == null) {
			//сразу поднимаем софтварную клавиатуру
			editNotebookName.requestFocusFromTouch();
			// Only for a new folder; in edit mode the name field is not focused here.
			KeyboardedDialogController.onResume(this);
		}
	}

	/**
	 * Shows the error on the name field; the listener from initScrollView clears it again when the
	 * form is scrolled.
	 */
	protected void setInputError(String error) {
		//прокручиваем вверх, чтобы попадать в область видимости
		scrollView.scrollTo(0, 0);
		editNotebookName.setError(error);
	}

	private boolean isEditing() {
		// Edit mode is chosen solely by whether a folder came in the arguments.
		return (mSmartFolder != null);	
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated without a parent because the AlertDialog builder supplies the container through
		// setView.
		View view = inflater.inflate(R.layout.fragment_notes_smart_folder, null);
		scrollView = view.findViewById(R.id.scroll_view);
		editNotebookName = view.findViewById(R.id.editNotebookName);
		sortView = view.findViewById(R.id.sort_view);
		editFilterText = view.findViewById(R.id.editFilterText);
		checkFilterFav = view.findViewById(R.id.checkFilterFav);
		checkFilterAudio = view.findViewById(R.id.checkFilterAudio);
		checkFilterImage = view.findViewById(R.id.checkFilterImage);
		checkFilterVideo = view.findViewById(R.id.checkFilterVideo);
		checkFilterDocument = view.findViewById(R.id.checkFilterDocument);
		checkFilterPdfDocument = view.findViewById(R.id.checkFilterPdfDocument);
		checkFilterSharedByMe = view.findViewById(R.id.checkFilterSharedByMe);
		checkFilterSharedWithMe  = view.findViewById(R.id.checkFilterSharedWithMe);
		sharingArea  = view.findViewById(R.id.sharingArea);
		focusView = view.findViewById(R.id.focus_view);
		// Order matters: the sharing listeners are attached before fillUIFromSmartFolder sets the
		// checkboxes, so their mutual exclusion also applies to loaded values.
		initSharingArea();
		initSharingFilters();
		initSortTypeSpinner();
		initScrollView();
		if (isEditing()) {
			fillUIFromSmartFolder(mSmartFolder);
		} else {
			//init defaults (all other params need be by default as is in view)
			sortView.setSort(new SortOrder(SortCriteria.SORT_BY_TITLE, SortDirection.ASC));
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Both buttons get null listeners here and onResume attaches the real handlers; the
		// positive label uses the update string in edit mode and the create string otherwise.
		builder.setView(view)
	       .setTitle(getString(mTitleId))
	       .setPositiveButton(isEditing() ? R.string.update : R.string.create, null)
	       .setNegativeButton(R.string.cancel_this, null);
			
		return builder.create();
	}

	private void initSharingArea() {
		// The policy only shows or hides the area; the hidden checkboxes are still read by
		// fillSmartFolderFromUI.
		Policy.Sharing sharing = IPolicyRepositoryKt.supportGetPolicy(getPolicyRepository(), Policy.Sharing.class);
		sharingArea.setVisibility(sharing.isEnabled() ? View.VISIBLE : View.GONE);
	}

	protected void initSharingFilters() {
		// Makes the two sharing filters mutually exclusive: checking one unchecks the other, while
		// unchecking changes nothing. Example: with shared-by-me checked, checking shared-with-me
		// clears shared-by-me, whose listener then sees false and stops, so the two listeners do
		// not loop.
		checkFilterSharedByMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkFilterSharedWithMe.setChecked(false);
				}
			}
		});
		checkFilterSharedWithMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkFilterSharedByMe.setChecked(false);
				}
			}
		});
	}

	protected void initSortTypeSpinner() {
		// Configures the sort view with the StickyNote folder class, the same class onCreateClick
		// gives to new folders.
		sortView.setSmartFolder(FolderClass.StickyNote);
	}

	protected void initScrollView() {
		// Any scroll clears a shown name error, hides the keyboard for the focused view and moves
		// focus to focusView.
		scrollView.setScrollViewListener(new ScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				if (!TextUtils.isEmpty(editNotebookName.getError())) {
					editNotebookName.setError(null);
				}
				KeyboardUtils.hideKeyboard(getActivity(), getDialog().getCurrentFocus());
				focusView.requestFocusFromTouch();
			}
		});
	}

	protected void fillSmartFolderFromUI(NBSmartFolder smartFolder) {
		// The name is stored as typed, while the filter text is trimmed, so a filter of "  a " is
		// saved as "a".
		smartFolder.setName(editNotebookName.getText().toString());
		smartFolder.setSort(sortView.getSort());
		smartFolder.setFilterText(editFilterText.getText().toString().trim());
		smartFolder.setFilterFav(checkFilterFav.isChecked());
		smartFolder.setFilterAudio(checkFilterAudio.isChecked());
		smartFolder.setFilterImage(checkFilterImage.isChecked());
		smartFolder.setFilterVideo(checkFilterVideo.isChecked());
		smartFolder.setFilterDocument(checkFilterDocument.isChecked());
		smartFolder.setFilterPdfDocument(checkFilterPdfDocument.isChecked());
		smartFolder.setFilterSharedByMe(checkFilterSharedByMe.isChecked());
		smartFolder.setFilterSharedWithMe(checkFilterSharedWithMe.isChecked());
	}

	/**
	 * Runs after initSharingFilters, so the exclusion listeners fire here. Shared-with-me is set
	 * before shared-by-me, so a folder with both flags true ends up with only shared-by-me
	 * checked.
	 */
	protected void fillUIFromSmartFolder(NBSmartFolder smartFolder) {
		editNotebookName.setText(smartFolder.getName());
		sortView.setSort(smartFolder.getSort());
		editFilterText.setText(smartFolder.getFilterText());
		checkFilterFav.setChecked(smartFolder.isFilterFav());
		checkFilterAudio.setChecked(smartFolder.isFilterAudio());
		checkFilterImage.setChecked(smartFolder.isFilterImage());
		checkFilterVideo.setChecked(smartFolder.isFilterVideo());
		checkFilterDocument.setChecked(smartFolder.isFilterDocument());
		checkFilterPdfDocument.setChecked(smartFolder.isFilterPdfDocument());
		checkFilterSharedWithMe.setChecked(smartFolder.isFilterSharedWithMe());
		checkFilterSharedByMe.setChecked(smartFolder.isFilterSharedByMe());
	}

	protected void onCreateClick() {
		if (editNotebookName.getText().toString().isEmpty()) {
			//подсвечиваем красным сообщение об ошибке при пустом имени
			setInputError(getString(R.string.filemanager_the_folder_name_cant_be_empty));
			return;
		}
		if (isEditing()) {
			// In edit mode the folder read from the arguments is overwritten from the form and
			// then saved.
			fillSmartFolderFromUI(mSmartFolder);
			getSmartFoldersRepository().updateSmartFolder(mSmartFolder);
		} else {
			// New folders always get the StickyNote class.
			NBSmartFolder smartFolder = new NBSmartFolder(FolderClass.StickyNote);
			fillSmartFolderFromUI(smartFolder);
			getSmartFoldersRepository().createSmartFolder(smartFolder);
		}
		// Reached only after the repository call; the empty-name path returns above and leaves the
		// dialog open.
		dismiss();
	}
	
	protected void onCancelClick() {
		dismiss();
	}

	protected void onCreateFolder(String name) {

	}
	
	protected void setLastEditText(EditText view) {
		// Consumes every editor action by returning true, so the keyboard's action key triggers
		// nothing else on that field.
		view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return true;
			}
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Hides the keyboard before the fragment finishes dismissing.
		KeyboardUtils.hideKeyboard(getActivity());
		super.onDismiss(dialog);
	}

	protected ICallbackWithId getCallbackWithId() {
		return null;
	}
}
