/*
 * Holds one task's text, dates, flags and recurrence settings, and turns the recurrence fields
 * into an UpdateRecurrence request object. Several setters take strings read from SQLite and parse
 * them with the inherited helpers formatDateSqlite and formatDateNullable. getEWSRecurrence
 * switches on recurrencyType first and then reads only the fields that pattern needs, so those
 * fields must be set before the call. lock and unlock work as a pair through the inherited
 * status-before-lock value: lock saves the current sync status and persists LOCK, and unlock
 * restores the saved status in memory. Static helpers convert a day set to and from a
 * space-separated string.
 */
package com.lormevio.notate.model;

import com.fenrobex.ews.requests.impl.DayOfWeekIndex;
import com.fenrobex.ews.requests.impl.DaysOfWeek;
import com.fenrobex.ews.requests.impl.Month;
import com.fenrobex.ews.requests.impl.UpdateRecurrence;
import com.lormevio.notate.db.SupportTasksRepository;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

@Deprecated
public class NBTask extends NBNotebookItem {

    private String body;
    private String plainText;
    private long folderId;
    private TaskStatus taskStatus;

    private Date dueDate;
    private Date startDate;
    private Date completeDate;
    private Date reminderDueDate;
    private Date recurrenceStart;
    private Date recurrenceEnd;
    /**
     * Read by the weekly, relative monthly and relative yearly patterns. It must be non-null when
     * one of those types is chosen, and non-empty for relative yearly, or getEWSRecurrence throws.
     */
    private Set<DaysOfWeek> recurrenceDaysOfWeek;
    private Month recurrenceMonth;
    private DayOfWeekIndex recurrenceDayOfWeekIndex;

    private int orderPosition;
    private boolean isReminder;
    private boolean isOwn;
    private String prevExtFolderId;
    private Importance importance;
    private FolderClass folderClass;
    /**
     * Used by the daily, weekly, absolute monthly and relative monthly patterns. The two yearly
     * patterns ignore it.
     */
    private int recurrenceInterval;
    /**
     * Used only by the absolute monthly and absolute yearly patterns.
     */
    private int recurrenceDayOfMonth;
    /**
     * Must be non-null before getRecurrenceText or getEWSRecurrence is called, because switching
     * on a null enum throws NullPointerException.
     */
    private RecurrencyType recurrencyType;

    public int getRecurrenceInterval() {
        return recurrenceInterval;
    }

    public void setRecurrenceInterval(int recurrenceInterval) {
        this.recurrenceInterval = recurrenceInterval;
    }

    /**
     * Maps each recurrence type to a fixed display label. Any constant not listed falls to the
     * default and yields an empty string.
     */
    public String getRecurrenceText(){
        switch(recurrencyType){
            case None:
                return "None";
            case DailyRecurrence:
                return "Daily";
            case WeeklyRecurrence:
                return "Weekly";
            case AbsoluteMonthlyRecurrence:
                return "The same day each month";
            case AbsoluteYearlyRecurrence:
                return "The same day each year";
            case RelativeYearlyRecurrence:
                return "The same week each year";
            case RelativeMonthlyRecurrence:
                return "The same week each month";
            default:
                return "";
        }
    }

