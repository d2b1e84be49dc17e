package com.lormevio.notate.activity;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lormevio.notate.R;
import com.lormevio.notate.adapter.AppTabsPagerAdapter;
import com.lormevio.notate.app.dialog.ProgressDialogFragment;
import com.lormevio.notate.app.filemanager.common.Enable;
import com.lormevio.notate.model.FolderType;
import com.lormevio.notate.model.UniId;
import com.lormevio.notate.presentation.screen.folder_list.NotesFoldersFragment;

/**
 * The tablet main screen: the Notes and Tasks folder tabs, and beside them the chosen folder's
 * notes or tasks.
 */
public class FoldersItemsActivity extends NotesActivity implements
        NotesFoldersFragment.Callbacks, CommonFileManagerActivity.IActivityCallBack {

    private ViewPager mViewPager;
    private AppTabsPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an Exchange account there is nothing to show yet: its sign-in comes first, and
        // the settings screen opens the folders screen again once the account is set up.
        if (getExchangeAccountRepository().getEWSNotebook() == null) {
            getIntentUtil().openEwsSettings(this);
            finish();
            return;
        }

        mViewPager = findViewById(R.id.pager);
        mPagerAdapter = new AppTabsPagerAdapter(getSupportFragmentManager(), this, getPolicyRepository());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
                showItems(mFoldersFragment.getCurrentFolderId());
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        // After the pager has restored its pages, so the cached page is the one it shows.
        selectPage(mViewPager.getCurrentItem());
        showItems(mItemsFolderId != null ? mItemsFolderId : mFoldersFragment.getCurrentFolderId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_folders_items;
    }

    private void selectPage(int position) {
        mFoldersFragment = mPagerAdapter.getCachedPage(position, mViewPager);
        mFoldersFragment.setActivityCallBack(this);
    }

    //region IActivityCallBack
    @Override
    public void choseItem(UniId folderId) {
        // The items are shown beside the folders, through onItemActivated.
    }
    //endregion

    //region NotesFoldersFragment.Callbacks
    @Override
    public void onFolderShouldBeSelected(UniId complexId) {
        mFoldersFragment.setActionFolderSelected(complexId);
    }

    @Override
    public void hideProgress() {
        Fragment progress = getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG_ID);
        if (progress instanceof DialogFragment) {
            ((DialogFragment) progress).dismissAllowingStateLoss();
        }
    }

    @Override
    public void showProgress() {
        if (getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG_ID) == null) {
            new ProgressDialogFragment().show(getSupportFragmentManager(), TAG_PROGRESS_DIALOG_ID);
        }
    }

    @Override
    public void refreshList() {
        if (mItemsFragment != null) {
            mItemsFragment.refreshList();
        }
    }

    @Override
    public void onFoldersEditMode(boolean isEdit) {
        // The items can't be used while the folders are being edited.
        if (mItemsFragment instanceof Enable) {
            ((Enable) mItemsFragment).setEnable(!isEdit);
        }
    }

    @Override
    public void onItemActivated(UniId complexId) {
        showItems(complexId);
    }

    @Override
    public UniId getDefaultFolder() {
        return UniId.Companion.from(mViewPager.getCurrentItem() == 0 ? FolderType.NOTES_ALL : FolderType.TASKS_ALL);
    }

    @Override
    public void onFolderShared(long folderId) {
        mFoldersFragment.setActionFolderSelected(UniId.Companion.fromServerId(folderId));
    }

    @Override
    public void onLoadFinished() {
        // The reloaded list may have moved the current folder's row.
        mFoldersFragment.updateChecked();
    }
    //endregion

    @Override
    public void onNotesEditMode(boolean editMode) {
        // The folders can't be used while items are being selected.
        mFoldersFragment.setEnable(!editMode);
    }

    @Override
    public void onFolderDeleted(long folderId) {
        if (mItemsFolderId != null && mItemsFolderId.equals(UniId.Companion.fromServerId(folderId))) {
            onFolderShouldBeSelected(getDefaultFolder());
        }
    }
}
