/*
 * Shows the task folder list as one ListView fed by an EditableSectionAdapter, which stacks three
 * section adapters in a fixed order: filters, smart folders, then Ews folders. A row click records
 * the chosen folder in mCurrentFolderId and reports it to the host activity's callbacks. The Ews
 * folder section may first show a conflict or share dialog, or start a sync. A long press on a row
 * past the first three positions enters edit mode through a support action mode, and destroying
 * that mode leaves edit mode again. The Ews folder list is reloaded through one loader id on
 * resume, on view-model changes and on sync broadcasts. Those broadcasts are only received between
 * onStart and onStop. The current folder id and the edit flag are written to the saved state and
 * read back in onViewCreated.
 */
package com.lormevio.notate.presentation.screen.folder_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.framework.OnBackPressedListener;
import com.cyneren.framework.utils.UIMessage;
import com.cyneren.framework.utils.ViewHelper;
import com.cyneren.framework.utils.loader.Loaders;
import com.lormevio.notate.activity.CommonFileManagerActivity;
import com.lormevio.notate.activity.IFoldersFragment;
import com.lormevio.notate.app.dialog.ActionModeFinisher;
import com.lormevio.notate.app.dialog.CorrectEmailDialog;
import com.lormevio.notate.app.dialog.CreateFolderDialog;
import com.lormevio.notate.app.dialog.DeleteFolderDialog;
import com.lormevio.notate.app.dialog.DeleteSmartFolderDialog;
import com.lormevio.notate.app.dialog.RenameFolderDialog;
import com.lormevio.notate.app.dialog.ResolveFolderConflictDialog;
import com.lormevio.notate.app.dialog.TasksSmartFolderDialog;
import com.lormevio.notate.app.dialog.sharing.ShareAcceptRejectDialog;
import com.lormevio.notate.app.filemanager.AbstractActionModeCallback;
import com.lormevio.notate.app.filemanager.common.EditableSectionAdapter;
import com.lormevio.notate.app.filemanager.common.HeaderHelper;
import com.lormevio.notate.app.filemanager.common.HeaderListener;
import com.lormevio.notate.app.filemanager.common.ItemClickListener;
import com.lormevio.notate.app.filemanager.common.loader.TasksFolderLoader;
import com.lormevio.notate.app.filemanager.common.smart.SmartNotebooksAdapter;
import com.lormevio.notate.app.filemanager.filter.Filter;
import com.lormevio.notate.app.filemanager.filter.FilterHelper;
import com.lormevio.notate.app.filemanager.filter.TasksFilterAdapter;
import com.lormevio.notate.app.filemanager.notebook.EwsFoldersAdapter;
import com.lormevio.notate.app.filemanager.notebook.NewEWSFolderHelper;
import com.lormevio.notate.controller.DialogController;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.FolderType;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.NBSmartFolder;
import com.lormevio.notate.model.UniId;
import com.lormevio.notate.popup.ShareMenuPopup;
import com.lormevio.notate.presentation.NotateApp;
import com.lormevio.notate.presentation.screen.folder_list.mvp.TasksFolderListView;
import com.lormevio.notate.service.ews.EwsFlaggedItemsService;
import com.lormevio.notate.service.ews.SyncCallbackReceiver;
import com.lormevio.notate.service.ews.SyncCallbacks;
import com.lormevio.notate.util.InternetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list fragment representing a list of task folders. This fragment
 * also supports tablet devices by allowing list items to be given an
 * 'activated' state upon selection.
 * <p/>
 * Activities containing this fragment MUST implement the {@link NotesFoldersFragment.Callbacks}
 * interface.
 */
