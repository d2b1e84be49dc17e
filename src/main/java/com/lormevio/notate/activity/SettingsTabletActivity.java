package com.lormevio.notate.activity;

/**
 * The settings sections on a tablet: the list of SettingsListActivity, which keeps the chosen
 * section checked while its details are open.
 */
public class SettingsTabletActivity extends SettingsListActivity {
}
