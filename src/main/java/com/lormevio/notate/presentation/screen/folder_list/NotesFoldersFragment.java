/*
 * Shows the notes folder navigation list: filters, smart folders and server-synced notebooks, each
 * with its own adapter, chained as sections of one sectioned adapter in a single-choice ListView.
 * A row click stores the folder in mCurrentFolderId and reports it to the host through Callbacks
 * and the activity callback; a long press past position 2 enters edit mode through a support
 * action mode, which the action mode callback ends. Sync broadcasts reach this fragment through
 * SyncCallbackReceiver between onStart and onStop, and most of them reload the notebook section
 * through the loader under LOADER_ITEMS_ID. The host activity must implement Callbacks or onAttach
 * throws, and the selected folder and edit flag survive recreation through the saved bundle.
 */
package com.lormevio.notate.presentation.screen.folder_list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.lormevio.notate.R;
import com.lormevio.notate.activity.CommonFileManagerActivity;
import com.lormevio.notate.activity.IFoldersFragment;
import com.lormevio.notate.app.dialog.ActionModeFinisher;
import com.lormevio.notate.app.dialog.CorrectEmailDialog;
import com.lormevio.notate.app.dialog.CreateFolderDialog;
import com.lormevio.notate.app.dialog.DeleteFolderDialog;
import com.lormevio.notate.app.dialog.DeleteSmartFolderDialog;
import com.lormevio.notate.app.dialog.NotesSmartFolderDialog;
import com.lormevio.notate.app.dialog.RenameFolderDialog;
import com.lormevio.notate.app.dialog.ResolveFolderConflictDialog;
import com.lormevio.notate.app.dialog.sharing.ShareAcceptRejectDialog;
import com.lormevio.notate.app.filemanager.AbstractActionModeCallback;
import com.lormevio.notate.app.filemanager.common.EditableSectionAdapter;
import com.lormevio.notate.app.filemanager.common.HeaderHelper;
import com.lormevio.notate.app.filemanager.common.HeaderListener;
import com.lormevio.notate.app.filemanager.common.ItemClickListener;
import com.lormevio.notate.app.filemanager.common.loader.NotesFolderLoader;
import com.lormevio.notate.app.filemanager.common.smart.SmartNotebooksAdapter;
import com.lormevio.notate.app.filemanager.filter.Filter;
import com.lormevio.notate.app.filemanager.filter.FilterHelper;
import com.lormevio.notate.app.filemanager.filter.NotesFilterAdapter;
import com.lormevio.notate.app.filemanager.notebook.EwsFoldersAdapter;
import com.lormevio.notate.app.filemanager.notebook.NewEWSFolderHelper;
import com.lormevio.notate.controller.DialogController;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.FolderType;
import com.lormevio.notate.model.FormFactor;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.NBSmartFolder;
import com.lormevio.notate.model.UniId;
import com.lormevio.notate.popup.ShareMenuPopup;
import com.lormevio.notate.presentation.NotateApp;
import com.lormevio.notate.presentation.screen.folder_list.mvp.NotesFolderListView;
import com.lormevio.notate.service.ews.SyncCallbackReceiver;
import com.lormevio.notate.service.ews.SyncCallbacks;
import com.lormevio.notate.util.InternetUtils;

import java.util.ArrayList;
import java.util.List;

