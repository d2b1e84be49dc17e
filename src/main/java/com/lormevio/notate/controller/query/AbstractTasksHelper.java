/*
 * Builds the SQL pieces for task list queries: an ORDER BY clause, a WHERE string with positional
 * bind values, and an in-memory row filter. Subclasses supply the view-specific leading condition
 * and values. This class appends SyncManager's not-deleted condition and an optional LIKE search
 * over task text and name. The string from fillWhereString and the list from fillWhereValues must
 * be used together, with placeholders matched by position: subclass part first, then
 * SyncManager's. Unlike the notes helper, an unmatched sort criterion yields null instead of an
 * exception.
 */
package com.lormevio.notate.controller.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.lormevio.notate.model.NBTask;
import com.lormevio.notate.model.SortDirection;
import com.lormevio.notate.model.SortOrder;
import com.lormevio.notate.sync.SyncManager;
import com.lormevio.notate.util.DbUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTasksHelper implements ITasksHelper {
	
	protected final SyncManager syncManager;
	
	public AbstractTasksHelper(SyncManager syncManager) {
		this.syncManager = syncManager;
		
	}
	

	@Override
	public String getOrder(SortOrder sort) {
		boolean isDesc = sort.getDirection() == SortDirection.DESC;
		String orderRequest = null;
		switch (sort.getCriteria()) {
		case SORT_BY_EDIT_DATE:
			orderRequest = "task_lastmod_date" + " COLLATE NOCASE " + reverseOrder(isDesc);
			break;
		case SORT_BY_CREATED_DATE:
			orderRequest = "task_created_date" + " COLLATE NOCASE " + reverseOrder(isDesc);
			break;
		case SORT_BY_COMPLETED_DATE:
			orderRequest = "task_complete_date" + " COLLATE NOCASE " + reverseOrder(isDesc);
			break;
		case SORT_BY_DUE_DATE:
			orderRequest = "task_due_date_sorted" + " COLLATE NOCASE " + reverseOrder(isDesc);
			break;
		case SORT_BY_PRIORITY:
			// Importance is ordered without NOCASE collation, giving for example "task_importance
			// DESC".
			orderRequest = "task_importance" + reverseOrder(isDesc);
			break;
		case SORT_BY_TITLE:
			orderRequest = "task_name" + " COLLATE NOCASE " + reverseOrder(isDesc);
			break;
		case SORT_CUSTOM:
			// Custom order always ascends by task_order_id, whatever direction the SortOrder
			// holds.
			orderRequest = "task_order_id" + " ASC";
			break;
		}
		// Stays null for any criterion without a case above, since there is no default branch.
		return orderRequest;
	}
	
	@Override
	public  StringBuilder fillWhereString(String filter, boolean selectDeleted) {
		return differentWhereString().append(deleteSearchWhereString(filter, selectDeleted));
		
	}
	
	@Override
	public  List<String> fillWhereValues(long selectedNotebookId, long unselectedFolderId, boolean selectDeleted){
		// unselectedFolderId is ignored here. ServerFolderTasksHelper overrides this method to use
		// it.
		List<String> listValues = differentWhereValues(selectedNotebookId);
		listValues.addAll(deleteSearchWhereValues(selectDeleted));
		return listValues;
	}
	
	@Override
	public long getNotebookId(long id) {
		// Returns 0 for every id.
		return 0;
	}
	@Override
	public boolean filterRow(Cursor c, String filterLow){
		// filterLow must already be lower case. Only task text and name are checked. A
		// SQLiteException while reading counts as no match.
		boolean result = false;
		try {
			String text = DbUtil.getString(c, "task_plain_text");
			String name = DbUtil.getString(c, "task_name");

			if ((text != null && text.toLowerCase().contains(filterLow))
					|| (name != null && name.toLowerCase().contains(filterLow))
					) {
				result = true;
			}
		} catch (SQLiteException e) {
		}
		return result;
	}

	abstract protected StringBuilder differentWhereString();
	
	abstract protected List<String> differentWhereValues(long selectedNotebookId);
	
	protected List<String> deleteSearchWhereValues(boolean selectDeleted) {
		List<String> params = new ArrayList<String>();

		if (!selectDeleted) {
			// These values pair with the placeholders written by querySqlNotDeleted below, so both
			// depend on the same selectDeleted flag.
			syncManager.queryValuesNotDeleted(NBTask.class, params);
		}

		return params;
	}

	protected StringBuilder deleteSearchWhereString(String filter, boolean selectDeleted) {
		StringBuilder deleteStr = new StringBuilder();
		if (!selectDeleted) {
			syncManager.querySqlNotDeleted(NBTask.class, deleteStr);
		}

		if (filter != null && !TextUtils.isEmpty(filter)) {
			// quotes are doubled so the filter stays inside the SQL string literal
			filter = filter.replaceAll(String.valueOf(CustomEditText.INVISIBLE_SYMBOL), "").replace("'", "''");
			// Example: filter it's becomes " LIKE '%it''s%'", applied to task_plain_text and
			// task_name only.
			String like = " LIKE '%" + filter + "%'";

			// Starts with AND, so it relies on the subclass condition placed before it.
			deleteStr.append(" AND (");
			deleteStr.append("task_plain_text").append(like);
			deleteStr.append(" OR ").append("task_name").append(like);
			deleteStr.append(")");
		}

		return deleteStr;
	}
	
	public String reverseOrder(boolean isDesc) {
		return isDesc ? " DESC" : " ASC";

	}
}