public class TasksFoldersFragment extends TasksFoldersFragmentKt implements
        OnBackPressedListener, SyncCallbacks,
        IFoldersFragment, TasksFolderListView {
    /**
     * UniId param for id current selected folder
     */
    private static final String COMPLEX_FOLDER_ID = "complexFolderId";
    /**
     * Bundle key for mEditState; onViewCreated reads it back with a default of false.
     */
    private static final String FRAGMENT_EDIT_STATE = "FolderFragmentEditState";


    /**
     * Every Loaders.callLoader call in this fragment passes this same id, so each reload targets
     * one loader slot that fills mEwsFoldersAdapter.
     */
    private static final int LOADER_ITEMS_ID = 2;
    /**
     * A dummy implementation of the {@link NotesFoldersFragment.Callbacks} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    public static final NotesFoldersFragment.Callbacks DUMMY_CALLBACKS = new NotesFoldersFragment.Callbacks() {

        @Override
        public void onFolderShouldBeSelected(UniId id) {
        }

        @Override
        public void onItemActivated(UniId id) {
        }

        @Override
        public void refreshList() {

        }

        @Override
        public UniId getDefaultFolder() {
            // Returns the same TASKS_ALL folder that the fragment itself falls back to.
            return UniId.Companion.from(FolderType.TASKS_ALL);
        }

        @Override
        public void showProgress() {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void onFoldersEditMode(boolean isEditMode) {

        }

        @Override
        public void onLoadFinished() {

        }

        @Override
        public void onFolderShared(long notebookId) {

        }

    };
    /**
     * Callback used while no activity callback is set
     */
    private static final CommonFileManagerActivity.IActivityCallBack DUMMY_ACTIVITY_CALLBACK = new CommonFileManagerActivity.IActivityCallBack() {

        @Override
        public void choseItem(UniId id) {

        }

    };
    /**
     * Starts at TASKS_ALL. Row clicks and setActionFolderSelected replace it, and updateSelection
     * resets it to TASKS_ALL when no row can be checked.
     */
    private UniId mCurrentFolderId = UniId.Companion.from(FolderType.TASKS_ALL);
    /**
     * Points at the host activity between onAttach and onDetach; outside that window it is the
     * no-op dummy, so callback calls made then do nothing.
     */
    private NotesFoldersFragment.Callbacks mCallbacks = DUMMY_CALLBACKS;
    /**
     * Replaced only through setActivityCallBack; until then choseItem calls go to a no-op
     * implementation.
     */
    private CommonFileManagerActivity.IActivityCallBack mActivityCallBack = DUMMY_ACTIVITY_CALLBACK;
    /**
     * True while the list is in edit mode. It is saved in onSaveInstanceState and drives
     * onFoldersEditMode reports.
     */
    private boolean mEditState;
    /**
     * Holds the last value given to setEnable.
     */
    private boolean mEnable;
    /**
     * The four adapters below are built in onViewCreated. mEditableSectionAdapter combines the
     * other three into one list.
     */
    private SmartNotebooksAdapter mSmartNotebooksAdapter;
    private EwsFoldersAdapter mEwsFoldersAdapter;
    private TasksFilterAdapter mFiltersAdapter;
    private EditableSectionAdapter mEditableSectionAdapter;
    private ListView mFilemangerListView;
    /**
     * Overlay view whose visibility setEnable ties to the disabled state.
     */
    private View mOverlayStateSupport;
    /**
     * Built in onCreate with this fragment as its callback target. It is registered in onStart and
     * unregistered in onStop.
     */
    private SyncCallbackReceiver mEWSReciever;
    private LocalBroadcastManager mBroadcastManager;

    /**
     * When the action mode ends by any route, it clears edit mode and restores the checked row.
     */
    private AbstractActionModeCallback mFoldersActionModeCallback = new AbstractActionModeCallback() {

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mEditState = false;

            // With false, setEditState re-enables the adapter and reports the change, but starts
            // no new action mode.
            setEditState(false);

            updateSelection();
        }


    };

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TasksFoldersFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof NotesFoldersFragment.Callbacks)) {
            // A host that lacks the callbacks fails at attach time rather than at the first
            // callback call.
            throw new ClassCastException(activity.toString()
                    + " must implement NotesFoldersFragment.Callbacks");
        } else {
            mCallbacks = (NotesFoldersFragment.Callbacks) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEWSReciever = new SyncCallbackReceiver(this);
        mBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // Keeps this fragment instance, with its fields, across configuration changes instead of
        // recreating it.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // Any change emitted by the view model reloads the Ews folder section through the shared
        // loader id.
        getViewModel().getChanges().observe(this, changes -> reloadItems());
        // Replaces the smart folder section wholesale: clear, rebuild Filter items for the Task
        // class, add them all, then notify.
        getViewModel().getSmartFolders().observe(this, nbSmartFolders -> {
            mSmartNotebooksAdapter.clear();
            List<Filter> filters = SmartNotebooksAdapter.getItems(nbSmartFolders, FolderClass.Task);
            mSmartNotebooksAdapter.addAll(filters);
            mSmartNotebooksAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.lormevio.notate.R.layout.fragment_folders, null);

        mFilemangerListView = rootView.findViewById(com.lormevio.notate.R.id.nt__folders_list);

        // Single choice, so checking one row unchecks the previous one.
        mFilemangerListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mFilemangerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks the clicked row first, then hands the absolute position to the section
                // adapter, which dispatches to the section that owns it.
                hideKeyboard();
                mFilemangerListView.setItemChecked(position, true);
                mEditableSectionAdapter.onItemClick(parent, view, position, id);
            }

        });

        mFilemangerListView.setLongClickable(true);

        mFilemangerListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // the first positions are headers and filters, which cannot be edited
                if (position > 2) {
                    mEditState = true;
                    setEditState(mEditState);
                    return true;
                } else {
                    return false;
                }

            }
        });


        return rootView;
    }

    @Override
    public void setEditState(boolean isEditState) {
        mEditState = isEditState;

        // The adapter's enable and edit flags are only changed while resumed. mEditState is still
        // recorded and the callback is still told in every case.
        if (isResumed()) {
            //in remaining cases adapter in "long pressed" state until be clicked
            mEditableSectionAdapter.setEnable(!isEditState);
            mEditableSectionAdapter.setEditState(isEditState);
        }

        if (isEditState) {
            // Casts the host to AppCompatActivity to start the support action mode. If the host is
            // an ActionModeFinisher, it is also given the mode so it can end it.
            ActionMode mode = ((AppCompatActivity) getActivity()).startSupportActionMode(mFoldersActionModeCallback);
            if (getActivity() instanceof ActionModeFinisher) {
                ((ActionModeFinisher) getActivity()).setActionMode(mode);
            }
        }

        // Reported on both entry and exit, so the host always learns the current edit state.
        mCallbacks.onFoldersEditMode(mEditState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the presenter its view reference here; onDestroy destroys the presenter.
        getPresenter().setViewRef(this);

        mOverlayStateSupport = view.findViewById(com.lormevio.notate.R.id.overlay_for_state_support);

        mEwsFoldersAdapter = getNewNotebooksAdapter(getActivity());
        mFiltersAdapter = getFiltersAdapter(getActivity());
        mSmartNotebooksAdapter = getSmartNotebooksAdapter(getActivity());

        // Section order sets absolute positions. Filter rows come first, then smart folders, then
        // Ews folders, which is what the position > 2 long-press rule relies on.
        mEditableSectionAdapter = new EditableSectionAdapter();
        mEditableSectionAdapter.addSection(mFiltersAdapter);
        mEditableSectionAdapter.addSection(mSmartNotebooksAdapter);
        mEditableSectionAdapter.addSection(mEwsFoldersAdapter);

        mFilemangerListView.setAdapter(mEditableSectionAdapter);

        if (savedInstanceState != null) {
            // Overwrites the default TASKS_ALL id with the folder that was current when state was
            // saved.
            mCurrentFolderId = savedInstanceState.getParcelable(COMPLEX_FOLDER_ID);
            mEditState = savedInstanceState.getBoolean(FRAGMENT_EDIT_STATE, false);
            if (mEditState) {
                //If is editing state -> choose not default element from list
                mCallbacks.onItemActivated(mCurrentFolderId);
            }
            // Re-checks the restored folder's row, or resets to TASKS_ALL if it cannot be checked.
            updateSelection();
        }

        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed
        // even though the fragment instance is retained.
        getViewModel().getHasUncompletedFlaggedEmails().observe(getViewLifecycleOwner(), filterListItems -> {
            mFiltersAdapter.updateItems(filterListItems);
        });

        getViewModel().getSynchronizationState().observe(getViewLifecycleOwner(), mFiltersAdapter::setSynchronizationState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The selection is restored before the loader reloads the Ews folders and the smart folder
        // rows are redrawn.
        updateSelection();
        Loaders.callLoader(this, LOADER_ITEMS_ID, mEwsFoldersAdapter, TasksFolderLoader.class, getActivity(),
                mCallbacks);
        mSmartNotebooksAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = DUMMY_CALLBACKS;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering before super.onStop means sync callbacks only
        // arrive while the fragment is started.
        mEWSReciever.register(mBroadcastManager);
    }

    @Override
    public void onStop() {
        mEWSReciever.unregister(mBroadcastManager);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().destroy();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values are read back in onViewCreated when the view is recreated from saved state.
        outState.putParcelable(COMPLEX_FOLDER_ID, mCurrentFolderId);
        outState.putBoolean(FRAGMENT_EDIT_STATE, mEditState);
        super.onSaveInstanceState(outState);
    }

    /*  --- Menu section   ---   */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.lormevio.notate.R.menu.menu_tasks_folders, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The create-task item is shown only when the current folder supports item creation.
        // onFolderAccepted invalidates the menu so this check runs again.
        boolean isEWSNotebooklState = mCurrentFolderId.isSupportItemsCreation();
        MenuItem item = menu.findItem(com.lormevio.notate.R.id.action_create_task);

        item.setVisible(isEWSNotebooklState);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case com.lormevio.notate.R.id.action_create_task:
                // Creates the task in whatever folder is current at the moment of the tap.
                getPresenter().createTask(getCurrentFolderId());
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public UniId getCurrentFolderId() {
        return mCurrentFolderId;
    }

    /**
     * Same loader call as onResume. It serves as the reload for view-model changes and for sync
     * and item-change broadcasts.
     */
    private void reloadItems() {
        FragmentActivity activity = getActivity();
        Loaders.callLoader(this, LOADER_ITEMS_ID, mEwsFoldersAdapter, TasksFolderLoader.class, activity,
                mCallbacks);
    }


    @SuppressWarnings("Convert2Diamond")
    private EwsFoldersAdapter getNewNotebooksAdapter(Context context) {

        // Ews folder rows: a conflicted folder gets a resolve dialog and stops there. Otherwise
        // the folder starts syncing, and a share that has not yet been accepted prompts an
        // accept/reject dialog.
        EwsFoldersAdapter adapter = new EwsFoldersAdapter(context,
                new ArrayList<NBFolder>()) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBFolder item = getItem(position);


                if (item != null) {
                    // Set before any check, so even a conflicted or pending folder becomes
                    // current, and updateSelection then works from it.
                    mCurrentFolderId = UniId.Companion.fromServerId(item.getId());

                    if (getSyncManager().isConflicted(item)) {
                        updateSelection();

                        ResolveFolderConflictDialog dialog = new ResolveFolderConflictDialog(item.getId(), FolderClass.Task);
                        showDialog(dialog);
                        // Returning here skips both the share check and activation for a
                        // conflicted folder.
                        return;
                    } else {
                        getSyncManager().startSync(item);
                    }

                    if (item.isSharesWithMe() && !item.isShareAccepted()) {
                        updateSelection();

                        // The accept/reject dialog is shown only when the license permits syncing;
                        // otherwise an error alert is shown instead.
                        if (getLicenseRepository().isSyncingPermitted()) {
                            ShareAcceptRejectDialog dialog = ShareAcceptRejectDialog.newInstance(item.getId(),
                                    ShareAcceptRejectDialog.Mode.ACCEPT_REJECT);
                            showDialog(dialog);
                        } else {
                            UIMessage.alert(getActivity(), com.lormevio.notate.R.string.error_syncing);
                        }
                    }

                    // Example: on a phone, a folder shared with the user but not yet accepted is
                    // not activated. On a tablet the same folder is activated while its dialog
                    // shows.
                    if (NotateApp.isTablet() ||
                            (item.isSharesWithMe() && item.isShareAccepted()) ||
                            !item.isSharesWithMe()) {
                        mCallbacks.onItemActivated(mCurrentFolderId);
                        mActivityCallBack.choseItem(mCurrentFolderId);
                    }
                }
            }
        };
        // The header's add action opens a create-folder dialog for the current Ews notebook's id,
        // using project titles, message and hint.
        adapter.setHeaderHelper(new HeaderHelper(new HeaderListener() {
                    @Override
                    public void onAddNewClick(View view) {
                        CreateFolderDialog dialog = new CreateFolderDialog(getFmController().getCurrentEWSNotebook().getId(),
                                com.lormevio.notate.R.string.filemanager_new_project_title,
                                com.lormevio.notate.R.string.filemanager_new_project_message_for_create,
                                com.lormevio.notate.R.string.create_project_hint, FolderClass.Task);

                        showDialog(dialog);
                    }
                }),
                new HeaderHelper.Header(
                        getString(com.lormevio.notate.R.string.filemanager_projects),
                        getString(com.lormevio.notate.R.string.filemanager_add_project)
                ));
        NewEWSFolderHelper newEWSFolderHelper = getNewEWSFolderHelper(context);
        newEWSFolderHelper.setType(1);
        // The helper handles the per-row buttons, such as edit, title, delete and menu, for this
        // section.
        adapter.setNotebookHelper(newEWSFolderHelper);
        return adapter;
    }

    @Override
    public void setActivityCallBack(CommonFileManagerActivity.IActivityCallBack callback) {
        mActivityCallBack = callback;
    }


    private TasksFilterAdapter getFiltersAdapter(Context context) {
        // A FilterHelper built with null has no row-button listener. The header below has a title
        // but no add action.
        TasksFilterAdapter adapter = new TasksFilterAdapter(new FilterHelper(null), context,
                TasksFilterAdapter.ItemsShape.AllTasksAndFilters, getExchangeAccountRepository()) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Filter item = getItem(position);
                // The sync check runs with the clicked filter's id before that id becomes the
                // current folder.
                checkStartUpdateExchange(item.folderId);
                mCurrentFolderId = item.folderId;

                mCallbacks.onItemActivated(mCurrentFolderId);
                mActivityCallBack.choseItem(mCurrentFolderId);
            }

        };


        adapter.setHeaderHelper(
                new HeaderHelper(null),
                new HeaderHelper.Header(getString(com.lormevio.notate.R.string.filemanager_smart_projects), null)
        );

        return adapter;
    }

    @SuppressWarnings("Convert2Diamond")
    private SmartNotebooksAdapter getSmartNotebooksAdapter(Context context) {
        // Row-button listener for smart folders. It ignores items that are not smart folders, or
        // whose smart folder the repository cannot find.
        FilterHelper filterHelper = new FilterHelper(new ItemClickListener<Filter>() {

            @Override
            public void onPositionClick(View view, Filter item, int pos) {
                if (!item.folderId.isSmartFolder()) {
                    return;
                }

                NBSmartFolder smartFolder = getSmartFoldersRepository().getSmartFolderById(item.folderId.getLocalId());
                if (smartFolder == null) {
                    return;
                }

                switch (view.getId()) {
                    case com.lormevio.notate.R.id.ib_fm_item_edit:
                    case com.lormevio.notate.R.id.tv_fm_simple_item_layout:
                        // Edit button and title both open the edit dialog, passing the existing
                        // smart folder.
                        showDialog(new TasksSmartFolderDialog(getFmController().getCurrentEWSNotebook().getId(),
                                com.lormevio.notate.R.string.filemanager_edit_smart_project_title, smartFolder));
                        break;

                    case com.lormevio.notate.R.id.ib_fm_item_delete:
                        DeleteSmartFolderDialog dialog = new DeleteSmartFolderDialog(smartFolder.getId(),
                                smartFolder.getFolderClass());

                        showDialog(dialog);
                        break;

                }

                // Re-activates mCurrentFolderId, which this listener does not change, so the
                // clicked smart folder is not made current here.
                if (NotateApp.isTablet()) {
                    mCallbacks.onItemActivated(mCurrentFolderId);
                }
            }

        });
        // The initial rows come from the repository. The smart folder observer set up in onCreate
        // replaces them later.
        List<NBSmartFolder> smartFolders = getSmartFoldersRepository().getSmartFoldersForUI(FolderClass.Task);

        SmartNotebooksAdapter smartNotebooks = new SmartNotebooksAdapter(context, filterHelper,
                SmartNotebooksAdapter.getItems(smartFolders, FolderClass.Task)) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Filter item = getItem(position);
                checkStartUpdateExchange(item.folderId);
                mCurrentFolderId = item.folderId;

                mCallbacks.onItemActivated(mCurrentFolderId);
                mActivityCallBack.choseItem(mCurrentFolderId);

            }
        };
        // The header shows only the add text. Its action opens the same dialog as editing but with
        // a null folder, which is the create path.
        smartNotebooks.setHeaderHelper(new HeaderHelper(
                new HeaderListener() {
                    @Override
                    public void onAddNewClick(View view) {
                        showDialog(new TasksSmartFolderDialog(getFmController().getCurrentEWSNotebook().getId(),
                                com.lormevio.notate.R.string.filemanager_smart_project_add, null));
                    }
                }
        ),
                new HeaderHelper.Header(null, getString(com.lormevio.notate.R.string.filemanager_smart_project_add))
        );

        return smartNotebooks;
    }


    /**
     * Builds the Ews folder row-button helper. Edit, title and delete are each refused with an
     * alert while the folder is syncing; the menu button is not.
     */
    private NewEWSFolderHelper getNewEWSFolderHelper(Context context) {
        return new NewEWSFolderHelper(context, getPolicyRepository(), getLicenseRepository(), getSyncManager(),
                new ItemClickListener<NBFolder>() {
                    @Override
                    public void onPositionClick(View view, NBFolder item, int position) {
                        switch (view.getId()) {
                            case com.lormevio.notate.R.id.ib_fm_item_edit:
                                if (getSyncManager().isSyncing(item)) {
                                    UIMessage.alert(getActivity(), com.lormevio.notate.R.string.syncking_wait_finishing);
                                    return;
                                }

                                showDialog(new RenameFolderDialog(item));

                                break;

                            case com.lormevio.notate.R.id.tv_fm_item_title:
                                if (getSyncManager().isSyncing(item)) {
                                    UIMessage.alert(getActivity(), com.lormevio.notate.R.string.syncking_wait_finishing);
                                    return;
                                }

                                // Folders shared with the user cannot be renamed. The alert text
                                // depends on whether the folder class is StickyNote.
                                if (item.isSharesWithMe()) {
                                    UIMessage.alert(getActivity(),
                                            item.getFolderClass() == FolderClass.StickyNote ?
                                                    com.lormevio.notate.R.string.filemaneger_cant_renaming_shared_folders :
                                                    com.lormevio.notate.R.string.filemaneger_cant_renaming_shared_projects);
                                } else {
                                    showDialog(new RenameFolderDialog(item));
                                }

                                break;

                            case com.lormevio.notate.R.id.ib_fm_item_delete:
                                if (getSyncManager().isSyncing(item)) {
                                    UIMessage.alert(getActivity(), com.lormevio.notate.R.string.syncking_wait_finishing);
                                    return;
                                }

                                DeleteFolderDialog dialog = new DeleteFolderDialog(item.getId(), item.getFolderClass());
                                showDialog(dialog);
                                break;

                            case com.lormevio.notate.R.id.ib_fm_item_menu:
                                // Opens the share popup anchored to the tapped view, for this
                                // folder's id.
                                ShareMenuPopup menuPopup = new ShareMenuPopup(getFoldersRepository(),
                                        TasksFoldersFragment.this, view, item.getId());
                                menuPopup.show();
                                break;

                        }
                    }
                });


    }

    /**
     * The two checks are independent: TASKS_ALL and TASK_UNFILED start a server sync of the
     * current Ews notebook, TASK_FLAGGED starts the flagged-items service, and any other id does
     * nothing.
     */
    private void checkStartUpdateExchange(UniId id) {
        if (id.is(FolderType.TASKS_ALL) || id.is(FolderType.TASK_UNFILED)) {
            long notebookId = getFmController().getCurrentEWSNotebook().getId();
            getSyncManager().startServerSync(notebookId);
        }
        if (id.is(FolderType.TASK_FLAGGED)) {
            Intent flaggedIntent = EwsFlaggedItemsService.Companion.getIntent(getContext());
            getContext().startService(flaggedIntent);
        }
    }

    @Override
    public void onFolderAccepted() {
        // The callback can arrive while the fragment has no activity, so the menu is only
        // invalidated when one is present.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    public void onConfirmDeleteSmartFolder(long folderId) {

    }

    @Override
    public void onFolderDeleted(long folderId) {
        // The deletion is forwarded only when the host is a CommonFileManagerActivity; other hosts
        // are not told.
        if (getActivity() instanceof CommonFileManagerActivity) {
            ((CommonFileManagerActivity) getActivity()).onFolderDeleted(folderId);
        }
    }

    @Override
    public void onEWSSynced() {
        reloadItems();
    }

    @Override
    public void onItemHasChanged(boolean isSynced, long remindItem) {
        reloadItems();
    }

    @Override
    public void onEWSEmailError(NBNotebook notebook) {
        // Opens a dialog for correcting the email of the notebook that failed.
        DialogController.showDialog(getFragmentManager(), new CorrectEmailDialog(notebook));
    }

    @Override
    public void onEWSAuthError(NBNotebook notebook) {
        FragmentActivity activity = getActivity();
        // After the alert, the folder list is reloaded and the smart folder rows are redrawn.
        UIMessage.alert(activity, com.lormevio.notate.R.string.filemanager_was_auth_ews_notebook_title);

        Loaders.callLoader(this, LOADER_ITEMS_ID, mEwsFoldersAdapter, TasksFolderLoader.class, activity, mCallbacks);
        mSmartNotebooksAdapter.notifyDataSetChanged();
    }


    @Override
    public void onFolderUploadError(NBFolder folder) {
        UIMessage.alert(getActivity(), String.format(getString(com.lormevio.notate.R.string.filemanager_upload_folder_error), folder.getName()));
    }

    @Override
    public void onEWSTimeout() {
        FragmentActivity activity = getActivity();
        // The timeout alert is shown only when the device is connected. The reload below happens
        // either way.
        if (InternetUtils.isConnected(getActivity())) {
            UIMessage.alert(activity, com.lormevio.notate.R.string.server_timeout_error);
        }


        Loaders.callLoader(this, LOADER_ITEMS_ID, mEwsFoldersAdapter, TasksFolderLoader.class, activity, mCallbacks);
        mSmartNotebooksAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEWSRemoved() {
        // Ends the host's progress indicator when the Ews account is removed.
        mCallbacks.hideProgress();
    }

    @Override
    public void setEnable(boolean isEnable) {
        mEnable = isEnable;
        // showIf receives !isEnable, so the overlay is tied to the disabled state.
        ViewHelper.showIf(mOverlayStateSupport, !isEnable);
    }

    @Override
    public boolean onBackProcessed() {
        // Never consumes back presses, leaving them to the caller.
        return false;
    }

    @Override
    public void setActionFolderSelected(UniId folderId) {
        // Maps the folder's list id to its absolute row across all three sections. The row is then
        // checked and scrolled to before the host is told.
        int pos = mEditableSectionAdapter.getAbsPositionByItemId(folderId.getListId());

        mCurrentFolderId = folderId;
        mFilemangerListView.setItemChecked(pos, true);
        mFilemangerListView.setSelection(pos);

        mCallbacks.onItemActivated(mCurrentFolderId);
    }

    @Override
    public int updateChecked() {
        // Returns -1 on phones, or when the folder id or adapter is missing. Only tablets check a
        // row.
        if (mCurrentFolderId != null && mEditableSectionAdapter != null) {
            if (NotateApp.isTablet()) {
                int pos = mEditableSectionAdapter.getAbsPositionByItemId(mCurrentFolderId.getListId());
                mFilemangerListView.setItemChecked(pos, true);

                return pos;
            }
        }

        return -1;
    }

    /**
     * When updateChecked gives -1, which is always the case on phones, the current folder resets
     * to TASKS_ALL and all row choices are cleared. Example: on a phone, after a conflicted folder
     * click, the current folder is back to TASKS_ALL.
     */
    public void updateSelection() {
        int pos = updateChecked();
        if (pos >= 0) {
            mFilemangerListView.setSelection(pos);
        } else {
            mCurrentFolderId = UniId.Companion.from(FolderType.TASKS_ALL);
            mFilemangerListView.clearChoices();

            if (mEditableSectionAdapter != null) {
                mEditableSectionAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void selectDefaultFolder() {
        // Asks the host to select TASKS_ALL, but leaves mCurrentFolderId unchanged.
        mCallbacks.onFolderShouldBeSelected(UniId.Companion.from(FolderType.TASKS_ALL));
    }

    @Override
    public void openTask(long id) {
        getIntentUtil().openTask(context(), id, true, false);
    }


}
