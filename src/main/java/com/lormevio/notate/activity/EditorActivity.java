/*
 * Hosts a rich-text note editor: it loads the note named in the launching intent into the editor
 * area fragment, adds the style controls and a headless monitor fragment, starts autosave, binds
 * the audio service and sets up geolocation after a delay. Leaving through back, the home item or
 * onStop calls saveAndFinish, which runs a background save that writes changes, cleans
 * attachments, unlocks the note, notifies interceptors and syncs; afterwards the activity finishes
 * unless the save came from onStop. The volatile flags saveFromStop, isAlreadySaved, goToOtherApp
 * and needToSync are shared between the UI callbacks and that background runnable and steer which
 * steps run. Most callback methods forward to the editor fragment, the monitor fragment or the
 * audio service connection. Menu items are shown or hidden by read-only mode and by policies.
 */
package com.lormevio.notate.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;

import com.geo.LocationSubscriber;
import com.cyneren.framework.utils.UIMessage;
import com.cyneren.framework.utils.ViewHelper;
import com.sytevel.richtexteditor.IChangeViewListener;
import com.sytevel.richtexteditor.attachment.ImageAttachment;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.sytevel.richtexteditor.span.attachment.AudioState;
import com.lormevio.notate.R;
import com.lormevio.notate.app.Backuper;
import com.lormevio.notate.app.dialog.ActionModeFinisher;
import com.lormevio.notate.app.dialog.AudioDescriptionDialog;
import com.lormevio.notate.app.dialog.BaseDialogFragment;
import com.lormevio.notate.app.dialog.DeletePreparator;
import com.lormevio.notate.app.filemanager.FMController;
import com.lormevio.notate.app.filemanager.NotFoundNoteException;
import com.lormevio.notate.backstack.BackStackHelper;
import com.lormevio.notate.controller.BaseController;
import com.lormevio.notate.controller.GeolocationController;
import com.lormevio.notate.controller.ImageRetriever;
import com.lormevio.notate.controller.ServiceConnector;
import com.lormevio.notate.controller.ShareCallback;
import com.lormevio.notate.controller.recovery.OnRestoreListener;
import com.lormevio.notate.fragment.AutoSaveFragment;
import com.lormevio.notate.fragment.BottomBarPhoneFragment;
import com.lormevio.notate.fragment.EditorAreaFragment;
import com.lormevio.notate.fragment.EditorStyleControlsFragment;
import com.lormevio.notate.fragment.MonitorActionFragment;
import com.lormevio.notate.fragment.OutlookRestorer;
import com.lormevio.notate.fragment.callback.IEditorCallBack;
import com.lormevio.notate.handler.SoftInputHandler;
import com.lormevio.notate.model.IEditorInterceptor;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.model.OpenInApp;
import com.lormevio.notate.model.Policy;
import com.lormevio.notate.presentation.NotateApp;
import com.lormevio.notate.repository.policy.IPolicyRepositoryKt;
import com.lormevio.notate.service.AudioService;
import com.lormevio.notate.topbar.controller.SearchTopBarController;
import com.welvotra.media.audioplayer.interfaces.IRecordUpdate;
import com.welvotra.media.audioplayer.interfaces.ProgressUpdater;
import com.welvotra.media.audioplayer.interfaces.StateNotifier;
import com.welvotra.media.audioplayer.interfaces.TimeUpdater;

import java.util.List;

import timber.log.Timber;

/**
 * Implements the callback interfaces that the fragments, dialogs and controllers use to call back
 * into the screen; most implementations delegate to mEditorFragment, mMonitorActionFragment or
 * mServiceConnection.
 */