    /**
     * Fills exactly one pattern member and one range member of a fresh UpdateRecurrence. For
     * example, WeeklyRecurrence with interval 2, days {A, B}, recurrenceStart null and
     * recurrenceEnd null gives WeeklyRecurrence(2, "A B") plus NoEndRecurrence(createdDate).
     */
    public UpdateRecurrence getEWSRecurrence(){
        UpdateRecurrence recurrence = new UpdateRecurrence();
        switch(recurrencyType){
            case None:
                // None returns null. The range block below is skipped for None, so no field is set
                // on the null reference.
                recurrence = null;
                break;
            case DailyRecurrence:
                recurrence.f1DailyRecurrence = new UpdateRecurrence.DailyRecurrence(recurrenceInterval);
                break;
            case RelativeYearlyRecurrence: {
                // only the first selected day of week is used
                DaysOfWeek[] days = recurrenceDaysOfWeek.toArray(new DaysOfWeek[0]);
                // The set's iteration order decides which day counts as first. An empty set throws
                // ArrayIndexOutOfBoundsException here.
                recurrence.f1RelativeYearlyRecurrence = new UpdateRecurrence.RelativeYearlyRecurrence(days[0], recurrenceDayOfWeekIndex, recurrenceMonth);
            }
            break;
            case WeeklyRecurrence: {
                // Weekly passes the days as one space-joined string, while relative monthly passes
                // the Set itself.
                recurrence.f1WeeklyRecurrence = new UpdateRecurrence.WeeklyRecurrence(recurrenceInterval, DaysOfWeekToString(recurrenceDaysOfWeek));
            }
            break;
            case AbsoluteYearlyRecurrence: {
                recurrence.f1AbsoluteYearlyRecurrence = new UpdateRecurrence.AbsoluteYearlyRecurrence(recurrenceDayOfMonth, recurrenceMonth);
            }
            break;
            case AbsoluteMonthlyRecurrence: {
                recurrence.f1AbsoluteMonthlyRecurrence = new UpdateRecurrence.AbsoluteMonthlyRecurrence(recurrenceInterval, recurrenceDayOfMonth);
            }
            break;
            case RelativeMonthlyRecurrence: {
                recurrence.f1RelativeMonthlyRecurrence = new UpdateRecurrence.RelativeMonthlyRecurrence(recurrenceInterval, recurrenceDaysOfWeek, recurrenceDayOfWeekIndex);
            }
        }

        // Every pattern except None also needs a range: a start date and either no end or an end
        // date.
        if (recurrencyType != RecurrencyType.None) {
            // Without an explicit recurrence start, the task's creation date is used.
            Date start = recurrenceStart != null ? recurrenceStart : this.getCreatedDate();
            Date end = recurrenceEnd;
            // A null recurrenceEnd means the series never ends.
            if (end == null) {
                recurrence.f2NoEndRecurrence = new UpdateRecurrence.NoEndRecurrence(start);
            } else {
                recurrence.f2EndDateRecurrence = new UpdateRecurrence.EndDateRecurrence(start, end);
            }
        }

        return recurrence;
    }

    public Set<DaysOfWeek> getRecurrenceDaysOfWeek(){
        return recurrenceDaysOfWeek;
    }

    public void setRecurrenceDaysOfWeek(Set<DaysOfWeek> recurrenceDaysOfWeek){
        this.recurrenceDaysOfWeek = recurrenceDaysOfWeek;
    }

    public int getRecurrenceDayOfMonth() {
        return recurrenceDayOfMonth;
    }

    public void setRecurrenceDayOfMonth(int recurrenceDayOfMonth) {
        this.recurrenceDayOfMonth = recurrenceDayOfMonth;
    }

    public Month getRecurrenceMonth() {
        return recurrenceMonth;
    }

    public void setRecurrenceMonth(Month recurrenceMonth) {
        this.recurrenceMonth = recurrenceMonth;
    }

    public DayOfWeekIndex getRecurrenceDayOfWeekIndex() {
        return recurrenceDayOfWeekIndex;
    }

    public void setRecurrenceDayOfWeekIndex(DayOfWeekIndex recurrenceDayOfWeekIndex) {
        this.recurrenceDayOfWeekIndex = recurrenceDayOfWeekIndex;
    }

    public Date getRecurrenceStart() {
        return recurrenceStart;
    }

    public void setRecurrenceStart(Date recurrenceStart) {
        this.recurrenceStart = recurrenceStart;
    }

    /**
     * Overload for values read from SQLite. The text is parsed with the inherited
     * formatDateSqlite.
     */
    public void setRecurrenceStart(String recurrenceStart) {
        this.recurrenceStart = formatDateSqlite(recurrenceStart);
    }

    public Date getRecurrenceEnd() {
        return recurrenceEnd;
    }

    public void setRecurrenceEnd(Date recurrenceEnd) {
        this.recurrenceEnd = recurrenceEnd;
    }

    public void setRecurrenceEnd(String recurrenceEnd) {
        this.recurrenceEnd = formatDateSqlite(recurrenceEnd);
    }

    public int getOrderPosition() {
        return orderPosition;
    }

    public void setOrderPosition(int orderPosition) {
        this.orderPosition = orderPosition;
    }

    public RecurrencyType getRecurrencyType() {
        return recurrencyType;
    }

