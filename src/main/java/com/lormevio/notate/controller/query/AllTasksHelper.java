/*
 * Selects tasks for the all-tasks view. It excludes tasks in any localized template folder, tasks
 * whose notebook sync status is DELETED, tasks failing SyncManager's folder not-deleted check, and
 * trashed tasks. String and values are appended in matching order so positional ? bindings line
 * up.
 */
package com.lormevio.notate.controller.query;

import com.lormevio.notate.app.filemanager.locale.TemplateLocalizer;
import com.lormevio.notate.model.ExchangeSyncStatus;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.sync.SyncManager;

import java.util.ArrayList;
import java.util.List;

public class AllTasksHelper extends AbstractTasksHelper {

	public AllTasksHelper(SyncManager syncManager) {
		super(syncManager);
	}

	@Override
	protected StringBuilder differentWhereString() {
		StringBuilder subQueryStr = new StringBuilder();		
		// One ? plus one per further locale. With two locales this gives "not in (?, ? )".
		subQueryStr.append("task_folder_id" + " not in (?");
        for (int i = 1; i < TemplateLocalizer.LOCALES.size(); i++) {
            subQueryStr.append(", ?");
        }
        subQueryStr.append(" ) ");		
		
		subQueryStr.append(" AND " + "notebook_sync_status" + " != ? ");
		syncManager.querySqlNotDeleted(NBFolder.class, subQueryStr);
		
		subQueryStr.append(" AND " + "task_in_trash" + " = ? ");
		return subQueryStr;
	}

	@Override
	protected List<String> differentWhereValues(long selectedNotebookId) {
		List<String> listValues = new ArrayList<String>();
		for (String locale : TemplateLocalizer.LOCALES) {
			// Same LOCALES order as the placeholders, one folder code each.
			listValues.add(String.valueOf(TemplateLocalizer.getLocalizedTemplateFolderCode(locale)));
		}
		// DELETED is compared by its enum ordinal.
		listValues.add(String.valueOf(ExchangeSyncStatus.DELETED.ordinal()));
		syncManager.queryValuesNotDeleted(NBFolder.class, listValues);
		// 0 binds task_in_trash = ?, so only untrashed tasks remain.
		listValues.add(String.valueOf(0));
		return listValues;
	}

}
