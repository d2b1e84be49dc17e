/*
 * Builds the SQL pieces for note list queries: an ORDER BY clause from a SortOrder, a WHERE string
 * with its positional bind values, and an in-memory row filter. Subclasses supply the
 * view-specific leading condition and its values. This class appends the not-deleted condition
 * from SyncManager and an optional LIKE search. fillWhereString and fillWhereValues must be used
 * as a pair, because the ? placeholders line up by position with the values: subclass part first,
 * then the SyncManager part. The search text is inlined into the SQL and adds no values.
 */
package com.lormevio.notate.controller.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.model.SortDirection;
import com.lormevio.notate.model.SortOrder;
import com.lormevio.notate.sync.SyncManager;
import com.lormevio.notate.util.DbUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractNotesHelper implements INotesHelper {

	protected final SyncManager syncManager;
	
	public AbstractNotesHelper(SyncManager syncManager) {
		this.syncManager = syncManager;
	}

	
	@Override
	public String getOrder(SortOrder sort) {
		// Example: title sort with DESC gives "note_name COLLATE NOCASE  DESC". The double space
		// comes from reverseOrder's leading space.
		boolean isDesc = sort.getDirection() == SortDirection.DESC;
		String orderRequest = null;
		switch (sort.getCriteria()) {
		case SORT_BY_EDIT_DATE:
			orderRequest = "note_lastmod_date" + " COLLATE NOCASE " + reverseOrder(isDesc);
			break;
		case SORT_BY_CREATED_DATE:
			orderRequest = "note_created_date" + " COLLATE NOCASE " + reverseOrder(isDesc);
			break;
		case SORT_BY_TITLE:
			orderRequest = "note_name" + " COLLATE NOCASE " + reverseOrder(isDesc);
			break;
		default:
			// Criteria outside these three, such as task-only sorts, are rejected here instead of
			// producing a clause.
			throw new IllegalStateException("Wrong sort order for notes: "
					+ sort.getCriteria().toString());
		}
		return orderRequest;
	}
	@Override
	public  StringBuilder fillWhereString(String filter, boolean selectDeleted) {
		// The subclass condition must come first so its placeholders precede the SyncManager ones,
		// matching the order used in fillWhereValues.
		return differentWhereString().append(deleteSearchWhereString(filter, selectDeleted));
		
	}
	
	@Override
	public  List<String> fillWhereValues(long selectedNotebookId, long unselectedFolderId, boolean selectDeleted){
		// unselectedFolderId is not used for notes. Only the notebook id reaches the subclass.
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
		// filterLow must already be lower case, because only the column text is lowered. The row
		// matches if the body, name or descriptions contain it. A SQLiteException while reading
		// columns counts as no match.
		boolean result = false;
		try {
			String text = DbUtil.getString(c, "notebody_plain_text");
			String name = DbUtil.getString(c, "note_name");
			String tags = DbUtil.getString(c, "notebody_descriptions");

			if ((text != null && text.toLowerCase().contains(filterLow))
					|| (name != null && name.toLowerCase().contains(filterLow))
					|| ((tags != null) && (tags.toLowerCase().contains(filterLow)))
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
			// SyncManager appends the values that pair with the placeholders it writes in
			// deleteSearchWhereString. Both are skipped together when selectDeleted is true.
			syncManager.queryValuesNotDeleted(NBNote.class, params);
		}

		return params;
	}

	protected StringBuilder deleteSearchWhereString(String filter, boolean selectDeleted) {
		StringBuilder deleteStr = new StringBuilder();
		if (!selectDeleted) {
			syncManager.querySqlNotDeleted(NBNote.class, deleteStr);
		}

		// A null or empty filter adds no search clause.
		if (filter != null && !TextUtils.isEmpty(filter)) {
			// quotes are doubled so the filter stays inside the SQL string literal
			filter = filter.replaceAll(String.valueOf(CustomEditText.INVISIBLE_SYMBOL), "").replace("'", "''");
			// Example: the filter it's becomes " LIKE '%it''s%'", after any invisible editor
			// symbols are removed.
			String like = " LIKE '%" + filter + "%'";

			// The clause starts with AND, so it relies on the subclass condition placed in front
			// of it by fillWhereString.
			deleteStr.append(" AND (");
			deleteStr.append("notebody_plain_text").append(like);
			deleteStr.append(" OR ").append("note_name").append(like);
			deleteStr.append(" OR ").append("notebody_descriptions").append(like);
			deleteStr.append(")");
		}

		return deleteStr;
	}
	
	public String reverseOrder(boolean isDesc) {
		// The leading space lets the result be concatenated straight after a column name or
		// collation.
		return isDesc ? " DESC" : " ASC";

	}
}
