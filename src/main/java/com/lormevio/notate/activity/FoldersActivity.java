/*
 * Hosts a ViewPager of folder-list tabs supplied by AppTabsPagerAdapter; getDefaultFolder treats
 * page 0 as notes and any other page as tasks. After creation and on each page change, selectPage
 * stores the adapter's cached fragment for that page in the inherited mFoldersFragment and
 * registers this activity as its callback, so fragment calls such as choseItem reach this class.
 * Choosing a folder starts NotesActivity with the folder id and a title resolved from the
 * repositories or from the fixed filters. Without an Exchange notebook, onCreate hands over to the
 * settings screen and finishes before any view is set.
 */
package com.lormevio.notate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lormevio.notate.R;
import com.lormevio.notate.adapter.AppTabsPagerAdapter;
import com.lormevio.notate.app.dialog.ProgressDialogFragment;
import com.lormevio.notate.app.filemanager.filter.Filter;
import com.lormevio.notate.app.filemanager.filter.NotesFilterAdapter;
import com.lormevio.notate.app.filemanager.filter.TasksFilterAdapter;
import com.lormevio.notate.model.FolderType;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBSmartFolder;
import com.lormevio.notate.model.UniId;
import com.lormevio.notate.presentation.screen.folder_list.NotesFoldersFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone main screen: the Notes and Tasks folder tabs. Choosing a folder opens its items in
 * NotesActivity.
 */
public class FoldersActivity extends CommonFileManagerActivity implements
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
        setContentView(R.layout.activity_folders);

        mViewPager = findViewById(R.id.pager);
        mPagerAdapter = new AppTabsPagerAdapter(getSupportFragmentManager(), this, getPolicyRepository());
        mViewPager.setAdapter(mPagerAdapter);
        // Each page change re-points mFoldersFragment at the new tab, so getCurrentFolderId and
        // the forwarded folder calls act on the visible tab.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // If onCreate finished early, mViewPager was never assigned, so nothing below may run.
        if (isFinishing()) {
            return;
        }
        // After the pager has restored its pages, so the cached page is the one it shows.
        selectPage(mViewPager.getCurrentItem());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The trash is emptied from its items screen.
        hideEmptyTrashMenuItem();
        // Returning true lets the menu be shown.
        return true;
    }

    private void selectPage(int position) {
        // The fragment the adapter caches for this position becomes the target of the inherited
        // folder operations. The callback is set on every selection because each tab is its own
        // fragment.
        mFoldersFragment = mPagerAdapter.getCachedPage(position, mViewPager);
        mFoldersFragment.setActivityCallBack(this);
    }

    /**
     * The folder title shown above its items: a fixed filter's name, or the folder's own name.
     */
    private String getFolderTitle(UniId folderId) {
        // Server folders and smart folders are looked up by local id; one that is no longer in its
        // repository gives a null title.
        if (folderId.is(FolderType.SERVER_FOLDER)) {
            NBFolder folder = getFoldersRepository().getFolderById(folderId.getLocalId());
            return folder != null ? folder.getName() : null;
        }
        if (folderId.isSmartFolder()) {
            NBSmartFolder smartFolder = getSmartFoldersRepository().getSmartFolderById(folderId.getLocalId());
            return smartFolder != null ? smartFolder.getName() : null;
        }
        // Any other id is a fixed filter. The notes filters, then the task filters with all tasks,
        // are searched in order, and the first with an equal folderId supplies its string resource
        // title. No match gives null.
        List<Filter> filters = new ArrayList<>(NotesFilterAdapter.getItems());
        filters.addAll(TasksFilterAdapter.getItems(TasksFilterAdapter.ItemsShape.AllTasksAndFilters, true));
        for (Filter filter : filters) {
            if (filter.folderId.equals(folderId)) {
                return getString(filter.resTitleId);
            }
        }
        return null;
    }

    //region IActivityCallBack
    @Override
    public void choseItem(UniId folderId) {
        // NotesActivity reads both extras: the title in onCreate and the folder id in
        // onPostCreate, where it shows the items. A null title leaves its default title.
        Intent intent = new Intent(this, NotesActivity.class);
        intent.putExtra(NotesFoldersFragment.EXTRA_COMPLEX_FOLDER_ID, folderId);
        intent.putExtra(NotesFoldersFragment.EXTRA_FOLDER_NAME, getFolderTitle(folderId));
        startActivity(intent);
    }
    //endregion

    //region NotesFoldersFragment.Callbacks
    @Override
    public void onFolderShouldBeSelected(UniId complexId) {
        // Forwarded to the fragment of whichever tab is currently selected.
        mFoldersFragment.setActionFolderSelected(complexId);
    }

    @Override
    public void hideProgress() {
        // Looked up by tag rather than kept in a field, so a dialog the fragment manager restored
        // is still found. dismissAllowingStateLoss doesn't throw when state has already been
        // saved.
        Fragment progress = getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG_ID);
        if (progress instanceof DialogFragment) {
            ((DialogFragment) progress).dismissAllowingStateLoss();
        }
    }

    @Override
    public void showProgress() {
        // The tag check stops repeated showProgress calls from stacking dialogs.
        if (getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG_ID) == null) {
            new ProgressDialogFragment().show(getSupportFragmentManager(), TAG_PROGRESS_DIALOG_ID);
        }
    }

    /**
     * No items list lives on this screen, so there is nothing to refresh.
     */
    @Override
    public void refreshList() {
    }

    /**
     * No items list here to disable during folder editing.
     */
    @Override
    public void onFoldersEditMode(boolean isEdit) {
    }

    /**
     * Does nothing on this screen; folders are opened through choseItem.
     */
    @Override
    public void onItemActivated(UniId complexId) {
    }

    @Override
    public UniId getDefaultFolder() {
        // Page 0 gives the all-notes folder; any other page, such as 1, gives all tasks.
        return UniId.Companion.from(mViewPager.getCurrentItem() == 0 ? FolderType.NOTES_ALL : FolderType.TASKS_ALL);
    }

    @Override
    public void onFolderShared(long folderId) {
        // The accepted folder opens as if it had been chosen.
        choseItem(UniId.Companion.fromServerId(folderId));
    }

    /**
     * No checked row needs restoring here after a load.
     */
    @Override
    public void onLoadFinished() {
    }
    //endregion

    @Override
    public void onEmptyTrash() {
    }

    @Override
    protected UniId getCurrentFolderId() {
        // Delegates to whichever tab selectPage stored last.
        return mFoldersFragment.getCurrentFolderId();
    }

    /**
     * No folder's items are shown here, so a deleted folder needs no handling.
     */
    @Override
    public void onFolderDeleted(long folderId) {
    }
}
