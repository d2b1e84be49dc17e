/*
 * Coordinates the phone editor's lower controls. It switches between the soft keyboard and a
 * styles panel, swaps font, size and color picker fragments into one placeholder, toggles a bottom
 * bar, and forwards undo/redo enablement and audio play and record calls to an audio controller.
 * Toolbar changes arrive as local broadcasts whose actions are ToolbarState names; a receiver
 * registered from onStart to onStop turns them into transactions on a FragmentManager supplied by
 * the host. The host must inject that manager, the editor, controls and bottom bar fragments and
 * the two switch image views before any click, broadcast or layout pass runs, because those paths
 * use them without null checks. A global layout listener compares view heights to decide whether
 * the keyboard is open, and shows or hides the switches and bottom bar to match.
 */
package com.lormevio.notate.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.framework.utils.KeyboardUtils;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.lormevio.notate.R;
import com.lormevio.notate.activity.EditorActivity;
import com.lormevio.notate.activity.template.BaseActivity;
import com.lormevio.notate.controller.AbstractAudioController;
import com.lormevio.notate.controller.AudioControlFactory;
import com.lormevio.notate.controller.BaseActionModeCallback;
import com.lormevio.notate.fragment.callback.IEditorCallBack;
import com.lormevio.notate.fragment.callback.IMonitorCallBack;
import com.lormevio.notate.popup.MenuControl;
import com.lormevio.notate.presentation.NotateApp;
import com.lormevio.notate.receiver.StateChangeReceiver;

import timber.log.Timber;

/**
 * Implements IMonitorCallBack so the audio controller can start or finish an action mode and place
 * its own bottom bar through this fragment.
 */
public class MonitorActionFragment extends Fragment implements IMonitorCallBack {

    /**
     * Only the controls tag and the three picker tags are mapped to new instances by
     * createFragmentByTag.
     */
    public static final String TAG_FONT_PICKER = "fr_font_picker";
    public static final String TAG_SIZE_PICKER = "fr_size_picker";
    public static final String TAG_COLOR_PICKER = "fr_color_picker";
    public static final String TAG_BOTTOM_BAR = "fr_bottom_bar";
    public static final String TAG_CONTROLS = "fr_controls";
    public static final String TAG_RECORD_BAR = "fr_record_bar";
    public static final String TAG_PLAY_BAR = "fr_play_bar";

    /**
     * PARAM_UNDO and PARAM_REDO are boolean extras of the undo/redo broadcast.
     * PARAM_HIDE_STYLES_CONTROL is read on the title-editing and searching broadcasts.
     */
    public static final String PARAM_REDO = "redo";
    public static final String PARAM_UNDO = "undo";
    public static final String PARAM_HIDE_STYLES_CONTROL = "hideKeyboardForEditText";
    private FragmentChangeReceiver mFragmentChangeStateReceiver;
    private LocalBroadcastManager mBroadcastManager;

    private EditorStyleControlsFragment mControlsFragment;
    /**
     * The picker now in the placeholder, or null when none is open; back handling and the
     * show-keyboard-or-control broadcast use it to tell whether a picker is open.
     */
    private Fragment mCurrentShowFragment;
    /**
     * The last fragment placed by showBottomBar(Fragment, String); null until then, and the
     * no-argument showBottomBar dereferences it without a check.
     */
    private Fragment mShowedBottomBarFragment;
    private FragmentManager mFragmentManager;
    private EditorAreaFragment mEditorFragment;
    private BottomBarPhoneFragment mBottomBarPhoneFragment;
    /**
     * Starting at STATE_KEYBOARD makes the first onResume on a phone post a keyboard show.
     */
    private EditorActivity.ToolbarState mToolbarState = EditorActivity.ToolbarState.STATE_KEYBOARD;
    private ImageView mSwitchToKeyboard;
    private ImageView mSwitchToStyles;
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    /**
     * Menu items and cached flags for undo/redo; the items are updated only on tablets.
     */
    private MenuItem mRedo;
    private MenuItem mUndo;
    private boolean mUndoEnabled;
    private boolean mRedoEnabled;
    /**
     * Set in onSaveInstanceState and cleared in onViewStateRestored and onStart. The layout listener reads it
     * to skip fragment commits while the state is saved.
     */
    private volatile boolean mSavedState;
    /**
     * Set true by initSwitchKeyboard; while false, setVisibleSwitch keeps the styles switch GONE
     * whatever visibility is requested.
     */
    private boolean mSwitchToStylesEnabled;
    /**
     * When true, it blocks the keyboard switch, showing the controls panel and showing the bottom
     * bar, and forces both switches GONE.
     */
    private boolean mReadOnlyMode = false;
    /**
     * Started by showTopBar and finished by resetBar.
     */
    private ActionMode mActionMode;
    private AbstractAudioController mAudioController;

