/*
 * Limits the all-tasks selection to completed tasks. It appends a status condition after the
 * parent's condition, and the matching value after the parent's values, so the bindings stay
 * aligned.
 */
package com.lormevio.notate.controller.query;

import com.lormevio.notate.model.TaskStatus;
import com.lormevio.notate.sync.SyncManager;

import java.util.List;

public class CompletedTasksHelper extends AllTasksHelper {

	public CompletedTasksHelper(SyncManager syncManager) {
		super(syncManager);
	}

	@Override
	protected StringBuilder differentWhereString() {
		StringBuilder subQueryStr = new StringBuilder(super.differentWhereString());
		subQueryStr.append(" AND ").append("task_task_status").append(" = ?");
		return subQueryStr;
	}

	@Override
	protected List<String> differentWhereValues(long selectedNotebookId) {
		List<String> listValues = super.differentWhereValues(selectedNotebookId);
		// Status is matched by ordinal, so reordering TaskStatus changes which rows match.
		listValues.add(String.valueOf(TaskStatus.Completed.ordinal()));
		return listValues;
	}
	
}
