/*
 * Strategy that NBStateView calls to draw a sync state pair into its image view.
 */
package com.lormevio.notate.view;

import android.widget.ImageView;

import com.lormevio.notate.model.SynchronizationState;
import com.lormevio.notate.model.UiSyncStatus;

import kotlin.Pair;

public interface ProcessStateProvider {
    void processState(Pair<UiSyncStatus.State, SynchronizationState> state, ImageView imageStatesView);
}