    public MonitorActionFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the controller built in onAttach; null before the first attach.
     */
    public AbstractAudioController getAudioController() {
        return mAudioController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentChangeStateReceiver = new FragmentChangeReceiver();
        // onCreate runs after onAttach, so getActivity is non-null here. The receiver is created
        // once and registered in onStart.
        mBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
    }

    /**
     * Builds a new audio controller on each attach and wires it both ways. The host activity must
     * implement IEditorCallBack or the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAudioController = new AudioControlFactory().getAudioControl(getActivity(), getFragmentManager());
        mAudioController.setMonitorCallBack(this);
        mAudioController.setEditorCallBack((IEditorCallBack) activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity callback set in onAttach; the monitor callback to this fragment is
        // left in place.
        mAudioController.setEditorCallBack(null);
    }

    /**
     * Returns true, consuming back, only in STATE_TOOLBAR. With no picker open and the panel
     * visible, it hides the panel and switches, resets both icons and moves to STATE_NOTHING;
     * otherwise it closes the picker and reshows the panel. Every other state returns false so the
     * host handles back.
     */
    public boolean onBackPressed() {
        switch (mToolbarState) {
            case STATE_TOOLBAR:
                if (mCurrentShowFragment == null && !mControlsFragment.isHidden()) {
                    Timber.i("Changing toolbar stateView via BACK");
                    setVisibleSwitch(View.GONE);
                    mSwitchToKeyboard.setImageResource(R.drawable.btn_keyb);
                    mSwitchToStyles.setImageResource(R.drawable.btn_toolbox);
                    mFragmentManager.beginTransaction().hide(mControlsFragment).commit();
                    mToolbarState = EditorActivity.ToolbarState.STATE_NOTHING;

                } else {
                    removePickerFragment();
                }
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared before the receiver is registered, so broadcasts after a restart can commit
        // transactions again.
        mSavedState = false;
        registerBrodcast();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On phones it reapplies the remembered state through a Handler posted 200 ms later. The
        // three toolbar and picker states reopen only the controls panel, because
        // onClickShowControls removes any picker. STATE_NOTHING and unlisted states do nothing.
        if (!NotateApp.isTablet()) {
            Handler handler = new Handler();
            switch (mToolbarState) {
                case STATE_KEYBOARD:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onClickShowKeyboard();
                        }
                    }, 200);
                    break;
                case STATE_TOOLBAR:
                case STATE_COLOR_PICKER:
                case STATE_FONT_PICKER:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onClickShowControls();
                        }
                    }, 200);
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set after super so the layout listener skips commits; commit() after the state is saved
        // throws IllegalStateException.
        mSavedState = true;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mSavedState = false;
    }

    /**
     * Called from onStart; paired with the unregister in onStop.
     */
    public void registerBrodcast() {
        mFragmentChangeStateReceiver.register(mBroadcastManager);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Broadcasts sent while the fragment is stopped are not delivered here.
        mFragmentChangeStateReceiver.unregister(mBroadcastManager);

    }

    protected void showKeyboard() {
        KeyboardUtils.showKeyboard(getActivity());
    }

    protected void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getActivity());
    }

    /**
     * Maps toolbar broadcasts to picker, keyboard, switch and undo/redo changes.
     */
    private class FragmentChangeReceiver extends StateChangeReceiver {
        @Override
        protected IntentFilter onCreateIntentFilter() {
            // Subscribes to every ToolbarState name, so any state broadcast reaches onReceive;
            // states without a case fall through the switch.
            IntentFilter filter = new IntentFilter();
            EditorActivity.ToolbarState[] toolbarStates = EditorActivity.ToolbarState.values();
            for (EditorActivity.ToolbarState state : toolbarStates) {
                filter.addAction(state.toString());
            }
            return filter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            EditorActivity.ToolbarState toolbarState = EditorActivity.ToolbarState.parseToolbar(intent.getAction());
            switch (toolbarState) {
                // Reads the current font from the extra keyed by the action name and passes it to
                // the picker as "extra_font". After showExtraFragment, mCurrentShowFragment is the
                // picker just committed, so the click listener is set on that instance.
                case STATE_FONT_PICKER:
                    String fontAction = toolbarState.toString();
                    String relAction = intent.getStringExtra(fontAction);
                    Bundle args = new Bundle(1);
                    args.putString("extra_font", relAction);
                    showExtraFragment(TAG_FONT_PICKER, args);
                    final FontPickerFragment fontFragment = (FontPickerFragment) mCurrentShowFragment;
                    fontFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A chosen font goes to MenuControl, and the picker closes back to the
                            // controls panel.
                            String relItem = fontFragment.getFontsList().getAdapter().getItem(position).toString();
                            MenuControl.chooseFont(getContext(), relItem, position);
                            removePickerFragment();
                        }
                    });
                    break;
                case STATE_COLOR_PICKER:
                    // The value extra is keyed by the raw action string and the color by "color";
                    // both default to 0 when absent.
                    String colorAction = intent.getAction();
                    int value = intent.getIntExtra(colorAction, 0);
                    int color = intent.getIntExtra("color", 0);

                    Bundle argsColor = new Bundle(2);
                    argsColor.putInt("color", color);
                    argsColor.putInt("value", value);
                    showExtraFragment(TAG_COLOR_PICKER, argsColor);
                    final ColorPickerFragment colorPickerFragment = (ColorPickerFragment) mCurrentShowFragment;
                    colorPickerFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Passes the picker's mode, the clicked position and the id to
                            // MenuControl, then returns to the controls panel.
                            MenuControl.chooseColor(getContext(), colorPickerFragment.getMode(), position, id);
                            removePickerFragment();
                        }
                    });
                    break;
                case STATE_FONT_SIZE_PICKER:
                    String action = toolbarState.toString();
                    // The current size is passed in "size"; on a click, the position is turned
                    // into a size by the picker before it goes to MenuControl.
                    int fontSize = intent.getIntExtra(action, 0);
                    Bundle argsSize = new Bundle(1);
                    argsSize.putInt("size", fontSize);
                    showExtraFragment(TAG_SIZE_PICKER, argsSize);
                    final FontSizePickerFragment fontSizeFragment = (FontSizePickerFragment) mCurrentShowFragment;

                    fontSizeFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            int relSize = fontSizeFragment.getFontSizeForPosition(position);
                            MenuControl.chooseFontSize(getContext(), relSize, position);
                            removePickerFragment();
                        }
                    });
                    break;

                // Phone only. It restores the keyboard if that was the last state; otherwise it
                // reopens the controls only when no picker is open, so an open picker is not
                // closed.
                case STATE_SHOW_KEYBOARD_OR_CONTROL:
                    if (!NotateApp.isTablet()) {
                        if (EditorActivity.ToolbarState.STATE_KEYBOARD == mToolbarState) {
                            onClickShowKeyboard();
                        } else if (mCurrentShowFragment == null) {
                            onClickShowControls();
                        }
                    }
                    break;

                case STATE_REDACTING_TITLE:
                case STATE_SEARCHING:
                    if (!NotateApp.isTablet()) {
                        // A false or missing extra hides and disables the styles switch, so later
                        // setVisibleSwitch calls keep it hidden, and shows the keyboard. True
                        // re-enables it.
                        if (!intent.getBooleanExtra(PARAM_HIDE_STYLES_CONTROL, false)) {
                            mSwitchToStyles.setVisibility(View.GONE);
                            mSwitchToStylesEnabled = false;
                            onClickShowKeyboard();
                        } else {
                            mSwitchToStyles.setVisibility(View.VISIBLE);
                            mSwitchToStylesEnabled = true;
                        }
                    }
                    break;

                case STATE_CHANGE_ENABLE_UNDO_REDO:
                    // The flags are stored on every platform. Tablets update the menu items only
                    // after setUndoRedoMenuItem has supplied both; phones push the flags to the
                    // bottom bar fragment, which must already be set.
                    mUndoEnabled = intent.getBooleanExtra(PARAM_UNDO, false);
                    mRedoEnabled = intent.getBooleanExtra(PARAM_REDO, false);
                    if (NotateApp.isTablet()) {
                        if (mUndo != null && mRedo != null) {
                            mUndo.setEnabled(mUndoEnabled);
                            mRedo.setEnabled(mRedoEnabled);
                        }
                    } else {
                        mBottomBarPhoneFragment.setEnableUndoRedoButton(mUndoEnabled, mRedoEnabled);
                    }
                    break;
            }
        }
    }

    /**
     * Stores the tablet menu items; the cached flags are not applied here, only on the next
     * undo/redo broadcast.
     */
    public void setUndoRedoMenuItem(MenuItem Undo, MenuItem Redo) {
        mUndo = Undo;
        mRedo = Redo;
    }

    /**
     * Requires setUndoRedoMenuItem to have supplied both items first.
     */
    public void setUndoRedoMenuItemFalse() {
        mUndo.setEnabled(false);
        mRedo.setEnabled(false);
    }


    /**
     * Runs pending transactions before hiding, so the isHidden check in hideBottomBar sees queued
     * shows and hides. Turning read-only off does not reshow the bar; later showBottomBar calls
     * do.
     */
    public void setReadOnlyMode(boolean readOnlyMode) {
        mReadOnlyMode = readOnlyMode;
        if (mFragmentManager != null) mFragmentManager.executePendingTransactions();
        hideBottomBar();
    }


    public void setEditorFragment(EditorAreaFragment editorFragment) {
        mEditorFragment = editorFragment;
    }

    public void setControlsFragment(EditorStyleControlsFragment controlsFragment) {
        mControlsFragment = controlsFragment;
        // Forwards updates from the controls panel to the open picker only when tag and type
        // match; a color update while the size picker is open is ignored.
        mControlsFragment.setOnPickerStateChangedListener(new OnPickerStateChangedListener() {
            @Override
            public void onPickerStateChanged(String tag, Bundle args) {
                if (TAG_SIZE_PICKER.equals(tag) && mCurrentShowFragment instanceof FontSizePickerFragment) {
                    FontSizePickerFragment sizePickerFragment = (FontSizePickerFragment) mCurrentShowFragment;
                    sizePickerFragment.extractCurrentFontSize(args);
                } else if (TAG_COLOR_PICKER.equals(tag) && mCurrentShowFragment instanceof ColorPickerFragment) {
                    ColorPickerFragment colorPickerFragment = (ColorPickerFragment) mCurrentShowFragment;
                    colorPickerFragment.extractColor(args);
                }
            }
        });

    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * Must run before either click path or setVisibleSwitch, which use both views without checks.
     * It also enables the styles switch.
     */
    public void initSwitchKeyboard(ImageView switchToStyles, ImageView switchToKeyboard) {
        mSwitchToKeyboard = switchToKeyboard;
        mSwitchToStyles = switchToStyles;
        mSwitchToKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShowKeyboard();
            }
        });
        mSwitchToStyles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShowControls();
            }
        });
        mSwitchToStylesEnabled = true;
    }


    /**
     * Ignored in read-only mode, so the state is left as it was. The picker is hidden, not
     * removed, so mCurrentShowFragment stays set. The panel and bottom bar are hidden in the same
     * transaction before the keyboard opens and the editor is notified.
     */
    public void onClickShowKeyboard() {
        if (mReadOnlyMode) return;
        mToolbarState = EditorActivity.ToolbarState.STATE_KEYBOARD;

        mSwitchToKeyboard.setImageResource(R.drawable.btn_keyb_selected);
        mSwitchToStyles.setImageResource(R.drawable.btn_toolbox);

        FragmentTransaction fragmentTransactionKeyboard = mFragmentManager.beginTransaction();
        if (mCurrentShowFragment != null) fragmentTransactionKeyboard.hide(mCurrentShowFragment);
        fragmentTransactionKeyboard.hide(mControlsFragment).hide(mBottomBarPhoneFragment);
        fragmentTransactionKeyboard.commit();
        showKeyboard();
        mEditorFragment.getEditor().onKeyboardShown();
        setVisibleSwitch(View.VISIBLE);
    }

    /**
     * Not guarded by read-only mode. In that mode the keyboard still hides and the state becomes
     * STATE_TOOLBAR, but showControlFragment shows nothing. Any open picker is removed first.
     */
    public void onClickShowControls() {
        hideKeyboard();

        Timber.i("Changing toolbar stateView from switcher");

        mToolbarState = EditorActivity.ToolbarState.STATE_TOOLBAR;
        mSwitchToKeyboard.setImageResource(R.drawable.btn_keyb);
        mSwitchToStyles.setImageResource(R.drawable.btn_toolbox_selected);

        removePickerFragment();
        showControlFragment();
        setVisibleSwitch(View.VISIBLE);
    }


    /**
     * Reuses the fragment registered under the tag or creates one, and replaces the placeholder's
     * content with it while hiding the panel. It is called only with the three picker tags, and
     * createFragmentByTag maps each of them.
     */
    private void showExtraFragment(String tag, Bundle args) {
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createFragmentByTag(tag);
        }

        fragment.setArguments(args);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.placeholder_show_controls_fragment, fragment, tag);
        transaction.hide(mControlsFragment).show(fragment).commit();
        mCurrentShowFragment = fragment;
    }

    /**
     * In read-only mode the panel and bottom bar stay as they are.
     */
    private void showControlFragment() {
        if (!mReadOnlyMode)
            mFragmentManager.beginTransaction().show(mControlsFragment).show(mBottomBarPhoneFragment).commit();
    }

    /**
     * Closing a picker always returns to the panel, because showControlFragment runs even when no
     * picker was open.
     */
    private void removePickerFragment() {
        if (mCurrentShowFragment != null) {
            mFragmentManager.beginTransaction().remove(mCurrentShowFragment).commit();
            mCurrentShowFragment = null;
        }
        showControlFragment();
    }


    /**
     * Returns null for any tag it does not map, including the bottom bar, record and play tags.
     */
    private Fragment createFragmentByTag(String tag) {
        Fragment ns = null;
        if (TAG_CONTROLS.equals(tag))
            ns = new EditorStyleControlsFragment();
        else if (TAG_COLOR_PICKER.equals(tag))
            ns = new ColorPickerFragment();
        else if (TAG_FONT_PICKER.equals(tag))
            ns = new FontPickerFragment();
        else if (TAG_SIZE_PICKER.equals(tag))
            ns = new FontSizePickerFragment();
        return ns;
    }


    public void setBottomBarPhoneFragment(BottomBarPhoneFragment bottomBarPhoneFragment) {
        mBottomBarPhoneFragment = bottomBarPhoneFragment;

    }

    /**
     * The controller is flagged as finishing from outside before finish(), so the action mode's
     * teardown sees the flag. Clearing the field makes a second call do nothing.
     */
    @Override
    public void resetBar() {
        if (mActionMode != null) {
            mAudioController.setFinishingOutside(true);
            mActionMode.finish();
            mActionMode = null;
        }
    }

    /**
     * The host must be a BaseActivity that implements IEditorCallBack. The started mode is kept
     * for resetBar.
     */
    @Override
    public void showTopBar(BaseActionModeCallback actionModeCallback) {
        actionModeCallback.setCallBack((IEditorCallBack) getActivity());
        mActionMode = ((BaseActivity) getActivity()).startSupportActionMode(actionModeCallback);
    }

    @Override
    public void showBottomBar(Fragment fragment, String tag) {
        // Replaces the bottom bar container and remembers the fragment, so the no-argument show
        // and hide methods act on it.
        mFragmentManager.beginTransaction().replace(R.id.bottom_bar_fragment, fragment, tag).commit();
        mShowedBottomBarFragment = fragment;
    }

    /**
     * Play, stop, record and span removal go straight to the controller; removeAudioSpan and
     * deleteAudioSpan make the same call.
     */
    public void showPlayAudioBar(AudioSpan playAudioSpan, long duration) {
        mAudioController.startPlay(playAudioSpan, duration);
    }

    public void stopPlayOrRecording() {
        mAudioController.stopPlayOrRecording(true);
    }

    public void startRecording(AudioSpan audioSpan, long duration) {
        mAudioController.startRecording(audioSpan, duration);
    }

    public void removeAudioSpan(AudioSpan audioSpan) {
        mAudioController.deleteAudioSpan(audioSpan);
    }

    /**
     * Infers the keyboard from the height gap between the root view and the editor area. With a
     * 1920 px root, a 1100 px area gives a gap of 820, which is over 640, so the keyboard counts
     * as open. A 1700 px area gives 220, so it counts as closed.
     */
    public void initShowBottomBarListener(Window window) {
        final View rootView = window.getDecorView();
        final View activityRootView = rootView.findViewById(R.id.fragment_editor_area);

        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Skips the pass while state is saved, because the branches below commit
                // transactions.
                if (mSavedState) return;
                int rootViewHeight = activityRootView.getRootView().getHeight();
                int viewHeight = activityRootView.getHeight();
                int heightDiff = rootViewHeight - viewHeight;
                if (heightDiff > rootViewHeight / 3) {
                    setVisibleSwitch(View.VISIBLE);
                    // With the keyboard open the switches show, and the bottom bar follows the
                    // panel. With it closed the switches hide and the bar shows. The listener runs
                    // on every layout pass, and the show and hide methods check isHidden before
                    // committing.
                    tryToHideBottomBar();
                } else {
                    setVisibleSwitch(View.GONE);
                    showBottomBar();
                }
            }
        };

        // The listener is kept in mListener; nothing here removes it.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(mListener);

    }

    public void deleteAudioSpan(AudioSpan audioSpan) {
        mAudioController.deleteAudioSpan(audioSpan);
    }

    /**
     * Runs the same hide transaction as onClickShowKeyboard without changing the state, the icons
     * or the keyboard.
     */
    public void hideStyleFragment() {
        FragmentTransaction fragmentTransactionKeyboard = mFragmentManager.beginTransaction();
        if (mCurrentShowFragment != null)
            fragmentTransactionKeyboard.hide(mCurrentShowFragment);
        fragmentTransactionKeyboard.hide(mControlsFragment).hide(mBottomBarPhoneFragment);
        fragmentTransactionKeyboard.commit();
    }

    /**
     * Lets the controls panel push fresh picker data (tag plus bundle) to the open picker.
     */
    public interface OnPickerStateChangedListener {
        void onPickerStateChanged(String tag, Bundle data);
    }

    /**
     * In read-only mode both switches are forced GONE. Otherwise the keyboard switch takes the
     * given visibility, and the styles switch takes it only when enabled.
     */
    public void setVisibleSwitch(int visibility) {
        if (mReadOnlyMode) {
            mSwitchToStyles.setVisibility(View.GONE);
            mSwitchToKeyboard.setVisibility(View.GONE);
        } else {
            mSwitchToStyles.setVisibility(mSwitchToStylesEnabled ? visibility : View.GONE);
            mSwitchToKeyboard.setVisibility(visibility);
        }
    }

    public void showBottomBar() {
        // Commits only when the bar is hidden and the editor is editable, so repeated layout
        // passes add no transactions.
        if (mShowedBottomBarFragment.isHidden() && !mReadOnlyMode) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.show(mShowedBottomBarFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * While the keyboard is open, the bottom bar hides when the panel is hidden and shows when the
     * panel is visible.
     */
    public void tryToHideBottomBar() {
        if (mControlsFragment.isHidden()) {
            hideBottomBar();
        } else {
            showBottomBar();
        }
    }

    public void hideBottomBar() {
        // Null-safe and not gated by read-only mode, so setReadOnlyMode can call it before any bar
        // has been placed.
        if (mShowedBottomBarFragment != null && !mShowedBottomBarFragment.isHidden()) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.hide(mShowedBottomBarFragment);
            fragmentTransaction.commit();
        }
    }
}
