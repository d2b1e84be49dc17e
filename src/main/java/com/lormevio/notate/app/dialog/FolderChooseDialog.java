/*
 * Shows a dialog listing built-in filters and then the user's own folders (notebooks for notes,
 * projects for tasks) in one single-choice list, so the user can pick a destination folder.
 * Tapping a row turns it into a UniId and passes it to the subclass's makeAction, then closes the
 * dialog. Creating a new folder from the list header goes to createFolderAndMoveItems instead. The
 * FolderClass given to the constructor picks the wording and which loader fills the folder
 * section, so it must be set before onCreateDialog runs. Subclasses supply the two abstract hooks
 * and keep whatever item data those hooks need.
 */
package com.lormevio.notate.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cyneren.framework.utils.KeyboardUtils;
import com.cyneren.framework.utils.UIMessage;
import com.cyneren.framework.utils.loader.Loaders;
import com.lormevio.notate.R;
import com.lormevio.notate.app.filemanager.common.HeaderHelper;
import com.lormevio.notate.app.filemanager.common.HeaderListener;
import com.lormevio.notate.app.filemanager.common.ItemClickListener;
import com.lormevio.notate.app.filemanager.common.OneStateSectionListAdapter;
import com.lormevio.notate.app.filemanager.common.SimpleHolderListAdapter;
import com.lormevio.notate.app.filemanager.common.ViewHolder;
import com.lormevio.notate.app.filemanager.common.loader.NotesOwnFolderLoader;
import com.lormevio.notate.app.filemanager.common.loader.TasksOwnFolderLoader;
import com.lormevio.notate.app.filemanager.filter.Filter;
import com.lormevio.notate.app.filemanager.filter.FilterHelper;
import com.lormevio.notate.app.filemanager.filter.NotesFilterAdapter;
import com.lormevio.notate.app.filemanager.filter.TasksFilterAdapter;
import com.lormevio.notate.app.filemanager.notebook.EwsFoldersAdapter;
import com.lormevio.notate.app.filemanager.notebook.NewEWSFolderHelper;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.UniId;
import com.lormevio.notate.presentation.screen.folder_list.NotesFoldersFragment;

import java.util.ArrayList;

public abstract class FolderChooseDialog extends BaseDialogFragment {

    /**
     * Arguments key under which subclasses store the selected item ids as a long array.
     */
    protected final static String CHECKED_IDS = "checkedIDS";

    private ListView mFilemangerListView;

    private EwsFoldersAdapter mEwsFoldersAdapter;
    private SimpleHolderListAdapter<ViewHolder, Filter> mFiltersAdapter;

    /**
     * Joins the filter section and the folder section into one list and sends each clicked list
     * position on to the section that owns it.
     */
    private OneStateSectionListAdapter mEditableSectionAdapter;

    protected FolderClass mFolderClass;

    // res
    private int mNewNotebookTitle;
    private int mNewNotebookMessageForCreate;
    private int mAddNotebook;
    private int mNotebooks;
    private int mMoveToNotebookTitle;

