/*
 * Holds one list item's data behind the type, sync-state and id contracts used by the adapters.
 */
package com.lormevio.notate.app.filemanager.common;

import com.cyneren.framework.utils.adapter.Ideable;
import com.cyneren.framework.utils.adapter.TypeAble;

public abstract class ItemWrapper<T> implements TypeAble, Syncable, Ideable {
    private T mData;

    public ItemWrapper(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }
}
