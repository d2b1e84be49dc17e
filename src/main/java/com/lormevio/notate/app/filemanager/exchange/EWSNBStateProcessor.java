/*
 * Shows a notebook's sync status in an ImageView, like the folder processor except that CONFLICT
 * leaves the view invisible. When built with analyzeFlaggedItemsState, a true
 * isFlaggedItemsSynchronized on the pair's second value overrides whatever the switch chose.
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

public class EWSNBStateProcessor implements ProcessStateProvider {

	private final Animation animation;
	/**
	 * When false, the second value of the pair is never read.
	 */
	private final boolean analyzeFlaggedItemsState;
	
	public EWSNBStateProcessor(Context context, boolean analyzeFlaggedItemsState){
		animation = AnimationUtils.loadAnimation(context, R.anim.rotation);
		this.analyzeFlaggedItemsState = analyzeFlaggedItemsState;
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
				imageView.setVisibility(View.INVISIBLE);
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
		// Runs after the switch so it wins. For example, SYNCED with the flag set first hides the
		// icon, and then this makes it visible again with the spinning syncing icon.
		if (analyzeFlaggedItemsState && stateEntry.getSecond().isFlaggedItemsSynchronized()) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(R.drawable.ic_left_list_syncing);
			startAnimation(imageView);
		}
	}

	private void startAnimation(View view) {
		// Skipping when an animation is already attached keeps the rotation from restarting on
		// each rebind.
		if (view.getAnimation() == null) {
			view.startAnimation(animation);
		}
	}
	
	private void clearAnimation(View view) {
		// Stops the rotation for every state except SYNCING, so a reused view does not keep
		// spinning.
		if (view.getAnimation() != null) {
			view.clearAnimation();
		}
	}
}
