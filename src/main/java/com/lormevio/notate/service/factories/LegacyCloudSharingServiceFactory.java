package com.lormevio.notate.service.factories;

import android.content.Context;

import com.lormevio.notate.db.SupportFoldersRepository;
import com.lormevio.notate.repository.http.IHttpRepository;
import com.lormevio.notate.service.sharing.ISharingService;
import com.lormevio.notate.service.sharing.LegacyCloudSharingService;
import com.lormevio.notate.service.sync.i.IServer;

public class LegacyCloudSharingServiceFactory implements ISharingServiceFactory {
    private final Context context;
    private final SupportFoldersRepository  foldersRepository;
    private final IHttpRepository           httpRepository;

    public LegacyCloudSharingServiceFactory(Context context, SupportFoldersRepository foldersRepository, IHttpRepository httpRepository) {
        this.context = context;
        this.foldersRepository = foldersRepository;
        this.httpRepository = httpRepository;
    }

    @Override
    public ISharingService serviceFor(IServer server) {
        return new LegacyCloudSharingService(context, foldersRepository, httpRepository, server);
    }

}
