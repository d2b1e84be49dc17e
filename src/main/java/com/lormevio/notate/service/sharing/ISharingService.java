package com.lormevio.notate.service.sharing;

import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.service.sync.e.ServerException;
import com.lormevio.notate.service.sync.e.ServerNetworkException;
import com.lormevio.notate.service.sync.i.IRecipient;
import com.lormevio.notate.service.sync.i.ISharedFolder;
import com.lormevio.notate.service.sync.i.ISharesFolder;

import java.util.List;

public interface ISharingService {
    /**
     * Search for contacts matching the query string.
     * @param query Name to search
     * @return      List of persons who are suggested contacts
     */
    List<IRecipient>        searchContacts(String query) throws ServerNetworkException;

    /**
     * Accept shared folder.
     * @param folder the folder to accept
     * @return True if the accept is successful
     */
    boolean                 acceptSharedFolder(NBFolder folder) throws ServerNetworkException;

    /**
     * Reject shared folder.
     * @param folder the folder to reject
     * @return True if the rejection is successful
     */
    boolean                 rejectSharedFolder(NBFolder folder) throws ServerNetworkException;

    /**
     * Share a folder with given user.
     * @param folder the folder to be shared
     * @param email email to share with
     * @return True if operation is successful; throw exception otherwise.
     */
    boolean                 shareFolder(NBFolder folder, String email) throws ServerException;

    /**
     * Stop sharing a folder to given email address.
     * @param folder the folder to be shared
     * @param email the email address to unshare the folder
     * @return True if the operation succeeds; throw exception otherwise
     */
    boolean                 unshareFolder(NBFolder folder, String email) throws ServerException;

    /**
     * Retrieve folder shared by the logged-on user. Method throws server exception if there is any
     * problem with fetching new data.
     * @param folder the folder to retrieve
     * @return Instance of ISharedFolder
     */
    ISharedFolder           getFolderSharedByMe(NBFolder folder) throws ServerException;

    /**
     * Retrieve folder shared with the logged-on user (for a given folder).
     * @param folder the folder to get details for
     * @return Instance of ISharesFolder
     * @throws ServerException if there are any problem (connection/server/data)
     */
    ISharesFolder           getFolderSharesWithMe(NBFolder folder) throws ServerException;

    /**
     * Retrieve all folders shared with the logged-on user.
     * @param folderClazz class of the folders
     * @return List of ISharesFolder
     * @throws ServerException Throw exception to wrap any problem with retrieving data
     */
    List<ISharesFolder>     getFoldersSharedWithMe(FolderClass folderClazz) throws ServerException;

    /**
     * Set folder permission so that specified list of people has read/write
     * @param people List of people
     * @param folder Folder to set permission for
     * @return true if the operation completed successfully; throws exception otherwise
     * @throws ServerException if the permissions could not be updated
     */
    boolean                 updateFolderPermissions(List<IRecipient> people, NBFolder folder) throws ServerException;

    /**
     * Indicate if the service should pre-load shared folders into cache folders
     * @return True if should preload
     */
    boolean                 supportPreloadSharedFolders();

}
