/*
 * Shows the tasks and flagged emails of one folder in a drag-sortable list, which a loader fills
 * from the filter text, folder id and sort order that refreshList packs into a bundle. onCreate
 * builds the sync receiver and the multi-choice listener. onViewCreated then builds the adapter
 * and wires drag, search and the selection controller to it. onResume, onStart, the sort view, the
 * search field, sync callbacks and view-model changes all funnel into refreshList. mFolderId,
 * mSearchText and mDragProcess are shared state read on every reload. The drag flag holds reloads
 * back between drag and drop.
 */
package com.lormevio.notate.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.framework.utils.KeyboardUtils;
import com.cyneren.framework.utils.UIMessage;
import com.mobeta.android.dslv.DragSortListView;
import com.lormevio.notate.R;
import com.lormevio.notate.activity.CommonFileManagerActivity;
import com.lormevio.notate.activity.IItemsFragment;
import com.lormevio.notate.app.dialog.CorrectEmailDialog;
import com.lormevio.notate.app.dialog.ProgressDialogFragment;
import com.lormevio.notate.app.filemanager.common.Enable;
import com.lormevio.notate.controller.DialogController;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.FolderType;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.NBSmartFolder;
import com.lormevio.notate.model.SortCriteria;
import com.lormevio.notate.model.SortOrder;
import com.lormevio.notate.model.UniId;
import com.lormevio.notate.model.inline.FlaggedEmailId;
import com.lormevio.notate.presentation.NotateApp;
import com.lormevio.notate.service.PreviewGeneratingService;
import com.lormevio.notate.service.ews.SyncCallbackReceiver;
import com.lormevio.notate.service.ews.SyncCallbacks;
import com.lormevio.notate.util.DbUtil;
import com.lormevio.notate.util.InternetUtils;
import com.lormevio.notate.util.MultiSelectionUtil;
import com.lormevio.notate.view.SortView;

import timber.log.Timber;

