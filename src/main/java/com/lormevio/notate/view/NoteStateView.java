/*
 * A sync-status icon for a note, driven by a single UI status value. setState stores the value and
 * maps it straight to a drawable and visibility on the inflated image view.
 */
package com.lormevio.notate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lormevio.notate.R;
import com.lormevio.notate.model.UiSyncStatus;

public class NoteStateView extends FrameLayout {
    private View mView;
    private ImageView mImageStatesView;
    private UiSyncStatus.State mState;

    public NoteStateView(Context context) {
        // Only this constructor defaults the state to SYNCED, and the icon stays unchanged until
        // setState is called.
        super(context);
        mState = UiSyncStatus.State.SYNCED;

        init(context);
    }

    public NoteStateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public NoteStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mView = inflater.inflate(R.layout.state_view, this);
        if (mView != null) {
            mImageStatesView = mView.findViewById(R.id.image_state);
        }
    }

    public void setState(final UiSyncStatus.State state) {
        mState = state;
        processState();
    }

    /**
     * The five sync states each show the icon with their own drawable. NONE hides the icon but
     * keeps its space, and GONE also drops it from layout.
     */
    private void processState() {
        switch (mState) {
            case SYNCING:
                mImageStatesView.setVisibility(VISIBLE);
                mImageStatesView.setImageResource(R.drawable.ic_right_list_note_synchronization);
                break;
            case SYNCED:
                mImageStatesView.setVisibility(VISIBLE);
                mImageStatesView.setImageResource(R.drawable.ic_right_list_note_synced);
                break;
            case CONFLICT:
                mImageStatesView.setVisibility(VISIBLE);
                mImageStatesView.setImageResource(R.drawable.ic_right_list_note_conflict);
                break;
            case FAILED:
                mImageStatesView.setVisibility(VISIBLE);
                mImageStatesView.setImageResource(R.drawable.ic_right_list_note_impossible_to_connect);
                break;
            case NOT_DOWNLOADED:
                mImageStatesView.setVisibility(VISIBLE);
                mImageStatesView.setImageResource(R.drawable.note_status_not_downloaded);
                break;
            case NONE:
                mImageStatesView.setVisibility(INVISIBLE);
                break;
            case GONE:
                mImageStatesView.setVisibility(GONE);
                break;
        }
    }
}
