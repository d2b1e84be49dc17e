/*
 * Shows one task for editing and writes each user change straight into the in-memory task. When a
 * task id arrives, the task is fetched from the repository along with a second copy kept for
 * cancelling, and its subject, rich-text body, importance, dates, reminder, completion and
 * recurrence are copied into the views. Click handlers open date or time dialogs whose results go
 * into the task and refresh the matching label. The loading flag, the edited flag and
 * markAsChanged are shared by these handlers, so changes made while loading are not counted as
 * edits. The host reads the result back through updateTask, getTask or cancelTask.
 */
package com.lormevio.notate.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.cyneren.framework.utils.KeyboardUtils;
import com.cyneren.framework.utils.ViewHelper;
import com.fenrobex.ews.attachments.AttachmentGetter;
import com.sytevel.richtexteditor.AttachmentProperties;
import com.sytevel.richtexteditor.IShowKeyboard;
import com.sytevel.richtexteditor.converter.parser.HtmlParser;
import com.sytevel.richtexteditor.converter.parser.ParserOptions;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.CharacterStyleFactory;
import com.lormevio.notate.R;
import com.lormevio.notate.activity.TaskEditorActivity;
import com.lormevio.notate.adapter.PriorityAdapter;
import com.lormevio.notate.app.filemanager.common.BaseFragment;
import com.lormevio.notate.helpers.SpinnerInteractionListener;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.Importance;
import com.lormevio.notate.model.NBTask;
import com.lormevio.notate.model.TaskStatus;
import com.lormevio.notate.util.LambdaUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import kotlin.Unit;

/**
 * Fragment that contains the editor.
 */
public class TaskEditorFragment extends BaseFragment {

    /**
     * Shared pattern for the due, start, completion and reminder day labels.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy");
    /**
     * Uses a 12-hour clock with an AM/PM marker, so 14:05 shows as 02:05 PM in an English locale.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("hh:mm aaa");

    private Spinner spImportance;

    private TextView tvDueDate;
    private TextView tvStartDate;

    private TextView tvReminderDate;
    private TextView tvReminderTime;
    private TextView tvRecurrence;
    private TextView tvCompleteDate;
    private ViewGroup fieldCompleteDate;

    private CheckBox cbCompleted;
    private CustomEditText taskBody;
    private EditText etSubject;

    /**
     * Set by setTaskId just before loadTask. Also passed to the attachment getter when the body is
     * parsed.
     */
    private long mTaskId;
    private boolean mReadOnlyMode;
    /**
     * Read from the launching intent. It chooses select-all versus caret-at-end for the subject,
     * triggers the delayed keyboard, and makes validateSubject demand a subject.
     */
    private boolean mJustCreated;
    private int mDefaultFontSize;
    /**
     * The task being edited. Every handler mutates this object directly, and nothing is saved
     * until the host acts on it.
     */
    private NBTask mTask;
    /**
     * A second fetch of the same id, taken before any edits. cancelTask writes it back.
     */
    private NBTask mBackupTask;
    /**
     * True for the whole of loadTask. Listeners fired by programmatic setText or setChecked then
     * neither set edited nor change the task status.
     */
    private boolean loading = false;
    private boolean edited = false;

