/*
 * Shows a folder's sync status in an ImageView. SYNCING shows a rotating syncing icon, CONFLICT
 * and FAILED show static icons, SYNCED and NONE leave the view invisible but still taking space,
 * and GONE removes it from layout. Only the first value of the pair is read.
 */
package com.lormevio.notate.app.filemanager.exchange;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lormevio.notate.R;
import com.lormevio.notate.model.SynchronizationState;
import com.lormevio.notate.model.UiSyncStatus;
import com.lormevio.notate.view.ProcessStateProvider;

import kotlin.Pair;

public class EWSFolderStateProcessor implements ProcessStateProvider {

	/**
	 * Loaded once per processor and handed to every view it animates.
	 */
	private Animation animation;
	
	public EWSFolderStateProcessor(Context context){
		animation = AnimationUtils.loadAnimation(context, R.anim.rotation);
	}
	
	@Override
	public void processState(final Pair<UiSyncStatus.State, SynchronizationState> stateEntry, ImageView imageView) {
		switch (stateEntry.getFirst()) {
			case SYNCING:
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.ic_left_list_syncing);
				startAnimation(imageView);
				break;
			case SYNCED:
				clearAnimation(imageView);
				imageView.setVisibility(View.INVISIBLE);
				break;
			case CONFLICT:
				clearAnimation(imageView);
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.ic_right_list_note_conflict);
				break;
			case FAILED:
				clearAnimation(imageView);
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.ic_left_list_syncing_failed);
				break;
			case NONE:
				clearAnimation(imageView);
				imageView.setVisibility(View.INVISIBLE);
				break;
			case GONE:
				clearAnimation(imageView);
				imageView.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	private void startAnimation(View view) {
		// Starting only when no animation is attached keeps a spinning icon from restarting each
		// time the row is rebound.
		if (view.getAnimation() == null) {
			view.startAnimation(animation);
		}
	}
	
	private void clearAnimation(View view) {
		// Every non-syncing state stops the rotation, so a reused view does not keep spinning
		// under a static icon.
		if (view.getAnimation() != null) {
			view.clearAnimation();
		}
	}
}
