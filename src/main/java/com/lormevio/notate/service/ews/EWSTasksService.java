/*
 * Exchange sync service for task folders, getting its sharing service from the factory for the
 * given server.
 */
package com.lormevio.notate.service.ews;

import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.Policy;
import com.lormevio.notate.repository.policy.IPolicyRepositoryKt;
import com.lormevio.notate.service.sharing.ISharingService;
import com.lormevio.notate.service.sync.i.IServer;

public class EWSTasksService extends EWSBaseService {
    @Override
    protected FolderClass getFolderClass() {
        return FolderClass.Task;
    }

    @Override
    protected ISharingService getSharingService(IServer server) {
        return getSharingServiceFactory().serviceFor(server);
    }

    @Override
    protected boolean isEnabled() {
        // Enabled only while the Tasks policy read from the policy repository reports enabled,
        // unlike the notes service, which is always on.
        return IPolicyRepositoryKt.supportGetPolicy(getPolicyRepository(), Policy.Tasks.class).isEnabled();
    }
}
