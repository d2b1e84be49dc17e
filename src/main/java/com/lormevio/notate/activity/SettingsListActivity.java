package com.lormevio.notate.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lormevio.notate.R;
import com.lormevio.notate.activity.template.BaseActivity;
import com.lormevio.notate.fragment.SettingsListFragment;

/**
 * The settings sections (SettingsListFragment); a chosen section opens in SettingsDetailsActivity.
 * Started to open the Exchange or the business-card section, it opens that one at once.
 */
public class SettingsListActivity extends BaseActivity implements CommonFileManagerActivity.IActivityItemCallBack {
    /**
     * SettingsDetailsActivity and its POSITION extra, by name: that screen compiles only together
     * with every settings page, which this list does not need.
     */
    private static final String SETTINGS_DETAILS_ACTIVITY = "com.lormevio.notate.activity.SettingsDetailsActivity";
    private static final String SETTINGS_DETAILS_POSITION = "position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_list);

        if (savedInstanceState == null) {
            SettingsListFragment fragment = new SettingsListFragment();
            // The list keeps its chosen section in its arguments.
            fragment.setArguments(new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.settings_list_container, fragment)
                    .commit();

            if (getIntent().getBooleanExtra(getIntentUtil().getARG_OPEN_EWS_SETTINGS(), false)) {
                choseItem(SettingsListFragment.EXCHANGE_SETTING);
            } else if (getIntent().getBooleanExtra(getIntentUtil().getARG_OPEN_SCAN_BUSINESS_CARDS(), false)) {
                choseItem(SettingsListFragment.SCAN_BUSINESS_CARD);
            }
        }
    }

    @Override
    public void choseItem(long id) {
        Intent intent = new Intent();
        intent.setClassName(this, SETTINGS_DETAILS_ACTIVITY);
        intent.putExtra(SETTINGS_DETAILS_POSITION, id);
        startActivityForResult(intent, getIntentUtil().getEWS_SETUP_COMPLETED());
    }
}
