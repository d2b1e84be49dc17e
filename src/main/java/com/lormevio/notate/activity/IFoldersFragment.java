package com.lormevio.notate.activity;

import com.lormevio.notate.model.UniId;

/**
 * A folders tab (notes or tasks) as its host activity drives it.
 */
public interface IFoldersFragment {
    UniId getCurrentFolderId();

    void setActivityCallBack(CommonFileManagerActivity.IActivityCallBack activityCallBack);

    void setActionFolderSelected(UniId folderId);

    void setEditState(boolean isEdit);

    void setEnable(boolean isEnable);

    /**
     * Checks the current folder's row; returns its position, or -1 when no row is checked.
     */
    int updateChecked();
}
