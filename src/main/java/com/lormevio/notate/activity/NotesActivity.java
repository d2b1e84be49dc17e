/*
 * Shows one folder's notes or tasks in the items_container slot, together with the menu state that
 * goes with them. showItems, called from onPostCreate with the folder id extra and also by
 * subclasses, picks TasksFragment or NotesFragment from the folder class, reuses the current
 * fragment when its kind already matches, and builds the matching controller. It sets
 * mItemsFolderId, mItemsFragment and mItemsController together; menu preparation, trash emptying
 * and item moves read them, so those paths expect showItems to have run. The current action mode
 * is also kept so it can be finished from outside.
 */
package com.lormevio.notate.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lormevio.notate.R;
import com.lormevio.notate.activity.notes.IItemsController;
import com.lormevio.notate.activity.notes.NotesController;
import com.lormevio.notate.activity.notes.TasksController;
import com.lormevio.notate.app.dialog.ActionModeFinisher;
import com.lormevio.notate.app.dialog.EmptyNotesTrashDialog;
import com.lormevio.notate.app.dialog.EmptyTasksTrashDialog;
import com.lormevio.notate.fragment.NotesFragment;
import com.lormevio.notate.fragment.TasksFragment;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.FolderType;
import com.lormevio.notate.model.UniId;
import com.lormevio.notate.presentation.screen.folder_list.NotesFoldersFragment;

/**
 * A folder's notes or tasks (on a phone, the folder chosen in FoldersActivity).
 */
public class NotesActivity extends CommonFileManagerActivity implements NotesFragment.Callbacks,
        TasksFragment.Callbacks, ActionModeFinisher, IItemsController {

    /**
     * Set only by showItems and null until a folder is shown. It is protected so a subclass can
     * refresh or enable the list it hosts.
     */
    protected IItemsFragment mItemsFragment;
    protected UniId mItemsFolderId;
    private IItemsController mItemsController;
    private ActionMode mActionMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId lets a subclass supply its own layout. That layout must contain
        // items_container, which showItems fills.
        setContentView(getLayoutId());

        // The title comes from the launching intent; without the extra the activity keeps its
        // default title.
        String folderName = getIntent().getStringExtra(NotesFoldersFragment.EXTRA_FOLDER_NAME);
        if (folderName != null) {
            setTitle(folderName);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // With no folder extra, nothing is shown and the item fields stay null.
        UniId folderId = getIntent().getParcelableExtra(NotesFoldersFragment.EXTRA_COMPLEX_FOLDER_ID);
        if (folderId != null) {
            showItems(folderId);
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_notes;
    }

    /**
     * Shows the folder's items in the notes or the tasks list, whichever its class needs.
     */
    protected void showItems(UniId folderId) {
        boolean isTasks = getFmController().resolveFolderClass(folderId) == FolderClass.Task;
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.items_container);
        // The fragment is replaced only when its kind differs: one tasks folder after another
        // reuses the same TasksFragment and only reloads it through showFolderItems. commitNow
        // attaches the new fragment before showFolderItems is called on it.
        if (fragment == null || (fragment instanceof TasksFragment) != isTasks) {
            fragment = isTasks ? new TasksFragment() : new NotesFragment();
            fragmentManager.beginTransaction().replace(R.id.items_container, fragment).commitNow();
        }
        mItemsFolderId = folderId;
        mItemsFragment = (IItemsFragment) fragment;
        // A new controller is built on every call, even when the fragment is reused, so moves use
        // the repository that matches the shown kind.
        mItemsController = isTasks
                ? new TasksController(this, getSyncManager(), getFmController(),
                getExchangeAccountRepository(), getFoldersRepository(), getTasksRepository())
                : new NotesController(this, getSyncManager(), getFmController(),
                getExchangeAccountRepository(), getFoldersRepository(), getNotesRepository());
        mItemsFragment.showFolderItems(folderId);
        // The menu is rebuilt because its new-item title and trash item depend on the shown kind
        // and folder.
        invalidateOptionsMenu();
    }

    private boolean isTasksShown() {
        return mItemsFragment instanceof TasksFragment;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Creation is offered only when a folder is shown and it allows new items. The same menu
        // item is titled new task or new note according to the fragment kind.
        boolean canCreate = mItemsFolderId != null && mItemsFolderId.isSupportItemsCreation();
        mAddNewNoteMenuItem.setVisible(canCreate);
        mAddNewNoteMenuItem.setTitle(isTasksShown() ? R.string.menu_folders_new_task : R.string.menu_folders_new_note);
        // The empty-trash item appears only for the notes trash or the tasks trash.
        if (mItemsFolderId != null
                && (mItemsFolderId.is(FolderType.NOTES_TRASH) || mItemsFolderId.is(FolderType.TASK_TRASH))) {
            showEmptyTrashMenuItem();
        } else {
            hideEmptyTrashMenuItem();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mi_new_note) {
            // New items go into the folder being shown.
            mItemsFragment.createItem(mItemsFolderId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEmptyTrash() {
        // The dialog gets the list's current search text, and its kind follows the shown list.
        String searchText = mItemsFragment.getSearchText();
        showDialog(isTasksShown() ? new EmptyTasksTrashDialog(searchText) : new EmptyNotesTrashDialog(searchText));
    }

    @Override
    protected UniId getCurrentFolderId() {
        return mItemsFolderId;
    }

    @Override
    public void onFolderDeleted(long folderId) {
        // The shown folder is gone: there is nothing left to show here.
        if (mItemsFolderId != null && mItemsFolderId.equals(UniId.Companion.fromServerId(folderId))) {
            finish();
        }
    }

    //region NotesFragment.Callbacks, TasksFragment.Callbacks
    @Override
    public void onNotesEditMode(boolean editMode) {
    }

    @Override
    public void onNotesListUpdated(boolean isEmpty) {
        // The list's emptiness only enables or disables the empty-trash item; onPrepareOptionsMenu
        // decides whether it is visible.
        if (isEmpty) {
            disableEmptyTrashMenuItem();
        } else {
            enableEmptyTrashMenuItem();
        }
    }

    @Override
    public void onTasksListUpdated(int itemsNumber) {
        // Tasks report a count: 0 counts as an empty list, and any other count as non-empty.
        onNotesListUpdated(itemsNumber == 0);
    }

    @Override
    public void onTasksEditMode(boolean isEditMode) {
        // Task edit mode goes through onNotesEditMode, so a subclass that overrides that one
        // method handles both kinds.
        onNotesEditMode(isEditMode);
    }
    //endregion

    //region ActionModeFinisher
    @Override
    public void setActionMode(ActionMode actionMode) {
        mActionMode = actionMode;
    }

    @Override
    public void finishCurrentActionMode() {
        // Cleared first: finishing calls back into the callbacks, which may ask again.
        ActionMode actionMode = mActionMode;
        mActionMode = null;
        if (actionMode != null) {
            actionMode.finish();
        }
    }
    //endregion

    //region IItemsController
    @Override
    public void onMoveItems(UniId folderId, long[] checkedIDs, boolean duplicate) {
        // Delegated to the controller that showItems built for the shown kind; duplicate is passed
        // through unchanged.
        mItemsController.onMoveItems(folderId, checkedIDs, duplicate);
    }

    @Override
    public void createFolderAndMoveItem(Context context, String name, long[] checkedIDs, boolean duplicate) {
        mItemsController.createFolderAndMoveItem(context, name, checkedIDs, duplicate);
    }
    //endregion
}
