/*
 * Lists the fixed note filters (all, unfiled, favourites, recent, trash) with an editable header,
 * binding rows through a FilterHelper. Each new row's state view gets an EWSNBStateProcessor with
 * flagged-item analysis off. On every bind only the All notes row asks the repository for the
 * sticky-note sync state, and every other row gets GONE. Edit state is kept here and pushed into
 * the header and row helpers, then the list is redrawn.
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

public abstract class NotesFilterAdapter extends SimpleHolderListAdapter<ViewHolder, Filter> implements Editable {
	private SupportExchangeAccountRepository mExchangeAccountRepository;
	private SynchronizationState mSynchronizationState = provideDefaultSynchronizationState();
	private ProcessStateProvider mStateProcessor;
	private FilterHelper mFilterHelper;
	private HeaderHelper mHeaderHelper;
	private HeaderHelper.Header mHeader;

	private boolean mIsEditState;

	public NotesFilterAdapter(Context context, SupportExchangeAccountRepository exchangeAccountRepository,
							  FilterHelper filterHelper, List<Filter> items) {
		super(context, items);
		this.mExchangeAccountRepository = exchangeAccountRepository;
		this.mFilterHelper = filterHelper;

		// Passing false means the second half of each state pair is not read when the indicator is
		// drawn.
		this.mStateProcessor = new EWSNBStateProcessor(context, false);
	}

	/**
	 * Returns a new list on each call, built with an anonymous ArrayList subclass and an instance
	 * initializer; the order of adds is the order shown.
	 */
	public static List<Filter> getItems() {
		return new ArrayList<Filter>() {{
			add(new Filter(UniId.Companion.from(FolderType.NOTES_ALL),R.string.filemanager_all_notes,R.drawable.ic_left_list_all));

			add(new Filter(UniId.Companion.from(FolderType.NOTES_UNFILED),R.string.filemanager_unfiled_notes,R.drawable.ic_list_tasks_unfilled));

			add(new Filter(UniId.Companion.from(FolderType.NOTES_FAVOURITES),R.string.filemanager_favorites,R.drawable.ic_left_list_favorite));

			add(new Filter(UniId.Companion.from(FolderType.NOTES_RECENT),R.string.recent_header_title, R.drawable.ic_left_list_note));

			add(new Filter(UniId.Companion.from(FolderType.NOTES_TRASH),R.string.filemanager_trash,R.drawable.ic_left_list_trash));
		}};
	}

	/**
	 * Same construction, with only the All notes entry.
	 */
	public static ArrayList<Filter> getItem() {
		return new ArrayList<Filter>() {{

			add(new Filter(UniId.Companion.from(FolderType.NOTES_ALL),R.string.filemanager_all_notes,R.drawable.ic_left_list_all));

		}};
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the folder's list id, so they follow the filter rather than its
		// position.
		return ((Filter) getItem(position)).folderId.getListId();
	}

	public void setHeaderHelper(HeaderHelper headerHelper, HeaderHelper.Header header) {
		this.mHeaderHelper = headerHelper;
		this.mHeader = header;
	}

	@Override
	protected View createConvertView(ViewHolder holder, ViewGroup parent) {
		View v = mFilterHelper.createConvertView(mInflater, holder, parent);
		// Set once per inflated row, so the later setState calls in updateView are rendered by the
		// notebook processor.
		holder.stateView.setProcessStateProvider(mStateProcessor);
		return v;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return mFilterHelper.create();
	}

	@Override
	protected void updateView(ViewHolder holder, Filter filter, int position) {
		super.updateView(holder, filter, position);
		mFilterHelper.update(holder, filter, position);
		// The repository is queried on every bind of the All notes row; when mSyncStateVisible is
		// false the indicator is GONE whatever the repository says.
		if (filter.folderId.is(FolderType.NOTES_ALL)) {
			UiSyncStatus.State notebookSyncState = mExchangeAccountRepository.getNotebookSyncState(FolderClass.StickyNote);
			holder.stateView.setState(new Pair<UiSyncStatus.State, SynchronizationState>(
					mSyncStateVisible ? notebookSyncState : UiSyncStatus.State.GONE,
					mSynchronizationState));
		} else {
			// Other filters carry no sync status, so GONE is paired with a fresh default state.
			holder.stateView.setState(new Pair<UiSyncStatus.State, SynchronizationState>(
					UiSyncStatus.State.GONE,
					provideDefaultSynchronizationState()));
		}
	}

	@Override
	public View getHeaderView(View v, ViewGroup parent) {
		if (mHeaderHelper == null) {
			return new View(getContext());
		}

		HeaderHelper.HeaderHolder holder = mHeaderHelper.create();
		v = mHeaderHelper.createConvertView(mInflater, holder, parent);

		// An empty list forces the header helper into edit state without touching mIsEditState.
		if (getCount() == 0)
			mHeaderHelper.setEditState(true);
		else
			mHeaderHelper.setEditState(mIsEditState);

		mHeaderHelper.update(holder, mHeader, 0);

		return v;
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
	public void setEditState(boolean isEditState) {
		// Only a real change propagates. mHeaderHelper is used without a check, so setHeaderHelper
		// must be called before the first change.
		if (mIsEditState != isEditState) {
			mIsEditState = isEditState;
			mHeaderHelper.setEditState(mIsEditState);
			mFilterHelper.setEditState(mIsEditState);

			notifyDataSetChanged();
		}
	}

	/**
	 * Builds a new state object on each call, so rows never share one instance.
	 */
	private static SynchronizationState provideDefaultSynchronizationState() {
		return new SynchronizationState(false);
	}
	
}