    /**
     * Request code matched in onActivityResult. Any other code is ignored.
     */
    private static final int RECURRENCE_PICKER = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_task_editor, container, false);
        mJustCreated = getActivity().getIntent().getBooleanExtra(TaskEditorActivity.EXTRA_NOTE_JUST_CREATED, false);

        // Keeps this fragment instance across configuration changes, so mTask, the backup and the
        // flags survive while the views are inflated again.
        setRetainInstance(true);

        etSubject = v.findViewById(R.id.et_subject);
        cbCompleted = v.findViewById(R.id.cb_completed);
        taskBody = v.findViewById(R.id.editor_body);
        tvDueDate = v.findViewById(R.id.tv_due_date);
        tvStartDate = v.findViewById(R.id.tv_start_date);
        tvCompleteDate = v.findViewById(R.id.tv_complete_date);
        tvReminderDate = v.findViewById(R.id.tv_reminder_date);
        tvReminderTime = v.findViewById(R.id.tv_reminder_time);
        spImportance = v.findViewById(R.id.sp_importance);
        tvRecurrence = v.findViewById(R.id.tv_recurrence);
        fieldCompleteDate = v.findViewById(R.id.field_complete_date);

        // A dimension in pixels, truncated to int. It is used only to build the empty body
        // spannable in loadTask.
        mDefaultFontSize = (int) getResources().getDimension(R.dimen.editor_default_font_size);

        etSubject.setPaintFlags(etSubject.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        FragmentActivity editActivity = getActivity();
        // Listeners are wired here, before any task exists. The click handlers therefore return
        // early while mTask is null.
        initSubject();
        initMainLayout(editActivity, v);
        initImportanceSpinner(editActivity);
        initDueDatePicker(editActivity);
        initStartDatePicker(editActivity);
        initReminderDueDatePicker(editActivity);
        initCompletedCheckBox(editActivity);
        // The editor requires a keyboard callback. Both hooks are deliberately left as no-ops
        // here.
        taskBody.setShowKeyboardListener(new IShowKeyboard() {
            @Override
            public void showKeyboard() {
                // nothing to do
            }

            @Override
            public void hideStyleFragment() {
                // nothing to do
            }
        });
        return v;
    }

    public boolean isChanged() {
        return edited;
    }

    /**
     * Loading happens right away, so the views must already exist. Call this only after
     * onCreateView.
     */
    public void setTaskId(long taskId, boolean isShared) {
        mTaskId = taskId;
        loadTask();
    }

    public boolean validateSubject() {
        // Fails only for a newly created task whose subject is empty. Existing tasks always pass,
        // even with a blank subject.
        return !(mJustCreated && TextUtils.isEmpty(etSubject.getText().toString()));
    }

    private void initSubject() {
        etSubject.addTextChangedListener(LambdaUtils.onTextChanged(s -> markAsChanged()));
    }

    /**
     * Returns Unit so it can serve as the body of Kotlin-style lambdas. Invalidating the options
     * menu lets the activity rebuild it now that an edit exists.
     */
    private Unit markAsChanged() {
        if (!loading) {
            edited = true;
            getActivity().invalidateOptionsMenu();
        }
        return Unit.INSTANCE;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initMainLayout(Context context, View mainLayout) {
        taskBody.setSimplePaste(true);
        // Touching the layout focuses the body and shows the keyboard
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Trashed tasks and the not-yet-loaded state skip the focus. Returning false
                // leaves the touch unconsumed, so normal touch handling still runs.
                if (mTask != null && !mTask.inTrash()) {
                    taskBody.requestFocus();
                    showKeyboard();
                }
                return false;
            }
        });
    }

    private void initImportanceSpinner(Context context) {
        final String[] priorityItems = new String[]{
                context.getString(R.string.filemanager_high_priority),
                context.getString(R.string.filemanager_normal_priority),
                context.getString(R.string.filemanager_low_priority)
        };

        spImportance.setAdapter(new PriorityAdapter(
                context, R.layout.spinner_priority_row, priorityItems
        ));

        SpinnerInteractionListener importanceInteractionListener = new SpinnerInteractionListener(position -> {
            // Spinner rows run from high to low, while importance ordinals run the other way.
            // Position 0 (high) stores ordinal 2 and position 2 (low) stores ordinal 0.
            int importance = new int[]{2, 1, 0}[position];
            mTask.setImportance(Importance.values()[importance]);
            markAsChanged();
            return Unit.INSTANCE;
        });
        spImportance.setOnItemSelectedListener(importanceInteractionListener);
        // The same object is registered both for item selection and for touch.
        spImportance.setOnTouchListener(importanceInteractionListener);
    }

    private void initDueDatePicker(Context context) {

        tvDueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTask == null) {
                    return;
                }
                // Starts the picker at today unless a due date already exists.
                Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());

                if (mTask.getDueDate() != null) {
                    mCalendar.setTime(mTask.getDueDate());
                }

                AlertDialog dpd = buildDatePickerDialog(context, mCalendar, new OnDateSetListener() {
                    @Override
                    public void onDateSet(Date date) {
                        mTask.setDueDate(date);
                        markAsChanged();
                        updateDueDateFromTask();
                        // Keeps start on or before due: a start date later than the new due date
                        // is pulled back to that due date.
                        if (mTask.getStartDate() != null) {
                            if (mTask.getStartDate().after(date)) {
                                mTask.setStartDate(date);
                                updateStartDateFromTask();
                            }
                        }
                    }

                    @Override
                    public void onDateClear() {
                        // Clearing the due date clears the start date as well. Clearing the start
                        // date does not clear the due date.
                        mTask.setDueDate(null);
                        mTask.setStartDate(null);
                        markAsChanged();
                        updateDueDateFromTask();
                        updateStartDateFromTask();
                    }
                });
                dpd.show();
            }
        });
    }

    private void initStartDatePicker(Context context) {

        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTask == null) {
                    return;
                }
                Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());

                if (mTask.getStartDate() != null) {
                    mCalendar.setTime(mTask.getStartDate());
                }
                AlertDialog dpd = buildDatePickerDialog(context, mCalendar, new OnDateSetListener() {
                    @Override
                    public void onDateSet(Date date) {
                        mTask.setStartDate(date);
                        markAsChanged();
                        updateStartDateFromTask();
                        if (mTask.getDueDate() != null) {

                            // Mirrors the due-date rule: a due date earlier than the new start
                            // date is pushed forward to that start date.
                            if (mTask.getDueDate().before(date)) {
                                mTask.setDueDate(date);
                                updateDueDateFromTask();
                            }
                        }

                        // If no due date is set, use the start date
                        if (mTask.getDueDate() == null) {
                            mTask.setDueDate(date);
                            updateDueDateFromTask();
                        }
                    }

                    @Override
                    public void onDateClear() {
                        // Only the start date is cleared here. The due date and its label stay as
                        // they were.
                        mTask.setStartDate(null);
                        markAsChanged();
                        updateStartDateFromTask();
                    }
                });
                dpd.show();
            }
        });
    }

    private void initReminderDueDatePicker(Context context) {
        // Without reminder permission both labels are disabled and no click handlers are attached
        // at all.
        if (!getPermissionRepository().allowRemindersNotifications()) {
            tvReminderDate.setEnabled(false);
            tvReminderTime.setEnabled(false);
            return;
        }

        tvReminderDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar;
                if (mTask == null) {
                    return;
                }
                calendar = Calendar.getInstance(TimeZone.getDefault());

                // Seeds the picker from the stored reminder only when the reminder flag is set.
                // Otherwise the picker starts at today.
                if (mTask.isReminder() && mTask.getReminderDueDate() != null) {
                    calendar.setTime(mTask.getReminderDueDate());
                }

                final AlertDialog dpd = buildDatePickerDialog(context, calendar, new OnDateSetListener() {
                    @Override
                    public void onDateSet(Date date) {
                        // The new reminder takes the picked day plus the current hour and minute,
                        // not the previously set reminder time. Picking a day at 14:35 gives that
                        // day at 14:35, with seconds 0 carried over from the dialog's noon value.
                        Calendar timeCalendar = Calendar.getInstance(TimeZone.getDefault());

                        Calendar dateCalendar = Calendar.getInstance(TimeZone.getDefault());
                        dateCalendar.setTime(date);
                        dateCalendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
                        dateCalendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));

                        date = dateCalendar.getTime();
                        // Choosing a date always switches the reminder on. Clearing it turns the
                        // flag off and drops the stored date.
                        mTask.setReminder(true);
                        mTask.setReminderDueDate(date);
                        markAsChanged();
                        updateReminderFromTask();
                    }

                    @Override
                    public void onDateClear() {
                        mTask.setReminder(false);
                        mTask.setReminderDueDate((Date) null);
                        markAsChanged();
                        updateReminderFromTask();
                    }
                });
                dpd.show();
            }
        });

        tvReminderTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar;
                if (mTask == null) {
                    return;
                }
                calendar = Calendar.getInstance(TimeZone.getDefault());

                if (mTask.isReminder() && mTask.getReminderDueDate() != null) {
                    calendar.setTime(mTask.getReminderDueDate());
                }

                final AlertDialog tpd = buildTimePickerDialog(context, calendar, new OnTimeSetListener() {
                    @Override
                    public void onTimeSet(int hours, int minutes) {
                        // Keeps the day of the existing reminder and replaces only its hour and
                        // minute. With no reminder date it uses today, so seconds come from the
                        // current time.
                        Calendar dueCalendar = Calendar.getInstance(TimeZone.getDefault());
                        Date dueDate = mTask.getReminderDueDate();

                        if (dueDate != null) {
                            dueCalendar.setTime(dueDate);
                        }

                        // The hour arrives in 24-hour form, 0 to 23, from the time picker.
                        dueCalendar.set(Calendar.HOUR_OF_DAY, hours);
                        dueCalendar.set(Calendar.MINUTE, minutes);

                        mTask.setReminder(true);
                        mTask.setReminderDueDate(dueCalendar.getTime());
                        markAsChanged();
                        updateReminderFromTask();
                    }

                    @Override
                    public void onTimeClear() {
                        mTask.setReminder(false);
                        mTask.setReminderDueDate((Date) null);
                        markAsChanged();
                        updateReminderFromTask();
                    }
                });
                tpd.show();
            }
        });
    }

    private void initCompletedCheckBox(Context context) {
        cbCompleted.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The loading guard matters because updateCompletedFromTask calls setChecked during
            // loadTask. Without it, loading a completed task would stamp a fresh completion date.
            if (!loading) {
                if (isChecked) {
                    mTask.setTaskStatus(TaskStatus.Completed);
                    // Checking the box stamps the completion time as now. Unchecking resets the
                    // status to NotStarted, not to whatever it was before.
                    mTask.setCompleteDate(Calendar.getInstance(TimeZone.getDefault()).getTime());
                    markAsChanged();
                } else {
                    mTask.setTaskStatus(TaskStatus.NotStarted);
                    mTask.setCompleteDate(null);
                    markAsChanged();
                }
                updateCompletedFromTask();
                updateCompleteDateFromTask();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only refreshes the label from the task. A cancelled result leaves the label unchanged.
        if (RECURRENCE_PICKER == requestCode && resultCode == Activity.RESULT_OK) {
            updateRecurrenceFromTask();
        }
    }

    private void loadTask() {
        // Set first so every listener fired by the view updates below is ignored.
        loading = true;
        // Called twice on purpose: this copy is edited, and the next fetch is the copy kept for
        // cancelTask.
        mTask = getTasksRepository().getTaskById(mTaskId);

        // backup the task
        mBackupTask = getTasksRepository().getTaskById(mTaskId);

        // Ensure that the task is locked for editing
        mTask.lock(getTasksRepository());

        // Trash makes the whole editor read-only. A flagged email item then has its subject and
        // body enabled or disabled by the next call.
        setReadOnly(mTask.inTrash());
        setReadOnlyForFlaggedItem(mTask.getFolderClass() == FolderClass.FlaggedEmail);
        // Load task into views
        etSubject.setText(mTask.getName());
        // A new task gets its whole subject selected, ready to be replaced. An existing task gets
        // the caret at the end of the subject.
        if (!isReadOnly()) {
            if (mJustCreated) {
                etSubject.selectAll();
            } else {
                etSubject.setSelection(etSubject.getText().length());
            }
        }
        // Converts the stored HTML body into styled text. Attachments are resolved for this task
        // id and sized to the editor's maximum image width.
        Spanned text = getHtmlParser().parse(mTask.getBody(), new AttachmentGetter(getActivity(), getAttachmentsRepository(),
                getFileSystemRepository(), mTaskId, new AttachmentProperties(R.drawable.img_resize, R.drawable.img_delete,
                R.drawable.audio_delete, R.color.image_attachment_border, taskBody.getMaxImageWidth(), -1)));
        // The watcher is attached before setText. The text change it sees is then swallowed by the
        // loading guard.
        taskBody.addTextChangedListener(LambdaUtils.onTextChanged(s -> markAsChanged()));
        // An empty body is replaced by a prepared spannable at the default font size, so new
        // typing starts with that size.
        if (TextUtils.isEmpty(text)) {
            taskBody.setSelection(0);
            taskBody.setText(CharacterStyleFactory.prepareEmptySpannable(mDefaultFontSize), TextView.BufferType.SPANNABLE);
        } else {
            taskBody.setText(text);
        }

        if (!isReadOnly() && mJustCreated) {
            // Delayed by 400 ms rather than run at once, so the keyboard request comes after the
            // view has settled.
            etSubject.postDelayed(() -> {
                KeyboardUtils.requestFocusAndShowKeyboard(etSubject);
            }, 400);
        }

        // Pushes every task field into its view. setChecked here fires the checkbox listener,
        // which the loading flag neutralises.
        updateImportanceFromTask();
        updateDueDateFromTask();
        updateStartDateFromTask();
        updateReminderFromTask();
        updateCompletedFromTask();
        updateCompleteDateFromTask();
        updateRecurrenceFromTask();

        getActivity().invalidateOptionsMenu();
        // Cleared only after all programmatic view changes, so edits count only from this point
        // on.
        loading = false;

    }

    private void updateDueDateFromTask() {
        if (mTask.getDueDate() != null) {
            tvDueDate.setText(DATE_FORMAT.format(mTask.getDueDate()));
        } else {
            tvDueDate.setText(getString(R.string.task_editor_none));
        }
    }

    private void updateStartDateFromTask() {
        if (mTask.getStartDate() != null) {
            tvStartDate.setText(DATE_FORMAT.format(mTask.getStartDate()));
        } else {
            tvStartDate.setText(getString(R.string.task_editor_none));
        }
    }

    private void updateCompleteDateFromTask() {
        // The completion row is visible only for Completed tasks. If such a task has no stored
        // date, the row shows an unknown-date text.
        if (mTask.getTaskStatus() == TaskStatus.Completed) {
            ViewHelper.show(fieldCompleteDate);
            if (mTask.getCompleteDate() != null) {
                tvCompleteDate.setText(DATE_FORMAT.format(mTask.getCompleteDate()));
            } else {
                tvCompleteDate.setText(R.string.uknown_date);
            }
        } else {
            ViewHelper.hide(fieldCompleteDate);
        }

        // Also refreshes the start-date label, the same way updateStartDateFromTask does.
        if (mTask.getStartDate() != null) {
            tvStartDate.setText(DATE_FORMAT.format(mTask.getStartDate()));
        } else {
            tvStartDate.setText(getString(R.string.task_editor_none));
        }
    }

    private void updateImportanceFromTask() {
        int importanceValue, importanceOptionId;
        importanceValue = mTask.getImportance().ordinal();

        // Reverse of the spinner mapping: ordinal 2 gives position 0, and ordinal 0 gives position
        // 2. An ordinal outside 0 to 2 falls back to position 0.
        final int[] importanceToOptionMapping = new int[]{2, 1, 0};
        importanceOptionId = 0;
        for (int i = 0; i < importanceToOptionMapping.length; i++) {
            if (importanceToOptionMapping[i] == importanceValue)
                importanceOptionId = i;
        }
        final int finalImportanceOptionId = importanceOptionId;
        // Posted so the selection is applied on a later pass of the UI thread rather than inline.
        spImportance.post(() -> spImportance.setSelection(finalImportanceOptionId));
    }

    private void updateReminderFromTask() {
        // Both labels show "none" unless the reminder flag is set and a date exists.
        if (mTask.isReminder()) {
            if (mTask.getReminderDueDate() != null) {
                tvReminderDate.setText(DATE_FORMAT.format(mTask.getReminderDueDate()));
                tvReminderTime.setText(TIME_FORMAT.format(mTask.getReminderDueDate()));
            } else {
                tvReminderDate.setText(getString(R.string.task_editor_none));
                tvReminderTime.setText(getString(R.string.task_editor_none));
            }
        } else {
            tvReminderDate.setText(getString(R.string.task_editor_none));
            tvReminderTime.setText(getString(R.string.task_editor_none));
        }
    }

    private void updateCompletedFromTask() {
        if (mTask.getTaskStatus() == TaskStatus.Completed) {
            cbCompleted.setChecked(true);
        } else {
            cbCompleted.setChecked(false);
        }
    }

    private void updateRecurrenceFromTask() {
        tvRecurrence.setText(mTask.getRecurrenceText());
    }

    /**
     * Builds a new parser on each call. Its font range is read from min, max and default size
     * dimensions, in pixels.
     */
    private HtmlParser getHtmlParser() {
        HtmlParser parser = new HtmlParser();
        ParserOptions parserOptions = new ParserOptions(getActivity());

        Resources resources = getActivity().getResources();
        int maxFontSize = (int) resources.getDimension(R.dimen.editor_max_font_size);
        int minFontSize = (int) resources.getDimension(R.dimen.editor_min_font_size);
        int defaultFontSize = (int) resources.getDimension(R.dimen.editor_default_font_size);
        parserOptions.setFontRange(minFontSize, maxFontSize, defaultFontSize);

        parser.setExtraOptions(parserOptions);
        return parser;
    }

    /**
     * @return the task body editor view for setting focus
     */
    public CustomEditText getEditor() {
        return taskBody;
    }

    public long getTaskId() {
        return mTaskId;
    }

    /**
     * Copies the body as HTML, the body as plain text and the subject into mTask. It does not
     * write to the repository.
     */
    public synchronized void updateTask() {
        mTask.setBody(taskBody.getTextHTML());
        mTask.setPlainText(taskBody.getStringText());
        mTask.setName(etSubject.getText().toString());
    }

    public NBTask getTask() {
        return mTask;
    }

    /**
     * Stores the flag and toggles every input in one place. Labels are made unclickable rather
     * than disabled.
     */
    public void setReadOnly(boolean readOnly) {
        mReadOnlyMode = readOnly;
        etSubject.setEnabled(!mReadOnlyMode);
        cbCompleted.setClickable(!mReadOnlyMode);
        tvDueDate.setClickable(!mReadOnlyMode);
        tvStartDate.setClickable(!mReadOnlyMode);
        tvReminderDate.setClickable(!mReadOnlyMode);
        tvReminderTime.setClickable(!mReadOnlyMode);
        spImportance.setEnabled(!mReadOnlyMode);
        taskBody.setEnabled(!mReadOnlyMode);
        tvRecurrence.setClickable(!mReadOnlyMode);
    }

    /**
     * Touches only the subject and body. It leaves mReadOnlyMode and the other controls as they
     * are.
     */
    public void setReadOnlyForFlaggedItem(boolean readOnly) {
        etSubject.setEnabled(!readOnly);
        taskBody.setEnabled(!readOnly);
    }

    public boolean isReadOnly() {
        return mReadOnlyMode;
    }

    /**
     * Builds, but does not show, a date-only dialog seeded from the calendar's year, month and
     * day.
     */
    public AlertDialog buildDatePickerDialog(Context context, Calendar calendar, OnDateSetListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final DatePicker eventDatePicker = new DatePicker(context);

        // Shows only the spinner-style picker, without the calendar grid.
        eventDatePicker.setCalendarViewShown(false);

        eventDatePicker.updateDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        builder.setView(eventDatePicker);

        builder.setPositiveButton(context.getString(R.string.okay), (dialog, which) -> {
            // Fixes the time of day at 12:00:00 local time, so the chosen day is kept apart from
            // any hour and minute.
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            cal.set(
                    eventDatePicker.getYear(),
                    eventDatePicker.getMonth(),
                    eventDatePicker.getDayOfMonth(),
                    12, 0, 0);

            listener.onDateSet(cal.getTime());
        });

        // "None" clears the value through onDateClear. The negative button has no listener and
        // just dismisses the dialog.
        builder.setNeutralButton(context.getString(R.string.none), (dialog, which) -> listener.onDateClear());

        builder.setNegativeButton(context.getString(R.string.cancel_this), null);

        return builder.create();
    }

    public AlertDialog buildTimePickerDialog(Context context, Calendar calendar, OnTimeSetListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final TimePicker eventTimePicker = new TimePicker(context);
        // Seeded from the calendar's 24-hour hour and its minute. The positive button passes back
        // the picker's current values.
        eventTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        eventTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        builder.setView(eventTimePicker);

        builder.setPositiveButton(context.getString(R.string.okay),
                (dialog, which) -> listener.onTimeSet(
                        eventTimePicker.getCurrentHour(),
                        eventTimePicker.getCurrentMinute()));

        builder.setNeutralButton(context.getString(R.string.none),
                (dialog, which) -> listener.onTimeClear());

        builder.setNegativeButton(context.getString(R.string.cancel_this), null);

        return builder.create();
    }

    /**
     * Cancel the task and restore to the original state
     */
    public void cancelTask() {
        // Writes the copy taken at load time back through the repository, discarding the edits
        // made to mTask.
        getTasksRepository().updateTaskFromUI(mBackupTask, false);
    }

    /**
     * Callback for buildTimePickerDialog: a set hour and minute, or a clear.
     */
    private interface OnTimeSetListener {
        void onTimeSet(int hour, int minutes);

        void onTimeClear();
    }

    /**
     * Callback for buildDatePickerDialog: a date set at noon, or a clear.
     */
    private interface OnDateSetListener {

        void onDateSet(Date date);

        void onDateClear();
    }
}
