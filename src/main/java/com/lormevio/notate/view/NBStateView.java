/*
 * A sync-status icon view whose image is drawn entirely by a pluggable ProcessStateProvider, given
 * a UI status paired with a synchronization state. setState stores the pair and calls the provider
 * at once. Setting a provider does not redraw anything, so the provider has to be set before
 * setState for the icon to update.
 */
package com.lormevio.notate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lormevio.notate.R;
import com.lormevio.notate.model.SynchronizationState;
import com.lormevio.notate.model.UiSyncStatus;

import kotlin.Pair;

public class NBStateView extends FrameLayout {
    private View mView;
    private ImageView mImageStatesView;
    private Pair<UiSyncStatus.State, SynchronizationState> mState;
    private ProcessStateProvider mProcessStateProvider;

    public NBStateView(Context context) {
        super(context);

        init(context);
    }

    public NBStateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public NBStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    /**
     * Inflates the shared state layout into this frame and keeps its image view for the provider
     * to change.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mView = inflater.inflate(R.layout.state_view, this);
        if (mView != null) {
            mImageStatesView = mView.findViewById(R.id.image_state);
        }
    }

    public void setState(Pair<UiSyncStatus.State, SynchronizationState> state) {
        mState = state;
        processState();
    }

    public void setProcessStateProvider(ProcessStateProvider processStateProvider) {
        mProcessStateProvider = processStateProvider;
    }

    /**
     * Without a provider nothing is drawn and the state is only stored.
     */
    private void processState() {
        if (mProcessStateProvider != null) {
            mProcessStateProvider.processState(mState, mImageStatesView);
        }
    }
}
