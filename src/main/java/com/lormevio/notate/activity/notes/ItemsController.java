/*
 * Base for the note and task controllers, holding the sync manager, file-manager controller and
 * both repositories they share. Subclasses implement the move operations, and createFolder is
 * their common step for making a new target folder before items are copied into it.
 */
package com.lormevio.notate.activity.notes;

import com.lormevio.notate.app.filemanager.FMController;
import com.lormevio.notate.db.SupportExchangeAccountRepository;
import com.lormevio.notate.db.SupportFoldersRepository;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.sync.SyncManager;

public abstract class ItemsController implements IItemsController {
    protected final SyncManager syncManager;
    protected final FMController fmController;
    protected final SupportExchangeAccountRepository exchangeAccountRepository;
    protected final SupportFoldersRepository foldersRepository;

    public ItemsController(SyncManager syncManager, FMController fmController,
                           SupportExchangeAccountRepository exchangeAccountRepository,
                           SupportFoldersRepository foldersRepository) {
        this.syncManager = syncManager;
        this.fmController = fmController;
        this.exchangeAccountRepository = exchangeAccountRepository;
        this.foldersRepository = foldersRepository;
    }

    /**
     * Places the new folder of the given class under that class's root folder in the EWS notebook,
     * marks it for upload through syncManager before it is stored, and returns the id from
     * foldersRepository.createFolder; no sync is started here, so callers must start it
     * themselves.
     */
    protected long createFolder(String folderName, FolderClass folderClass) {
        NBNotebook notebookEws = exchangeAccountRepository.getEWSNotebook();
        NBFolder newFolder = new NBFolder(folderClass);
        newFolder.setNotebookId(notebookEws.getId());
        newFolder.setParentFolderId(foldersRepository.getRootFolder(notebookEws.getId(), folderClass).getId());
        newFolder.setName(folderName);
        syncManager.setSyncingToServer(newFolder);
        return foldersRepository.createFolder(newFolder);
    }

}
