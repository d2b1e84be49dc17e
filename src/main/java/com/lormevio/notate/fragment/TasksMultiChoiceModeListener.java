/*
 * Drives the contextual action bar for selecting several tasks in a list. It inflates the task
 * context menu and keeps the title count in step with the checked rows, along with the enabled
 * state of the delete, add-to-folder, duplicate and put-back items; chosen actions go to
 * FMController. The fragment must be a TasksFragment and its activity an ActionModeFinisher.
 * setMultiSelectionController and setFolderId must be called before the action mode starts. Rows
 * are counted from the ListView, but the tasks checked and acted on come from the selection
 * controller's id list.
 */
package com.lormevio.notate.fragment;

import android.content.res.Resources;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;

import com.lormevio.notate.R;
import com.lormevio.notate.app.dialog.ActionModeFinisher;
import com.lormevio.notate.app.filemanager.FMController;
import com.lormevio.notate.db.SupportTasksRepository;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.FolderType;
import com.lormevio.notate.model.NBTask;
import com.lormevio.notate.model.UniId;
import com.lormevio.notate.util.MultiSelectionUtil;

import java.util.List;

public class TasksMultiChoiceModeListener implements MultiSelectionUtil.MultiChoiceModeListener {

    private static final int ID_CORRUPT = 22342;

    /**
     * Cast to TasksFragment when the mode starts and ends, and also used for resources and its
     * activity.
     */
    private final Fragment mFragment;
    private final SupportTasksRepository mTasksRepository;

    private ListView mListView;
    private MenuItem mDeleteItemMenu;
    private MenuItem mAddToFolderItemMenu;
    private MenuItem mDuplicateItemMenu;
    private MenuItem mPutBackItemMenu;
    private MultiSelectionUtil.Controller mMultiSelectionController;
    private final FMController mFmController;
    private UniId mFolderId;

    public TasksMultiChoiceModeListener(Fragment fragment, SupportTasksRepository tasksRepo, FMController fmController) {
        mFragment = fragment;
	mTasksRepository = tasksRepo;
        mFmController = fmController;
    }

    public void setMultiSelectionController(MultiSelectionUtil.Controller controller) {
        mMultiSelectionController = controller;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // Every toggle recomputes the title and menu state from the whole selection, so no running
        // count has to be kept.
        refreshCheckedItems(mode);
    }

    /**
     * Counts only entries whose value is true, because a SparseBooleanArray from
     * getCheckedItemPositions can keep false entries for unchecked rows. For example, checking
     * rows 1 and 3 and then unchecking 3 gives {1:true, 3:false}, so this returns 1, not size() 2.
     */
    private int getCheckedSize() {
        int checkedCounter = 0;
        ListView listView = getListView();
        // With no list view set, or no checked-positions array, the selection counts as empty.
        if (listView == null) return 0;

        SparseBooleanArray checkedArr = listView.getCheckedItemPositions();
        listView.getCheckedItemIds();

        if (checkedArr == null) return 0;

        for (int i = 0, size = checkedArr.size(); i < size; i++) {
            if (checkedArr.valueAt(i)) checkedCounter++;
        }
        return checkedCounter;
    }

    /**
     * Needs onCreateActionMode to have run first, since it dereferences the cached menu items.
     * Each checked id must resolve to a task in the repository. For a count of 3, the title comes
     * from the plural resource with 3 as both quantity and argument.
     */
    public void refreshCheckedItems(ActionMode mode) {
        if (mode == null) return;
        int checkedSize = getCheckedSize();
        mode.setTitle(mFragment.getResources().getQuantityString(R.plurals.title_selected_tasks, checkedSize, checkedSize));
        // An empty selection disables all four actions.
        if (checkedSize == 0) {
            mDeleteItemMenu.setEnabled(false);
            mAddToFolderItemMenu.setEnabled(false);
            mPutBackItemMenu.setEnabled(false);
            mDuplicateItemMenu.setEnabled(false);
        } else {
            // Example: two tasks, one not owned and neither a flagged email. Delete and
            // add-to-folder are disabled, duplicate is enabled, and put back is enabled.
            boolean allOwn = true;
            boolean containsFlaggedEmail = false;
            for (long checkedId : mMultiSelectionController.getChecked()) {
                NBTask task = mTasksRepository.getTaskById(checkedId);
                if (!task.isOwn()) allOwn = false;
                if (task.getFolderClass() == FolderClass.FlaggedEmail) containsFlaggedEmail = true;
            }
            mDeleteItemMenu.setEnabled(allOwn && !containsFlaggedEmail);
            mAddToFolderItemMenu.setEnabled(allOwn && !containsFlaggedEmail);
            mDuplicateItemMenu.setEnabled(true);
            mPutBackItemMenu.setEnabled(!containsFlaggedEmail);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The four items are cached here so refreshCheckedItems can toggle them later. Delete,
        // add-to-folder and duplicate start disabled until the first refresh.
        mFragment.getActivity().getMenuInflater().inflate(R.menu.menu_context_tasks, menu);
        mDeleteItemMenu = menu.findItem(R.id.mi_delete);
        mAddToFolderItemMenu = menu.findItem(R.id.mi_addto_folder);
        mDuplicateItemMenu = menu.findItem(R.id.mi_duplicate);
        mPutBackItemMenu = menu.findItem(R.id.mi_put_back);
        mDeleteItemMenu.setEnabled(false);
        mAddToFolderItemMenu.setEnabled(false);
        mDuplicateItemMenu.setEnabled(false);
        ((TasksFragment) mFragment).setSelectionMode(true);
        // In the trash folder, put back is shown and delete and duplicate are hidden; outside it
        // the reverse holds. Add-to-folder visibility is left as inflated.
        boolean isTrash = mFolderId.is(FolderType.TASK_TRASH);
        mPutBackItemMenu.setVisible(isTrash);
        mDeleteItemMenu.setVisible(!isTrash);
        mDuplicateItemMenu.setVisible(!isTrash);
        // Returning true lets the action mode start.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False reports that the menu was not changed here.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        ((ActionModeFinisher) mFragment.getActivity()).setActionMode(mode);
	List<Long> checked = mMultiSelectionController.getChecked();
        switch (item.getItemId()) {
            // Duplicate and add-to-folder share moveTasksTo; the boolean is true here and false
            // for add-to-folder.
            case R.id.mi_duplicate:
		FMController.moveTasksTo(mFragment, checked, true);
                return true;
            case R.id.mi_share:
                return true;
            case R.id.mi_delete:
		// More than one id takes the bulk delete, which also gets the current folder id. Exactly
		// one id uses the single-task delete. With none, nothing is deleted, but the click is
		// still consumed.
		int checkedSize = checked.size();
                if (checkedSize > 1)
		    FMController.deleteTasks(mFragment, checked, mFolderId);
                else if (checkedSize == 1)
		    FMController.deleteSingleTask(mFragment, checked.get(0));
                return true;
            case R.id.mi_addto_folder:
		FMController.moveTasksTo(mFragment, checked, false);
                return true;
            case R.id.mi_put_back:
                // Put back runs once per id through the instance controller, while the other
                // actions use static FMController methods.
                for (long checkedId : checked) {
                    mFmController.putBackTask(checkedId, mFragment.getActivity());
                }
                return true;
            default:
                break;
        }
	// Unknown item ids return false so the click stays unhandled here.
	return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        ((TasksFragment) mFragment).setSelectionMode(false);
    }

    public ListView getListView() {
        return mListView;
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    /**
     * Read by onCreateActionMode to choose the trash or normal menu layout.
     */
    public void setFolderId(UniId folderId) {
	mFolderId = folderId;
    }

}
