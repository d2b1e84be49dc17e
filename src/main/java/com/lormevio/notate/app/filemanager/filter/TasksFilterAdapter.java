/*
 * Lists task filter rows (all tasks, and optionally unfiled, flagged, this week, completed and
 * trash) for a sectioned list with an editable header. The FilterHelper creates and fills each
 * row. This adapter adds a sync status indicator, which only the all-tasks row shows, built from
 * the Exchange account repository and the last SynchronizationState passed in. Edit mode is kept
 * here and passed on to both the header helper and the row helper. Each edit mode change or new
 * sync state redraws the list.
 */
package com.lormevio.notate.app.filemanager.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lormevio.notate.R;
import com.lormevio.notate.app.filemanager.common.Editable;
import com.lormevio.notate.app.filemanager.common.HeaderHelper;
import com.lormevio.notate.app.filemanager.common.SimpleHolderListAdapter;
import com.lormevio.notate.app.filemanager.common.ViewHolder;
import com.lormevio.notate.app.filemanager.exchange.EWSNBStateProcessor;
import com.lormevio.notate.db.SupportExchangeAccountRepository;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.FolderType;
import com.lormevio.notate.model.SynchronizationState;
import com.lormevio.notate.model.UiSyncStatus;
import com.lormevio.notate.model.UniId;
import com.lormevio.notate.view.ProcessStateProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * The class adapts the filter items to be shown within ListView
 */
public abstract class TasksFilterAdapter extends SimpleHolderListAdapter<ViewHolder, Filter> implements Editable {
    /**
     * Set together by setHeaderHelper. While it is null, getHeaderView returns an empty
     * placeholder view.
     */
    private HeaderHelper mHeaderHelper;
    private HeaderHelper.Header mHeader;
    private final SupportExchangeAccountRepository mExchangeAccountRepository;
    private boolean mIsEditState;
    /**
     * Fixed at construction. It decides which rows getItems builds on every rebuild.
     */
    private final ItemsShape mItemsShape;
    private FilterHelper mFilterHelper;
    private ProcessStateProvider mStateProcessor;

    /**
     * Holds the last state passed to setSynchronizationState and is shown only on the all-tasks
     * row. It starts as the default state.
     */
    private SynchronizationState mSynchronizationState = provideDefaultSynchronizationState();

    public TasksFilterAdapter(FilterHelper filterHelper, Context context, ItemsShape itemsShape, SupportExchangeAccountRepository exchangeAccountRepository) {
        // The first list never has the flagged row. A later updateItems(true) is needed to add it.
        super(context, getItems(itemsShape, false));
        mFilterHelper = filterHelper;
        // One processor shared by every row's state view, attached in createConvertView.
        mStateProcessor = new EWSNBStateProcessor(context, true);
        mExchangeAccountRepository = exchangeAccountRepository;
        mItemsShape = itemsShape;

    }

    public ProcessStateProvider getStateProcessor() {
        return mStateProcessor;
    }

    /**
     * Builds the rows in display order. AllTasks gives only the all-tasks row. AllTasksAndFilters
     * adds unfiled, flagged (only when showFlagged is true), this week, completed and trash, which
     * makes five rows without flagged and six with it.
     */
    public static List<Filter> getItems(final ItemsShape itemsShape, final boolean showFlagged) {
        return new ArrayList<Filter>() {{
            add(new Filter(UniId.Companion.from(FolderType.TASKS_ALL), R.string.filemanager_all_tasks, R.drawable.ic_list_tasks_all));
            if (itemsShape == ItemsShape.AllTasksAndFilters) {
                add(new Filter(UniId.Companion.from(FolderType.TASK_UNFILED), R.string.filemanager_unfiled_tasks, R.drawable.ic_list_tasks_unfilled));
                if (showFlagged) {
                    add(new Filter(UniId.Companion.from(FolderType.TASK_FLAGGED), R.string.flagged_items, R.drawable.ic_flag));
                }
                add(new Filter(UniId.Companion.from(FolderType.TASK_THIS_WEEK), R.string.filemanager_this_week, R.drawable.ic_list_tasks_upcoming_week));
                add(new Filter(UniId.Companion.from(FolderType.TASK_COMPLETED), R.string.filemanager_completed, R.drawable.ic_list_tasks_completed));
                add(new Filter(UniId.Companion.from(FolderType.TASK_TRASH), R.string.filemanager_trash, R.drawable.ic_left_list_trash));
            }
        }};
    }

