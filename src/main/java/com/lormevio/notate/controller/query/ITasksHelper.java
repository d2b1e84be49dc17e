/*
 * Contract for task query helpers: an ORDER BY clause, a WHERE string with bind values, a row
 * filter and a notebook id lookup.
 */
package com.lormevio.notate.controller.query;

import android.database.Cursor;

import com.lormevio.notate.model.SortOrder;

import java.util.List;

public interface ITasksHelper extends IItemsHelper {

	String getOrder(SortOrder sort);
	
	StringBuilder fillWhereString(String filter, boolean selectDeleted);

	boolean filterRow(Cursor c, String filterLow);
	
	/**
	 * The values must follow the order of the ? placeholders in fillWhereString.
	 */
	List<String> fillWhereValues(long selectedNotebookId, long unselectedFolderId, boolean selectDeleted);

	long getNotebookId(long id);
		
}
