/*
 * Exchange sync service for sticky-note folders; it is always enabled and gets its sharing service
 * from the factory for the server it is given.
 */
package com.lormevio.notate.service.ews;

import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.service.sharing.ISharingService;
import com.lormevio.notate.service.sync.i.IServer;

public class EWSNotesService extends EWSBaseService {
    @Override
    protected FolderClass getFolderClass() {
        return FolderClass.StickyNote;
    }

    @Override
    protected ISharingService getSharingService(IServer server) {
        return getSharingServiceFactory().serviceFor(server);
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }
}