public class TasksFragment extends TasksFragmentKt implements Enable,
        SyncCallbacks,
        IItemsFragment,
        DragSortListView.DragSortListener,
        TasksAdapter.OnLoadResultListener {

    private static final String TAG = NotesFragment.class.getSimpleName();

    /**
     * Loader id given to restartLoader, so each refresh replaces the previous load under this same
     * id instead of adding another.
     */
    private static final int TASKS_LOADER = 110012;

    /**
     * Intent extra holding a task id as a long; onResume opens that task once and then strips the
     * extra.
     */
    public static final String EXTRA_TASK_ID_FOR_OPENING = "extraTaskIdForOpening";

    private TasksAdapter mTasksAdapter;

    /**
     * Starts on the all-tasks folder until showFolderItems replaces it; the loader, the selection
     * listener and the sort view all read it.
     */
    private UniId mFolderId = UniId.Companion.from(FolderType.TASKS_ALL);

    private DragSortListView mListView;

    /**
     * Selection state stashed by setMenuVisibility when the menu hides; it is restored when the
     * menu shows again, or by onViewCreated when the system passes no saved state.
     */
    private Bundle mViewDestroyedInstanceState;

    /**
     * Sent to the loader as FILTER_TEXT; it stays null until the search field is first edited.
     */
    private String mSearchText;

    private SyncCallbackReceiver mEWSReceiver;

    private View mOverlayStateSupport;

    private MultiSelectionUtil.Controller mMultiSelectionController;

    private boolean mEnable;

    private SortView mSortView;

    /**
     * Read from the activity preferences in onCreateView on a fresh start and written back in
     * onDestroy; nothing else here changes it.
     */
    private int mCurrentSortedTypePosition;

    /**
     * True between drag and drop; refreshList returns early while it is set, so a reload cannot
     * replace the cursor in the middle of a drag.
     */
    private boolean mDragProcess = false;

    /**
     * Registered in onResume and unregistered in onPause, so list updates reach the activity only
     * while the fragment is resumed.
     */
    private DataSetObserver mNotesDataSetObserver;

    private ProgressBar mProgress;

    /**
     * Falls back to DUMMY_CALLBACKS whenever no activity is attached, so observer callbacks never
     * call through null.
     */
    private Callbacks mCallbacks = DUMMY_CALLBACKS;

    private EditText mSearchInput;

    private TasksMultiChoiceModeListener mMultiChoiceModeListener;

    public static final String CURRENT_SORT_TYPE_POSITION = "currentSortType";

    public static final String ENABLE = "enable";


    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of list
     * updates and edit mode changes.
     */
    public interface Callbacks {

        void onTasksListUpdated(int itemsNumber);

        void onTasksEditMode(boolean isEditMode);
    }

    /**
     * No-op callbacks used before onAttach and after onDetach.
     */
    private static final Callbacks DUMMY_CALLBACKS = new Callbacks() {

        @Override
        public void onTasksEditMode(boolean isEditMode) {
            //nothing
        }

        @Override
        public void onTasksListUpdated(int itemsNumber) {
            //nothing
        }

    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The hosting activity must implement Callbacks; a failed cast is rethrown with the
            // activity named in the message.
            mCallbacks = (Callbacks)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NotesFragment.Callbacks");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset so adapter notifications arriving after detach do not reach the old activity.
        mCallbacks = DUMMY_CALLBACKS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        mEWSReceiver = new SyncCallbackReceiver(this);
        mMultiChoiceModeListener = new TasksMultiChoiceModeListener(this,
                getTasksRepository(),
                getFmController());
        mMultiChoiceModeListener.setFolderId(mFolderId);
        mNotesDataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                // Checked items are re-synced with the action mode 200 ms after the change; both
                // fields are null-checked because onDestroy clears the controller.
                new Handler().postDelayed(() -> {
                    if (mMultiChoiceModeListener != null && mMultiSelectionController != null) {
                        mMultiChoiceModeListener.refreshCheckedItems(mMultiSelectionController.getActionMode());
                    }
                }, 200);

                // Reports the new row count, e.g. a cursor of 12 rows gives
                // onTasksListUpdated(12).
                mCallbacks.onTasksListUpdated(getListAdapter().getCount());
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        mTasksAdapter.registerDataSetObserver(mNotesDataSetObserver);
        refreshList();

        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        // A missing or unreadable id comes back as -1 and is ignored. The open is posted so it
        // runs after onResume returns. The extra is removed from the activity intent so a later
        // resume does not reopen the task.
        if (intent.hasExtra(EXTRA_TASK_ID_FOR_OPENING)) {
            long taskId = intent.getLongExtra(EXTRA_TASK_ID_FOR_OPENING, -1);
            if (taskId != -1) {
                new Handler().post(() -> getFmController().openTask(TasksFragment.this, taskId));
                intent.removeExtra(EXTRA_TASK_ID_FOR_OPENING);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mTasksAdapter.unregisterDataSetObserver(mNotesDataSetObserver);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tasks, null);

        mEnable = true;
        mProgress = rootView.findViewById(R.id.progress);

        // A fresh start loads the saved sort position; a recreated fragment takes only the enabled
        // flag from the bundle.
        if (savedInstanceState == null) {
            SharedPreferences settings = getActivity().getPreferences(Context.MODE_PRIVATE);
            mCurrentSortedTypePosition = settings.getInt(CURRENT_SORT_TYPE_POSITION, 0);
        } else {
            mEnable = savedInstanceState.getBoolean(ENABLE);
        }

        mOverlayStateSupport = rootView.findViewById(R.id.overlay_for_state_support);

        mListView = rootView.findViewById(android.R.id.list);

        ListView mListView = rootView.findViewById(android.R.id.list);
        // Single choice mode; onListItemClick clears the choice again right after a tap.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        mSortView = rootView.findViewById(R.id.sort_view);
        // Any change of sort in the sort view reloads the list.
        mSortView.setOnChangeListener(sort -> refreshList());

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        prepareSort();

        // onComplete sends a tick by folder class. Tasks go through the controller, which then
        // refreshes their reminder and reloads. Flagged emails wrap the same id as a
        // FlaggedEmailId for the view model. Other classes are ignored.
        mTasksAdapter = new TasksAdapter(getContext(), getTasksRepository(), getSyncManager(), this) {
            @Override
            protected void onComplete(long taskId, boolean isComplete, FolderClass folderClass) {
                if (folderClass == FolderClass.Task) {
                    // The tick and its undo both pass through this callback, so the task's alarm follows them.
                    getFmController().completeTask(taskId, isComplete, () -> {
                        getReminderNotificationRepository().updateReminderNotification(taskId);
                        refreshList();
                    }, TasksFragment.this);
                } else if (folderClass == FolderClass.FlaggedEmail) {
                    getViewModel().completeFlaggedEmail(new FlaggedEmailId(taskId), isComplete);
                }
            }
        };
        setListAdapter(mTasksAdapter);

        // The fragment listens to drag and drop so it can hold back reloads during a drag and
        // persist the order on drop.
        mListView.setDragSortListener(this);

        prepareSearch(view);

        getListView().invalidate();

        mMultiChoiceModeListener.setListView(getListView());
        mMultiSelectionController = MultiSelectionUtil.attachMultiSelectionController(getListView(), (AppCompatActivity) getActivity(), mMultiChoiceModeListener);
        // System-saved state wins; otherwise the state stashed when the menu was hidden is used,
        // which may be null.
        Bundle saveState = savedInstanceState == null ? mViewDestroyedInstanceState : savedInstanceState;
        // The listener gets the controller before any state is restored into it.
        mMultiChoiceModeListener.setMultiSelectionController(mMultiSelectionController);
        mMultiSelectionController.tryRestoreInstanceState(saveState);

        // The fragment is not yet resumed here, so setEnable only stores the flag and leaves the
        // overlay as the layout set it.
        setEnable(mEnable);

        // Every change signal from the view model reloads the list; the observation is tied to the
        // view lifecycle, so it stops when the view is destroyed.
        getViewModel().getChanges().observe(getViewLifecycleOwner(), unit -> refreshList());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Clears the single choice so the tapped row does not stay highlighted after the task
        // opens.
        l.clearChoices();
        l.invalidateViews();

        // The adapter's row id is passed as the task id.
        getFmController().openTask(TasksFragment.this, id);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ENABLE, mEnable);

        if (mMultiSelectionController != null) {
            mMultiSelectionController.saveInstanceState(outState);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (mMultiSelectionController == null) {
            return;
        }

        // On hide, the selection is saved and the action mode finished only if there was something
        // to save. On show, any stash is restored once and then dropped.
        if (!menuVisible) {
            Bundle outState = new Bundle();
            boolean saveRes = mMultiSelectionController.saveInstanceState(outState);
            if (saveRes) {
                mViewDestroyedInstanceState = outState;
                mMultiSelectionController.finish();
            }
        } else {
            if (mViewDestroyedInstanceState != null) {
                mMultiSelectionController.tryRestoreInstanceState(mViewDestroyedInstanceState);
                mViewDestroyedInstanceState = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Persists the sort position; commit writes synchronously before teardown.
        SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
        editor.putInt(CURRENT_SORT_TYPE_POSITION, mCurrentSortedTypePosition);
        editor.commit();

        if (mMultiSelectionController != null) {
            mMultiSelectionController.finish();
        }
        // Nulled so the delayed observer task and setMenuVisibility skip it from here on.
        mMultiSelectionController = null;

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        // The receiver is active from onStart to onStop, and it calls the SyncCallbacks methods
        // below.
        mEWSReceiver.register(lbm);

        refreshList();
    }

    @Override
    public void onStop() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        mEWSReceiver.unregister(lbm);
        super.onStop();
    }

    /**
     * Returns the application context, or null once detached; the preview service and keyboard
     * hiding receive this value.
     */
    @Override
    public Context getContext() {
        Activity act = getActivity();
        return act != null ? act.getApplicationContext() : null;
    }

    @Override
    public void refreshList() {

        // Skips the reload when the fragment is not added or a drag is in progress; drop resets
        // the flag and calls back in.
        if (!isAdded() || mDragProcess) {
            return;
        }

        Timber.tag(TAG).e("refreshList()");

        SortOrder sortOrder = mSortView.getSort();

        boolean isShared = false;
        // Any null along the folder lookup throws NullPointerException, which is swallowed and
        // leaves isShared false.
        try {
            isShared = getFoldersRepository().getFolderById(mFolderId.getLocalId()).isSharesWithMe();
        } catch (NullPointerException ignored) {

        }

        // Custom order is used only when the folder supports it, the sort criterion is SORT_CUSTOM
        // and the folder is not shared with the user. For example, custom sort in a shared folder
        // gives false.
        mTasksAdapter.useCustomSort(mFolderId.isSupportCustomOrder() && (sortOrder.getCriteria() == SortCriteria.SORT_CUSTOM) && !isShared);

        Bundle args = new Bundle();
        args.putString("FILTER_TEXT", mSearchText);
        args.putParcelable("COMPLEX_FOLDER_ID", mFolderId);
        args.putParcelable("SORT_ARG", sortOrder);
        // restartLoader drops the previous query; the adapter serves as the loader callbacks.
        getLoaderManager().restartLoader(TASKS_LOADER, args, mTasksAdapter);
    }

    @Override
    public boolean isEnable() {
        return mEnable;
    }

    @Override
    public void setEnable(boolean enable) {
        mEnable = enable;

        // Views are touched only while resumed; otherwise only the flag is stored.
        if (isResumed()) {
            mOverlayStateSupport.setVisibility(mEnable ? View.GONE : View.VISIBLE);
            mTasksAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void createItem(UniId folderId) {
        getFmController().createTask(getActivity(), folderId);
    }

    @Override
    public String getSearchText() {
        // Reads the live field text rather than mSearchText.
        return mSearchInput.getText().toString();
    }

    @Override
    public void showFolderItems(UniId folderId) {
        // The old id is compared before it is overwritten. Dragging is enabled only for folders
        // that support custom order. The progress bar replaces the list only on a real change, and
        // onFinish swaps them back.
        boolean hasChanged = !folderId.equals(mFolderId);
        mFolderId = folderId;
        mMultiChoiceModeListener.setFolderId(mFolderId);
        mListView.setDragEnabled(mFolderId.isSupportCustomOrder());

        if (hasChanged) {
            prepareSort();

            Timber.tag(TAG).v("showProgress()");
            mProgress.setVisibility(View.VISIBLE);
            getListView().setVisibility(View.GONE);
        }

        refreshList();
    }


    @Override
    public void onFolderDeleted(long folderId) {
        if (getActivity() instanceof CommonFileManagerActivity) {
            ((CommonFileManagerActivity) getActivity()).onFolderDeleted(folderId);
        }
    }

    @Override
    public void onEWSSynced() {
        PreviewGeneratingService.startPreviewsGeneration(getContext());
    }

    @Override
    public void onItemHasChanged(boolean isFile, long itemId) {
        // Only a progress dialog shown under the tag dialog_id in the child fragment manager is
        // dismissed.
        ProgressDialogFragment pdialog = (ProgressDialogFragment) getChildFragmentManager().findFragmentByTag("dialog_id");
        if (pdialog != null) {
            pdialog.dismiss();
        }

        refreshList();

        // When the changed item is a file, it is then opened as a task.
        if (isFile) {
            getIntentUtil().openTask(getActivity(), itemId, false, false);
        }
    }

    @Override
    public void onEWSEmailError(NBNotebook nbNotebook) {
        // On tablets the email correction dialog is not shown.
        if (!NotateApp.isTablet()) {
            DialogController.showDialog(getFragmentManager(), new CorrectEmailDialog(nbNotebook));
        }
    }

    @Override
    public void onEWSAuthError(NBNotebook nbNotebook) {
        UIMessage.alert(getActivity(), R.string.filemanager_was_auth_ews_notebook_title);
    }

    @Override
    public void onEWSRemoved() {

    }

    @Override
    public void onFolderAccepted() {

    }

    @Override
    public void onFolderUploadError(NBFolder nbFolder) {
        UIMessage.alert(getActivity(), String.format(getString(R.string.filemanager_upload_folder_error), nbFolder.getName()));
    }

    @Override
    public void onEWSTimeout() {
        final FragmentActivity activity = getActivity();
        // The timeout alert appears only when the device reports a connection, so timeouts while
        // offline stay silent.
        if (activity != null && InternetUtils.isConnected(activity)) {
            UIMessage.alert(getActivity(), R.string.server_timeout_error);
        }
    }


    /**
     * Switches the adapter's selection mode, redraws the rows and tells the activity.
     */
    public void setSelectionMode(boolean isEnableSelect) {
        mTasksAdapter.setSelectionMode(isEnableSelect);
        mTasksAdapter.notifyDataSetChanged();

        mCallbacks.onTasksEditMode(isEnableSelect);
    }

    private void prepareSort() {
        // The sort view always gets the folder; a smart folder found in the repository also
        // imposes its own stored sort.
        mSortView.setFolder(getSmartFoldersRepository(), mFolderId);
        if (mFolderId != null && mFolderId.isSmartFolder()) {
            NBSmartFolder smartFolder = getSmartFoldersRepository().getSmartFolderById(mFolderId.getLocalId());
            if (smartFolder != null) {
                mSortView.setSort(smartFolder.getSort());
            }
        }
    }

    public void showDialog(DialogFragment dialog) {
        // Shown without a title in the child fragment manager under the tag dialog.
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialog.show(getChildFragmentManager(), "dialog");
    }

    //Search block
    private void prepareSearch(View rootView) {
        mSearchInput = rootView.findViewById(R.id.tv_search_input);

        View mSearchAndSortLayout = rootView.findViewById(R.id.sort_search_container);
        final View clearBtn = rootView.findViewById(R.id.iv_search_clear);
        final View searchBtn = rootView.findViewById(R.id.iv_search_magnifier);

        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // NEXT and SEARCH hide the keyboard and consume the event; other actions fall
                // through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideKeyboardForEditText(getContext(), mSearchInput);
                    return true;
                }
                return false;
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearch();
            }
        });
        // Hidden at first and shown once text is typed.
        clearBtn.setVisibility(View.GONE);

        mSearchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows exactly one of clear and magnifier, clear only while text is present.
                if (s == null || s.length() == 0) {
                    clearBtn.setVisibility(View.GONE);
                    searchBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    searchBtn.setVisibility(View.GONE);
                }

                // Each keystroke updates the filter and reloads, unless the fragment is detached.
                if (!isDetached()) {
                    mSearchText = mSearchInput.getText().toString();
                    refreshList();
                }
            }
        });
    }

    public void initSelectionListener(final MenuItem selectItemMenu) {
        TasksAdapter adapter = mTasksAdapter;
        if (adapter != null) {
            // Each call adds another observer; the menu item is enabled only while the adapter has
            // rows, so 0 rows disables it.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    selectItemMenu.setEnabled(mTasksAdapter.getCount() > 0);
                }

                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                    selectItemMenu.setEnabled(mTasksAdapter.getCount() > 0);
                }
            });
        }
    }

    public void startSelectionMode() {
        mMultiSelectionController.startActionMode();
    }


    public void clearSearch() {
        // Setting empty text fires afterTextChanged, which sets mSearchText to an empty string,
        // swaps the buttons and reloads.
        mSearchInput.setText("");
    }

    @Override
    public void drag(int from, int to) {
        // Only raises the flag; nothing is stored until drop.
        mDragProcess = true;
    }

    @Override
    public void drop(int from, int to) {
        // Cleared first so the refreshList at the end is not skipped.
        mDragProcess = false;

        if (!mFolderId.isSupportCustomOrder()) {
            return;
        }

        // Collects task ids in the current cursor order, one per row.
        Cursor cursor = mTasksAdapter.getCursor();
        long[] noteIds = new long[cursor.getCount()];

        int i = 0;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            noteIds[i++] = DbUtil.getLong(cursor, "task_task_id");
            cursor.moveToNext();
        }

        // The moved id is taken out at from and the tail shifted left, then the ids from to onward
        // are shifted right and it is put back at to. For [A,B,C,D] with from 3 and to 1, the
        // result is [A,D,B,C]. With from 1 and to 3, it is [A,C,D,B].
        long tempId = noteIds[from];

        for (i = from; i < noteIds.length - 1; i++) {
            noteIds[i] = noteIds[i + 1];
        }
        for (i = noteIds.length - 2; i >= to; i--) {
            noteIds[i + 1] = noteIds[i];
        }
        noteIds[to] = tempId;

        // The new order is saved, then applied to the adapter's rows, then reloaded from the
        // loader.
        getFmController().applyCustomOrder(mFolderId, noteIds);
        mTasksAdapter.drop(from, to);
        refreshList();
    }

    /**
     * Removing rows by swipe is not handled here.
     */
    @Override
    public void remove(int which) {

    }


    @Override
    public void onFinish() {
        Timber.tag(TAG).v("hideProgress()");
        // The adapter calls this when a load finishes, which undoes the progress state set by
        // showFolderItems.
        mProgress.setVisibility(View.GONE);
        getListView().setVisibility(View.VISIBLE);
    }
}
