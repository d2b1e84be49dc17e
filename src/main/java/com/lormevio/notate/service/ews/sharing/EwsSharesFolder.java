package com.lormevio.notate.service.ews.sharing;

import com.fenrobex.ews.requests.impl.support.EWSId;
import com.lormevio.notate.service.ews.IEwsId;
import com.lormevio.notate.service.sync.i.ISharesFolder;

public class EwsSharesFolder implements ISharesFolder<EWSId>, IEwsId{
    private boolean     pending;
    private String      sharedBy;
    private String      folderName;
    private EWSId       folderId;

    public EwsSharesFolder(boolean pending, String sharedBy, String folderName, EWSId folderId) {
        this.pending = pending;
        this.sharedBy = sharedBy;
        this.folderName = folderName;
        this.folderId = folderId;
    }

    @Override
    public boolean isPending() {
        return pending;
    }

    @Override
    public String getSharedBy() {
        return sharedBy;
    }

    @Override
    public String getName() {
        return folderName;
    }

    @Override
    public EWSId getId() {
        return folderId;
    }
}
