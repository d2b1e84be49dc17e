/*
 * Binds rows of a task cursor to list item views in a drag-sortable list, and also serves as the
 * loader callbacks that supply that cursor. A TasksCursorLoader built from the caller's Bundle
 * queries the repository. onLoadFinished swaps the result in and notifies the listener; newView
 * then inflates and caches each row's views, and bindView fills them from the current row.
 * Selection mode and custom sort are plain flags read only in bindView, while the enable flag is
 * also read by isEnabled. Ticking a task's completion box is handed to subclasses through
 * onComplete.
 */
package com.lormevio.notate.fragment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.cyneren.framework.utils.ViewHelper;
import com.mobeta.android.dslv.DragSortCursorAdapter;
import com.lormevio.notate.R;
import com.lormevio.notate.app.filemanager.common.Enable;
import com.lormevio.notate.db.SupportTasksRepository;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.Importance;
import com.lormevio.notate.model.NBTask;
import com.lormevio.notate.model.TaskStatus;
import com.lormevio.notate.model.TasksCursorLoader;
import com.lormevio.notate.sync.SyncManager;
import com.lormevio.notate.util.DbUtil;
import com.lormevio.notate.view.NoteStateView;
import com.lormevio.notate.view.TaskImportanceView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class TasksAdapter extends DragSortCursorAdapter implements
        Enable, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Keys a caller can put in the loader arguments; onCreateLoader hands the whole Bundle to
     * TasksCursorLoader as is.
     */
    public static final String FOLDER_UNI_ID_ARG = "COMPLEX_FOLDER_ID";
    public static final String FILTER_TEXT_ARG = "FILTER_TEXT";
    public static final String SORT_ARG = "SORT_ARG";

    /**
     * bindView joins these two formatters after the "due" label, giving the abbreviated weekday
     * followed by the locale's short date.
     */
    DateFormat DAY_FORMAT = new SimpleDateFormat("EEE", Locale.getDefault());
    DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
    private final SupportTasksRepository mTasksRepository;
    private final Context mContext;
    private final SyncManager mSyncManager;
    private LayoutInflater mInflater;
    private String mExchangeFolderTitle;
    /**
     * Resolved once in the constructor so binding each row does no resource lookups.
     */
    private int overdueNormalColor, overdueIndicateColor;
    private int shareNormalColor, sharePendingColor;
    private boolean mEnable = true;
    private boolean mSelectionMode;
    private boolean mUseCustomSort;
    private OnLoadResultListener mOnLoadResultListener;

    public TasksAdapter(Context context, SupportTasksRepository tasksRepository,
                        SyncManager syncManager, OnLoadResultListener onLoadResultListener) {
        // The adapter starts with no cursor; rows appear only after onLoadFinished swaps one in.
        super(context, null, FLAG_AUTO_REQUERY);
        mContext = context;
        mTasksRepository = tasksRepository;
        mSyncManager = syncManager;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mExchangeFolderTitle = context.getString(R.string.filemanager_unfiled_tasks);

        overdueNormalColor = mContext.getResources().getColor(R.color.noteslist_text_secondary);
        overdueIndicateColor = mContext.getResources().getColor(R.color.noteslist_overdue);

        shareNormalColor = mContext.getResources().getColor(R.color.noteslist_text_title);
        sharePendingColor = mContext.getResources().getColor(R.color.filemanager_pending_notebook);

        mOnLoadResultListener = onLoadResultListener;
    }

    /**
     * Makes a new view to hold the data pointed to by cursor
     *
     * @param context Interface to application's global information
     * @param cursor  The cursor from which to get the data. The cursor is already
     *                moved to the correct position.
     * @param parent  The parent to which the new view is attached to
     * @return the newly created view.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_taskslist, null);
        ViewHolder holder = new ViewHolder();

        holder.taskSync = view.findViewById(R.id.iv_task_sync_status);
        holder.taskCompleted = view.findViewById(R.id.btn_task_completed_checkbox);
        holder.taskTitle = view.findViewById(R.id.tv_task_title);
        holder.taskPreviewText = view.findViewById(R.id.tv_task_plaintext_preview);
        holder.taskDueDate = view.findViewById(R.id.tv_task_due_date);
        holder.notebookTitle = view.findViewById(R.id.tv_task_notebook);
        holder.taskPriority = view.findViewById(R.id.iv_task_priority);
        holder.selectionCheckBox = view.findViewById(R.id.btn_task_selection_checkbox);

        holder.taskHandle = view.findViewById(R.id.taskHandle);

        // bindView reads this holder back from the tag instead of searching the view tree again.
        view.setTag(holder);

        return view;
    }

    /**
     * Bind an existing view to the data pointed to by cursor
     *
     * @param view    Existing view, returned earlier by newView
     * @param context Interface to application's global information
     * @param cursor  The cursor from which to get the data. The cursor is already
     *                moved to the correct position.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final long taskId = DbUtil.getLong(cursor, "task_task_id");
        boolean inTrash = DbUtil.getInt(cursor, "task_in_trash") > 0;
        // Stored integers are used as enum ordinals, so a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException here and in the status and importance lookups below.
        final FolderClass folderClass = FolderClass.values()[DbUtil.getInt(cursor, "folder_class")];

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.taskSync.setState(mSyncManager.getSyncStateFromCursor(NBTask.class, cursor));
        TaskStatus taskStatus = TaskStatus.values()[DbUtil.getInt(cursor, "task_task_status")];

        holder.taskCompleted.setChecked(taskStatus == TaskStatus.Completed);
        String title = DbUtil.getString(cursor, "task_name");
        holder.taskTitle.setText(title);

        // Both branches set the colour and the strike-through flag because row views are recycled,
        // so a completed row's styling must be undone when the view is reused for an open task.
        if (taskStatus != TaskStatus.Completed) {
            holder.taskTitle.setTextColor(shareNormalColor);
            holder.taskTitle.setPaintFlags(holder.taskTitle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.taskTitle.setTextColor(sharePendingColor);
            holder.taskTitle.setPaintFlags(holder.taskTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        String plainText = DbUtil.getString(cursor, "task_plain_text");
        holder.taskPreviewText.setText(plainText);

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        Date todayDay = calendar.getTime();

        Date dueDate = DbUtil.getSqlDate(cursor, "task_due_date");
        if (dueDate != null) {
            holder.taskDueDate.setText(mContext.getString(R.string.due) + ": " + DAY_FORMAT.format(dueDate) + " " + DATE_FORMAT.format(dueDate));

            // A task counts as overdue only if its due time has passed and it does not fall on
            // today. A task due earlier today is therefore not overdue, because isToday is true,
            // while one due yesterday is overdue and takes the indicator colour.
            boolean overdue = todayDay.after(dueDate) && !DateUtils.isToday(dueDate.getTime());
            holder.taskDueDate.setTextColor(overdue ? overdueIndicateColor : overdueNormalColor);
        } else {
            holder.taskDueDate.setText(mContext.getString(R.string.no_due_date));
            holder.taskDueDate.setTextColor(overdueNormalColor);
        }

        Importance priority = Importance.values()[DbUtil.getInt(cursor, "task_importance")];
        holder.taskPriority.setPriority(priority);

        boolean displayNotebookTitle = DbUtil.getBoolean(cursor, "task_task_title_flag");
        long parentFolderId = DbUtil.getLong(cursor, "folder_parent_folder_id");
        String folderName = DbUtil.getString(cursor, "folder_name");
        // The notebook line's visibility depends only on the row's flag; the text below is set
        // either way.
        ViewHelper.displayIf(holder.notebookTitle, displayNotebookTitle);
        // Tasks in a task folder show the folder name, anything else is shown as flagged
        if (folderClass == FolderClass.Task) {
            // A parent folder id of -1 marks a task folder with no parent, which is labelled with
            // the unfiled-tasks string instead of its own name.
            if (parentFolderId == -1) {
                holder.notebookTitle.setText(mExchangeFolderTitle);
            } else {
                holder.notebookTitle.setText(folderName);
            }
        } else {
            holder.notebookTitle.setText(R.string.flagged_items);
        }

        boolean completed = (taskStatus == TaskStatus.Completed);
        // Trashed tasks never show the sync indicator, even when they are not yet synced.
        boolean showSyncIndicator =  !inTrash && !mSyncManager.isSyncedFromCursor(NBTask.class, cursor);
        ViewHelper.displayIf(holder.taskSync, showSyncIndicator);

        // In selection mode the selection box replaces the completion box, and the drag handle
        // appears only with custom sort and outside selection mode.
        ViewHelper.showIf(holder.selectionCheckBox, mSelectionMode);
        ViewHelper.showIf(holder.taskCompleted, !mSelectionMode);
        ViewHelper.showIf(holder.taskHandle, mUseCustomSort && !mSelectionMode);

        // Clearing any checked-change listener before setChecked keeps the programmatic update
        // from firing a listener on a recycled view.
        holder.taskCompleted.setOnCheckedChangeListener(null);
        holder.taskCompleted.setChecked(completed);

        // A click listener is used so onComplete runs only on a user tap, not on setChecked. The
        // lambda captures this row's id and folder class, and each bind replaces the listener.
        holder.taskCompleted.setOnClickListener(view1 -> {
            boolean isChecked = ((CheckBox) view1).isChecked();
            onComplete(taskId, isChecked, folderClass);
        });

        // Can't be clicked if it's in the trash
        holder.taskCompleted.setClickable(!inTrash);

        // Every row takes the adapter-wide enable flag, because isEnabled ignores the position.
        view.setEnabled(isEnabled(cursor.getPosition()));
    }

    protected abstract void onComplete(long taskId, boolean isChecked, FolderClass taskFolderClass);

    @Override
    public boolean hasStableIds() {
        // Tells the list that item ids stay tied to the same rows across data changes.
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new TasksCursorLoader(mContext, mTasksRepository, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The loader owns the cursor it delivers, so it is swapped in rather than replaced with
        // changeCursor, which would close the old one. The listener runs after the new data is in
        // place.
        swapCursor(data);
        if (mOnLoadResultListener != null) {
            mOnLoadResultListener.onFinish();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the reference before the loader closes its cursor, so no row is bound from a
        // closed cursor.
        swapCursor(null);
    }

    @Override
    public boolean isEnabled(int position) {
        // A single flag for all positions; setEnable switches every row at once, and visible rows
        // update their enabled state on the next bind.
        return mEnable;
    }

    @Override
    public boolean isEnable() {
        return mEnable;
    }

    @Override
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /**
     * Only stored; rows already on screen keep their boxes until they are bound again.
     */
    public void setSelectionMode(boolean selectionMode) {
        mSelectionMode = selectionMode;
    }

    /**
     * Controls the drag handle shown in bindView, with the same rule that visible rows change only
     * when rebound.
     */
    public void useCustomSort(boolean useCustomSort) {
        mUseCustomSort = useCustomSort;
    }

    /**
     * Called after each finished load, once the new cursor is in the adapter.
     */
    public interface OnLoadResultListener {
        void onFinish();
    }

    /**
     * Caches the views of a list item so they are looked up only once.
     */
    private class ViewHolder {
        NoteStateView taskSync;
        CheckBox taskCompleted;
        TextView taskTitle;
        TextView taskPreviewText;
        TextView taskDueDate;
        TextView notebookTitle;
        TaskImportanceView taskPriority;
        CompoundButton selectionCheckBox;
        ImageView taskHandle;
    }
}
