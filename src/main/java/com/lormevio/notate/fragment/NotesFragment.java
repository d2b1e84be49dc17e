/*
 * Shows the notes of one folder, filtered by typed search text and ordered by a sort view, and
 * lets the user open, favorite and multi-select them. The lifecycle methods run in order: onCreate
 * builds the multi-choice listener and a data-set observer, onCreateView inflates the views and
 * reads back the enabled flag, onViewCreated builds the adapter, search box and multi-selection
 * controller, and onResume registers the observer and reloads. Every reload goes through
 * refreshList, which packs the search text, folder id and sort into a bundle and restarts one
 * loader, with the adapter as its callbacks. Sync broadcasts are received between onStart and
 * onStop and turn into alerts, dialogs or reloads. An open action mode is saved when the menu is
 * hidden and restored when it is shown again.
 */
package com.lormevio.notate.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.loader.app.LoaderManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.framework.utils.KeyboardUtils;
import com.cyneren.framework.utils.UIMessage;
import com.lormevio.notate.R;
import com.lormevio.notate.activity.CommonFileManagerActivity;
import com.lormevio.notate.activity.IItemsFragment;
import com.lormevio.notate.activity.OpenInAdapter;
import com.lormevio.notate.app.dialog.CorrectEmailDialog;
import com.lormevio.notate.app.dialog.ProgressDialogFragment;
import com.lormevio.notate.app.filemanager.FMController;
import com.lormevio.notate.app.filemanager.common.Enable;
import com.lormevio.notate.controller.DialogController;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.FolderType;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.NBSmartFolder;
import com.lormevio.notate.model.OpenInApp;
import com.lormevio.notate.model.SortOrder;
import com.lormevio.notate.model.UniId;
import com.lormevio.notate.presentation.NotateApp;
import com.lormevio.notate.service.PreviewGeneratingService;
import com.lormevio.notate.service.ews.SyncCallbackReceiver;
import com.lormevio.notate.service.ews.SyncCallbacks;
import com.lormevio.notate.ui.core.Event;
import com.lormevio.notate.util.InternetUtils;
import com.lormevio.notate.util.MultiSelectionUtil;
import com.lormevio.notate.view.SortView;

import java.util.List;

import timber.log.Timber;

/**
 * The data-view. Displays and manages list of notes
 */
