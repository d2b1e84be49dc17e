/*
 * Phone bottom bar fragment that keeps the undo and redo enabled flags and forwards them to the
 * control from getPhoneBottomControl. The flags are written to the Bundle on save and read back in
 * onCreateView before being pushed to the control. The host activity supplies the editor callback;
 * it is set in onAttach and cleared in onDetach.
 */
package com.lormevio.notate.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormevio.notate.R;
import com.lormevio.notate.fragment.callback.IEditorCallBack;

import timber.log.Timber;

public class BottomBarPhoneFragment extends BottomBarPhoneFragmentKt {

    public final static String UNDO_KEY = "mUndo";
    public final static String REDO_KEY = "mRedo";

    private boolean mUndoEnabled;
    private boolean mRedoEnabled;

    private IEditorCallBack mEditorCallBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onAttach runs before onCreateView, so mEditorCallBack is already set when the control is
        // initialised.
        View root = inflater.inflate(R.layout.fragment_phone_bottom_bar, null);
        getPhoneBottomControl().init(root, mEditorCallBack);

        // On first creation there is no saved state, so both flags keep their field default of
        // false and the buttons start disabled.
        if (savedInstanceState != null) {
            mUndoEnabled = savedInstanceState.getBoolean(UNDO_KEY);
            mRedoEnabled = savedInstanceState.getBoolean(REDO_KEY);
        }
        setEnableUndoRedoButton(mUndoEnabled, mRedoEnabled);

        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement IEditorCallBack, or this cast throws
        // ClassCastException.
        mEditorCallBack = (IEditorCallBack) activity;
        Timber.d("onAttach Control");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(REDO_KEY, mRedoEnabled);
        outState.putBoolean(UNDO_KEY, mUndoEnabled);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mEditorCallBack = null;
        Timber.d("onDetach Control");
    }

    /**
     * Stores the flags before updating the control, so onSaveInstanceState always saves the most
     * recently applied state.
     */
    public void setEnableUndoRedoButton(boolean mUndoEnabled, boolean mRedoEnabled) {
        this.mUndoEnabled = mUndoEnabled;
        this.mRedoEnabled = mRedoEnabled;

        getPhoneBottomControl().setEnableUndoRedoButton(this.mUndoEnabled, this.mRedoEnabled);
    }
}
