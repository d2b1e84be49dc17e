/*
 * Base for the Exchange sync services: it passes its log tag to BaseSyncService and builds the
 * server used to sync a notebook, leaving folder class, sharing and enablement to subclasses.
 */
package com.lormevio.notate.service.ews;

import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.service.sync.BaseSyncService;
import com.lormevio.notate.service.sync.i.IServer;

public abstract class EWSBaseService extends BaseSyncService {
    private static final String TAG = "EWSBaseService";

    public EWSBaseService() {
        super(TAG);
    }

    @Override
    protected IServer getServer(NBNotebook notebook) {
        // Each call hands the notebook, the repositories inherited from the base class and the
        // Exchange coroutine dispatcher to ExchangeServer.fromNotebook.
        return ExchangeServer.fromNotebook(this, getExchangeAccountRepository(), getFoldersRepository(),
                getNotesRepository(), getTasksRepository(), getHttpRepository(), getFileSystemRepository(),
                getReminderNotificationRepository(), getPolicyRepository(), notebook, getExchangeCoroutineDispatcher());
    }
}
