/*
 * Exposes an item's sync state for display.
 */
package com.lormevio.notate.app.filemanager.common;

import com.lormevio.notate.model.UiSyncStatus;

public interface Syncable {
    UiSyncStatus.State getSyncState();
}
