/*
 * Drives a contextual action mode for multi-selection on a ListView. attach installs a Controller
 * as the list's long-click listener. A long press records the pressed item and starts an
 * ActionMode; onCreateActionMode then switches the list to multiple choice, takes over item clicks
 * and checks the recorded items, reporting each one to the MultiChoiceModeListener. Ending the
 * mode unchecks everything, restores the previous click listener and later sets the list back to
 * single choice. saveInstanceState and tryRestoreInstanceState carry the checked ids and the
 * active flag through a Bundle, using the same pending set mItemsToCheck.
 */
package com.lormevio.notate.util;

import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MultiSelectionUtil {

    /**
     * Delegates to Controller.attach. Keep the returned controller to save, restore, finish or
     * query the selection.
     */
    public static Controller attachMultiSelectionController(ListView listView, AppCompatActivity activity,
                                                            MultiChoiceModeListener listener) {
        return Controller.attach(listView, activity, listener);
    }

    /**
     * Controller to coordinate with the ListView.
     */
    public static class Controller implements ActionMode.Callback, AdapterView.OnItemClickListener,
            AdapterView.OnItemLongClickListener {
        private static final String WAS_ACTIVATED = "wasActivated";
        /**
         * Pending (position, id) pairs to check when the next action mode is created. Null until a
         * long press or a restore fills it.
         */
        private HashSet<Pair<Integer, Long>> mItemsToCheck;

        public ActionMode getActionMode() {
            return mActionMode;
        }

        private ActionMode mActionMode;
        /**
         * Built with the no-argument constructor, so it posts to the looper of the thread that
         * creates the controller.
         */
        private Handler mHandler = new Handler();
        private ListView mListView = null;
        private AppCompatActivity mActivity = null;
        private MultiChoiceModeListener mListener = null;
        private AdapterView.OnItemClickListener mOldItemClickListener;
        /**
         * Posted when a mode ends and removed when a new one is created, so the list drops back to
         * single choice only if no mode started in between.
         */
        private Runnable mSetChoiceModeNoneRunnable = new Runnable() {
            @Override
            public void run() {
                mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }
        };

        private Controller() {}

        public static Controller attach(ListView listView, AppCompatActivity activity,
                                        MultiChoiceModeListener listener) {
            Controller controller = new Controller();
            controller.mListView = listView;
            controller.mActivity = activity;
            controller.mListener = listener;
            // Only the long-click listener is set here; the item-click listener is swapped in when
            // a mode starts and put back when it ends.
            listView.setOnItemLongClickListener(controller);
            return controller;
        }

        /**
         * Ids read from the last Bundle. tryRestoreInstanceState(boolean) does nothing until
         * readInstanceState has filled this set.
         */
        private HashSet<Long> mTempIdsToCheckOnRestore;

        /**
         * Loads the saved ids into mTempIdsToCheckOnRestore and returns whether a mode was active.
         * A null Bundle leaves the set empty and returns false, and missing keys read as no ids
         * and false.
         */
        private boolean readInstanceState(Bundle state) {

            mTempIdsToCheckOnRestore = new HashSet<Long>();

            boolean wasActivated = false;

            if (state != null) {
                long[] ids = state.getLongArray(getStateKey());
                if (ids != null && ids.length > 0) {
                    for (long id : ids) {
                        mTempIdsToCheckOnRestore.add(id);
                    }
                }

                wasActivated = state.getBoolean(getStateKey() + WAS_ACTIVATED);
            }
            return wasActivated;
        }

        public void tryRestoreInstanceState(Bundle state) {
            tryRestoreInstanceState(readInstanceState(state));
        }

        public void finish() {
            if (mActionMode != null) {
                mActionMode.finish();
            }
        }

        /**
         * Maps the saved ids back to current adapter positions, so moved items still get checked
         * and items that are gone are dropped. Nothing happens while the list has no adapter. When
         * wasActivated is true the mode is restarted, and its onCreateActionMode checks the
         * collected pairs.
         */
        public void tryRestoreInstanceState(boolean wasActivated) {

            if (mTempIdsToCheckOnRestore != null && mListView.getAdapter() != null) {
                Adapter adapter = mListView.getAdapter();

                for (int position = adapter.getCount() - 1; position >= 0; position--) {
                    if (mTempIdsToCheckOnRestore.contains(adapter.getItemId(position))) {
                        if (mItemsToCheck == null) {
                            mItemsToCheck = new HashSet<Pair<Integer, Long>>();
                        }
                        mItemsToCheck.add(new Pair<Integer, Long>(position, adapter.getItemId(position)));
                    }
                }

                if (wasActivated) {

                    mActionMode = mActivity.startSupportActionMode(this);
                }


            }
        }

        /**
         * Writes state only while a mode is active and the adapter has stable ids, which
         * getCheckedItemIds needs. Returns whether anything was written; the flag is always stored
         * as true.
         */
        public boolean saveInstanceState(Bundle outState) {
            if (mActionMode != null && mListView.getAdapter().hasStableIds()) {
                long[] ids = mListView.getCheckedItemIds();
                outState.putLongArray(getStateKey(), ids);
                outState.putBoolean(getStateKey() + WAS_ACTIVATED, true);
                return true;
            } else {
                return false;
            }
        }


        /**
         * Keys are scoped by the list's view id so several lists can share one Bundle. For
         * example, id 42 gives MultiSelectionUtil_42 for the ids and
         * MultiSelectionUtil_42wasActivated for the flag.
         */
        private String getStateKey() {
            return MultiSelectionUtil.class.getSimpleName() + "_" + mListView.getId();
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            // If the listener declines, no mode is created and the list keeps its old click
            // listener and choice mode.
            if (mListener.onCreateActionMode(mode, menu)) {
                mActionMode = mode;
                mOldItemClickListener = mListView.getOnItemClickListener();
                mListView.setOnItemClickListener(this);
                mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                // Cancels a pending switch to single choice left by a mode that just ended;
                // otherwise it would undo the multiple choice set above.
                mHandler.removeCallbacks(mSetChoiceModeNoneRunnable);

                if (mItemsToCheck != null) {
                    for (Pair<Integer, Long> item : mItemsToCheck) {
                        mListView.setItemChecked(item.first, true);
                        mListener.onItemCheckedStateChanged(mActionMode, item.first, item.second, true);
                    }
                }

                return true;
            }
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            if (mListener.onPrepareActionMode(mode, menu)) {
                mActionMode = mode;
                return true;
            }
            return false;
        }

        /**
         * Returns the adapter ids of positions the list reports as checked, skipping entries
         * stored as false. Returns an empty list when there is no list view or no adapter.
         */
        public List<Long> getChecked() {
            List<Long> ids = new ArrayList<>();
            if (mListView == null) {
                return ids;
            }
            Adapter adapter = mListView.getAdapter();
            if (adapter == null) {
                return ids;
            }

            SparseBooleanArray positions = mListView.getCheckedItemPositions();
            final int checkedItemCount = positions.size();
            for (int i = 0; i < checkedItemCount; ++i) {
                if (positions.valueAt(i)) {
                    ids.add(adapter.getItemId(positions.keyAt(i)));
                }
            }
            return ids;
        }


        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return mListener.onActionItemClicked(mode, item);
        }

        /**
         * Tells the listener first, while the checks are still in place. It then unchecks each
         * recorded position, restores the previous item-click listener and clears the choices. The
         * switch to single choice is posted rather than run, so creating a new mode first cancels
         * it.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mListener.onDestroyActionMode(mode);
            SparseBooleanArray checkedStates = mListView.getCheckedItemPositions();
            if (checkedStates != null) {
                for (int i = 0; i < checkedStates.size(); i++) {
                    mListView.setItemChecked(checkedStates.keyAt(i), false);
                }
            }
            checkedStates.clear();

            mListView.setOnItemClickListener(mOldItemClickListener);
            mListView.clearChoices();
            mListView.clearFocus();
            mActionMode = null;
            mHandler.post(mSetChoiceModeNoneRunnable);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In multiple choice mode the list toggles the item before calling this listener, so
            // the value read is the state after the click.
            boolean isChecked = mListView.isItemChecked(position);
            mListener.onItemCheckedStateChanged(mActionMode, position, id, isChecked);
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (mActionMode != null) {
                return false;
            }

            mItemsToCheck = new HashSet<Pair<Integer, Long>>();

            mItemsToCheck.add(new Pair<Integer, Long>(position, id));

            return startActionMode();
        }

        /**
         * startSupportActionMode calls onCreateActionMode before returning, so the pending items
         * are checked there. The set is then replaced by an empty one so a later start does not
         * check them again. Returns true even when the listener declined the mode.
         */
        public boolean startActionMode() {
            mActionMode = mActivity.startSupportActionMode(this);

            mItemsToCheck = new HashSet<Pair<Integer, Long>>();

            return true;
        }

    }


    /**
     * Adds to ActionMode.Callback a notification for each item whose check state the controller
     * sets or a click toggles.
     */
    public interface MultiChoiceModeListener extends ActionMode.Callback {

        void onItemCheckedStateChanged(ActionMode mode, int position,
                                              long id, boolean checked);
    }
}
