/*
 * Concrete folder chooser that moves, or duplicates when the flag is set, a set of item ids into
 * the chosen folder or a newly created one. It does this through the hosting activity, which must
 * implement IItemsController. The ids are stored in the fragment arguments, so the hooks read them
 * back from there.
 */
package com.lormevio.notate.app.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.lormevio.notate.activity.notes.IItemsController;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.UniId;

import java.util.List;

public class MoveFolderChooseDialog extends FolderChooseDialog {

    private IItemsController mItemsController;
    private boolean mDuplicate;

    public MoveFolderChooseDialog(List<Long> checkedIDs, FolderClass folderClass, boolean isDuplicate) {
        super(folderClass);
        mDuplicate = isDuplicate;
        Bundle args = new Bundle();

        // A null list becomes an empty array, so the arguments always hold an array under
        // CHECKED_IDS.
        long ids[] = new long[0];

        if (checkedIDs != null) {
            ids = new long[checkedIDs.size()];

            // Each Long is unboxed here, so a null element in the list throws
            // NullPointerException.
            for (int i = 0, s = checkedIDs.size(); i < s; i++)
                ids[i] = checkedIDs.get(i);
        }

        args.putLongArray(CHECKED_IDS, ids);
        setArguments(args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement IItemsController; otherwise the cast throws
        // ClassCastException.
        mItemsController = (IItemsController) activity;
    }

    @Override
    protected void makeAction(UniId folderId) {
        long[] checkedIDs = getCheckedIDs(getArguments());
        mItemsController.onMoveItems(folderId, checkedIDs, mDuplicate);
    }

    @Override
    protected void createFolderAndMoveItems(String newFolderName) {
        long[] checkedIDs = getCheckedIDs(getArguments());
        mItemsController.createFolderAndMoveItem(getContext(), newFolderName, checkedIDs, mDuplicate);

    }

    /**
     * Returns null for a null bundle, which is passed straight on to the controller.
     */
    public static long[] getCheckedIDs(Bundle bundle) {
        return bundle != null ? bundle.getLongArray(CHECKED_IDS) : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the controller releases the activity. Any hook called after detach would fail
        // on the null field.
        mItemsController = null;
    }
}