    protected FolderChooseDialog(FolderClass folderClass) {
        mFolderClass = folderClass;

        // Notes get the "notebook" wording and tasks get the "project" wording. The same strings
        // are then used for the title, the header and the create-folder dialog.
        switch (mFolderClass) {
            case StickyNote:
                mNewNotebookTitle = R.string.filemanager_new_notebook_title;
                mNewNotebookMessageForCreate = R.string.filemanager_new_notebook_message_for_create;
                mAddNotebook = R.string.filemanager_add_notebook;
                mNotebooks = R.string.filemanager_notebooks;
                mMoveToNotebookTitle = R.string.filemanager_move_to_notebook_title;
                break;

            case Task:
                mNewNotebookTitle = R.string.filemanager_new_project_title;
                mNewNotebookMessageForCreate = R.string.filemanager_new_project_message_for_create;
                mAddNotebook = R.string.filemanager_add_project;
                mNotebooks = R.string.filemanager_projects;
                mMoveToNotebookTitle = R.string.filemanager_move_to_project_title;
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(mMoveToNotebookTitle);

        Activity activity = getActivity();

        // The filter section is added first, so filters take the top positions and the loaded
        // folders follow below them.
        mFiltersAdapter = getFiltersAdapter();
        mFilemangerListView = (ListView) activity.getLayoutInflater().inflate(R.layout.folder_choose, null);

        mEditableSectionAdapter = new OneStateSectionListAdapter();
        mEwsFoldersAdapter = getNewNotebooksAdapter(getActivity());

        mEditableSectionAdapter.addSection(mFiltersAdapter);
        mEditableSectionAdapter.addSection(mEwsFoldersAdapter);

        mFilemangerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mFilemangerListView.setAdapter(mEditableSectionAdapter);

        // The row is marked checked before the click is passed on, because the section's handler
        // may call makeActionInternal, which dismisses the dialog.
        mFilemangerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mFilemangerListView.setItemChecked(position, true);
                mEditableSectionAdapter.onItemClick(adapterView, view, position, id);
            }
        });

        builder.setView(mFilemangerListView);

        // Loader id 12 fills mEwsFoldersAdapter asynchronously, so the folder section may be empty
        // when the dialog first appears. The FolderClass decides whether note folders or task
        // folders are loaded.
        switch (mFolderClass) {
            case StickyNote:
                Loaders.callLoader(this, 12, mEwsFoldersAdapter,
                        NotesOwnFolderLoader.class, getActivity(), NotesFoldersFragment.DUMMY_CALLBACKS);
                break;

            case Task:
                Loaders.callLoader(this, 12, mEwsFoldersAdapter,
                        TasksOwnFolderLoader.class, getActivity(), NotesFoldersFragment.DUMMY_CALLBACKS);
                break;
        }

        return builder.create();
    }

    /**
     * Returns the application context, not the activity. Adapters built with getContext()
     * therefore get it, and calling this while detached fails because getActivity() is null.
     */
    @Override
    public Context getContext() {
        return this.getActivity().getApplicationContext();
    }

    /**
     * Sub-dialogs are shown through the child fragment manager, which ties them to this fragment.
     * All of them share the tag "popup".
     */
    protected void showDialog(DialogFragment dialog) {
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialog.show(getChildFragmentManager(), "popup");
    }

    /**
     * Each anonymous filter adapter turns the clicked position into its Filter's folderId and
     * finishes through makeActionInternal. Sync-state indicators are switched off because the list
     * is only used to pick a folder.
     */
    private SimpleHolderListAdapter<ViewHolder, Filter> getFiltersAdapter() {
        SimpleHolderListAdapter<ViewHolder, Filter> adapter = null;

        switch (mFolderClass) {
            case StickyNote:
                adapter = new NotesFilterAdapter(getContext(),
                        getExchangeAccountRepository(),
                        new FilterHelper(null), NotesFilterAdapter.getItem()) {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Filter filter = getItem(position);
                        makeActionInternal(filter.folderId);
                    }
                };
                break;

            case Task:
                adapter = new TasksFilterAdapter(
                        new FilterHelper(null),
                        getContext(), TasksFilterAdapter.ItemsShape.AllTasks,
                        getExchangeAccountRepository()

                ) {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Filter filter = getItem(position);
                        makeActionInternal(filter.folderId);
                    }
                };
                break;
        }

        adapter.setSyncStateVisible(false);
        return adapter;
    }

    /**
     * A clicked folder's server id is turned into a UniId with fromServerId. A null item, such as
     * a position with no folder, is ignored, so the dialog stays open.
     */
    private EwsFoldersAdapter getNewNotebooksAdapter(final Context context) {
        EwsFoldersAdapter adapter = new EwsFoldersAdapter(context, new ArrayList<>()) {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                NBFolder notebook = getItem(position);

                if (notebook != null)
                    makeActionInternal(UniId.Companion.fromServerId(notebook.getId()));
            }
        };

        // update sets the add-new button to GONE every time a header is bound, whatever visibility
        // the layout gives it.
        HeaderHelper headerHelper = new HeaderHelper(new HeaderListener() {
            @Override
            public void onAddNewClick(View view) {
                // The new folder's parent is the controller's current EWS notebook, and the hint
                // text depends on whether tasks or notes are being handled. After the subclass
                // creates the folder, this chooser is dismissed as well.
                CreateFolderDialog dialog =
                        new CreateFolderDialog(getFmController().getCurrentEWSNotebook().getId(), mNewNotebookTitle, mNewNotebookMessageForCreate,
                                (mFolderClass == FolderClass.Task) ? R.string.create_project_hint : R.string.create_folder_hint
                                , mFolderClass) {

                            @Override
                            protected void onCreateFolder(String newFolderName) {
                                createFolderAndMoveItems(newFolderName);
                                FolderChooseDialog.this.dismiss();
                            }
                        };
                showDialog(dialog);
            }
        }) {
            @Override
            public void update(HeaderHolder holder, Header header, int position) {
                holder.title.setText(header.headerTitle);
                holder.addNew.setText(header.addNew);
                holder.addNew.setVisibility(View.GONE);
            }
        };

        adapter.setHeaderHelper(headerHelper, new HeaderHelper.Header(
                getString(mNotebooks), getString(mAddNotebook)));

        NewEWSFolderHelper newEWSFolderHelper = getNewEWSFolderHelper(context);
        // Turns off the per-row popup menu so rows behave as plain destinations.
        newEWSFolderHelper.setType(1);
        newEWSFolderHelper.setPopupMenuVisible(false);
        adapter.setNotebookHelper(newEWSFolderHelper);

        return adapter;
    }

    /**
     * Delete and rename requests on a folder that is syncing are refused with an alert. Otherwise
     * the matching dialog opens as a child of this one.
     */
    private NewEWSFolderHelper getNewEWSFolderHelper(Context context) {
        return new NewEWSFolderHelper(context, getPolicyRepository(), getLicenseRepository(),
                getSyncManager(), new ItemClickListener<NBFolder>() {
            @Override
            public void onPositionClick(View v, NBFolder item, int position) {
                switch (v.getId()) {
                    case R.id.ib_fm_item_delete:
                        if (getSyncManager().isSyncing(item)) {
                            UIMessage.alert(getActivity(), R.string.syncking_wait_finishing);
                            return;
                        }
                        DeleteFolderDialog dialog = new DeleteFolderDialog(item.getId(), item.getFolderClass());
                        showDialog(dialog);
                        break;

                    case R.id.ib_fm_item_edit:
                        if (getSyncManager().isSyncing(item)) {
                            UIMessage.alert(getActivity(), R.string.syncking_wait_finishing);
                            return;
                        }
                        RenameFolderDialog renameDialog = new RenameFolderDialog(item);
                        showDialog(renameDialog);
                        break;
                }
            }
        });
    }

    /**
     * makeAction runs before dismiss, so the subclass can still read getArguments and use its
     * attached controller.
     */
    private void makeActionInternal(UniId id) {
        makeAction(id);
        dismiss();
    }

    protected abstract void makeAction(UniId id);

    protected abstract void createFolderAndMoveItems(String newFolderName);

    /**
     * Hides the keyboard using whichever view has focus in the dialog, or null if there is no
     * dialog, before the pause continues.
     */
    @Override
    public void onPause() {
        KeyboardUtils.hideKeyboard(getActivity(), getDialog() != null ? getDialog().getCurrentFocus() : null);
        super.onPause();
    }


    private static final int LOADER_ITEMS_ID = 12;
}
