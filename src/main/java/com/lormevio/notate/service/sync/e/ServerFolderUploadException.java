package com.lormevio.notate.service.sync.e;

import com.lormevio.notate.model.NBFolder;

/**
 * A local folder could not be created or updated on the server.
 */
public class ServerFolderUploadException extends ServerException {
    private final NBFolder mFolder;

    public ServerFolderUploadException(NBFolder folder) {
        mFolder = folder;
    }

    public NBFolder getFolder() {
        return mFolder;
    }
}
