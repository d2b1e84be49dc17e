package com.lormevio.notate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lormevio.notate.R;
import com.lormevio.notate.presentation.NotateApp;

/**
 * Fragment used only for debugging autosave operations.
 */
public class AutoSaveFragment extends Fragment {

    private TextView mAutoSaveTextView;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup pContainer,
            Bundle pSavedInstanceState) {
        // Inflated with a null parent, so the layout is not attached here and its root layout
        // params are not resolved against a container.
        View root = layoutInflater.inflate(R.layout.fragment_autosave, null);
        mAutoSaveTextView = root.findViewById(R.id.autosave_status);
        // Hidden in release builds but still created, so getAutoSaveTextView is non-null once
        // onCreateView has run.
        mAutoSaveTextView.setVisibility(NotateApp.isRelease() ? View.GONE : View.VISIBLE);
        return root;
    }

    /**
     * Returns the autosave status text view, which is visible only in non-release mode.
     *
     * @return the autosave status text view
     */
    public TextView getAutoSaveTextView() {
        return mAutoSaveTextView;
    }
}
