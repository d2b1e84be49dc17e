/*
 * Base fragment for screens that lay a progress panel with a message over their content.
 * Subclasses call findProgressView on their root view first; showProgress and hideProgress then
 * toggle the panel and notify onProgressChanged.
 */
package com.lormevio.notate.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.notate.R;
import com.lormevio.notate.app.filemanager.common.BaseFragment;

public class ProgressFragment extends BaseFragment {
    protected ViewGroup mContentView, mProgressView;
    protected TextView mMessageView;
    protected static final int progressViewId = R.id.progressView;
    protected static final int contentViewId = R.id.contentView;
    protected static final int messageViewId = R.id.messageView;

    protected void findProgressView(View rootView) {
        mProgressView = rootView.findViewById(progressViewId);
        mContentView = rootView.findViewById(R.id.contentView);
        mMessageView = rootView.findViewById(messageViewId);
    }

    /**
     * Needs findProgressView to have run, since the view fields are null until then; the message
     * is replaced on every call.
     */
    protected void showProgress(String message) {
        mProgressView.setVisibility(View.VISIBLE);
        mMessageView.setText(message);
        onProgressChanged(true);
    }

    protected void hideProgress() {
        mProgressView.setVisibility(View.GONE);
        onProgressChanged(false);
    }

    /**
     * Hook for subclasses, empty by default, called after every show or hide with the new
     * visibility.
     */
    protected void onProgressChanged(boolean visible) {
    }
}
