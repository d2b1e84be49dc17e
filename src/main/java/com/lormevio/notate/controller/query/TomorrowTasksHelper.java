/*
 * Restricts the inherited task query to tasks whose SQLite date() of the due date equals tomorrow.
 */
package com.lormevio.notate.controller.query;

import com.lormevio.notate.sync.SyncManager;
import com.lormevio.notate.util.DateUtils;

import java.util.List;

public class TomorrowTasksHelper extends AllTasksHelper {

    public TomorrowTasksHelper(SyncManager syncManager) {
        super(syncManager);
    }

    @Override
    protected StringBuilder differentWhereString() {
        return new StringBuilder(super.differentWhereString())
                .append(" AND date(").append("task_due_date").append(") = date(?) ");
    }

    @Override
    protected List<String> differentWhereValues(long folderId) {
        // Tomorrow's ISO-8601 date goes after the parent's values, matching the single placeholder
        // appended after the parent's clause.
        List<String> values = super.differentWhereValues(folderId);
        values.add(DateUtils.tomorrowISO8601());
        return values;
    }
}