    /**
     * Rebuilds all rows from scratch, so toggling showFlagged inserts or removes the flagged row
     * at its fixed place, then redraws the list.
     */
    public void updateItems(boolean showFlagged) {
        clear();
        List<Filter> filters = getItems(mItemsShape, showFlagged);
        addAll(filters);
        notifyDataSetChanged();
    }

    /**
     * Row ids come from the filter's folder id, so an id follows the filter rather than its
     * position in the list.
     */
    @Override
    public long getItemId(final int position) {
        Filter item = getItem(position);
        return item.folderId.getListId();
    }

    /**
     * <p>Use the helper to create header view.
     *
     * @param headerHelper to be called when creating header view
     * @param header       to be shown inside header
     */
    public void setHeaderHelper(HeaderHelper headerHelper, HeaderHelper.Header header) {
        mHeaderHelper = headerHelper;
        mHeader = header;
    }

    @Override
    protected View createConvertView(ViewHolder holder, ViewGroup parent) {
        View convertView = mFilterHelper.createConvertView(mInflater, holder, parent);
        // Hooks the shared state processor into each new row's state view, so that later setState
        // calls in updateView are rendered through it.
        holder.stateView.setProcessStateProvider(mStateProcessor);
        return convertView;
    }

    @Override
    protected ViewHolder getViewHolder() {
        return mFilterHelper.create();
    }

    @Override
    protected void updateView(ViewHolder holder, Filter item, int position) {
        super.updateView(holder, item, position);

        mFilterHelper.update(holder, item, position);

        // Only the all-tasks row shows sync status. Even when the repository reports a state, the
        // row shows GONE unless mSyncStateVisible is set.
        if (item.folderId.is(FolderType.TASKS_ALL)) {
            UiSyncStatus.State state = mExchangeAccountRepository.getNotebookSyncState(FolderClass.Task);
            holder.stateView.setState(new Pair<>(mSyncStateVisible ? state : UiSyncStatus.State.GONE, mSynchronizationState));
        } else {
            // Every other row hides the indicator and gets a fresh default state, so a reused
            // all-tasks view does not keep its old status.
            holder.stateView.setState(new Pair<>(UiSyncStatus.State.GONE, provideDefaultSynchronizationState()));
        }
    }

    @Override
    public View getHeaderView(View header, ViewGroup parent) {
        // Without a header helper a blank View is returned. Otherwise a new header is inflated on
        // each call, and the passed-in header view is not reused.
        if (mHeaderHelper == null) {
            return new View(getContext());
        }

        HeaderHelper.HeaderHolder holder = mHeaderHelper.create();
        View convertView = mHeaderHelper.createConvertView(mInflater, holder, parent);

        // An empty list forces the header into edit state whatever mIsEditState holds. For
        // example, with zero filters the header shows as editing.
        if (getCount() == 0) {
            mHeaderHelper.setEditState(true);
        } else {
            mHeaderHelper.setEditState(mIsEditState);
        }

        mHeaderHelper.update(holder, mHeader, 0);

        return convertView;
    }

    @Override
    public boolean isEditState() {
        return mIsEditState;
    }

    @Override
    public void toggleState() {
        setEditState(!mIsEditState);
    }

    @Override
    public void setEditState(boolean state) {
        // Acts only on a real change, so repeated calls with the same value neither touch the
        // helpers nor redraw.
        if (mIsEditState != state) {
            mIsEditState = state;

            mHeaderHelper.setEditState(mIsEditState);
            mFilterHelper.setEditState(mIsEditState);

            notifyDataSetChanged();
        }
    }

    private static SynchronizationState provideDefaultSynchronizationState() {
        return new SynchronizationState(false);
    }

    /**
     * Redraws the list so the all-tasks row picks up the new state.
     */
    public void setSynchronizationState(SynchronizationState state) {
        this.mSynchronizationState = state;
        notifyDataSetChanged();
    }

    /**
     * Chooses which set of rows getItems builds.
     */
    public enum ItemsShape {
        AllTasks,
        AllTasksAndFilters
    }
}
