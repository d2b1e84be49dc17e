/*
 * Shared base activity that sets up the action bar, locks phones to portrait, adds a crash menu
 * item outside release builds and maps the home button to finish. It also runs one background job
 * at a time through runInTheBackground: a private AsyncTask runs the first Runnable off the UI
 * thread and then the optional second one on the UI thread, optionally behind a modal progress
 * dialog that onStop tears down. The nested enum converts folder-fragment actions to and from
 * action strings.
 */
package com.lormevio.notate.activity.template;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.framework.utils.KeyboardUtils;
import com.lormevio.notate.NotateSyntheticCrash;
import com.lormevio.notate.R;
import com.lormevio.notate.activity.NotesActivity;
import com.lormevio.notate.presentation.NotateApp;
import com.lormevio.notate.presentation.screen.template.TemplateActivity;

import timber.log.Timber;

public class BaseActivity extends BaseActivityKt {
    protected LocalBroadcastManager mBroadcastManager;
    protected Toolbar toolbar;
    private Dialog mProgress;
    /**
     * Only one background task runs at a time; this is non-null while a task runs and is cleared
     * in each task's onPostExecute.
     */
    private AsyncTask<Object, Void, Runnable> mTask;
	private boolean mIsTablet;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mIsTablet = NotateApp.isTablet();
        
        // Tablets keep any orientation, since initForTablet does nothing; phones are locked to
        // sensor portrait.
        if (mIsTablet) {
            initForTablet();
        } else {
            initForSmartphone();
        }
        
        prepareActionBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Clearing mProgress here means a progress task that finishes after the activity stops
        // skips its post-execute Runnable, because that Runnable runs only while the dialog
        // reference is still set.
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The crash item exists only outside release builds; returning true always displays the
        // menu.
        if (!NotateApp.isRelease()) {
            menu.add(0, R.id.menu_crash_id, 0, "Crash");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
        case android.R.id.home:
        case R.id.home:
            finish();
            return true;
        case R.id.menu_crash_id:
            // Selecting the crash item throws NotateSyntheticCrash, which nothing here catches.
            throw new NotateSyntheticCrash();
        }

        return super.onOptionsItemSelected(item);
    }
    
    /*
     * HELPER
     */
	protected void openUserGuide() {
		// Any failure to start the viewer, such as no app handling the intent, is only logged.
		try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.vendor.example/android/manual")));
        } catch (Exception e) {
            Timber.i(e);
        }
	 }

    private void prepareActionBar() {
        TypedValue typedValue = new TypedValue();
        // A theme without an action bar resolves windowActionBar to zero, and setup is skipped
        // since getSupportActionBar would return null.
        getTheme().resolveAttribute(R.attr.windowActionBar, typedValue, true);
        if (typedValue.data == 0) {
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(getResources().getDrawable((R.drawable.bg_main)));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(new StringBuilder(getString(R.string.app_name)));
    }
    
    private void initForSmartphone() {
        // An IllegalStateException from the orientation request is swallowed so onCreate can
        // finish.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } catch (IllegalStateException e) {
        }
    }
 
    private void initForTablet() {
    }

    protected void showKeyboard() {
        KeyboardUtils.showKeyboard(this);
    }

    protected void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }
    
    protected void showDialog(DialogFragment dialogFragment) {
        // Dialogs are shown without a title and tagged with their class name.
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().getName());
    }
    
    /**
     * Synchronized; a call is silently ignored when backgroundTask is null or a task is still
     * running, and postExecuteTask is passed as the second parameter only when present, so the
     * task returns it for the UI thread.
     */
    protected synchronized void runInTheBackground(Runnable backgroundTask, Runnable postExecuteTask, boolean showProgress) {
        if(backgroundTask != null && mTask == null) {
            mTask = showProgress ? new ProgressBackgroundRunnableTask() : new BackgroundRunnableTask();
            if (postExecuteTask != null) {
                mTask.execute(backgroundTask, postExecuteTask);
            } else {
                mTask.execute(backgroundTask);
            }
        }
    }
    
    protected boolean isTablet() {
        return this.mIsTablet;
    }

    private boolean isStartFolderActivity() {
        return this instanceof TemplateActivity || this instanceof NotesActivity;
    }
    /**
     * Action strings are the enum's class name, a dot and the constant name; parseAction reads the
     * part after the last dot. Example: getActionString(SHOW_EWS_DIALOG_ACTION) gives the class
     * name plus ".SHOW_EWS_DIALOG_ACTION", which parses back to SHOW_EWS_DIALOG_ACTION.
     */
    public enum ActionFoldersFragment {
        SHOW_EWS_DIALOG_ACTION;

        public static ActionFoldersFragment parseAction(String action) {
            if (action != null) {
                final int pos = action.lastIndexOf('.');
                // Null, a string with no dot, or one ending in a dot gives null; an unknown suffix
                // makes valueOf throw IllegalArgumentException.
                if (pos != -1 && pos < (action.length() - 1)) {
                    final String substring = action.substring(pos + 1);
                    return ActionFoldersFragment.valueOf(ActionFoldersFragment.class, substring);
                }
            }
            return null;
        }

        public static String getActionString(ActionFoldersFragment a) {
            return ActionFoldersFragment.class.getName() + "." + a.toString();
        }
    }

    private class BackgroundRunnableTask extends AsyncTask<Object, Void, Runnable> {
        @Override
        protected Runnable doInBackground(Object... params) {
            Runnable backgroundRun = (Runnable) params[0];
            backgroundRun.run();
            
            // The optional second parameter is returned so onPostExecute can run it on the UI
            // thread.
            return params.length > 1 ? (Runnable) params[1] : null;
        }
        
        @Override
        protected void onPostExecute(Runnable result) {
            super.onPostExecute(result);
            if (result != null) {
                result.run();
            }
            // Clearing mTask lets the next runInTheBackground call start a task.
            mTask = null;
        }
    }

    private class ProgressBackgroundRunnableTask extends AsyncTask<Object, Void, Runnable> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(BaseActivity.this);
            // The dialog cannot be cancelled, so it stays until onPostExecute or onStop dismisses
            // it.
            mProgress.setCancelable(false);
            mProgress.setTitle(R.string.progress);
            mProgress.show();
        }
        
        @Override
        protected Runnable doInBackground(Object... params) {
            Runnable backgroundRun = (Runnable) params[0];
            backgroundRun.run();
            
            return params.length > 1 ? (Runnable) params[1] : null;
        }
        
        @Override
        protected void onPostExecute(Runnable result) {
            super.onPostExecute(result);
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
                if (result != null) {
                    result.run();
                }
            }
            mTask = null;
        }
    }
}
