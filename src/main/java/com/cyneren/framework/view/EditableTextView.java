/*
 * A TextView that keeps an on/off edit flag and exposes it to drawable state lists as state_edit,
 * so selectors can restyle the view while it is being edited.
 */
package com.cyneren.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lormevio.notate.R;
import com.lormevio.notate.app.filemanager.common.Editable;

public class EditableTextView extends TextView implements Editable {

    private static final int[] EDIT_STATE_SET = {R.attr.state_edit};
    private boolean mEdit = false;

    public EditableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isEditState() {
        return mEdit;
    }

    @Override
    public void toggleState() {
        setEditState(!mEdit);
    }

    @Override
    public void setEditState(boolean isEdit) {
        // Refreshing only on a real change avoids redundant drawable updates.
        if (isEdit != mEdit) {
            mEdit = isEdit;
            refreshDrawableState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks the parent for one extra slot so that merging the single edit state fits in the
        // array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isEditState()) {
            mergeDrawableStates(drawableState, EDIT_STATE_SET);
        }
        return drawableState;
    }

}