public class NotesFoldersFragment extends NotesFoldersFragmentKt implements
        OnBackPressedListener,
        SyncCallbacks,
        IFoldersFragment, NotesFolderListView {

    //////////////
    // Loaders: //
    //////////////

    private static final int LOADER_NOTEBOOK_ID = 1;
    /**
     * Every Loaders.callLoader call here uses this id, so each reload from resume, view model
     * changes or sync events refreshes the same loader feeding mEwsFoldersAdapter.
     */
    private static final int LOADER_ITEMS_ID = 2;
    private static final int LOADER_RECENT_ID = 3;

    /////////////////
    // Action:  //
    /////////////////

    public static final String ACTION_FOLDER_SELECTED = NotesFoldersFragment.class.getPackage().getName() + ".ACTION_FOLDER_SELECTED";
    public static final String ACTION_FOLDERS_UPDATED = NotesFoldersFragment.class.getPackage().getName() + ".ACTION_FOLDERS_UPDATED";

    /////////////////
    // Extra:  //
    /////////////////

    public static final String EXTRA_COMPLEX_FOLDER_ID = NotesFoldersFragment.class.getPackage().getName() + ".EXTRA_COMPLEX_FOLDER_ID";
    public static final String EXTRA_FOLDER_NAME = NotesFoldersFragment.class.getPackage().getName() + ".EXTRA_FOLDER_NAME";

    /////////////////
    // Savable:  //
    /////////////////

    public static final String COMPLEX_FOLDER_ID = "complexFolderId";
    public static final String FRAGMENT_EDIT_STATE = "FolderFragmentEditState";
    private final static String ACTIVITY_CONFIG_CHANGE = "ActivityChangeConfiguration";

    // Callbacks:
    public interface Callbacks {
        void onFolderShouldBeSelected(UniId complexId);
        void hideProgress();
        void showProgress();
        void refreshList();
        void onFoldersEditMode(boolean isEdit);
        void onItemActivated(UniId complexId);
        UniId getDefaultFolder();
        void onFolderShared(long folderId);
        void onLoadFinished();
    }

    public static final Callbacks DUMMY_CALLBACKS = new Callbacks() {
		@Override
        public void onFolderShouldBeSelected(UniId complexId) {}

		@Override
        public void hideProgress() {}

		@Override
        public void showProgress() {}

		@Override
        public void refreshList() {
		}

		@Override
        public void onFoldersEditMode(boolean isEdit) {
		}

		@Override
        public void onItemActivated(UniId complexId) {
		}

		@Override
        public UniId getDefaultFolder() {
            return UniId.Companion.from(FolderType.NOTES_ALL);
		}

		@Override
        public void onFolderShared(long folderId) {
		}

		@Override
        public void onLoadFinished() {
		}

	};

	////////////////
	//CONTROLS:  //
	////////////////

    private LocalBroadcastManager mBroadcastManager;
    private SyncCallbackReceiver mEWSReciever;

    /**
     * Starts at NOTES_ALL and is reset to it by updateSelection whenever no list row can be
     * checked for it.
     */
    private UniId mCurrentFolderId = UniId.Companion.from(FolderType.NOTES_ALL);
    private ListView mFilemangerListView;
    private Callbacks mCallbacks = DUMMY_CALLBACKS;
    /**
     * Mirrors whether edit mode is on; saved and restored with the instance state.
     */
    private boolean mEditState;
    private boolean mEnable;
    /**
     * Overlay shown by setEnable(false) and hidden by setEnable(true).
     */
    private View mOverlayStateSupport;

    /**
     * Starts as a no-op until setActivityCallBack replaces it; each folder choice from a row click
     * calls choseItem on it.
     */
    private CommonFileManagerActivity.IActivityCallBack mActivityCallBack = DUMMY_ACTIVITY_CALLBACK;
    private static final CommonFileManagerActivity.IActivityCallBack DUMMY_ACTIVITY_CALLBACK =
            new CommonFileManagerActivity.IActivityCallBack() {
                @Override
                public void choseItem(UniId folderId) {

                }
            };

	///////////////
	//ACTION MODE //
	///////////////
    private AbstractActionModeCallback mFoldersActionModeCallback = new AbstractActionModeCallback() {

		// Runs when the action mode closes, however it was closed: leaves edit mode, restores the
		// highlighted row and lets the activity drop the action mode it tracks.
		@Override
        public void onDestroyActionMode(final ActionMode mode) {
			mEditState = false;
			// Passing false does not start a new action mode, since setEditState starts one only
			// for true; it still re-enables the adapter and tells the host edit mode ended.
			setEditState(false);
			updateSelection();
            if (getActivity() instanceof ActionModeFinisher) {
                ((ActionModeFinisher) getActivity()).finishCurrentActionMode();
            }
		}
	};

    // Adapters:
    private NotesFilterAdapter mFiltersAdapter;
    private SmartNotebooksAdapter mSmartNotebooksAdapter;
    private EwsFoldersAdapter mEwsFoldersAdapter;

    private EditableSectionAdapter mEditableSectionAdapter;

    /**
     * Ties mCallbacks to the activity; an activity without Callbacks gets a ClassCastException
     * whose message names the interface it lacks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallbacks = (Callbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement NotesFoldersFragment.Callbacks");
        }
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // setRetainInstance(true) below keeps the fragment across configuration changes, so
        // onCreate, and the receiver and observers made here, run once per fragment rather than
        // once per activity.
        mEWSReciever = new SyncCallbackReceiver(this);
        mBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        setRetainInstance(true);
		setHasOptionsMenu(true);
        // Each change signal from the view model reloads the notebook section.
        getViewModel().getChanges().observe(this, unit -> reloadItems());

        // Replaces the smart folder rows with the latest list; LiveData delivers only while the
        // fragment is started, which comes after onViewCreated has built mSmartNotebooksAdapter.
        getViewModel().getSmartFolders().observe(this, nbSmartFolders -> {
            mSmartNotebooksAdapter.clear();
            mSmartNotebooksAdapter.addAll(SmartNotebooksAdapter.getItems(nbSmartFolders, FolderClass.StickyNote));
            mSmartNotebooksAdapter.notifyDataSetChanged();
        });
	}

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_folders, null);
        mFilemangerListView = root.findViewById(R.id.nt__folders_list);
        // Single choice mode lets setItemChecked highlight exactly one row, the selected folder.
        mFilemangerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mFilemangerListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view,
                                            final int position, final long id) {
                        // The row is checked before the click is forwarded, then the sectioned
                        // adapter routes it to the onItemClick of the section that owns the
                        // position.
                        hideKeyboard();
                        mFilemangerListView.setItemChecked(position, true);
                        mEditableSectionAdapter.onItemClick(parent, view, position, id);
                    }
                });
        mFilemangerListView.setLongClickable(true);
        mFilemangerListView.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions 0 to 2 never start edit mode; returning false leaves the long
                        // press unhandled for them.
                        if (position > 2) {
                            mEditState = true;
                            setEditState(mEditState);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

            return root;
    }

    @Override
    public void setEditState(boolean isEdit) {
        mEditState = isEdit;
        if (isResumed()) {
            mEditableSectionAdapter.setEnable(!isEdit);
            mEditableSectionAdapter.setEditState(isEdit);
        }

        if (isEdit) {
            // The host must be an AppCompatActivity for this cast to hold.
            ActionMode mode = (
                    (AppCompatActivity) getActivity()).startSupportActionMode(mFoldersActionModeCallback);
            if (getActivity() instanceof ActionModeFinisher) {
                ((ActionModeFinisher) getActivity()).setActionMode(mode);
            }
        }
        mCallbacks.onFoldersEditMode(isEdit);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Connects the presenter to this view before any presenter call such as createNote.
        getPresenter().setViewRef(this);

        mOverlayStateSupport = view.findViewById(R.id.overlay_for_state_support);

	    mEwsFoldersAdapter = getNewNotebooksAdapter(getActivity());
        mFiltersAdapter = getFiltersAdapter(getActivity());
        mSmartNotebooksAdapter = getSmartNotebooksAdapter(getActivity());

        // Section order fixes absolute list positions: filters first, then smart folders, then
        // notebooks, which getAbsPositionByItemId relies on.
        mEditableSectionAdapter = new EditableSectionAdapter();
        mEditableSectionAdapter.addSection(mFiltersAdapter);
        mEditableSectionAdapter.addSection(mSmartNotebooksAdapter);
        mEditableSectionAdapter.addSection(mEwsFoldersAdapter);

        mFilemangerListView.setAdapter(mEditableSectionAdapter);

        // On recreation the saved folder and edit flag come back; a restored edit flag only
        // reports the restored folder as activated here.
        if (savedInstanceState != null) {
            mCurrentFolderId = savedInstanceState.getParcelable(COMPLEX_FOLDER_ID);
            mEditState = savedInstanceState.getBoolean(FRAGMENT_EDIT_STATE, false);
            if (mEditState) {
                mCallbacks.onItemActivated(mCurrentFolderId);
            }
            updateSelection();
        }
    }

    /**
     * Each resume re-highlights the current folder, reloads the notebook section through the
     * loader with mCallbacks passed along, and redraws the smart folder rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateSelection();

        final FragmentActivity activity = getActivity();
        Loaders.callLoader(this, LOADER_ITEMS_ID, mEwsFoldersAdapter, NotesFolderLoader.class, activity, mCallbacks);

        mSmartNotebooksAdapter.notifyDataSetChanged();
    }

	/**
	 * Swaps back to the no-op callbacks so later events never reach the detached activity.
	 */
	@Override
    public void onDetach() {
		super.onDetach();
		mCallbacks = DUMMY_CALLBACKS;
	}

	/**
	 * Sync broadcasts are received only between onStart and onStop.
	 */
	@Override
    public void onStart() {
		super.onStart();
		mEWSReciever.register(mBroadcastManager);
	}

    @Override
    public void onStop() {
        // Unregisters before super.onStop so no broadcast is handled once the fragment is
        // stopping.
        mEWSReciever.unregister(mBroadcastManager);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // With the instance retained this runs when the fragment is finally destroyed, not on a
        // configuration change.
        super.onDestroy();
        getPresenter().destroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The current folder and edit flag are saved so onViewCreated can restore them.
        outState.putParcelable(COMPLEX_FOLDER_ID, mCurrentFolderId);
        outState.putBoolean(FRAGMENT_EDIT_STATE, mEditState);
        super.onSaveInstanceState(outState);
    }

    // ///////////////////////////////////
	// Options menu
    // ///////////////////////////////////

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_notes_folders, menu);
    }

    /**
     * Create-note is shown only when the current folder allows creating items; onFolderAccepted
     * invalidates the menu so this check runs again.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        boolean isSupportItemsCreation = mCurrentFolderId.isSupportItemsCreation();
        menu.findItem(R.id.action_create_note).setVisible(isSupportItemsCreation);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        // Creating a note is delegated to the presenter with the folder currently selected.
        if (itemId == R.id.action_create_note) {
            getPresenter().createNote(getCurrentFolderId());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public UniId getCurrentFolderId() {
        return mCurrentFolderId;
    }

    /**
     * Builds the notebook section: row clicks select, sync or ask about a folder, the header add
     * button opens the create-folder dialog, and the row buttons are handled by the helper from
     * getNewEWSFolderHelper.
     */
    private EwsFoldersAdapter getNewNotebooksAdapter(Context context) {
        EwsFoldersAdapter newNotebooksAdapter = new EwsFoldersAdapter(context, new ArrayList<>()) {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final NBFolder folder = getItem(position);
                if (folder != null) {
                    // The id is stored before the checks below so the updateSelection calls inside
                    // them highlight this folder.
                    mCurrentFolderId = UniId.Companion.fromServerId(folder.getId());
                    // A conflicted folder shows the resolve dialog and is not synced; on a phone
                    // handling stops here, on other form factors it goes on to the checks below. A
                    // folder with no conflict starts syncing.
                    if (getSyncManager().isConflicted(folder)) {
                        updateSelection();
                        ResolveFolderConflictDialog dialog = new ResolveFolderConflictDialog(folder.getId(),
                                FolderClass.StickyNote);
                        showDialog(dialog);
                        if (getDeviceConfigurationRepository().getFormFactor() == FormFactor.Phone) {
                            return;
                        }
                    } else {
                        getSyncManager().startSync(folder);
                    }

                    // A folder shared with the user but not yet accepted asks to accept or reject,
                    // or shows a syncing error when syncing is not permitted by the license.
                    if (folder.isSharesWithMe() && !folder.isShareAccepted()) {
                        updateSelection();
                        if (getLicenseRepository().isSyncingPermitted()) {
                            ShareAcceptRejectDialog dialog = ShareAcceptRejectDialog.newInstance(folder.getId(),
                                    ShareAcceptRejectDialog.Mode.ACCEPT_REJECT);
                            showDialog(dialog);
                        } else {
                            UIMessage.alert(getActivity(), R.string.error_syncing);
                        }
                    }

                    // Tablets always activate the folder; elsewhere a shared folder must be
                    // accepted first. Example: on a phone, a shared unaccepted folder shows the
                    // accept dialog and is not activated, while an own folder is activated at
                    // once.
                    if (NotateApp.isTablet() ||
                            (folder.isSharesWithMe() && folder.isShareAccepted()) ||
                            !folder.isSharesWithMe()) {
                        mCallbacks.onItemActivated(mCurrentFolderId);
                        mActivityCallBack.choseItem(mCurrentFolderId);
                    }
                }
            }
        };

        HeaderListener notebooksHeaderListener = new HeaderListener() {
            @Override
            public void onAddNewClick(View view) {
                // New notebooks are created under the current server notebook's id, as note
                // folders.
                CreateFolderDialog createFolderDialog = new CreateFolderDialog(getFmController().getCurrentEWSNotebook().getId(),
                        R.string.filemanager_new_notebook_title,
                        R.string.filemanager_new_notebook_message_for_create,
                        R.string.create_folder_hint,
                        FolderClass.StickyNote);
                showDialog(createFolderDialog);
            }
        };
	    HeaderHelper headerHelper = new HeaderHelper(notebooksHeaderListener);

        HeaderHelper.Header notebookHeader = new HeaderHelper.Header(
                getString(R.string.filemanager_notebooks),
                getString(R.string.filemanager_add_notebook));

        newNotebooksAdapter.setHeaderHelper(headerHelper, notebookHeader);

        NewEWSFolderHelper helper = getNewEWSFolderHelper(context);
        helper.setType(1);
        newNotebooksAdapter.setNotebookHelper(helper);

        return newNotebooksAdapter;
    }

    /**
     * Builds the filter section; its header has a title but no add label and a null listener.
     */
    private NotesFilterAdapter getFiltersAdapter(Context context) {
        NotesFilterAdapter filterAdapter = new NotesFilterAdapter(
                context,
                getExchangeAccountRepository(),
                new FilterHelper(null),
                NotesFilterAdapter.getItems()) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long lviD) {
                final Filter item = getItem(position);
                // Picking all notes or unfiled also triggers a server sync before the folder is
                // reported.
                checkStartUpdateExchange(item.folderId);
                mCurrentFolderId = item.folderId;
                mCallbacks.onItemActivated(mCurrentFolderId);
                mActivityCallBack.choseItem(mCurrentFolderId);
            }
        };
        HeaderListener headerListener = null;
        HeaderHelper headerHelper = new HeaderHelper(headerListener);
        HeaderHelper.Header filterHeader =
                new HeaderHelper.Header(getString(R.string.filemanager_smart_notebooks), null);
        filterAdapter.setHeaderHelper(headerHelper, filterHeader);
        return filterAdapter;
    }

    private SmartNotebooksAdapter getSmartNotebooksAdapter(Context context) {
        // Handles the buttons inside smart folder rows; ids that are not smart folders, or whose
        // smart folder is not in the repository, are ignored.
        ItemClickListener<Filter> smartNotebookClickListener = new ItemClickListener<Filter>() {
            @Override
            public void onPositionClick(View view, Filter item, int position) {
                if (!item.folderId.isSmartFolder()) {
                    return;
                }

                NBSmartFolder nbSmartFolder = getSmartFoldersRepository().getSmartFolderById(item.folderId.getLocalId());
                if (nbSmartFolder == null) {
                    return;
                }
                switch (view.getId()) {
                    // Tapping the title or the edit button opens the edit dialog with the stored
                    // smart folder.
                    case R.id.tv_fm_simple_item_layout:
                    case R.id.ib_fm_item_edit:
                        NotesSmartFolderDialog smartNotebook = new NotesSmartFolderDialog(
                                getFmController().getCurrentEWSNotebook().getId(),
                                R.string.filemanager_edit_smart_notebook_title,
                                nbSmartFolder);
                        showDialog(smartNotebook);
                        break;
                    case R.id.ib_fm_item_delete:
                        DeleteSmartFolderDialog dialog = new DeleteSmartFolderDialog(item.folderId.getLocalId(), nbSmartFolder.getFolderClass());
                        // The delete dialog targets this fragment, so its result comes back here.
                        dialog.setTargetFragment(NotesFoldersFragment.this, 0);
                        showDialog(dialog);
                        break;
                }
                // On tablets the host is told again about mCurrentFolderId, the folder already
                // selected, not the clicked row's folder.
                if (NotateApp.isTablet()) {
                    mCallbacks.onItemActivated(mCurrentFolderId);
                }
            }
        };
        FilterHelper smartNotebookHelper = new FilterHelper(smartNotebookClickListener);
        // Initial rows are read from the repository here; later the view model observer in
        // onCreate replaces them.
        List<NBSmartFolder> nbSmartFolders = getSmartFoldersRepository().getSmartFoldersForUI(FolderClass.StickyNote);
        SmartNotebooksAdapter smartNotebooksAdapter = new SmartNotebooksAdapter(
                context, smartNotebookHelper, SmartNotebooksAdapter.getItems(nbSmartFolders, FolderClass.StickyNote)) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Filter item = getItem(position);
                checkStartUpdateExchange(item.folderId);
                mCurrentFolderId = item.folderId;
                mCallbacks.onItemActivated(mCurrentFolderId);
                mActivityCallBack.choseItem(mCurrentFolderId);
            }
        };
        HeaderListener smartNotebooksHeaderListener = new HeaderListener() {
            @Override
            public void onAddNewClick(View view) {
                NotesSmartFolderDialog smartNotebook = new NotesSmartFolderDialog(
                        getFmController().getCurrentEWSNotebook().getId(),
                        R.string.filemanager_new_smart_notebook_title,
                        null);
                showDialog(smartNotebook);
            }
        };
        HeaderHelper smartNotebookHeaderHelper = new HeaderHelper(smartNotebooksHeaderListener);
        // This header has no title, only the add label, whose click opens an empty smart folder
        // dialog.
        HeaderHelper.Header smartNotebookHeader = new HeaderHelper.Header(null,
                getString((R.string.filemanager_add_smart_notebook)));
        smartNotebooksAdapter.setHeaderHelper(smartNotebookHeaderHelper, smartNotebookHeader);
        return smartNotebooksAdapter;
    }

    /**
     * Handles the buttons on notebook rows. Edit, delete and title taps are refused with an alert
     * while the folder is syncing; a title tap on a folder shared with the user is refused too,
     * with a message chosen by its folder class, note folder or project.
     */
    private NewEWSFolderHelper getNewEWSFolderHelper(Context context) {
        return new NewEWSFolderHelper(context, getPolicyRepository(),
                getLicenseRepository(), getSyncManager(), new ItemClickListener<NBFolder>() {
            @Override
            public void onPositionClick(View view, NBFolder item, int position) {
                switch (view.getId()) {
                    case R.id.ib_fm_item_edit:
                        if (getSyncManager().isSyncing(item)) {
                            UIMessage.alert(getActivity(), R.string.syncking_wait_finishing);
                            return;
                        }
                        showDialog(new RenameFolderDialog(item));
                        break;
                    case R.id.ib_fm_item_delete:
                        if (getSyncManager().isSyncing(item)) {
                            UIMessage.alert(getActivity(), R.string.syncking_wait_finishing);
                            return;
                        }
                        DeleteFolderDialog deleteNotebookDialog = new DeleteFolderDialog(item.getId(), item.getFolderClass());
                        showDialog(deleteNotebookDialog);
                        break;
                    case R.id.tv_fm_item_title:
                        if (getSyncManager().isSyncing(item)) {
                            UIMessage.alert(getActivity(), R.string.syncking_wait_finishing);
                            return;
                        }
                        if (item.isSharesWithMe()) {
                            UIMessage.alert(getActivity(),
                                    item.getFolderClass() == FolderClass.StickyNote ?
                                            R.string.filemaneger_cant_renaming_shared_folders :
                                            R.string.filemaneger_cant_renaming_shared_projects);
                            return;
                        }
                        showDialog(new RenameFolderDialog(item));
                        break;
                    // The menu button opens the share popup for this folder, anchored to the
                    // tapped view.
                    case R.id.ib_fm_item_menu:
                        ShareMenuPopup sharePopup = new ShareMenuPopup(
                                getFoldersRepository(),
                                NotesFoldersFragment.this, view, item.getId());
                        sharePopup.show();
                        break;
                }
            }

        });
    }

    /**
     * Only the all-notes and unfiled filters start a server sync of the current server notebook;
     * every other folder id leaves sync alone.
     */
    private void checkStartUpdateExchange(UniId folderId) {
        if (folderId.is(FolderType.NOTES_ALL) || folderId.is(FolderType.NOTES_UNFILED)) {
            long ewsNotebookId = getFmController().getCurrentEWSNotebook().getId();
            getSyncManager().startServerSync(ewsNotebookId);
        }
    }

    @Override
    public void setActivityCallBack(
            CommonFileManagerActivity.IActivityCallBack activityCallBack) {
        mActivityCallBack = activityCallBack;
    }

	@Override
    public void setActionFolderSelected(final UniId folderId) {
        // The item's list id is mapped to an absolute position across all sections, then that row
        // is checked and scrolled into view before the host is told.
        int position = mEditableSectionAdapter.getAbsPositionByItemId(folderId.getListId());
        mCurrentFolderId = folderId;
        mFilemangerListView.setItemChecked(position, true);
        mFilemangerListView.setSelection(position);
		mCallbacks.onItemActivated(mCurrentFolderId);
	}

	////////////////////////
	// RELOAD ITEMS //
	////////////////////////

    private void reloadItems() {
        FragmentActivity activity = getActivity();
        Loaders.callLoader(this, LOADER_ITEMS_ID, mEwsFoldersAdapter, NotesFolderLoader.class, activity, mCallbacks);
    }

    //////////////////////////////////////////////////////////
    // EFFECTS                                             //
    ////////////////////////////////////////////////////////

	@Override
    public void onFolderAccepted() {
        // Refreshes the options menu so the create-note item reflects the accepted folder.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
	}

	@Override
    public void onFolderDeleted(final long folderId) {
		// Forwarded only when the host is a CommonFileManagerActivity; other hosts ignore the
		// event.
		if (getActivity() instanceof CommonFileManagerActivity) {
			((CommonFileManagerActivity) getActivity()).onFolderDeleted(folderId);
		}
	}

	@Override
    public void onEWSSynced() {
        reloadItems();
	}

	/**
	 * Only the smart folder rows are redrawn; both arguments go unused.
	 */
	@Override
    public void onItemHasChanged(boolean add, long notebookId) {
        mSmartNotebooksAdapter.notifyDataSetChanged();
    }

	@Override
    public void onEWSEmailError(NBNotebook eWSNotebook) {
        DialogController.showDialog(getFragmentManager(), new CorrectEmailDialog(eWSNotebook));
	}

	/**
	 * After an auth error the user is alerted and both sections are refreshed, matching the
	 * timeout path below.
	 */
	@Override
    public void onEWSAuthError(NBNotebook eWSNotebook) {
        FragmentActivity activity = getActivity();

        UIMessage.alert(activity, R.string.filemanager_was_auth_ews_notebook_title);

        Loaders.callLoader(this, LOADER_ITEMS_ID, mEwsFoldersAdapter, NotesFolderLoader.class, activity, mCallbacks);

        mSmartNotebooksAdapter.notifyDataSetChanged();
    }

	@Override
    public void onFolderUploadError(NBFolder folder) {
        UIMessage.alert(getActivity(),
                String.format(getString(R.string.filemanager_upload_folder_error), folder.getName()));
	}

    @Override
    public void onEWSTimeout() {
        FragmentActivity activity = getActivity();

        // The timeout alert appears only with a working connection, so being offline does not show
        // it; the reload happens either way.
        if (InternetUtils.isConnected(getActivity())) {
            UIMessage.alert(activity, R.string.server_timeout_error);
        }

        Loaders.callLoader(this, LOADER_ITEMS_ID, mEwsFoldersAdapter, NotesFolderLoader.class, activity, mCallbacks);

        mSmartNotebooksAdapter.notifyDataSetChanged();
    }

	@Override
    public void onEWSRemoved() {
		mCallbacks.hideProgress();
	}

    @Override
    public void setEnable(final boolean isEnable) {
        mEnable = isEnable;
        ViewHelper.showIf(mOverlayStateSupport, !isEnable);
    }

    @Override
    public int updateChecked() {
        // Only tablets keep a checked row; elsewhere this returns -1. Example: on a phone
        // updateSelection then clears the choice and resets the current folder to NOTES_ALL.
        if (mCurrentFolderId != null && mEditableSectionAdapter != null && NotateApp.isTablet()) {
            int position = mEditableSectionAdapter.getAbsPositionByItemId(mCurrentFolderId.getListId());

            mFilemangerListView.setItemChecked(position, true);
            return position;
        }
        return -1;
    }

    /**
     * Scrolls to the checked row when there is one; otherwise clears the highlight, falls back to
     * NOTES_ALL and redraws the sections.
     */
    public void updateSelection() {
        int position = updateChecked();
        if (position >= 0) {
            mFilemangerListView.setSelection(position);
        } else {
            mFilemangerListView.clearChoices();
            mCurrentFolderId = UniId.Companion.from(FolderType.NOTES_ALL);
            if (mEditableSectionAdapter != null) {
                mEditableSectionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks the host to select the all-notes folder instead of changing mCurrentFolderId here.
     */
    @Override
    public void selectDefaultFolder() {
        mCallbacks.onFolderShouldBeSelected(UniId.Companion.from(FolderType.NOTES_ALL));
    }

    @Override
    public void openNote(long noteId) {
        getIntentUtil().openNote(context(), noteId, true, true, false);
    }

    /**
     * Always reports the back press as not processed by this fragment.
     */
    @Override
    public boolean onBackProcessed() {
        return false;
    }

    @Override
    public void onConfirmDeleteSmartFolder(long smartFolderId) {

    }
}
