/*
 * A dialog fragment that creates or edits a task smart folder: a saved filter over tasks made of a
 * name, a sort order, filter text, and completion, priority, reminder, sharing, project and date
 * criteria. onCreate reads the title resource and any existing folder from the arguments.
 * onCreateDialog inflates the form, wires the paired checkboxes, spinners and scroll handling,
 * then copies the folder into the widgets or defaults to incomplete tasks. onResume attaches the
 * button handlers, and the positive button validates the name, copies the widgets back into a
 * folder, and creates or updates it through the smart folder repository before dismissing.
 */
package com.lormevio.notate.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.cyneren.framework.utils.KeyboardUtils;
import com.cyneren.framework.utils.ViewHelper;
import com.lormevio.notate.R;
import com.lormevio.notate.activity.notes.ICallbackWithId;
import com.lormevio.notate.adapter.ProjectFilterAdapter;
import com.lormevio.notate.model.DateRange;
import com.lormevio.notate.model.FilterDate;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBSmartFolder;
import com.lormevio.notate.model.Policy;
import com.lormevio.notate.repository.policy.IPolicyRepositoryKt;
import com.lormevio.notate.view.ObservableScrollView;
import com.lormevio.notate.view.ScrollViewListener;
import com.lormevio.notate.view.SortView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TasksSmartFolderDialog extends BaseDialogFragment {

    /**
     * Argument bundle keys for the notebook id, the title string resource and the parcelled folder
     * being edited.
     */
    private static final String NOTEBOOK_ID = "NBID";
    private static final String TITLE_ID = "TITLE_ID";
    private static final String SMART_FOLDER = "SMART_FOLDER";
    /**
     * Returns -1 when no arguments were set or the notebook id key is absent.
     */
    private long getNotebookId() {
        long _id = -1;

        Bundle bundle = getArguments();
        if (bundle != null) {
            _id = bundle.getLong(NOTEBOOK_ID, -1);
        }

        return _id;
    }

    /**
     * The notebook id, the title and the folder go into the arguments bundle, so the system can
     * recreate the dialog through the no-argument constructor.
     */
    public TasksSmartFolderDialog(long notebookId, int titleId, NBSmartFolder smartFolder){
        Bundle args = new Bundle();
        args.putLong(NOTEBOOK_ID, notebookId);
        args.putInt(TITLE_ID, titleId);
        // A null folder here puts the dialog in create mode, because isEditing only tests
        // mSmartFolder against null.
        args.putParcelable(SMART_FOLDER, smartFolder);
        setArguments(args);
    }

    /**
     * Sets no arguments, so onCreate's getArguments() calls need a bundle supplied through
     * setArguments before the dialog is shown.
     */
    public TasksSmartFolderDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog in the fragment lifecycle, so mTitleId and
        // mSmartFolder are ready when the title and the edit/create mode are chosen there.
        mTitleId = getArguments().getInt(TITLE_ID);
        mSmartFolder = getArguments().getParcelable(SMART_FOLDER);
    }

    /**
     * Returns null in this class; being protected, it can be overridden by a subclass.
     */
    protected ICallbackWithId getCallbackWithId() {
        return null;
    }
    /**
     * Has no body here; a subclass may override it.
     */
    protected void onCreateFolder(String folderId) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // ADJUST_NOTHING stops the window from being resized or panned when the soft keyboard
        // appears, leaving the scroll view's own logic to manage what is visible.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        final AlertDialog d = (AlertDialog) getDialog();

        // The buttons were built with null listeners in onCreateDialog and only exist once the
        // dialog is shown, so they are wired here. Replacing the click listener bypasses
        // AlertDialog's automatic dismiss, which lets onCreateClick keep the dialog open when the
        // name is empty.
        Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCreateClick();
            }
        });

        b = d.getButton(AlertDialog.BUTTON_NEGATIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelClick();
            }
        });

        // Puts the cursor after any existing name, which matters in edit mode where the field was
        // prefilled.
        editNotebookName.setSelection(editNotebookName.getText().length());

        // Only a new folder gets the name field focused and the keyboard handling from
        // KeyboardedDialogController; in edit mode the form opens without focus on the name.
        if (mSmartFolder == null) {
            editNotebookName.requestFocusFromTouch();
            KeyboardedDialogController.onResume(this);
        }
    }


    /**
     * Scrolls to the top first and sets the error afterwards: if the scroll position changes, the
     * scroll listener runs with isScrolling false and clears any name error, so the reverse order
     * could wipe the message just set.
     */
    protected void setInputError(String message) {
        scrollView.scrollTo(0,0);
        editNotebookName.setError(message);
    }

    private EditText editFilterText;
    private CheckBox checkFilterCompleted;
    private CheckBox checkFilterIncompleted;
    private CheckBox checkFilterHighPriority;
    private CheckBox checkFilterNormalPriority;
    private CheckBox checkFilterLowPriority;
    private TextView containsLabelTextView;
    private Spinner spinnerFilterStartDateRange;
    private Spinner spinnerFilterDueDateRange;
    private CheckBox checkFilterWithReminder;
    private CheckBox checkFilterWithoutReminder;
    private CheckBox checkFilterSharedByMe;
    private CheckBox checkFilterSharedWithMe;
    private Spinner spinnerFilterProject;
    private Spinner spinnerFilterDate;
    private TextView txtDateRange;
    private ProjectFilterAdapter projectFilterAdapter;
    private EditText editNotebookName;
    private SortView sortView;
    private ViewGroup sharingArea;

    /**
     * Receives focus whenever the user scrolls, pulling focus away from whichever text field had
     * it.
     */
    private View focusView;

    private ObservableScrollView scrollView;
    private NBSmartFolder mSmartFolder;
    private int mTitleId;

    /**
     * True only when a folder was passed in the arguments; it selects update versus create in
     * onCreateClick and the positive button label.
     */
    private boolean isEditing() {
        return mSmartFolder != null;
    }

    /**
     * Re-entry guard shared by the two reminder checkbox listeners, set while one of them changes
     * the other.
     */
    private boolean processOnCheckedChangeListener = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog built below becomes the view's
        // container through setView.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_tasks_smart_folder, null);

        scrollView = contentView.findViewById(R.id.scroll_view);
        editNotebookName = contentView.findViewById(R.id.editNotebookName);
        sortView = contentView.findViewById(R.id.sort_view);
        spinnerFilterProject = contentView.findViewById(R.id.sp_filter_project);
        spinnerFilterDate = contentView.findViewById(R.id.sp_filter_date);
        txtDateRange = contentView.findViewById(R.id.label_date_range);
        containsLabelTextView = contentView.findViewById(R.id.containsLabelTextView);
        spinnerFilterDueDateRange = contentView.findViewById(R.id.sp_filter_due_date_range);
        spinnerFilterStartDateRange = contentView.findViewById(R.id.sp_filter_start_date_range);
        editFilterText = contentView.findViewById(R.id.editFilterText);
        checkFilterCompleted = contentView.findViewById(R.id.checkFilterCompleted);
        checkFilterIncompleted = contentView.findViewById(R.id.checkFilterIncompleted);
        checkFilterHighPriority = contentView.findViewById(R.id.checkFilterHighPriority);
        checkFilterNormalPriority = contentView.findViewById(R.id.checkFilterNormalPriority);
        checkFilterLowPriority = contentView.findViewById(R.id.checkFilterLowPriority);
        checkFilterWithReminder = contentView.findViewById(R.id.checkFilterWithReminder);
        checkFilterWithoutReminder = contentView.findViewById(R.id.checkFilterWithoutReminder);
        checkFilterSharedByMe = contentView.findViewById(R.id.checkFilterSharedByMe);
        checkFilterSharedWithMe = contentView.findViewById(R.id.checkFilterSharedWithMe);
        sharingArea = contentView.findViewById(R.id.sharingArea);
        focusView = contentView.findViewById(R.id.focus_view);

        // Bring the filter text section into view when it gains focus far from the current scroll position
        editFilterText.setOnFocusChangeListener((view, focused) -> {

            // Scroll threshold in pixels, read from a dimension resource each time focus changes.
            final int threshold = (int) view.getContext().getResources().getDimension(R.dimen.scroll_threshold);

            // Compares the label's Y position inside the scroll content with the current scroll
            // offset. For example, with a threshold of 100, a label at 900 and scrollY at 200, the
            // gap of 700 triggers a scroll to 900. isScrolling is raised around scrollTo so the
            // scroll listener does not hide the keyboard and move focus away from the field that
            // just gained it.
            final int pos = (int) containsLabelTextView.getY();
            final boolean systemScrollingOccurred = Math.abs(pos - scrollView.getScrollY()) > threshold;
            if (focused && systemScrollingOccurred) {
                isScrolling = true;
                scrollView.scrollTo(0, pos);
                isScrolling = false;
            }
        });

        final FragmentActivity activity = getActivity();

        // These setup calls must come before fillUIFromSmartFolder: the listeners must exist so
        // the values loaded from the folder pass through the checkbox pairing, and the spinner
        // adapters and projectFilterAdapter must be set before selections are made on them.
        initSharingArea();

        initSharingFilters();

        initCompleteFilters();

        initSortTypeSpinner();

        initProjectFilter(activity);

        initDateFilters(activity);

        initReminderFilters();

        initScrollView();

        if (isEditing()) {
            fillUIFromSmartFolder(activity, mSmartFolder);
        } else {
            // A new folder starts by filtering for incomplete tasks only; the listener on this box
            // unchecks the completed box.
            checkFilterIncompleted.setChecked(true);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Positive and negative buttons get null listeners here; their real handlers are attached
        // in onResume.
        return builder
                .setView(contentView)
                .setTitle(getString(mTitleId))
                .setPositiveButton(isEditing() ? R.string.update : R.string.create, null)
                .setNegativeButton(R.string.cancel_this, null)
                .create();
    }

    private void initSharingArea() {
        // The sharing checkboxes are hidden unless the sharing policy is enabled. Their checked
        // states are still written to the folder by fillSmartFolderFromUI either way.
        final Policy.Sharing sharingPolicy = IPolicyRepositoryKt.supportGetPolicy(getPolicyRepository(), Policy.Sharing.class);
        sharingArea.setVisibility(sharingPolicy.isEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes the reminder checkboxes mutually exclusive while still allowing both to be unchecked.
     * When one is checked, it unchecks the other; that nested change fires the other listener,
     * which returns at once because processOnCheckedChangeListener is already true.
     */
    protected void initReminderFilters() {
        checkFilterWithReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checkedWithReminder) {
                if (processOnCheckedChangeListener) return;
                processOnCheckedChangeListener = true;

                if (checkedWithReminder) {
                    checkFilterWithoutReminder.setChecked(false);
                }

                processOnCheckedChangeListener = false;
            }
        });

        checkFilterWithoutReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checkedWithoutReminder) {
                if (processOnCheckedChangeListener) return;
                processOnCheckedChangeListener = true;

                if (checkedWithoutReminder) {
                    checkFilterWithReminder.setChecked(false);
                }

                processOnCheckedChangeListener = false;
            }
        });
    }

    /**
     * Same exclusivity for the two sharing checkboxes, without the guard flag. Checking one
     * unchecks the other, and the nested call arrives with checked false, so it changes nothing
     * more.
     */
    protected void initSharingFilters() {
        checkFilterSharedByMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    checkFilterSharedWithMe.setChecked(false);
                }
            }
        });

        checkFilterSharedWithMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    checkFilterSharedByMe.setChecked(false);
                }
            }
        });
    }

    /**
     * Completed and incomplete exclude each other in the same way: checking one clears the other,
     * and both may be left unchecked.
     */
    protected void initCompleteFilters() {
        checkFilterCompleted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    checkFilterIncompleted.setChecked(false);
                }
            }
        });

        checkFilterIncompleted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    checkFilterCompleted.setChecked(false);
                }
            }
        });
    }

    protected void initSortTypeSpinner() {
        sortView.setSmartFolder(FolderClass.Task);
    }

    /**
     * The adapter's items are pairs whose first value is a project id; fillSmartFolderFromUI
     * treats -1 as no project filter, and getPositionByProjectId maps a saved id back to a
     * position.
     */
    protected void initProjectFilter(Context context) {
        projectFilterAdapter = new ProjectFilterAdapter(context, getExchangeAccountRepository(), getFoldersRepository());
        spinnerFilterProject.setAdapter(projectFilterAdapter);
    }

    protected void initDateFilters(Context context) {
        // The labels are built from FilterDate.values() in declaration order, so each spinner
        // position equals the enum's ordinal; onItemSelected, getFilterDateIndex and
        // fillSmartFolderFromUI all rely on that match.
        List<FilterDate> possibleValues = Arrays.asList(FilterDate.values());
        List<String> localizedPossibleValues = localizeFilterDateList(possibleValues);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, localizedPossibleValues);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFilterDate.setAdapter(adapter);
        // Shows only the range spinner that belongs to the chosen date kind, plus its label, and
        // hides both for NONE. It also fires after a setSelection made by fillUIFromSmartFolder,
        // so visibility follows a loaded folder too.
        spinnerFilterDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FilterDate filterDate = FilterDate.values()[position];
                switch (filterDate) {
                    case NONE:
                        ViewHelper.hide(spinnerFilterStartDateRange);
                        ViewHelper.hide(spinnerFilterDueDateRange);
                        ViewHelper.hide(txtDateRange);
                        break;
                    case START_DATE:
                        ViewHelper.show(spinnerFilterStartDateRange);
                        ViewHelper.hide(spinnerFilterDueDateRange);
                        ViewHelper.show(txtDateRange);
                        break;
                    case DUE_DATE:
                        ViewHelper.hide(spinnerFilterStartDateRange);
                        ViewHelper.show(spinnerFilterDueDateRange);
                        ViewHelper.show(txtDateRange);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Position 1 in the due date list is TODAY, since the list begins with PAST_DUE, so TODAY
        // is the default due range. The start date spinner keeps its default position 0, which is
        // TODAY in that list.
        List<DateRange> spinnerData = getDateRangePossibleValues(FilterDate.DUE_DATE);
        List<String> localizedDateRangeList = localizeDateRangeList(spinnerData);
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, localizedDateRangeList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFilterDueDateRange.setAdapter(spinnerArrayAdapter);
        spinnerFilterDueDateRange.setSelection(1);

        spinnerData = getDateRangePossibleValues(FilterDate.START_DATE);
        localizedDateRangeList = localizeDateRangeList(spinnerData);
        spinnerArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, localizedDateRangeList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFilterStartDateRange.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Produces one label per input value in the same order, keeping label positions aligned with
     * enum positions.
     */
    private List<String> localizeFilterDateList(List<FilterDate> dates) {
        List<String> result = new ArrayList<>(dates.size());
        for (FilterDate date : dates) {
            switch (date) {
                case NONE:
                    result.add(getString(R.string.none));
                    break;
                case START_DATE:
                    result.add(getString(R.string.start_date));
                    break;
                case DUE_DATE:
                    result.add(getString(R.string.filemanager_smart_folder_due_date));
                    break;
            }
        }

        return result;
    }

    /**
     * Maps each range to its label in input order. Any DateRange value not listed throws
     * IllegalStateException instead of silently shifting the positions.
     */
    private List<String> localizeDateRangeList(List<DateRange> spinnerData) {
        ArrayList<String> result = new ArrayList<>(spinnerData.size());
        for (DateRange item : spinnerData) {
            switch (item) {
                case PAST_DUE:
                    result.add(getString(R.string.filemanager_past_due));
                    break;
                case TODAY:
                    result.add(getString(R.string.filemanager_today));
                    break;
                case YESTERDAY:
                    result.add(getString(R.string.filemanager_yesterday));
                    break;
                case TOMORROW:
                    result.add(getString(R.string.filemanager_tomorrow));
                    break;
                case THIS_WEEK:
                    result.add(getString(R.string.filemanager_this_week));
                    break;
                case NEXT_WEEK:
                    result.add(getString(R.string.filemanager_next_week));
                    break;
                case LAST_WEEK:
                    result.add(getString(R.string.filemanager_last_week));
                    break;
                case THIS_MONTH:
                    result.add(getString(R.string.filemanager_this_month));
                    break;
                case NEXT_MONTH:
                    result.add(getString(R.string.filemanager_next_month));
                    break;
                case LAST_MONTH:
                    result.add(getString(R.string.filemanager_last_month));
                    break;
                case BEFORE_NOW:
                    result.add(getString(R.string.filemanager_before_now));
                    break;
                case FUTURE:
                    result.add(getString(R.string.filemanager_future));
                    break;
                default:
                    throw new IllegalStateException("Unknown DateRange value");
            }
        }

        return result;
    }

    /**
     * The single source of the position-to-range mapping for both spinners. Saving
     * (fillSmartFolderFromUI) and loading (getStartDateRangeIndex, getDueDateRangeIndex) index
     * into these same lists, so reordering them changes the meaning of stored selections. Each
     * call builds a new fixed-size list.
     */
    private List<DateRange> getDateRangePossibleValues(FilterDate forDate) {
        List<DateRange> spinnerData;
        switch (forDate) {
            case START_DATE:
                spinnerData = Arrays.asList(
                        DateRange.TODAY,
                        DateRange.YESTERDAY,
                        DateRange.THIS_WEEK,
                        DateRange.LAST_WEEK,
                        DateRange.THIS_MONTH,
                        DateRange.LAST_MONTH,
                        DateRange.BEFORE_NOW);
                break;
            case DUE_DATE:
                spinnerData = Arrays.asList(
                        DateRange.PAST_DUE,
                        DateRange.TODAY,
                        DateRange.TOMORROW,
                        DateRange.THIS_WEEK,
                        DateRange.NEXT_WEEK,
                        DateRange.THIS_MONTH,
                        DateRange.NEXT_MONTH,
                        DateRange.FUTURE);
                break;
            default:
                throw new IllegalStateException("Unknown FilterDate value");
        }

        return spinnerData;
    }

    /**
     * Raised while the focus listener scrolls on its own, so onScrollChanged can tell that scroll
     * apart from one made by the user.
     */
    boolean isScrolling = false;

    /**
     * Any scroll not made by the code clears a pending name error, hides the keyboard and moves
     * focus to focusView, taking focus off any text field.
     */
    protected void initScrollView() {
        scrollView.setScrollViewListener(new ScrollViewListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (isScrolling) return;

                if (!TextUtils.isEmpty(editNotebookName.getError())) {
                    editNotebookName.setError(null);
                }

                KeyboardUtils.hideKeyboard(getActivity(), getDialog().getCurrentFocus());
                focusView.requestFocusFromTouch();
            }

        });
    }

    /**
     * The name is stored as typed while the filter text is trimmed. A date range is written only
     * when START_DATE or DUE_DATE is chosen, and it is looked up through the matching spinner's
     * position; with NONE, whatever range the folder already held stays untouched.
     */
    protected void fillSmartFolderFromUI(Context context, NBSmartFolder smartFolder) {
        smartFolder.setName(editNotebookName.getText().toString());
        smartFolder.setSort(sortView.getSort());
        smartFolder.setFilterText(editFilterText.getText().toString().trim());
        smartFolder.setFilterSharedByMe(checkFilterSharedByMe.isChecked());
        smartFolder.setFilterSharedWithMe(checkFilterSharedWithMe.isChecked());

        FilterDate filterDate = FilterDate.values()[spinnerFilterDate.getSelectedItemPosition()];
        smartFolder.setFilterDate(filterDate);
        if (filterDate == FilterDate.START_DATE) {
            List<DateRange> possibleValues = getDateRangePossibleValues(FilterDate.START_DATE);
            smartFolder.setFilterDateRange(possibleValues.get(spinnerFilterStartDateRange.getSelectedItemPosition()));
        }
        if (filterDate == FilterDate.DUE_DATE) {
            List<DateRange> possibleValues = getDateRangePossibleValues(FilterDate.DUE_DATE);
            smartFolder.setFilterDateRange(possibleValues.get(spinnerFilterDueDateRange.getSelectedItemPosition()));
        }

        // The selected project pair's id of -1 becomes a null folder id, meaning no project
        // filter.
        long projectId = projectFilterAdapter.getItem(spinnerFilterProject.getSelectedItemPosition()).first;
        smartFolder.setFilterFolderId((projectId == -1) ? null : projectId);

        smartFolder.setFilterCompleted(checkFilterCompleted.isChecked());
        smartFolder.setFilterIncompleted(checkFilterIncompleted.isChecked());
        smartFolder.setFilterHighPriority(checkFilterHighPriority.isChecked());
        smartFolder.setFilterNormalPriority(checkFilterNormalPriority.isChecked());
        smartFolder.setFilterLowPriority(checkFilterLowPriority.isChecked());
        smartFolder.setFilterWithReminder(checkFilterWithReminder.isChecked());
        smartFolder.setFilterWithoutReminder(checkFilterWithoutReminder.isChecked());
    }

    /**
     * Inverse of fillSmartFolderFromUI. Because the paired listeners are active, the order of
     * setChecked calls decides conflicts in stored data: if both completed and incomplete are
     * true, incomplete is set last and clears completed. Likewise without-reminder wins over
     * with-reminder, and shared-by-me over shared-with-me.
     */
    protected void fillUIFromSmartFolder(Context context, NBSmartFolder smartFolder) {
        editNotebookName.setText(smartFolder.getName());
        editFilterText.setText(smartFolder.getFilterText());
        checkFilterSharedWithMe.setChecked(smartFolder.isFilterSharedWithMe());
        checkFilterSharedByMe.setChecked(smartFolder.isFilterSharedByMe());

        sortView.setSort(mSmartFolder.getSort());

        FilterDate filterDate = smartFolder.getFilterDate();
        // Selecting the date kind triggers onItemSelected, which shows the matching range spinner
        // before its selection is set below.
        spinnerFilterDate.setSelection(getFilterDateIndex(filterDate));
        switch (filterDate) {
            case START_DATE:
                spinnerFilterStartDateRange.setSelection(getStartDateRangeIndex(smartFolder.getFilterDateRange()));
                break;
            case DUE_DATE:
                spinnerFilterDueDateRange.setSelection(getDueDateRangeIndex(smartFolder.getFilterDateRange()));
                break;
        }

        // With no saved project the spinner stays on the adapter's default position.
        Long projectId = smartFolder.getFilterFolderId();
        if (projectId != null) {
            int projectPos = projectFilterAdapter.getPositionByProjectId(projectId);
            spinnerFilterProject.setSelection(projectPos);
        }
        checkFilterCompleted.setChecked(smartFolder.isFilterCompleted());
        checkFilterIncompleted.setChecked(smartFolder.isFilterIncompleted());
        checkFilterHighPriority.setChecked(smartFolder.isFilterHighPriority());
        checkFilterNormalPriority.setChecked(smartFolder.isFilterNormalPriority());
        checkFilterLowPriority.setChecked(smartFolder.isFilterLowPriority());
        checkFilterWithReminder.setChecked(smartFolder.isFilterWithReminder());
        checkFilterWithoutReminder.setChecked(smartFolder.isFilterWithoutReminder());
    }

    /**
     * Valid only because the date spinner's entries follow FilterDate's declaration order.
     */
    protected int getFilterDateIndex(FilterDate filterDate) {
        return filterDate.ordinal();
    }

    /**
     * A saved range missing from the start list falls back to position 0, TODAY. For example, a
     * saved FUTURE range loads as TODAY.
     */
    protected int getStartDateRangeIndex(DateRange filterDate) {
        List<DateRange> possibleValues = getDateRangePossibleValues(FilterDate.START_DATE);
        if (possibleValues.contains(filterDate)) {
            return possibleValues.indexOf(filterDate);
        }
        return 0;
    }

    /**
     * A saved range missing from the due list falls back to position 0, PAST_DUE. For example, a
     * saved YESTERDAY range loads as PAST_DUE.
     */
    protected int getDueDateRangeIndex(DateRange filterDate) {
        List<DateRange> possibleValues = getDateRangePossibleValues(FilterDate.DUE_DATE);
        if (possibleValues.contains(filterDate)) {
            return possibleValues.indexOf(filterDate);
        }
        return 0;
    }

    /**
     * Only an empty name is rejected; the text is not trimmed, so a name of spaces passes. On
     * error the dialog stays open because the button's default dismissal was replaced in onResume.
     */
    protected void onCreateClick() {
        if (editNotebookName.getText().toString().isEmpty()) {
            setInputError(getString(R.string.filemanager_the_project_name_cant_be_empty));
            return;
        }

        final FragmentActivity activity = getActivity();
        if (isEditing()) {
            fillSmartFolderFromUI(activity, mSmartFolder);
            getSmartFoldersRepository().updateSmartFolder(mSmartFolder);
        } else {
            // A new folder is created with the Task class before the widget values are copied into
            // it.
            NBSmartFolder smartFolder = new NBSmartFolder(FolderClass.Task);
            fillSmartFolderFromUI(activity, smartFolder);
            getSmartFoldersRepository().createSmartFolder(smartFolder);
        }

        // Dismissal happens only after the repository call returns.
        dismiss();
    }

    protected void onCancelClick() {
        dismiss();
    }

    /**
     * The listener returns true for every editor action, so the keyboard's action key on this
     * field is consumed and has no further effect.
     */
    protected void setLastEditText(EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                return true;
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the keyboard before the base class handles the dismissal.
        KeyboardUtils.hideKeyboard(getActivity());
        super.onDismiss(dialog);
    }

}
