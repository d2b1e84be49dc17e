/*
 * Contract for moving selected items by id into an existing folder or a newly created one.
 */
package com.lormevio.notate.activity.notes;

import android.content.Context;

import com.lormevio.notate.model.UniId;

public interface IItemsController {
    void onMoveItems(UniId folderId, long[] checkedIDs, boolean duplicate);
    void createFolderAndMoveItem(Context context, String name, long[] checkedIDs, boolean duplicate);
}