public class NotesFragment extends NotesFragmentKt implements Enable, SyncCallbacks, IItemsFragment,
        NotesAdapter.OnLoadResultListener {

    /**
     * Bundle key for the enabled flag, written in onSaveInstanceState and read back in
     * onCreateView.
     */
    public static final String ENABLE = "enable";

    private static final String TAG = NotesFragment.class.getSimpleName();
    /**
     * Loader id used by refreshList; restarting with this same id replaces any earlier load rather
     * than running a second one beside it.
     */
    private static final int NOTES_LOADER = 110011;

    /**
     * A callback interface that all activities containing this fragment must
     * implement.
     */
    public interface Callbacks {
        /**
         * Called from setSelectionMode with the new selection state.
         */
        void onNotesEditMode(boolean editMode);

        /**
         * Called from the data-set observer on each adapter change, with whether the adapter now
         * has no rows.
         */
        void onNotesListUpdated(boolean isEmpty);
    }

    private ProgressBar mProgress;
    /**
     * Starts as the no-op implementation, so callbacks fired before onAttach or after onDetach do
     * nothing instead of throwing a NullPointerException.
     */
    private Callbacks mCallbacks = DUMMY_CALLBACKS;
    private EditText mSearchInput;
    private SortView mSortView;
    private NotesAdapter mNotesAdapter;
    private NotesMultiChoiceModeListener mMultiChoiceModeListener;
    private String mSearchText;
    private SyncCallbackReceiver mEWSReceiver;
    /**
     * Overlay that is visible while the fragment is disabled and gone while it is enabled.
     */
    private View mOverlayStateSupport;
    // Need to handle multiSelection
    private MultiSelectionUtil.Controller mMultiSelectionController;
    /**
     * Registered in onResume and unregistered in onPause, so it reacts to adapter changes only
     * while the fragment is resumed.
     */
    private DataSetObserver mNotesDataSetObserver;
    private boolean mEnable;
    /**
     * Multi-selection state saved by setMenuVisibility(false); it is consumed and cleared when the
     * menu is shown again, or used by onViewCreated when there is no saved instance state.
     */
    private Bundle mViewDestroyedInstanceState;
    private int mIndexChooseSortType = 0;
    /**
     * Current folder, the all-notes folder until showFolderItems switches it; refreshList copies
     * it into every loader bundle.
     */
    private UniId mFolderId = UniId.Companion.from(FolderType.NOTES_ALL);

    /**
     * Don't do anything by default when the activity calls the listener methods
     */
    private static final Callbacks DUMMY_CALLBACKS = new Callbacks() {
        @Override
        public void onNotesEditMode(boolean selectable) {
        }

        @Override
        public void onNotesListUpdated(boolean isEmpty) {
        }
    };

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            // Fails during attach, so a host without the callbacks is caught at once rather than
            // at the first callback.
            throw new ClassCastException(activity.toString() + " must implement NotesFragment.Callbacks");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = DUMMY_CALLBACKS;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);

        // Forwards sync broadcasts to this fragment's SyncCallbacks methods; registered in onStart
        // and unregistered in onStop.
        mEWSReceiver = new SyncCallbackReceiver(this);

        mMultiChoiceModeListener = new NotesMultiChoiceModeListener(this, getViewModel(),
                getNotesRepository(), getPermissionService(), getFmController());
        // Keeps the listener's folder in step with mFolderId; showFolderItems sets it again on
        // each folder switch.
        mMultiChoiceModeListener.setFolderId(mFolderId);
        mNotesDataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Update multiSelection
                new Handler().postDelayed(() -> {
                    // The posted task runs 200 ms later and may run after onDestroy has nulled the
                    // controller, so both references are checked before the checked items are
                    // refreshed.
                    if (mMultiChoiceModeListener == null || mMultiSelectionController == null) {
                        return;
                    }
                    mMultiChoiceModeListener.refreshCheckedItems(mMultiSelectionController.getActionMode());
                }, 200);
                // Runs at once, unlike the delayed refresh of checked items above.
                mCallbacks.onNotesListUpdated(mNotesAdapter.isEmpty());
            }
        };
        // The instance is kept across configuration changes, so fields such as mFolderId,
        // mSearchText and mViewDestroyedInstanceState survive while the views are rebuilt in
        // onCreateView.
        setRetainInstance(true);
        // Each change emitted by the view model reloads the list; this observer is bound to the
        // fragment's lifecycle, not to its view.
        getViewModel().getChanges().observe(this, (x) -> {
            refreshList();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onViewCreated having already built the adapter.
        mNotesAdapter.registerDataSetObserver(mNotesDataSetObserver);
        // Applies the enabled flag to the overlay here because setEnable only touches the overlay
        // while the fragment is resumed.
        mOverlayStateSupport.setVisibility(mEnable ? View.GONE : View.VISIBLE);
        refreshList();
    }

    @Override
    public void onPause() {
        super.onPause();
        mNotesAdapter.unregisterDataSetObserver(mNotesDataSetObserver);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout parameters are not resolved against
        // the container.
        final View view = inflater.inflate(R.layout.fragment_notes, null);

        // Each new view starts enabled; a saved state, if one is present, replaces this value
        // below.
        mEnable = true;

        mProgress = view.findViewById(R.id.progress);
        mSortView = view.findViewById(R.id.sort_view);
        mSortView.setSmartFolder(FolderClass.StickyNote);
        // Every sort change reloads the list, but the order is stored in preferences only for
        // folders that support a saved sort.
        mSortView.setOnChangeListener(order -> {
            refreshList();
            if (mFolderId != null && mFolderId.isSupportSavedSort()) {
                getUserPreferencesRepository().setNotebookSortOrder(order);
            }
        });
        // On a fresh start the stored notebook sort is applied; when restoring, only the enabled
        // flag is read back here.
        if (savedInstanceState == null) {
            final SortOrder order = getUserPreferencesRepository().getNotebookSortOrder();
            mSortView.setSort(order);
        } else {
            mEnable = savedInstanceState.getBoolean(ENABLE);
        }

        // for state "support"
        mOverlayStateSupport = view.findViewById(R.id.overlay_for_state_support);

        final ListView list = view.findViewById(android.R.id.list);
        // Single choice lets a tapped row be marked, though onListItemClick clears the choice
        // right away.
        list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Adapter subclass that sends favorite toggles to the file manager controller and reloads
        // the list when the controller posts back.
        mNotesAdapter = new NotesAdapter(getActivity(), getNotesRepository(),
                getFileSystemRepository(), getSyncManager(), this) {
            @Override
            protected void onFavorite(final long id, final boolean isFavorite) {
                getFmController().favoriteToggling(id, isFavorite,
                        new FMController.PostCallback() {
                            @Override
                            public void post() {
                                refreshList();
                            }
                        }, NotesFragment.this);
            }
        };
        // The adapter must exist before prepareSearch, because each text edit calls refreshList,
        // which hands the adapter to the loader as its callbacks.
        setListAdapter(mNotesAdapter);

        prepareSearch(view);

        getListView().invalidate();

        // Attach MultiSelection
        mMultiChoiceModeListener.setListView(getListView());
        mMultiSelectionController = MultiSelectionUtil.attachMultiSelectionController(getListView(), (AppCompatActivity) getActivity(),
                mMultiChoiceModeListener);

        // Restore if activity was restarted
        Bundle actionModeState = savedInstanceState;
        // Falls back to the state saved by setMenuVisibility(false) when the system supplied none,
        // as when the retained fragment only rebuilt its view.
        if (actionModeState == null) {
            actionModeState = mViewDestroyedInstanceState;
        }
        // The listener receives the controller before the restore call below uses it.
        mMultiChoiceModeListener.setMultiSelectionController(mMultiSelectionController);
        mMultiSelectionController.tryRestoreInstanceState(actionModeState);

        // Stores the flag; the overlay itself is updated here only if already resumed, otherwise
        // onResume applies it.
        setEnable(mEnable);
        prepareOpenInDialog();
    }

    @Override
    public void onListItemClick(final ListView listView, final View view, final int position, final long id) {
        super.onListItemClick(listView, view, position, id);
        // Clears the single-choice mark so the tapped row does not stay checked, and redraws the
        // rows to show that.
        listView.clearChoices();
        listView.invalidateViews();

        // Opens the note by the adapter's row id.
        getFmController().openNote(this, id);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ENABLE, mEnable);
        // Need to save actionMode
        if (mMultiSelectionController != null) {
            // Action mode state goes into the same bundle, so onViewCreated can restore it from
            // savedInstanceState.
            mMultiSelectionController.saveInstanceState(outState);
        }
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (mMultiSelectionController == null) {
            return;
        }
        // On hide, the action mode state is kept and the mode ended only when saveInstanceState
        // reports something to save; on show it is restored once and cleared, so a second show
        // without a hide between them restores nothing.
        if (!menuVisible) {
            // Save before closing
            final Bundle outState = new Bundle();
            if (mMultiSelectionController.saveInstanceState(outState)) {
                mViewDestroyedInstanceState = outState;
                mMultiSelectionController.finish();
            }
        } else {
            // Start MultiSelection if was
            if (mViewDestroyedInstanceState != null) {
                mMultiSelectionController.tryRestoreInstanceState(mViewDestroyedInstanceState);
                mViewDestroyedInstanceState = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ends any action mode and drops the controller, so the delayed task in the data-set
        // observer sees null and returns.
        if (mMultiSelectionController != null) {
            mMultiSelectionController.finish();
        }
        mMultiSelectionController = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // Paired with the unregister call in onStop on the same manager.
        mEWSReceiver.register(localBroadcastManager);
    }

    @Override
    public void onStop() {
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        mEWSReceiver.unregister(localBroadcastManager);
        super.onStop();
    }

    @Override
    public Context getContext() {
        // Gives the application context instead of the activity, and null once the fragment has no
        // activity.
        final Activity activity = getActivity();
        return activity != null ? activity.getApplicationContext() : null;
    }

    private void prepareOpenInDialog() {
        // Observed with the view's lifecycle owner, so the observer is dropped with the view and
        // added again by the next onViewCreated; the dialog opens only when getContentIfNotHandled
        // returns a non-null list.
        getViewModel().getOpenInAppsListEvent().observe(getViewLifecycleOwner(), new Observer<Event<List<OpenInApp>>>() {
            @Override
            public void onChanged(Event<List<OpenInApp>> listEvent) {
                List<OpenInApp> content = listEvent.getContentIfNotHandled();

                if (content != null) {
                    AlertDialog d = new AlertDialog.Builder(getActivity())
                            .setAdapter(new OpenInAdapter(content), (dialogInterface, i) -> {
                                // The tapped index i points into the same list that was given to
                                // the adapter.
                                getViewModel().openInWith(content.get(i));
                            })
                            .create();
                    d.show();
                }
            }
        });
    }


    @Override
    public void refreshList() {
        // Skips reloads asked for by observers or callbacks while the fragment is not added, when
        // the loader manager and views cannot be used.
        if (!isAdded()) {
            return;
        }
        Timber.tag(TAG).e("refreshList()");

        // Carries the current search text, folder and sort to the loader; the search text is null
        // until the first edit sets mSearchText.
        final Bundle bundle = new Bundle();
        bundle.putString("FILTER_TEXT", mSearchText);
        bundle.putParcelable("COMPLEX_FOLDER_ID", mFolderId);
        bundle.putParcelable("SORT_ARG", mSortView.getSort());

        final LoaderManager lm = getLoaderManager();
        // Restarting discards the previous load, so with fast typing only the load for the latest
        // text is pending.
        lm.restartLoader(NOTES_LOADER, bundle, mNotesAdapter);
    }

    public void updateSort() {
        // The recent folder gets the fixed recent sort with the control locked; any other folder
        // unlocks it. A smart folder then replaces the sort with its own stored sort, if the
        // repository finds it.
        if (mFolderId.is(FolderType.NOTES_RECENT)) {
            mSortView.setSort(SortOrder.Companion.getRecent());
            mSortView.setEnabled(false);
        } else if (!mSortView.isEnabled()) {
            mSortView.setEnabled(true);
        }

        if (mFolderId.isSmartFolder()) {
            final NBSmartFolder sm = getSmartFoldersRepository().getSmartFolderById(mFolderId.getLocalId());
            if (sm != null) {
                mSortView.setSort(sm.getSort());
            }
        }
    }

    /////// Enable interface implementation //////
    @Override
    public boolean isEnable() {
        return mEnable;
    }

    @Override
    public void setEnable(final boolean enable) {
        this.mEnable = enable;
        // While not resumed only the flag changes; onResume applies it to the overlay later.
        if (isResumed()) {
            final int visible = mEnable ? View.GONE : View.VISIBLE;
            mOverlayStateSupport.setVisibility(visible);

            // Rebinds the rows so they show the new enabled state.
            mNotesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void createItem(final UniId id) {
        // The note is created in mFolderId.
        getFmController().createNote(mFolderId);
    }

    @Override
    public String getSearchText() {
        return mSearchInput.getText().toString();
    }

    @Override
    public void showFolderItems(UniId complexId) {
        // Needs a non-null complexId. Example: moving from all notes to a smart folder sets
        // isFolderChanged, updates the sort and shows the progress bar with the list hidden until
        // onFinish; choosing the same folder again only reloads.
        boolean isFolderChanged = !complexId.equals(mFolderId);

        mFolderId = complexId;

        mMultiChoiceModeListener.setFolderId(complexId);

        if (isFolderChanged) {
            Timber.tag(TAG).v("showProgress()");

            updateSort();

            mProgress.setVisibility(View.VISIBLE);
            getListView().setVisibility(View.GONE);
        }
        refreshList();
    }

    @Override
    public void onFolderDeleted(long deletedFolderId) {
        if (getActivity() instanceof CommonFileManagerActivity) {
            ((CommonFileManagerActivity) getActivity()).onFolderDeleted(deletedFolderId);
        }
    }

    @Override
    public void onEWSSynced() {
        PreviewGeneratingService.startPreviewsGeneration(getContext());
    }

    @Override
    public void onItemHasChanged(final boolean needToOpen, long modifiedNoteId) {
        // Dismisses a progress dialog shown under the tag "dialog_id" in the child fragment
        // manager, if one is present.
        final ProgressDialogFragment dialog = (ProgressDialogFragment) getChildFragmentManager().findFragmentByTag("dialog_id");
        if (dialog != null) {
            dialog.dismiss();
        }

        refreshList();

        if (needToOpen) {
            getIntentUtil().openNote(getActivity(), modifiedNoteId, false, false, false);
        }
    }

    @Override
    public void onEWSEmailError(final NBNotebook notebook) {
        // The email correction dialog is shown only on devices that are not tablets.
        if (!NotateApp.isTablet()) {
            DialogController.showDialog(getFragmentManager(), new CorrectEmailDialog(notebook));
        }
    }

    @Override
    public void onEWSAuthError(final NBNotebook notebook) {
        UIMessage.alert(getActivity(), R.string.filemanager_was_auth_ews_notebook_title);
    }

    @Override
    public void onFolderUploadError(final NBFolder folder) {
        UIMessage.alert(getActivity(), String.format(getString(R.string.filemanager_upload_folder_error), folder.getName()));
    }

    @Override
    public void onFolderAccepted() {
    }

    @Override
    public void onEWSTimeout() {
        final FragmentActivity activity = getActivity();
        // May arrive after the fragment lost its activity, when there is nothing to alert on.
        if (activity == null) return;

        // The timeout alert appears only while a network connection exists.
        if (InternetUtils.isConnected(activity)) {
            UIMessage.alert(getActivity(), R.string.server_timeout_error);
        }
    }

    @Override
    public void onEWSRemoved() {
    }

    public void setSelectionMode(final boolean selectionEnabled) {
        // The adapter rebinds its rows first, then the host is told about the new mode.
        mNotesAdapter.setSelectionMode(selectionEnabled);
        mNotesAdapter.notifyDataSetChanged();
        mCallbacks.onNotesEditMode(selectionEnabled);
    }

    public void showDialog(final DialogFragment tempDialog) {
        // Shows the dialog without a title bar in the child fragment manager under the tag
        // "dialog".
        tempDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        tempDialog.show(getChildFragmentManager(), "dialog");
    }

    private void prepareSearch(final View view) {
        mSearchInput = view.findViewById(R.id.tv_search_input);
        view.findViewById(R.id.sort_search_container);
        final View clearBtn = view.findViewById(R.id.iv_search_clear);
        final View searchBtn = view.findViewById(R.id.iv_search_magnifier);
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView textView, final int action, final KeyEvent keyEvent) {
                // The Next and Search actions only hide the keyboard; filtering already runs from
                // the text watcher on each edit.
                if (action == EditorInfo.IME_ACTION_NEXT || action == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideKeyboardForEditText(getContext(), mSearchInput);
                    return true;
                }
                return false;
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                clearSearch();
            }
        });
        // Hidden at first because the search box starts empty.
        clearBtn.setVisibility(View.GONE);
        mSearchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Empty text shows the magnifier and hides the clear button; any text shows the
                // clear button instead.
                if (editable == null || editable.length() == 0) {
                    clearBtn.setVisibility(View.GONE);
                    searchBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    searchBtn.setVisibility(View.GONE);
                }
                // Every edit updates mSearchText and reloads, including the empty text set by
                // clearSearch, which removes the filter.
                if (!isDetached()) {
                    mSearchText = mSearchInput.getText().toString();
                    refreshList();
                }
            }
        });
    }

    @Override
    public void initSelectionListener(@NonNull final MenuItem selectItemMenu) {
        // Adds a new observer on each call that enables the menu item only while the adapter has
        // rows; it does nothing if the adapter has not been built yet.
        if (mNotesAdapter != null) {
            mNotesAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    selectItemMenu.setEnabled(mNotesAdapter.getCount() > 0);
                }

                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                    selectItemMenu.setEnabled(mNotesAdapter.getCount() > 0);
                }
            });
        }
    }

    @Override
    public void startSelectionMode() {
        // Needs the controller built in onViewCreated; it is null after onDestroy.
        mMultiSelectionController.startActionMode();
    }

    @Override
    public void clearSearch() {
        // Setting empty text fires the text watcher, which resets mSearchText and reloads.
        mSearchInput.setText("");
    }

    @Override
    public void onFinish() {
        Timber.tag(TAG).v("hideProgress()");

        // Undoes what showFolderItems did on a folder change: hides the progress bar and shows the
        // list again.
        mProgress.setVisibility(View.GONE);
        getListView().setVisibility(View.VISIBLE);
    }
}
