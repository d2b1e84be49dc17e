/*
 * Selects favorite, untrashed notes. Both conditions use literal values rather than placeholders,
 * so this part contributes no bind values.
 */
package com.lormevio.notate.controller.query;

import com.lormevio.notate.sync.SyncManager;

import java.util.ArrayList;
import java.util.List;

public class FavoriteNotesHelper extends AbstractNotesHelper {

	public FavoriteNotesHelper(SyncManager syncManager) {
		super(syncManager);
	}

	@Override
	protected StringBuilder differentWhereString() {
		StringBuilder subQueryStr = new StringBuilder();		
		subQueryStr.append("note_is_favorite" + " > 0 ")
		.append(" AND " + "note_in_trash" + " = 0 ");
		return subQueryStr;
	}

	@Override
	protected List<String> differentWhereValues(long selectedNotebookId) {
		// Empty, because differentWhereString has no ? for this view.
		return new ArrayList<String>();
	}


}
