/*
 * Restricts the inherited task query to tasks due within the next week's bounds from DateUtils,
 * with both ends inclusive.
 */
package com.lormevio.notate.controller.query;

import com.lormevio.notate.sync.SyncManager;
import com.lormevio.notate.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UpcomingWeekTasksHelper extends AllTasksHelper {

    public UpcomingWeekTasksHelper(SyncManager syncManager) {
        super(syncManager);
    }

    @Override
    protected StringBuilder differentWhereString() {
        return new StringBuilder(super.differentWhereString())
                .append(" AND date(").append("task_due_date").append(") >= date(?) ")
                .append(" AND date(").append("task_due_date").append(") <= date(?) ");
    }

    @Override
    protected List<String> differentWhereValues(long folderId) {
        List<String> values = super.differentWhereValues(folderId);
        // Start and then end, in the order of the two placeholders appended after the parent's,
        // both taken from one builder set to range(2) and next().
        DateUtils.Builder builder = new DateUtils.Builder().range(2).next();
        values.add(builder.startISO8601());
        values.add(builder.endISO8601());
        return values;
    }

    /**
     * Returns the current moment; upcomingWeekEnd adds seven calendar days to it, separate from
     * the DateUtils bounds the query binds.
     */
    public Date upcomingWeekStart() {
        return Calendar.getInstance().getTime();
    }

    public Date upcomingWeekEnd() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 7);
        return calendar.getTime();
    }
}
