package com.lormevio.notate.activity;

import android.view.MenuItem;

import com.lormevio.notate.model.UniId;

/**
 * A list of a folder's items (notes or tasks) as its host activity drives it.
 */
public interface IItemsFragment {
    void refreshList();

    void createItem(UniId folderId);

    String getSearchText();

    void showFolderItems(UniId folderId);

    void initSelectionListener(MenuItem selectItemMenu);

    void startSelectionMode();

    void clearSearch();
}
