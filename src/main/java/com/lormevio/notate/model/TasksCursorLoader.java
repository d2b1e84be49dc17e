/*
 * Loads the tasks cursor on a background thread, filtering by folder, sort order and text taken
 * from an optional argument bundle.
 */
package com.lormevio.notate.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.content.CursorLoader;

import com.lormevio.notate.db.SupportTasksRepository;

public class TasksCursorLoader extends CursorLoader {

    private final SupportTasksRepository mTasksRepository;
    private String mFilterText;
    /**
     * The natural order holds only when no bundle is given. With a bundle that lacks "SORT_ARG",
     * getParcelable returns null and overwrites it.
     */
    private SortOrder mSortOrder = SortOrder.Companion.getNatural();

    private UniId mFolderId;

    public TasksCursorLoader(Context context, SupportTasksRepository noteBookRepository, Bundle bundle) {
        super(context);
        mTasksRepository = noteBookRepository;
        if(bundle != null){
            mFilterText = bundle.getString("FILTER_TEXT");
            mSortOrder = bundle.getParcelable("SORT_ARG");
            mFolderId = bundle.getParcelable("COMPLEX_FOLDER_ID");
        }
    }

    @Override
    public Cursor loadInBackground() {
        String filter = null;
        // Empty filter text is turned into null, so the repository never receives "".
        if(mFilterText != null && mFilterText.length() > 0)
            filter = mFilterText;
        return mTasksRepository.getTasks(mFolderId, mSortOrder, filter, false);
    }
}
