/*
 * Selects the tasks of one folder that are not completed and not in trash. fillWhereValues is
 * overridden so that unselectedFolderId, not selectedNotebookId, reaches differentWhereValues as
 * the folder to match. Its three values follow the placeholder order of differentWhereString, and
 * SyncManager's values come after them.
 */
package com.lormevio.notate.controller.query;

import com.lormevio.notate.model.TaskStatus;
import com.lormevio.notate.sync.SyncManager;

import java.util.ArrayList;
import java.util.List;

public class ServerFolderTasksHelper extends AbstractTasksHelper {

	public ServerFolderTasksHelper(SyncManager syncManager) {
		super(syncManager);		
	}

	@Override
	protected StringBuilder differentWhereString() {
		StringBuilder subQueryStr = new StringBuilder();		
		subQueryStr.append("task_task_status"+" != ?")
		.append(" AND "+"task_folder_id"+ " =? ")
		.append(" AND " + "task_in_trash" + " = ?");
		return subQueryStr;
	}

	@Override
	public List<String> fillWhereValues(long selectedNotebookId, long unselectedFolderId, boolean selectDeleted) {
		// The folder id comes from the second argument. The notebook id is ignored.
		List<String> listValues = differentWhereValues(unselectedFolderId);
		listValues.addAll(deleteSearchWhereValues(selectDeleted));
		return listValues;
	}
	
	@Override
	protected List<String> differentWhereValues(long selectedFolderId) {
		List<String> listValues = new ArrayList<String>();
		// Binds status != ?, excluding completed tasks, followed by the folder id and 0 for not in
		// trash.
		listValues.add(String.valueOf(TaskStatus.Completed.ordinal()));
		listValues.add(String.valueOf(selectedFolderId));
		listValues.add(String.valueOf(0));
		return listValues;
	}
	
	

}
