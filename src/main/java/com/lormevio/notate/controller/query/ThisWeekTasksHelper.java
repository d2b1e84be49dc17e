/*
 * Narrows the inherited task query to incomplete tasks due no later than the end of the current
 * week, and because no lower bound is set this includes overdue tasks.
 */
package com.lormevio.notate.controller.query;

import com.lormevio.notate.model.TaskStatus;
import com.lormevio.notate.sync.SyncManager;
import com.lormevio.notate.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ThisWeekTasksHelper extends AllTasksHelper {

    public ThisWeekTasksHelper(SyncManager syncManager) {
        super(syncManager);
    }

    @Override
    protected StringBuilder differentWhereString() {
        return new StringBuilder(super.differentWhereString())
                .append(" AND ").append("task_task_status").append(" != ?")
                .append(" AND date(").append("task_due_date").append(") <= date(?) ");
    }

    @Override
    protected List<String> differentWhereValues(long folderId) {
        // Appended after the parent's values in the order of the two new placeholders: first the
        // Completed ordinal, then the week's end date.
        List<String> values = super.differentWhereValues(folderId);
        DateUtils.Builder builder = new DateUtils.Builder().range(2).current();
        values.add(String.valueOf(TaskStatus.Completed.ordinal()));
        values.add(builder.endISO8601());
        return values;
    }

    /**
     * Returns the current moment; upcomingWeekEnd adds seven calendar days to it, separate from
     * the DateUtils bounds used in the query.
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