public class EditorActivity extends EditorActivityKt implements IChangeViewListener, GeolocationController.Callbacks,
        BaseDialogFragment.OnDialogFinished, IEditorCallBack,  DeletePreparator,
        ActionModeFinisher, OnRestoreListener, ShareCallback {

    /**
     * Milliseconds that onCreate waits before starting geolocation setup through
     * Handler.postDelayed.
     */
    private static final int PERMISSIONS_DELAY = 2000;
    /**
     * Tag for an intent extra, holds note id to be opened
     */
    public static final String EXTRA_NOTE_ID = EditorActivity.class.getName() + ".EXTRA_NOTE_ID";
    /**
     * Tag for an intent extra, holds a folder id
     */
    public static final String EXTRA_FOLDER_NOTE_ID = EditorActivity.class.getName() + ".EXTRA_FOLDER_NOTE_ID";
    /**
     * Tag for an intent extra, holds flag that says whether the note needs a location.
     */
    public static final String EXTRA_NOTE_NEED_LOCATION = EditorActivity.class.getName() + "EXTRA_NOTE_NEED_LOCATION";
    /**
     * Tag for an intent extra. Holds flag that says this note was just created in
     * previous activity, or not.
     */
    public static final String EXTRA_NOTE_JUST_CREATED = EditorActivity.class.getName() + ".EXTRA_NOTE_JUST_CREATED";

    public static final String PARAM_COLOR = "color";
    public static final String PARAM_UNDO = "undo";
    public static final String PARAM_REDO = "redo";
    public static final String PARAM_KEYBOARD_HIDDEN = "keyboardHidden";
    public static final String PARAM_HIDE_STYLES_CONTROL = "hideKeyboardForEditText";
    /**
     * Container for the keyboard toggle
     */
    private View mKeyboardSwitcherContainer;
    /**
     * Fragment with text style controls
     */
    private EditorStyleControlsFragment mControlsFragment;
    /**
     * Found by id in the layout during initEditor; note, selection, keyboard and audio-span work
     * is delegated to it.
     */
    private EditorAreaFragment mEditorFragment;
    /**
     * Set only after the delayed geolocation setup passes the policy check and the permission
     * request, so it can stay null; startLocationRetriving checks for that.
     */
    private GeolocationController mLocationStarter;

    /**
     * Headless fragment added under the tag "monitor" and looked up by that tag first, so a
     * recreated activity reuses the existing instance instead of adding a second one.
     */
    private MonitorActionFragment mMonitorActionFragment;
    /**
     * Helper for auto-save data
     */
    private Backuper mBackuper;
    /**
     * Listener for keyboard actions
     */
    private SoftInputHandler mKeyboardHandler;
    /**
     * Helper for photos
     */
    private ImageRetriever mImageRetriever;
    /**
     * Flag that is true if saving was started from {@link #onStop()}
     */
    private volatile boolean saveFromStop = false;
    /**
     * Guards the background save: the first run sets it and later runs return at once until
     * onResume or saveNoteAndClose clears it.
     */
    private volatile boolean isAlreadySaved = false;
    /**
     * Set when the user leaves for the camera, gallery or a share target; the background save then
     * stops right after writing the note, skipping cleanup, unlocking, interceptors and sync.
     * onResume clears it.
     */
    private volatile boolean goToOtherApp = false;
    /**
     * Saved instance state bundle
     */
    private Bundle mSavedState;
    /**
     * Flag for keeping keyboard state
     */
    private boolean mKyeboardHideOnRestore = false;
    /**
     * Flags for bindService(Intent, ServiceConnection, int) method
     */
    private int mBindFlag = BIND_AUTO_CREATE;

    /**
     * Created at the end of onCreate and bound to AudioService; every playback and recording call
     * goes through it. It stays null when onCreate returns early, which onDestroy checks.
     */
    public ServiceConnector mServiceConnection;

    /**
     * Written by the background save runnable and read by the finishing runnable to decide whether
     * to start a sync; volatile so both threads see the latest note.
     */
    volatile NBNote mSaveNote;
    /**
     * Set after the delete menu action; saveAndFinish then skips the background save so a deleted
     * note is not written back.
     */
    private boolean mWasDeleted = false;
    /**
     * Set by save: true after changes were written, false when nothing changed. wasChanged also
     * reads it, so a note that was already saved once keeps counting as changed; the background
     * save uses it to pick the sync path.
     */
    private volatile boolean needToSync;

    @Override
    public void onAddressRetrieved(String address, Location location) {
        // Geolocation results are forwarded unchanged to the editor fragment, which owns the
        // note's location.
        mEditorFragment.onAddressRetrieved(address, location);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.activity_editor);

        // The view model gets the id from the intent, or -1 when the extra is absent.
        getViewModel().setCurrentNoteId(getNoteId());
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);

        // Must run before initEditor: if the note is missing, the catch calls finish(), and the
        // override of finish() calls mBackuper.stop(), which would fail if mBackuper were still
        // null.
        initAutoSave();
        try {
            initEditor();
        } catch (NotFoundNoteException e) {
            // Returning here skips the remaining setup, so mServiceConnection stays null and no
            // audio service is bound.
            finish();
            return;
        }

        // initControlPanel creates mMonitorActionFragment, which initGUI uses right after.
        initControlPanel();
        initGUI();

        mEditorFragment.getEditor().setAttachmentsRepository(getAttachmentsRepository());
        mEditorFragment.getEditor().setFileSystemRepository(getFileSystemRepository());

        // Both setups use mKeyboardSwitcherContainer, which initGUI has just bound.
        if (isTablet()) {
            initForTablet();
        } else {
            initForSmartphone();
        }

        mServiceConnection = new ServiceConnector();
        Intent audioServiceIntent = new Intent(this, AudioService.class);
        // BIND_AUTO_CREATE (mBindFlag) creates the service if it is not running; onDestroy unbinds
        // it.
        bindService(audioServiceIntent, mServiceConnection, mBindFlag);

        prepareOpenInDialog();
        // Geolocation starts with an empty Bundle after PERMISSIONS_DELAY; by then the activity
        // may already be destroyed, which initGeolocationController checks.
        new Handler().postDelayed(() -> initGeolocation(new Bundle()), PERMISSIONS_DELAY);
    }

    /**
     * Each event from the view model yields the app list at most once; a null result shows
     * nothing, otherwise a chooser dialog appears and the tapped row's app is passed to
     * openInWith.
     */
    private void prepareOpenInDialog() {
        getViewModel().getOpenInAppsListEvent().observe(this, event -> {
            List<OpenInApp> apps = event.getContentIfNotHandled();
            if (apps != null) {
                new AlertDialog.Builder(this)
                        .setAdapter(new OpenInAdapter(apps), (dialogInterface, which) -> {
                            getViewModel().openInWith(apps.get(which));
                        }).create().show();
            }
        });
    }

    /**
     * Style controls are replaced on every creation, while the monitor fragment is only added when
     * no fragment with the "monitor" tag exists yet.
     */
    private void initControlPanel() {
        mControlsFragment = new EditorStyleControlsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.placeholder_editor_style_controls, mControlsFragment)
                .show(mControlsFragment).commit();

        mMonitorActionFragment = (MonitorActionFragment) getSupportFragmentManager().findFragmentByTag("monitor");
        if (mMonitorActionFragment == null) {
            mMonitorActionFragment = new MonitorActionFragment();
            getSupportFragmentManager().beginTransaction().add(mMonitorActionFragment, "monitor").commit();
        }
    }

    /**
     * Returns -1 when the intent has no EXTRA_NOTE_ID; initEditor then skips loading a note.
     */
    public long getNoteId() {
        return getIntent().getLongExtra(EXTRA_NOTE_ID, -1);
    }
    /**
     * Init AutoSave routine
     */
    private void initAutoSave() {
        // The autosave fragment comes from the layout; its text view is handed to the Backuper.
        final AutoSaveFragment fragment = (AutoSaveFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_autosave);

        // Each autosave tick computes wasChanged and passes it to save, which writes only when
        // true and otherwise clears needToSync.
        mBackuper = new Backuper(this, fragment.getAutoSaveTextView()) {
            @Override
            public void backup() {
                boolean wasChanged = wasChanged();
                save(wasChanged);
            }
        };
    }

    /**
     * Loads the note if intent has {@link #EXTRA_NOTE_ID} param.
     */
    private void initEditor() throws NotFoundNoteException {
        mEditorFragment = (EditorAreaFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_editor_area);
        boolean justCreated = isJustCreated();
        long noteId = getNoteId();
        if (noteId != -1) {
            // justCreated comes from EXTRA_NOTE_JUST_CREATED and also counts as a change in
            // wasChanged, so a new note is saved even if untouched.
            mEditorFragment.setNoteId(noteId, justCreated);
        }
        // Watches the activity's content root for keyboard changes and is shared with the editor
        // fragment.
        mKeyboardHandler = new SoftInputHandler(findViewById(android.R.id.content));
        mEditorFragment.setKeyboardHandler(mKeyboardHandler);
        // Receives the same note id, which can be -1, plus the editor's selection saver and
        // attachment handler so a picked image is inserted at the saved selection.
        mImageRetriever = new ImageRetriever(this, getAttachmentsRepository(), noteId, mEditorFragment.getSelectionSaver(),
                mEditorFragment.getAttachmentHandler(), getFileSystemRepository());
    }

    /**
     * Binds the keyboard switcher views
     */
    private void initGUI() {
        mKeyboardSwitcherContainer = findViewById(R.id.container_editor_keyboard_toggle);
        // The two buttons switch between the styles panel and the keyboard; the monitor fragment
        // handles both.
        mMonitorActionFragment.initSwitchKeyboard(
                findViewById(R.id.btn_switch_to_styles),
                findViewById(R.id.btn_switch_to_keyboard));
    }

    private void initGeolocation(Bundle savedInstanceState) {
        // Skipped entirely when the GeoLocation policy is disabled; otherwise the dispatcher asks
        // for location permission before the controller is added.
        if (IPolicyRepositoryKt.supportGetPolicy(getPolicyRepository(), Policy.GeoLocation.class).isEnabled()) {
            EditorActivityPermissionsDispatcher.initGeolocationControllerWithPermissionCheck(EditorActivity.this, savedInstanceState);
        }
    }

    void initGeolocationController(Bundle savedInstanceState) {
        // The delayed post can run after the activity is destroyed, and adding a fragment at that
        // point must be avoided.
        if (!isDestroyed()) {
            mLocationStarter = BaseController.add(savedInstanceState, getSupportFragmentManager(), GeolocationController.class);
        }
    }

    // Forwards permission request results to the dispatcher
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher match the result to the pending permission request and run the
        // granted action.
        EditorActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Timber.d("onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Gives the editor input focus each time the screen comes back.
        mEditorFragment.getEditor().requestFocus();

        // mSavedState is set in onSaveInstanceState, so returning to the same instance restores
        // the Backuper state from it.
        if (mSavedState != null) {
            mBackuper.restoreState(mSavedState);
        }
        // Clearing both flags here lets the next stop or close run a full save again after coming
        // back from another app.
        goToOtherApp = false;
        isAlreadySaved = false;
        Timber.d("onResume");
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // On phones the style panel is hidden again after each resume so the editor opens without
        // it.
        if (!isTablet()) {
            mMonitorActionFragment.hideStyleFragment();
        }
    }

    @Override
    protected void onPause() {
        // Keyboard is hidden before the activity loses focus.
        hideKeyboard();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Marks the save as coming from onStop so the finishing runnable does not close the
        // activity; saveAndFinish(false) asks for no lock.
        saveFromStop = true;
        saveAndFinish(false);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mBackuper.saveState(outState);
        // Keeps a reference to the bundle for onResume.
        mSavedState = outState;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mBackuper.restoreState(savedInstanceState);

        Timber.d("onRestoreInstanceState");
        // Records that the activity was recreated from saved state.
        mKyeboardHideOnRestore = true;

        if (!isTablet()) {
            mMonitorActionFragment.hideStyleFragment();
        }
    }

    /**
     * Phone layout: a bottom bar is shown through the monitor fragment, the keyboard switcher is
     * visible, the style controls start hidden, and the monitor fragment gets the editor and
     * controls fragments it toggles between.
     */
    private void initForSmartphone() {
        BottomBarPhoneFragment bottomBarPhoneFragment = new BottomBarPhoneFragment();
        mMonitorActionFragment.setBottomBarPhoneFragment(bottomBarPhoneFragment);
        mMonitorActionFragment.setFragmentManager(getSupportFragmentManager());
        mMonitorActionFragment.showBottomBar(bottomBarPhoneFragment, "fr_bottom_bar");

        mMonitorActionFragment.initShowBottomBarListener(getWindow());

        mKeyboardSwitcherContainer.setVisibility(View.VISIBLE);
        mEditorFragment.hideKeyboardForSmartPhone();

        getSupportFragmentManager().beginTransaction().hide(mControlsFragment).commit();
        mMonitorActionFragment.setEditorFragment(mEditorFragment);
        mMonitorActionFragment.setControlsFragment(mControlsFragment);

        // The controls fragment drives the editor's pins through this shared object.
        mControlsFragment.setPinsControl(mEditorFragment.getPinsControl());
    }

    private void visibleSwitchKeyboard(int visibility) {
        mMonitorActionFragment.setVisibleSwitch(visibility);
    }

    /**
     * Tablet layout: no keyboard switcher; instead a layout listener infers keyboard visibility
     * from window height changes.
     */
    private void initForTablet() {
        mKeyboardSwitcherContainer.setVisibility(View.GONE);

        final View activityRootView = getWindow().getDecorView().findViewById(R.id.activity_editor);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean mOpenKeyboard = false;

            @Override
            public void onGlobalLayout() {
                // The difference between the root view and the activity view heights is the space
                // taken by the keyboard; for example root 1200 and activity 800 gives 400, which
                // is above the 300 threshold.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                // The listener broadcasts only when the height difference crosses the threshold:
                // starting from false, a first layout with difference 100 flips it to true and
                // broadcasts, a later one with difference 400 flips it back and broadcasts, and
                // repeated layouts on the same side send nothing.
                if (heightDiff > 300) {
                    if (mOpenKeyboard) {
                        mOpenKeyboard = false;
                        sendReDrawPopup();
                    }
                } else {
                    if (!mOpenKeyboard) {
                        mOpenKeyboard = true;
                        sendReDrawPopup();
                    }
                }
            }

            public void sendReDrawPopup() {
                // The action string is the enum's fully qualified toString, so receivers can turn
                // it back into STATE_REDRAW_POPUP with parseToolbar.
                String action = EditorActivity.ToolbarState.STATE_REDRAW_POPUP.toString();
                Intent intent = new Intent(action);
                mBroadcastManager.sendBroadcast(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The connection is missing when onCreate finished early
        if (mServiceConnection != null) {
            // Stops any playback or recording before the service connection is released.
            stopPlayRec();
            // Unbinding is done only if the connection reports it is bound.
            if (mServiceConnection.isBound()) {
                unbindService(mServiceConnection);
            }
        }
        super.onDestroy();
    }

    /**
     * Save current note and stop activity
     */
    private void saveAndFinish(final boolean needLock) {
        // Stops autosave first so it cannot run another save while the final one is being
        // prepared.
        mBackuper.stop();

        getApplicationContext();
        Timber.d("save and finish");
        // Pending formatting in the editor is applied before wasChanged is computed.
        mEditorFragment.getEditor().executeTextFormatting();
        final boolean wasChanged = wasChanged();

        // After the delete menu action the note is not saved again.
        if (!mWasDeleted) {
            performBackgroundSaving(wasChanged, needLock);
        }
    }

    /**
     * The first runnable does the saving work; the second finishes the activity and may start a
     * sync. needLock is passed through to runInTheBackground: true for an explicit close, false
     * from onStop.
     */
    private void performBackgroundSaving(final boolean wasChanged, final boolean needLock) {

        runInTheBackground(new Runnable() {

            @Override
            public void run() {
                // Only one background save runs per close. onResume and saveNoteAndClose reset the
                // flag, so a save from onStop does not block a later save or explicit close.
                if (isAlreadySaved) {
                    return;
                }
                isAlreadySaved = true;

                // If the note no longer exists in the repository, nothing is saved and mSaveNote
                // keeps its previous value.
                NBNote note = getNotesRepository().getNoteById(mEditorFragment.getNoteId());
                if (note == null) {
                    return;
                }

                save(wasChanged);
                // Takes the editor's in-memory note so the later steps know its id.
                mSaveNote = mEditorFragment.getNote();

                // When leaving for the camera, gallery or a share target, the save stops here: the
                // note stays locked and no cleanup or sync runs.
                if (goToOtherApp) {
                    Timber.v("goToOtherApp");
                    return;
                }

                // Reloads the stored copy so the cleanup and sync below work on what was actually
                // written.
                mSaveNote = getNotesRepository().getNoteById(mSaveNote.getId());

                AttachmentCleaner.clean(getAttachmentsRepository(), mSaveNote);

                // The backup is removed only when the note's attachments are not all present.
                if (!OutlookRestorer.areAttachmentsExist(getAttachmentsRepository(), mSaveNote)) {
                    OutlookRestorer.removeBackup(getAttachmentsRepository(), mSaveNote);
                }

                // Notes in the trash are not unlocked.
                if (!mSaveNote.inTrash()) {
                    mSaveNote.unlock(getNotesRepository());
                }

                for (IEditorInterceptor interceptor : getInterceptors()) {
                    interceptor.onNoteSaved(mSaveNote.getId());
                }
                // When save wrote changes, the written note is synced and updated with the changed
                // flag true; otherwise the stored note is synced only if
                // trySyncingToServerAfterLock returns true, and then it is updated with false and
                // becomes mSaveNote.
                if (needToSync) {
                    getSyncManager().trySyncingToServer(mSaveNote);
                    getNotesRepository().updateNoteFromUI(mSaveNote, true);
                } else {
                    NBNote storedNote = getNotesRepository().getNoteById(mSaveNote.getId());
                    if (getSyncManager().trySyncingToServerAfterLock(storedNote)) {
                        getNotesRepository().updateNoteFromUI(storedNote, false);
                        mSaveNote = storedNote;
                    }
                }

            }
        }, new Runnable() {
            @Override
            public void run() {
                // A save started by onStop leaves the activity open; only explicit closes finish
                // it and start a sync for a note the sync manager reports as syncing.
                if (!saveFromStop) {
                    EditorActivity.this.finish();
                    if (mSaveNote != null && getSyncManager().isSyncing(mSaveNote)) {
                        Timber.tag("EditorActivity").d("startSyncItem");
                        getSyncManager().startSync(mSaveNote);
                    }
                }
            }
        }, needLock);
    }

    /**
     * Lets the monitor fragment handle back first, otherwise saves and closes the note
     */
    @Override
    public void onBackPressed() {
        // The monitor fragment handles back first (for example to close an open panel); only when
        // it returns false is the note saved and closed.
        if (!mMonitorActionFragment.onBackPressed()) {
            saveNoteAndClose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Runs on return from another activity such as the camera or gallery, before the image
        // result is processed.
        mMonitorActionFragment.registerBrodcast();
        // Returns null when the result carries no image to insert, in which case the editor is
        // left alone.
        ImageAttachment imageAttachment = mImageRetriever.processResult(requestCode, resultCode, intent);
        if (imageAttachment != null) {
            mEditorFragment.insertImageAttachment(imageAttachment);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void saveNoteAndClose() {
        // Clears the guard so this explicit close saves even if an earlier onStop save already
        // ran.
        isAlreadySaved = false;

        mBackuper.stop();
        // Makes the finishing runnable close the activity.
        saveFromStop = false;
        mMonitorActionFragment.stopPlayOrRecording();
        stopPlayRec();
        // needLock is true here, unlike the onStop path.
        saveAndFinish(true);
    }

    /**
     * Read-only when the editor fragment or its note is missing, or the note is in the trash.
     */
    private boolean isReadOnlyMode() {
        return mEditorFragment == null || mEditorFragment.getNote() == null || mEditorFragment.getNote().inTrash();
    }

    private boolean wasChanged() {
        BackStackHelper backStackHelper = mEditorFragment.getBackStack();
        // Read-only always yields false; otherwise any of these yields true, for example an
        // untouched note opened with EXTRA_NOTE_JUST_CREATED, or any note after a previous save
        // set needToSync.
        return !isReadOnlyMode() && (backStackHelper.wasUsed() || mEditorFragment.isTitleChanged()
                || mEditorFragment.isCorruptedNote() || isJustCreated() || needToSync);

    }

    private void save(boolean wasChanged) {
        BackStackHelper backStack = mEditorFragment.getBackStack();
        if (wasChanged) {
            // The editor text is copied into the note while holding the back stack's lock, so
            // back-stack changes cannot interleave with the copy.
            synchronized (backStack.getSync()) {
                mEditorFragment.updateNote();
            }
            NBNote note = mEditorFragment.getNote();
            // The note is written to the repository, and needToSync then tells the background save
            // that there are changes to sync.
            getNotesRepository().updateNoteFromUI(note, wasChanged);
            this.needToSync = true;
        } else {
            this.needToSync = false;
        }
    }

    private boolean isJustCreated() {
        return getIntent().getBooleanExtra(EXTRA_NOTE_JUST_CREATED, false);
    }

    private boolean isNeedLocation() {
        return getIntent().getBooleanExtra(EXTRA_NOTE_NEED_LOCATION, false);
    }

    // Options menu
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
            getMenuInflater().inflate(R.menu.menu_editor, menu);
            // On tablets the undo and redo items are handed to the monitor fragment and start
            // disabled until it enables them.
            if (NotateApp.isTablet()) {
                mMonitorActionFragment.setUndoRedoMenuItem(menu.findItem(R.id.mi_undo), menu.findItem(R.id.mi_redo));
                mMonitorActionFragment.setUndoRedoMenuItemFalse();
            }
        // Policies are applied right after inflating so disabled features never appear.
        checkPolicy(menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Share and search are hidden in read-only mode.
        ViewHelper.showItemsIf(
                new MenuItem[]{
                        menu.findItem(R.id.mi_share),
                        menu.findItem(R.id.mi_search)
                },
                !isReadOnlyMode());
        // Editing and attachment items are hidden in read-only mode.
        ViewHelper.showItemsIf(
                new MenuItem[]{
                        menu.findItem(R.id.mi_undo),
                        menu.findItem(R.id.mi_redo),
                        menu.findItem(R.id.mi_audio),
                        menu.findItem(R.id.mi_camera),
                        menu.findItem(R.id.mi_gallery),
                },
                !isReadOnlyMode());
        // Runs after showItemsIf so a policy can still hide an item that showItemsIf made visible.
        checkPolicy(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Hides camera, gallery and audio when their policy is disabled, share when intent sharing is
     * not allowed, and delete for a note that isOwn reports as not the user's.
     */
    private void checkPolicy(Menu menu) {
        Policy.Camera cameraPolicy = IPolicyRepositoryKt.supportGetPolicy(getPolicyRepository(), Policy.Camera.class);
        Policy.Gallery galleryPolicy = IPolicyRepositoryKt.supportGetPolicy(getPolicyRepository(), Policy.Gallery.class);
        Policy.Microphone micPolicy = IPolicyRepositoryKt.supportGetPolicy(getPolicyRepository(), Policy.Microphone.class);

        if (!cameraPolicy.isEnabled()) {
            hideMenuItem(menu, R.id.mi_camera);
        }
        if (!galleryPolicy.isEnabled()) {
            hideMenuItem(menu, R.id.mi_gallery);
        }

        if (!micPolicy.isEnabled()) {
            hideMenuItem(menu, R.id.mi_audio);
        }

        if (!getPermissionService().allowIntentSharing()) {
            hideMenuItem(menu, R.id.mi_share);
        }

        NBNote note = mEditorFragment.getNote();
        if (note != null && !note.isOwn()) {
            hideMenuItem(menu, R.id.mi_delete);
        }
    }

    /**
     * Missing items are ignored, so a menu without a given id causes no failure.
     */
    private void hideMenuItem(Menu menu, int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Read before the switch because the delete action uses it.
        long noteId = mEditorFragment.getNoteId();

        switch (itemId) {
            // Both the platform home id and the app's own home id close the note the same way.
            case android.R.id.home:
                saveNoteAndClose();
                return true;
            case R.id.home:
                saveNoteAndClose();
                return true;
            case R.id.mi_camera:
                // Set before leaving for the camera so the onStop save stops early and keeps the
                // note locked.
                goToOtherApp = true;
                getImageFromCameraWithRequestPermission();
                return true;
            case R.id.mi_gallery:
                goToOtherApp = true;
                getImageFromGalleryWithRequestPermission();
                return true;
            case R.id.mi_audio:
                // The microphone policy is checked again here; when disabled, only a toast is
                // shown.
                if (IPolicyRepositoryKt.supportGetPolicy(getPolicyRepository(), Policy.Microphone.class).isEnabled()) {
                    startRecordAudioWithRequestPermission();
                } else {
                    UIMessage.alert(getApplicationContext(), getString(R.string.audio_disabled_toast));
                }
                return true;
            case R.id.mi_delete: {
                // Audio is stopped and pending edits saved before deleting; mWasDeleted then keeps
                // the following close from saving the deleted note.
                mMonitorActionFragment.stopPlayOrRecording();
                save(wasChanged());
                FMController.deleteSingleNote(mEditorFragment, noteId);
                mWasDeleted = true;
            }
            return true;
            case R.id.mi_search: {
                // Search runs as a support action mode controlled by SearchTopBarController.
                startSupportActionMode(new SearchTopBarController(EditorActivity.this));
            }
            return true;
            case R.id.mi_share: {
                // Stops audio and saves first so the shared content is current; openIn emits the
                // app list that the observer in prepareOpenInDialog shows.
                mMonitorActionFragment.stopPlayOrRecording();
                save(wasChanged());
                getViewModel().openIn();
                return true;
            }
            case R.id.mi_undo: {
                undo();
                return true;
            }
            case R.id.mi_redo: {
                redo();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /*
    Entry points that request permissions through the dispatcher
     */
    @Override
    public void getImageFromGalleryWithRequestPermission() {
        // The dispatcher checks storage permission and, when granted, runs getImageFromGallery.
        EditorActivityPermissionsDispatcher.getImageFromGalleryWithPermissionCheck(this);
    }

    @Override
    public void startRecordAudioWithRequestPermission() {
        // The dispatcher checks microphone permission and, when granted, runs startRecordAudio.
        EditorActivityPermissionsDispatcher.startRecordAudioWithPermissionCheck(this);
    }

    @Override
    public void stopRecording() {
        // On phones the bottom bar is reset after stopping; tablets keep their bar as is.
        mMonitorActionFragment.stopPlayOrRecording();
        if (!NotateApp.isTablet()) {
            mMonitorActionFragment.resetBar();
        }
    }

    /*
    Actions run by the dispatcher once permissions are granted
     */

    void startRecordAudio() {
        // Recording begins by inserting a new audio span into the editor.
        mEditorFragment.addAudioSpan();
    }

    @Override
    public void resetBar() {
        mMonitorActionFragment.resetBar();
    }

    @Override
    public void setRecordUpdateListener(IRecordUpdate iRecordUpdate) {
        // The service connection reports recording progress to this listener.
        mServiceConnection.setIRecordUpdateCallback(iRecordUpdate);
    }

    @Override
    public void setProgressUpdater(ProgressUpdater updater) {
        mServiceConnection.setProgrssUpdater(updater);
    }

    @Override
    public void moveAudioPlayTo(int i) {
        // Moves playback to position i through the service connection.
        mServiceConnection.moveAudioTo(i);
    }

    @Override
    public void inUiMode(final String time, final TextView timeTextView) {
        // Callers can be on background threads, so the text view update is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeTextView.setText(time);
            }
        });
    }

    @Override
    public void startPlayAudio(AudioSpan span) {
        // Shows the play bar for the span together with the current note id.
        mMonitorActionFragment.showPlayAudioBar(span, mEditorFragment.getNoteId());
    }

    @Override
    public void startPlay(AudioSpan span, long noteId) {
        mServiceConnection.startPlay(span, noteId);
    }

    @Override
    public void stopPlayRec() {
        mServiceConnection.stopPlayRec();
    }

    @Override
    public void pause() {
        mServiceConnection.pause();
    }

    @Override
    public void setPlayTimeListener(TimeUpdater audioController) {
        mServiceConnection.setTimeUpdater(audioController);
    }

    @Override
    public void setStateNotifier(StateNotifier stateNotifier) {
        mServiceConnection.setStateNotifier(stateNotifier);
    }

    @Override
    public void removeStateNotifier() {
        // Passing null detaches the state notifier from the service connection.
        mServiceConnection.setStateNotifier(null);
    }

    @Override
    public void saveToBackStack(AudioSpan span) {
        mEditorFragment.setToBackStackAudioSpan(span);
    }

    @Override
    public void startLocationRetriving() {
        // The controller is null if the GeoLocation policy is off, the permission was refused or
        // the delayed setup has not run yet; in that case nothing happens.
        if (mLocationStarter != null) {
            mLocationStarter.startLocation();
        }
    }

    @Override
    public void hideStyleFragment() {
        mMonitorActionFragment.hideStyleFragment();
    }

    @Override
    public void addToGeolocationQueue(LocationSubscriber subscriber) {
        mEditorFragment.addToGeolocationQueue(subscriber);
    }

    @Override
    public void showPlayBar(AudioSpan span) {
        mMonitorActionFragment.getAudioController().showPlayView(span);
    }

    @Override
    public void getImageFromCameraWithRequestPermission() {
        EditorActivityPermissionsDispatcher.getImageFromCameraWithPermissionCheck(this);
    }

    void getImageFromGallery() {
        // Runs after the dispatcher grants permission; the retriever starts the picker and
        // onActivityResult handles its result.
        mImageRetriever.getImageFromGallery();
    }

    void getImageFromCamera() {
        mImageRetriever.getImageFromCamera();
    }

    @Override
    public void undo() {
        // Undo and redo are sent as local broadcasts carrying the editor's action string rather
        // than called directly on the editor fragment.
        String action = EditorAreaFragment.ActionEditor.getActionString(EditorAreaFragment.ActionEditor.ACTION_UNDO);
        Intent intent = new Intent(action);
        mBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void redo() {
        String action = EditorAreaFragment.ActionEditor.getActionString(EditorAreaFragment.ActionEditor.ACTION_REDO);
        Intent intent = new Intent(action);
        mBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void finishCurrentActionMode() {
    }

    @Override
    public void setActionMode(ActionMode currentActionMode) {
    }

    /**
     * Toolbar states travel as broadcast actions, so each constant renders as its fully qualified
     * class name plus the constant name.
     */
    public enum ToolbarState {
        STATE_NOTHING, STATE_KEYBOARD, STATE_TOOLBAR, STATE_COLOR_PICKER, STATE_SHOW_KEYBOARD_OR_CONTROL,
        STATE_FONT_PICKER, STATE_CHANGE_ENABLE_UNDO_REDO, STATE_REDACTING_TITLE, STATE_REDRAW_POPUP,
        STATE_FONT_SIZE_PICKER, STATE_SEARCHING;

        /**
         * Inverse of toString(): takes the text after the last dot. For example
         * "com.lormevio.notate.activity.EditorActivity$ToolbarState.STATE_REDRAW_POPUP" gives
         * STATE_REDRAW_POPUP.
         */
        public static ToolbarState parseToolbar(String state) {
            if (state != null) {
                int ndxDot = state.lastIndexOf('.');
                // Returns null for null input, for text without a dot and for text ending in a dot
                // such as "abc."; a suffix that is not a constant name makes valueOf throw
                // IllegalArgumentException.
                if (ndxDot != -1 && ndxDot < state.length() - 1) {
                    return valueOf(state.substring(ndxDot + 1));
                }
            }
            return null;
        }

        @Override
        public String toString() {
            // For this nested enum, getName includes the enclosing class with a '$', which
            // parseToolbar ignores because it cuts at the last dot.
            return ToolbarState.class.getName() + "." + super.toString();
        }

    }

    @Override
    public void onPositiveResult() {
        // Audio is stopped before closing; finish itself does not save, but the onStop that
        // follows runs the save path with saveFromStop set.
        mMonitorActionFragment.stopPlayOrRecording();
        finish();
    }

    @Override
    public void onNegativeResult() {
    }

    @Override
    public void onNeutralResult() {
    }

    @Override
    public void finish() {
        // Autosave is stopped after every finish, whichever path triggered it.
        super.finish();
        mBackuper.stop();
    }

    private void audioSpanChangeState(AudioSpan span, AudioState audioState) {
        // RECORD starts recording, PLAY shows the play bar and PAUSE stops playback or recording;
        // other states do nothing here.
        switch (audioState) {
            case RECORD:
                mMonitorActionFragment.startRecording(span, mEditorFragment.getNoteId());
                break;
            case PLAY:
                mMonitorActionFragment.showPlayAudioBar(span, mEditorFragment.getNoteId());
                break;
            case PAUSE:
                mMonitorActionFragment.stopPlayOrRecording();
                break;
        }
    }

    @Override
    public void forceAudioState(AudioSpan span, AudioState audioState) {
        // Goes through the same policy and read-only checks as a user action.
        onAudioAction(span, audioState);
    }

    @Override
    public void onAudioAction(AudioSpan span, AudioState audioState) {
        // A disabled microphone policy blocks record, play and pause alike; read-only mode blocks
        // only recording. DESCRIPTION opens the dialog only when the note is editable.
        if (audioState == AudioState.RECORD || audioState == AudioState.PLAY || audioState == AudioState.PAUSE) {
            if (!IPolicyRepositoryKt.supportGetPolicy(getPolicyRepository(), Policy.Microphone.class).isEnabled()) {
                return;
            }
            if (audioState == AudioState.RECORD && isReadOnlyMode()) {
                return;
            }
            audioSpanChangeState(span, audioState);
        } else if (audioState == AudioState.DESCRIPTION) {
            if (!isReadOnlyMode()) {
                showAudioDescriptionDialog(span);
            }
        }
    }

    private void showAudioDescriptionDialog(AttachmentSpan span) {
        AudioDescriptionDialog dialog = new AudioDescriptionDialog();
        // The span is cast to AudioSpan, so only audio spans may reach this dialog.
        dialog.setAudioSpan((AudioSpan) span);
        dialog.show(getSupportFragmentManager(), AudioDescriptionDialog.class.getName());
    }

    @Override
    public void removeAudioSpan(AttachmentSpan span) {
        // The editor's microphone setup is redone before the monitor fragment removes the span.
        mEditorFragment.setupMicrophone();
        mMonitorActionFragment.removeAudioSpan((AudioSpan) span);
    }

    @Override
    public void startRecord(AudioSpan span) {
        // The monitor fragment's recording UI and the service's recorder both start for the same
        // span and note id.
        mMonitorActionFragment.startRecording(span, mEditorFragment.getNoteId());
        mServiceConnection.startRecord(span, mEditorFragment.getNoteId());
    }

    @Override
    public void deleteAudioSpan(AudioSpan span) {
        mMonitorActionFragment.deleteAudioSpan(span);
    }

    @Override
    public void showRecordBar(AudioSpan span) {
        mMonitorActionFragment.getAudioController().showRecordFragment(span);
    }

    @Override
    public void audioSpanUnselected(AudioSpan span) {
        mMonitorActionFragment.resetBar();
    }

    @Override
    public void onNotePrepareToDelete() {
        mMonitorActionFragment.stopPlayOrRecording();
    }

    @Override
    public void onRestoreFromBackup(final NBNote note) {
        mEditorFragment.onRestoreFromBackup(note);
    }

    @Override
    public void onRestoreDiffBackup(final NBNote note) {
        mEditorFragment.onRestoreDiffBackup(note);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onLoadNoteFinished() {
        // Autosave starts only for notes outside the trash; a trashed note makes the editor and
        // monitor read-only, and invalidateOptionsMenu makes onPrepareOptionsMenu hide the editing
        // items.
        if (!mEditorFragment.getNote().inTrash()) {
            mBackuper.start();
        } else {
            mEditorFragment.getEditor().setReadOnlyMode(true);
            mMonitorActionFragment.setReadOnlyMode(true);
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onStartShare() {
        // A share hands control to another app, so the next background save stops right after
        // writing the note.
        goToOtherApp = true;
    }
}
