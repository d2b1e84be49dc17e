package com.lormevio.notate.service.sharing;

import android.content.Context;

import com.lormevio.notate.db.SupportFoldersRepository;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.repository.http.IHttpRepository;
import com.lormevio.notate.service.ews.SyncCallbackReceiver;
import com.lormevio.notate.service.ews.sharing.CloudSharingAPI;
import com.lormevio.notate.service.ews.sharing.models.SharesFolder;
import com.lormevio.notate.service.sync.e.ServerException;
import com.lormevio.notate.service.sync.e.ServerNetworkException;
import com.lormevio.notate.service.sync.i.IRecipient;
import com.lormevio.notate.service.sync.i.IServer;
import com.lormevio.notate.service.sync.i.ISharedFolder;
import com.lormevio.notate.service.sync.i.ISharesFolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class LegacyCloudSharingService implements ISharingService {
    private final String      TAG = LegacyCloudSharingService.class.getSimpleName();

    private final SupportFoldersRepository  foldersRepository;
    private final CloudSharingAPI           sharingAPI;
    private final IServer                   server;
    private final Context                   context;

    public LegacyCloudSharingService(Context context, SupportFoldersRepository foldersRepository, IHttpRepository httpRepository, IServer server) {
        this.context = context;
        this.foldersRepository = foldersRepository;
        this.server = server;
        this.sharingAPI = new CloudSharingAPI(httpRepository);
    }


    @Override
    public List<IRecipient> searchContacts(String query) throws ServerNetworkException {
        return server.searchContacts(query);
    }


    @Override
    public boolean                 acceptSharedFolder(NBFolder folder) throws ServerNetworkException {

        if (folder == null)
            return false;

        try {
            ISharesFolder sharesFolder = sharingAPI.getFolderSharedWithMe(server.getUserEmail(), folder.getExternalId(), folder.getFolderClass().shareType());
            if (sharesFolder != null) {
                boolean accepted = sharingAPI.acceptSharedFolder(folder.getExternalId(), sharesFolder.getSharedBy(), server.getUserEmail());
                if (accepted) {
                    folder.setShareAccepted(true);
                    foldersRepository.updateFolder(folder);

                    SyncCallbackReceiver.sendFolderAccepted(context);

                    return true;
                }
                return false;
            }
            return false;
        } catch (IOException e) {
            throw new ServerNetworkException();
        }
    }

    @Override
    public boolean                 rejectSharedFolder(NBFolder folder) throws ServerNetworkException {

        if (folder == null)
            return false;

        try {
            ISharesFolder sharesFolder = sharingAPI.getFolderSharedWithMe(server.getUserEmail(), folder.getExternalId(), folder.getFolderClass().shareType());
            if (sharesFolder != null) {
                boolean value = sharingAPI.declineSharedFolder(folder.getExternalId(), sharesFolder.getSharedBy(), server.getUserEmail());
                if (value) {
                    foldersRepository.deleteFolder(folder.getId());
                    return true;
                }
                return false;
            }
            return false;
        } catch (IOException e) {
            throw new ServerNetworkException();
        }

    }

    @Override
    public boolean                 shareFolder(NBFolder folder, String email) throws ServerNetworkException {
        try {
            sharingAPI.createSharedFolder(folder.getExternalId(), server.getUserEmail(), email, folder.getFolderClass().shareType());
            return true;
        } catch (IOException e) {
            throw new ServerNetworkException();
        }
    }

    @Override
    public boolean                 unshareFolder(NBFolder folder, String email) throws ServerNetworkException {
        try {
            sharingAPI.deleteSharedFolder(folder.getExternalId(), server.getUserEmail(), email);
            return true;
        } catch (IOException e) {
            throw new ServerNetworkException();
        }
    }

    @Override
    public ISharedFolder           getFolderSharedByMe(NBFolder folder) throws ServerNetworkException {
        try {
            return sharingAPI.getFolderSharedByMe(server.getUserEmail(), folder.getExternalId(), folder.getFolderClass().shareType());
        } catch (IOException e) {
            Timber.tag(TAG).e(e, "Can't sharingAPI.getFolderSharedByMe");
            throw new ServerNetworkException();
        }
    }

    @Override
    public ISharesFolder           getFolderSharesWithMe(NBFolder folder) throws ServerNetworkException {
        try {
            return sharingAPI.getFolderSharedWithMe(server.getUserEmail(), folder.getExternalId(), folder.getFolderClass().shareType());
        } catch (IOException e) {
            throw new ServerNetworkException();
        }
    }

    @Override
    public List<ISharesFolder>     getFoldersSharedWithMe(FolderClass fc) throws ServerException {
        try {
            List<SharesFolder> folders = sharingAPI.getFoldersListSharedWithMe(server.getUserEmail());
            List<ISharesFolder> ofClass = new ArrayList<>();
            if (folders != null) {
                for (SharesFolder folder : folders) {
                    if (fc.shareType().equals(folder.shareType)) {
                        ofClass.add(folder);
                    }
                }
            }
            return ofClass;
        } catch (IOException e) {
            Timber.tag(TAG).e(e, "fail sharingService.getFoldersListSharedWithMe()");
            throw new ServerNetworkException();
        }
    }

    @Override
    public boolean      updateFolderPermissions(List<IRecipient> people, NBFolder folder) throws ServerException {
        server.updateFolderPermissions(new ArrayList<>(people), folder);
        return true;
    }

    @Override
    public boolean      supportPreloadSharedFolders() {
        return true;
    }
}
