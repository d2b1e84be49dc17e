/*
 * Base for item helpers that keeps a plain edit-state flag and a view-type number. Adapters push
 * the flag in, and subclasses read it while binding rows.
 */
package com.lormevio.notate.app.filemanager.common;

import com.cyneren.framework.utils.adapter.ItemHelper;
import com.cyneren.framework.utils.adapter.TypeAble;

public abstract class MultipleItemHelper<Holder, Item> implements ItemHelper<Holder, Item>, Editable, TypeAble {
    private boolean mIsEditState;
    private int mType;

    @Override
    public boolean isEditState() {
        return mIsEditState;
    }

    @Override
    public void toggleState() {
        setEditState(!mIsEditState);
    }

    @Override
    public void setEditState(boolean isEditState) {
        // Unlike the adapters, this always assigns and does not notify anything.
        mIsEditState = isEditState;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public void setType(int type) {
        mType = type;
    }
}
