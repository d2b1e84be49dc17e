/*
 * Listener for the events decoded by SyncCallbackReceiver, one method per event kind, taking any
 * ids, notebooks or folders from the broadcast extras.
 */
package com.lormevio.notate.service.ews;

import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNotebook;

public interface SyncCallbacks {
    void onFolderAccepted();

    void onFolderDeleted(long modelId);

    void onItemHasChanged(boolean openOnFinish, long id);

    void onEWSEmailError(NBNotebook notebook);

    void onEWSAuthError(NBNotebook notebook);

    void onEWSSynced();

    void onEWSRemoved();

    void onFolderUploadError(NBFolder folder);

    void onEWSTimeout();
}
