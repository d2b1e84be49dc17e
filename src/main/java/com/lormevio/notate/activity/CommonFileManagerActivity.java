/*
 * Shared base for the folder-tree activities. It inflates the common options menu, keeps handles
 * to the new-note, empty-trash, sync and send-logs items, and lets subclasses show, hide, enable
 * or disable them once the menu exists. Menu selections go to the trash hook, the settings
 * screens, a server sync of the Exchange notebook, or a log-sharing intent. It listens on the
 * default EventBus only between onPostResume and onPause, and opens the Exchange settings when a
 * root-folder authentication error arrives. Subclasses supply the trash, folder-deletion and
 * current-folder logic.
 */
package com.lormevio.notate.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.FileProvider;

import com.cyneren.framework.utils.UIMessage;
import com.lormevio.notate.R;
import com.lormevio.notate.activity.template.BaseActivity;
import com.lormevio.notate.controller.ShareCallback;
import com.lormevio.notate.events.RootFolderAuthErrorEvent;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.Policy;
import com.lormevio.notate.model.UniId;
import com.lormevio.notate.repository.policy.IPolicyRepositoryKt;
import com.lormevio.notate.util.FileLogger;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Common tree views logic
 */
public abstract class CommonFileManagerActivity extends BaseActivity implements ShareCallback {
    protected static final String TAG_PROGRESS_DIALOG_ID = "progress";

    /**
     * These stay null until onCreateOptionsMenu runs, which is why each show, hide, enable and
     * disable helper checks for null first.
     */
    protected MenuItem mAddNewNoteMenuItem;
    protected MenuItem mEmptyTrashMenuItem;
    protected MenuItem mSyncMenuItem;

    protected MenuItem mSendLogsItems;

    protected MenuItem mTemplateMenuItem;


    protected IFoldersFragment mFoldersFragment;

    /**
     * Receives every configuration change that onConfigurationChanged forwards to it.
     */
    private OrientationObserver mOrientationObserver = new OrientationObserver();

    public abstract void onEmptyTrash();

    protected CommonFileManagerActivity() {
    }

    public void showEmptyTrashMenuItem() {
        if (mEmptyTrashMenuItem != null && !mEmptyTrashMenuItem.isVisible()) {
            mEmptyTrashMenuItem.setVisible(true);
        }
    }

    public void hideEmptyTrashMenuItem() {
        if (mEmptyTrashMenuItem != null && mEmptyTrashMenuItem.isVisible()) {
            mEmptyTrashMenuItem.setVisible(false);
        }
    }

    public void disableEmptyTrashMenuItem() {
        if (mEmptyTrashMenuItem != null && mEmptyTrashMenuItem.isEnabled()) {
            mEmptyTrashMenuItem.setEnabled(false);
        }
    }

    public void enableEmptyTrashMenuItem() {
        if (mEmptyTrashMenuItem != null && !mEmptyTrashMenuItem.isEnabled()) {
            mEmptyTrashMenuItem.setEnabled(true);
        }
    }

    /**
     * Does nothing while the sync item is missing or disabled. When syncing is not licensed, it
     * swaps in the error icon and forces the item into the action bar.
     */
    public void updateSyncMenuItem() {
        if (mSyncMenuItem != null && mSyncMenuItem.isEnabled()) {
            boolean syncingPermitted = getLicenseRepository().isSyncingPermitted();
            mSyncMenuItem.setIcon(syncingPermitted ? R.drawable.ic_action_refresh : R.drawable.ic_action_refresh_error);
            if (!syncingPermitted) {
                mSyncMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        // The superclass call runs after inflating, so it receives a menu that already holds the
        // common items.
        super.onCreateOptionsMenu(menu);

        mAddNewNoteMenuItem = menu.findItem(R.id.mi_new_note);
        mEmptyTrashMenuItem = menu.findItem(R.id.mi_empty_trash);
        mSyncMenuItem = menu.findItem(R.id.mi_sync);
        mSendLogsItems = menu.findItem(R.id.mi_send_logs);

        // The policy check runs last, so the scan item it may hide already exists in the menu.
        checkPolicy(menu);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mOrientationObserver.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Relies on onCreateOptionsMenu having set mSendLogsItems, since Android prepares a menu
        // only after it has created it.
        mSendLogsItems.setVisible(FileLogger.isEnabled(this));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mi_empty_trash:
                onEmptyTrash();
                break;
            // This case returns true directly, so unlike the trash, settings and sync cases it
            // never reaches the superclass handler.
            case R.id.mi_scan_business_cards:
                getIntentUtil().openScanBusinessCardsSettings(this);
                return true;
            case R.id.mi_settings:
                getIntentUtil().openGeneralSettings(this);
                break;
            case R.id.mi_sync:
                if (!getLicenseRepository().isSyncingPermitted()) {
                    UIMessage.alert(this, getString(R.string.error_syncing));
                }
                // The sync is always started for the Exchange notebook's id, whichever folder is
                // currently shown.
                NBNotebook ewsNotebook = getExchangeAccountRepository().getEWSNotebook();
                getSyncManager().startServerSync(ewsNotebook.getId());
                break;
            case R.id.mi_send_logs:
                sendLogs();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendLogs() {
        // The log file is expected at shared_logs/notate.log under the cache directory.
        // FileProvider turns it into a content URI under the app's authority, and it rejects files
        // outside the paths that authority is configured for.
        File cacheFolder = new File(getCacheDir(), "shared_logs");
        File logFile = new File(cacheFolder, "notate.log");

        Uri uri = FileProvider.getUriForFile(this, getAuthority().getValue(), logFile);

        if (uri != null) {
            Intent emailIntent = new Intent();
            emailIntent.setAction(Intent.ACTION_SEND);
            // Lets the app picked in the chooser read the log URI without needing storage
            // permission of its own.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");

            // A chooser is shown, so the user picks the sending app each time.
            startActivity(Intent.createChooser(emailIntent, getString(R.string.choose_an_app)));
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Registration here is paired with unregistration in onPause, so events arrive only while
        // the activity is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RootFolderAuthErrorEvent event) {
        getIntentUtil().openEwsSettings(this);
    }

    //region  menu item
    private void checkPolicy(Menu menu) {
        // Hides the business-card scan item when the contacts policy is disabled and leaves every
        // other item as inflated.
        Policy.Contacts contacts = IPolicyRepositoryKt.supportGetPolicy(getPolicyRepository(), Policy.Contacts.class);
        if (!contacts.isEnabled()) {
            hideMenuItem(menu, R.id.mi_scan_business_cards);
        }
    }

    /**
     * Ids that are missing from the menu are ignored rather than causing a failure.
     */
    private void hideMenuItem(Menu menu, int menuItemId) {
        MenuItem mMenuItem = menu.findItem(menuItemId);
        if (mMenuItem != null) {
            mMenuItem.setVisible(false);
        }
    }

    protected abstract UniId getCurrentFolderId();

    public interface IActivityItemCallBack {
        void choseItem(long id);
    }

    public interface IActivityCallBack {
        void choseItem(UniId id);
    }

    @Override
    public void onStartShare() {
        //nothing
    }

    /**
     * Called with the id of a deleted folder, so each subclass can update its own view.
     */
    public abstract void onFolderDeleted(long folderId);
    //endregion
}