    public void setRecurrencyType(RecurrencyType recurrencyType) {
        this.recurrencyType = recurrencyType;
    }

    public NBTask(long syncId, FolderClass folderClass) {
        super(syncId);
        this.folderClass = folderClass;
    }

    public FolderClass getFolderClass() {
        return this.folderClass;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPlaintText() {
        return plainText;
    }

    public void setPlainText(String bodyPlain) {
        this.plainText = bodyPlain;
    }

    /**
     * Always reports HTML, whatever body holds.
     */
    public String getBodyType() {
        return "HTML";
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    @Override
    public boolean needUpdateAfterCreate() {
        return true;
    }

    @Override
    public boolean supportAttachments() {
        return false;
    }

    public void setImportance(Importance value){
        importance = value;
    }

    public Importance getImportance(){
        return importance;
    }

    public TaskStatus getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(TaskStatus taskStatus) {
        this.taskStatus = taskStatus;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }
    public void setDueDateFromSqlite(String dueDate) {
        this.dueDate = formatDateSqlite(dueDate);
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
    public void setStartDateFromSqlite(String startDate) {
        this.startDate = formatDateSqlite(startDate);
    }

    public Date getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(Date completeDate) {
        this.completeDate = completeDate;
    }
    public void setCompleteDateFromSqlite(String completeDate) {
        this.completeDate = formatDateSqlite(completeDate);
    }

    public boolean isReminder() {
        return isReminder;
    }

    public void setReminder(boolean reminder) {
        isReminder = reminder;
    }

    public Date getReminderDueDate() {
        return reminderDueDate;
    }

    public void setReminderDueDate(Date reminderDueDate) {
        this.reminderDueDate = reminderDueDate;
    }

    public void setReminderDueDate(String reminderDueDate) {
        // Unlike the other string setters, this one parses with formatDateNullable instead of
        // formatDateSqlite.
        this.reminderDueDate = formatDateNullable(reminderDueDate);
    }
    public void setOwn(boolean value){
        isOwn = value;
    }
    public boolean isOwn(){
        return isOwn;
    }

    public String getPrevExtFolderId() {
        return prevExtFolderId;
    }

    public void setPrevExtFolderId(String prevExtFolderId) {
        this.prevExtFolderId = prevExtFolderId;
    }

    @Override
    public String toString() {
        return "Task: " + super.toString();
    }

    // remembers the current status so unlock() can restore it
    public void lock(SupportTasksRepository taskRepository){
        // The guard keeps a second lock call from overwriting the saved status with LOCK, which
        // would make unlock restore LOCK.
        if(this.getSyncStatus() != SyncStatus.LOCK){
            this.setSyncStatusBeforeLock(this.getSyncStatus());
            this.setSyncStatus(SyncStatus.LOCK);
            // Only lock writes through the repository; unlock changes the in-memory status alone.
            taskRepository.updateTaskFromUI(this, false);
        }
    }

    public void unlock(){
        // Calling unlock on an item that is not locked leaves its status unchanged.
        if(this.getSyncStatus() == SyncStatus.LOCK){
            this.setSyncStatus(this.getSyncStatusBeforeLock());
        }
    }

    /**
     * Prefixes each day's toString with a space and then drops the first character. For example,
     * {A, B} gives " A B" and then "A B"; an empty set gives "". A null collection throws.
     */
    public static String DaysOfWeekToString(Set<DaysOfWeek> collection){
        Iterator<DaysOfWeek> iterator = collection.iterator();
        String result = "";
        while(iterator.hasNext()){
            DaysOfWeek d = iterator.next();
            result += " " + d.toString();
        }
        return result.length() > 0 ? result.substring(1) : "";
    }

    /**
     * Inverse of DaysOfWeekToString. Splitting "A  B" on single spaces yields "A", "", "B"; the
     * empty token is skipped, names that fromString maps to null are dropped, and duplicates
     * collapse in the HashSet.
     */
    public static Set<DaysOfWeek> StringToDaysOfWeek(String collection){
        String[] daysString = collection.split(" ");
        Set<DaysOfWeek> result = new HashSet<>();
        for (String d : daysString) {
            if (d.length() != 0){
                DaysOfWeek day = DaysOfWeek.fromString(d);
                if (day != null) {
                    result.add(day);
                }
            }
        }
        return result;
    }
}
