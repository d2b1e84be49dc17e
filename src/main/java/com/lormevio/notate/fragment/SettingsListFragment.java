/*
 * Settings menu shown as a single-choice ListView. Clicking a row reports its id to the attached
 * activity's callback and records it in the fragment arguments, so checkItem can mark that row
 * again when the view is rebuilt. SettingsAdapter.getItems receives whether the contacts policy is
 * enabled. A send-feedback button forwards to the view model, and back presses are never claimed.
 */
package com.lormevio.notate.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.cyneren.framework.OnBackPressedListener;
import com.lormevio.notate.R;
import com.lormevio.notate.activity.CommonFileManagerActivity;
import com.lormevio.notate.app.filemanager.filter.SettingsAdapter;
import com.lormevio.notate.model.Policy;
import com.lormevio.notate.repository.policy.IPolicyRepositoryKt;

public class SettingsListFragment extends SettingsListFragmentKt implements OnBackPressedListener {

    /**
     * Argument key holding the chosen row's id, which checkItem and getSelectedItemPosition read
     * back as a list position.
     */
    public static final String SELECTED_ITEM = "item_position";

    public static final long GENERAL = 0;
    public static final long EXCHANGE_SETTING = 1;
    public static final long SETTINGS_CONTACTS = 2;
    public static final long SCAN_BUSINESS_CARD = 3;

    private SettingsAdapter mSettingsAdapter;

    private CommonFileManagerActivity.IActivityItemCallBack mActivityCallBack;

    private ListView mFilemangerListView;

    private Button sendFeedbackBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, null);
        mFilemangerListView = view.findViewById(R.id.nt__folders_list);
        mFilemangerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The id is cast to int and saved only when arguments already exist, since nothing here
        // creates them.
        mFilemangerListView.setOnItemClickListener((parent, view1, position, id) -> {
            mActivityCallBack.choseItem(id);

            if (getArguments() != null) {
                getArguments().putInt(SELECTED_ITEM, (int) id);
            }
        });

        sendFeedbackBtn = view.findViewById(R.id.send_feedback);
        sendFeedbackBtn.setOnClickListener(view1 -> getViewModel().sendFeedback());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Policy.Contacts policy = IPolicyRepositoryKt.supportGetPolicy(getPolicyRepository(), Policy.Contacts.class);

        // The contacts policy decides through getItems which rows the adapter lists; the adapter's
        // onItemClick forwards the id only while an activity callback is attached.
        mSettingsAdapter = new SettingsAdapter(getActivity(), SettingsAdapter.getItems(policy.isEnabled())) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SettingsListFragment.this.mActivityCallBack != null) {
                    SettingsListFragment.this.mActivityCallBack.choseItem(id);
                }
            }
        };
        mFilemangerListView.setAdapter(mSettingsAdapter);

        // Runs after the adapter is set and marks the saved row; a missing key or -1 leaves every
        // row unchecked.
        checkItem();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement IActivityItemCallBack, or the cast throws; onDetach
        // clears the reference.
        mActivityCallBack = (CommonFileManagerActivity.IActivityItemCallBack) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivityCallBack = null;
    }

    private void checkItem() {
        if (getArguments() != null) {
            int position = getArguments().getInt(SELECTED_ITEM, -1);
            if (position != -1) {
                mFilemangerListView.setItemChecked(position, true);
            }
        }
    }

    public int getSelectedItemPosition() {
        // Returns the saved position, or 2 when nothing is saved.
        return getArguments().getInt(SELECTED_ITEM, 2);
    }

    @Override
    public boolean onBackProcessed() {
        // Always returns false, so this fragment never claims a back press.
        return false;
    }
}
