package com.lormevio.notate.app.filemanager;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

/**
 * An action mode with no menu of its own: it starts, has nothing to prepare or click, and leaves
 * to subclasses what happens when it is closed.
 */
public abstract class AbstractActionModeCallback implements ActionMode.Callback {
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public abstract void onDestroyActionMode(ActionMode mode);
}
