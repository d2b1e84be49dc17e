package com.lormevio.notate.app.dialog;

import androidx.appcompat.view.ActionMode;

/**
 * Implement this interface when you would like to share started action mode.
 *
 * <pre>
 * 1. Call setActionMode when you would like to show an action mode to user.
 * 2. Call finishCurrentActionMode when you would like to finish an action mode.
 * </pre>
 *
 */
public interface ActionModeFinisher {
    /**
     * Implementations keep this mode so that finishCurrentActionMode can end it.
     */
    void setActionMode(final ActionMode actionMode);
    void finishCurrentActionMode();
}
