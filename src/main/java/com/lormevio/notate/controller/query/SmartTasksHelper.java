/*
 * Builds the SQL WHERE fragment and bound values for a task list defined by a stored smart folder,
 * and filters cursor rows by that folder's text. differentWhereString appends fixed exclusions for
 * template folders, deleted sync state and trashed tasks, then optional clauses for text, sharing,
 * a date range, folder, completion, priority and reminders. differentWhereValues supplies values
 * for the placeholders in the same order, while the clauses for sharing, dates, status, priority
 * and reminders carry their values inline and need none. Each method reloads the smart folder by
 * id, and a missing folder leaves just the fixed clauses.
 */
package com.lormevio.notate.controller.query;

import android.database.Cursor;
import android.text.TextUtils;

import com.lormevio.notate.app.filemanager.locale.TemplateLocalizer;
import com.lormevio.notate.db.SupportSmartFoldersRepository;
import com.lormevio.notate.model.ExchangeSyncStatus;
import com.lormevio.notate.model.FilterDate;
import com.lormevio.notate.model.Importance;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBSmartFolder;
import com.lormevio.notate.model.SharedStatus;
import com.lormevio.notate.model.TaskStatus;
import com.lormevio.notate.sync.SyncManager;
import com.lormevio.notate.util.DateUtils;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SmartTasksHelper extends AbstractTasksHelper {

    static CharsetEncoder asciiEncoder =
            Charset.forName("US-ASCII").newEncoder();

    /**
     * Returns true for null or empty text and for text the US-ASCII encoder can represent; if the
     * encoder throws IllegalStateException, the text is logged and treated as ASCII.
     */
    public static boolean isPureAscii(String text) {
        try {
            if (TextUtils.isEmpty(text))
                return true;

             return asciiEncoder.canEncode(text);
        } catch (IllegalStateException ise) {
            Timber.tag("SmartNotesHelper").e("isPureAscii(" + text + ")");
            return true;
        }
    }

    private long smartFolderId;
    private final SupportSmartFoldersRepository smartFoldersRepository;

    public SmartTasksHelper(long smartFolderId, SupportSmartFoldersRepository smartFoldersRepository, SyncManager syncManager) {
        super(syncManager);
        this.smartFolderId = smartFolderId;
        this.smartFoldersRepository = smartFoldersRepository;
    }

    @Override
    protected StringBuilder differentWhereString() {
        StringBuilder query = new StringBuilder();
        // One placeholder per LOCALES entry, the first here and the rest from the loop, so four
        // locales give "not in (?, ?, ?, ? )".
        query.append("task_folder_id").append(" not in (?");
        for (int i = 0, count = TemplateLocalizer.LOCALES.size() - 1; i < count; i++) {
            query.append(", ?");
        }
        query.append(" ) ");

        query.append(" AND ").append("notebook_tasks_sync_status").append(" != ? ");
        // Its placeholders are matched by queryValuesNotDeleted at the same point in
        // differentWhereValues.
        syncManager.querySqlNotDeleted(NBFolder.class, query);
        query
                .append(" AND ")
                .append("task_in_trash")
                .append(" = ?");

        NBSmartFolder smartFolder = smartFoldersRepository.getSmartFolderById(smartFolderId);
        if (smartFolder == null) {
            return query;
        }

        // Non-ASCII text adds no SQL here, and differentWhereValues skips its values under the
        // same test; filterRow still applies that text row by row.
        if(!TextUtils.isEmpty(smartFolder.getFilterText())
            && isPureAscii(smartFolder.getFilterText())) {
            query.append(deleteSearchWhereString(smartFolder.getFilterText(), false));
        }

        //shared
        if (smartFolder.isFilterSharedByMe()) {
            query
                    .append(" AND ")
                    .append("folder_shared")
                    .append(" = ").append(SharedStatus.BY_ME.ordinal());
        }

        // With both sharing flags set, the two equality tests on folder_shared together match no
        // row.
        if (smartFolder.isFilterSharedWithMe()) {
            query
                    .append(" AND ")
                    .append("folder_shared")
                    .append(" = ").append(SharedStatus.WITH_ME.ordinal());
        }

        //date filtering
        if (smartFolder.getFilterDate() == FilterDate.START_DATE) {
            // START_DATE and DUE_DATE are compared against the same getter, so at most one range
            // clause is added, on the matching column.
            addFilterDateRange(query, smartFolder, "task_start_date");
        }

        if (smartFolder.getFilterDate() == FilterDate.DUE_DATE) {
            addFilterDateRange(query, smartFolder, "task_due_date");
        }

        //search by Folder
        if (smartFolder.getFilterFolderId() != null) {
            // Unlike the notes helper, the folder id is bound here; differentWhereValues adds its
            // value last, after the search values, matching this position.
            query.append(" AND ").append("folder_folder_id").append(" = ?");
        }

        //completed
        if (smartFolder.isFilterCompleted()) {
            query.append(" AND ").append("task_task_status").append(" = " + TaskStatus.Completed.ordinal());
        }

        //incompleted
        if (smartFolder.isFilterIncompleted()) {
            // With both completed and incompleted set, status equal to Completed AND not equal to
            // it matches nothing.
            query.append(" AND ").append("task_task_status").append(" != " + TaskStatus.Completed.ordinal());
        }

        //priority
        int priorityCount = 0;
        // The selected priorities form one parenthesized OR group, so high and low set give " AND
        // ( task_importance = HIGH ordinal OR task_importance = LOW ordinal ) ". priorityCount
        // only decides whether " OR " goes before the next term. With no priority set no group is
        // written, because empty parentheses would make the SQL invalid.
        boolean priorityEmpty = !(smartFolder.isFilterHighPriority() ||
                smartFolder.isFilterNormalPriority() ||
                smartFolder.isFilterLowPriority());
        if (!priorityEmpty) {
            query.append(" AND ( ");
        }

        if (smartFolder.isFilterHighPriority()) {
            query.append("task_importance").append(" = " + Importance.HIGH.ordinal());
            priorityCount++;
        }

        if (smartFolder.isFilterNormalPriority()) {
            if (priorityCount > 0) {
                query.append(" OR ");
            }
            query.append("task_importance").append(" = " + Importance.NORMAL.ordinal());
            priorityCount++;
        }

        if (smartFolder.isFilterLowPriority()) {
            if (priorityCount > 0) {
                query.append(" OR ");
            }
            // Low is the last term, so the count need not grow here.
            query.append("task_importance").append(" = " + Importance.LOW.ordinal());
        }

        if (!priorityEmpty) {
            query.append(" ) ");
        }

        //with reminder | without reminder
        if (smartFolder.isFilterWithReminder()) {
            query.append(" AND ").append("task_is_reminder_set").append(" = 1 ");
        }

        // As with status, setting both reminder flags matches no row.
        if (smartFolder.isFilterWithoutReminder()) {
            query.append(" AND ").append("task_is_reminder_set").append(" = 0 ");
        }


        return query;
    }

    /**
     * Appends one clause comparing the SQLite date() of field with dates from DateUtils. The dates
     * are written as quoted literals rather than placeholders, so differentWhereValues adds
     * nothing for them. Single-day cases test equality with today, yesterday or tomorrow. PAST_DUE
     * and BEFORE_NOW both test strictly before today, and FUTURE tests strictly after. Week cases
     * build a DateUtils.Builder with range(2) and month cases with range(1), each taking current,
     * next or last, and both bounds are inclusive: start <= date(field) <= end. A range value not
     * listed here adds nothing.
     */
    protected void addFilterDateRange(StringBuilder query, NBSmartFolder smartFolder, String field) {
        switch (smartFolder.getFilterDateRange()) {
            case PAST_DUE: {
                query
                        .append(" AND date(")
                        .append(field)
                        .append(") < date('")
                        .append(DateUtils.todayISO8601())
                        .append("')");
                break;
            }
            case TODAY: {
                query
                        .append(" AND date(")
                        .append(field)
                        .append(") = date('")
                        .append(DateUtils.todayISO8601())
                        .append("')");
                break;
            }
            case YESTERDAY: {
                query
                        .append(" AND date(")
                        .append(field)
                        .append(") = date('")
                        .append(DateUtils.yeasterdayISO8601())
                        .append("')");
                break;
            }
            case TOMORROW: {
                query
                        .append(" AND date(")
                        .append(field)
                        .append(") = date('")
                        .append(DateUtils.tomorrowISO8601())
                        .append("')");
                break;
            }
            case THIS_WEEK: {
                // Start and end come from the same builder, so both bounds describe one period.
                DateUtils.Builder builder = new DateUtils.Builder().range(2).current();
                query
                        .append(" AND date('").append(builder.startISO8601()).append("') <= date(").append(field).append(")")
                        .append(" AND date(").append(field).append(") <= date('").append(builder.endISO8601()).append("')");
                break;
            }
            case NEXT_WEEK: {
                DateUtils.Builder builder = new DateUtils.Builder().range(2).next();
                query
                        .append(" AND date('").append(builder.startISO8601()).append("') <= date(").append(field).append(")")
                        .append(" AND date(").append(field).append(") <= date('").append(builder.endISO8601()).append("')");
                break;
            }
            case LAST_WEEK: {
                DateUtils.Builder builder = new DateUtils.Builder().range(2).last();
                query
                        .append(" AND date('").append(builder.startISO8601()).append("') <= date(").append(field).append(")")
                        .append(" AND date(").append(field).append(") <= date('").append(builder.endISO8601()).append("')");
                break;
            }
            case THIS_MONTH: {
                DateUtils.Builder builder = new DateUtils.Builder().range(1).current();
                query
                        .append(" AND date('").append(builder.startISO8601()).append("') <= date(").append(field).append(")")
                        .append(" AND date(").append(field).append(") <= date('").append(builder.endISO8601()).append("')");
                break;
            }
            case NEXT_MONTH: {
                DateUtils.Builder builder = new DateUtils.Builder().range(1).next();
                query
                        .append(" AND date('").append(builder.startISO8601()).append("') <= date(").append(field).append(")")
                        .append(" AND date(").append(field).append(") <= date('").append(builder.endISO8601()).append("')");
                break;
            }
            case LAST_MONTH: {
                DateUtils.Builder builder = new DateUtils.Builder().range(1).last();
                query
                        .append(" AND date('").append(builder.startISO8601()).append("') <= date(").append(field).append(")")
                        .append(" AND date(").append(field).append(") <= date('").append(builder.endISO8601()).append("')");
                break;
            }
            case BEFORE_NOW: {
                query
                        .append(" AND date(")
                        .append(field)
                        .append(") < date('")
                        .append(DateUtils.todayISO8601())
                        .append("')");
                break;
            }
            case FUTURE: {
                query
                        .append(" AND date(")
                        .append(field)
                        .append(") > date('")
                        .append(DateUtils.todayISO8601())
                        .append("')");
                break;
            }
        }
    }

    @Override
    protected List<String> differentWhereValues(long folderId) {
        // Order mirrors differentWhereString: the locale template codes, the DELETED ordinal, the
        // not-deleted values, "0" for task_in_trash, the search values, then the filter folder id.
        List<String> values = new ArrayList<>();
        for (String locale : TemplateLocalizer.LOCALES) {
            values.add(String.valueOf(TemplateLocalizer.getLocalizedTemplateFolderCode(locale)));
        }
        values.add(String.valueOf(ExchangeSyncStatus.DELETED.ordinal()));
        syncManager.queryValuesNotDeleted(NBFolder.class, values);
        values.add("0");

        NBSmartFolder smartFolder = smartFoldersRepository.getSmartFolderById(smartFolderId);
        if (smartFolder == null) {
            return values;
        }

        if (!TextUtils.isEmpty(smartFolder.getFilterText())) {
            if(isPureAscii(smartFolder.getFilterText())) {
                values.addAll(deleteSearchWhereValues(false));
            }
        }
        if (smartFolder.getFilterFolderId() != null) {
            values.add(String.valueOf(smartFolder.getFilterFolderId()));
        }
        return values;
    }

    @Override
    public boolean filterRow(Cursor cursor, String currentFilter) {
        // A row must match both the current filter and the smart folder's lowercased text; without
        // stored text, only the current filter applies.
        NBSmartFolder smartFolder = smartFoldersRepository.getSmartFolderById(smartFolderId);
        if (smartFolder != null && !TextUtils.isEmpty(smartFolder.getFilterText())) {
            return super.filterRow(cursor, currentFilter) &&
                    super.filterRow(cursor, smartFolder.getFilterText().toLowerCase());
        } else {
            return super.filterRow(cursor, currentFilter);
        }
    }
}
