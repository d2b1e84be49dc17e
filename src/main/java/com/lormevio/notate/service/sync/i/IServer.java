/*
 * Defines the server operations that sync code calls, and how local models map to server types.
 * Local models are NBFolder and NBNotebookItem; server types are IServerFolder, IServerItem and
 * IServerId, all used raw. The operations fetch root folders, folders and items, sync the folder
 * and item hierarchies, create, update and delete items, folders and attachments, and search or
 * create contacts. Failures come back as the ServerException family declared per method: auth,
 * email, network, not found, and conflict through ServerConflictException.
 */
package com.lormevio.notate.service.sync.i;

import android.util.Pair;

import com.fenrobex.ews.attachments.FileEwsAttachment;
import com.calvirel.ews_requests.create_contact.interfaces.ICreateContactModel;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBAttachment;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNotebookItem;
import com.lormevio.notate.service.sync.e.ServerAuthException;
import com.lormevio.notate.service.sync.e.ServerConflictException;
import com.lormevio.notate.service.sync.e.ServerEmailException;
import com.lormevio.notate.service.sync.e.ServerException;
import com.lormevio.notate.service.sync.e.ServerNetworkException;
import com.lormevio.notate.service.sync.e.ServerNotFoundException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.List;

import microsoft.exchange.webservices.data.enumeration.ExchangeServerVersion;

public interface IServer {

    /**
     * Returns the root folder for the given folder class together with the Exchange server
     * version, packed in an android Pair.
     */
    Pair<IServerFolder, ExchangeServerVersion> getRootFolder(FolderClass folderClass) throws ServerAuthException, ServerEmailException, ServerNetworkException;

    IServerItem getServerItem(NBNotebookItem localItem) throws ServerNetworkException, ServerNotFoundException, ServerAuthException;

    IServerFolder getFolder(IServerId serverId, FolderClass folderClass) throws ServerNotFoundException, ServerAuthException, ServerNetworkException;

    /**
     * Receives the local folder and three caller-supplied lists, and returns a String of the same
     * type as the syncState argument of applySyncState.
     */
    String syncFolderHierarchy(NBFolder localFolder, List<IServerFolder> serverFolders, List<IServerFolder> updated, List<IServerId> serverDeleted) throws ServerException;

    /**
     * The result is typed as a HierarchySyncStatus of server items and server ids for the local
     * folder.
     */
    HierarchySyncStatus<IServerItem, IServerId> syncItemHierarchy(NBFolder localFolder) throws ServerException;

    void applySyncState(NBFolder localFolder, String syncState);

    void applyServerItemToLocal(NBNotebookItem localItem, IServerItem serverItem);

    /**
     * Only ServerAuthException is declared, and the outcome is returned as a String.
     */
    String deleteAttachment(IAttachment attachment) throws ServerAuthException;

    String createAttachment(NBNotebookItem localItem, File file, NBAttachment localAttachment) throws FileNotFoundException, ServerAuthException;

    /**
     * Declares ServerConflictException, whose getServerChangeKey gives back the change key it was
     * built with, so a caller that catches it can read that key.
     */
    String updateItemOnServer(NBNotebookItem localItem) throws ServerAuthException, ServerConflictException, ServerException;

    void deleteItemOnServer(IServerId serverId) throws ServerException;

    IServerId createItemOnServer(NBNotebookItem localItem, IServerId folder) throws ServerException;

    /**
     * Folder updates take a hardUpdate flag, return an IServerId and may throw
     * InterruptedException.
     */
    IServerId updateFolder(NBFolder localFolder, boolean hardUpdate) throws ServerException, InterruptedException, ServerAuthException;

    IServerId createFolder(NBFolder localFolder, IServerId parentServerId) throws ServerException, InterruptedException, ServerAuthException;

    void deleteFolder(IServerId serverId) throws InterruptedException, ServerAuthException, ServerNotFoundException, ServerNetworkException;

    boolean updateFolderPermissions(Collection<IRecipient> users, NBFolder localFolder) throws ServerException;

    /**
     * Reports its outcome as a boolean and declares only ServerAuthException.
     */
    boolean getAttachment(FileEwsAttachment fileAttachment, File outFile, IAttachment serverAttachment) throws ServerAuthException;

    List<IAttachment> getAttachmentsForItem(IServerItem serverItem);

    /**
     * This method and the next two read, write or check the server id stored on a local item.
     */
    boolean hasServerId(NBNotebookItem localItem);

    void setServerId(NBNotebookItem localItem, IServerId serverId);

    IServerId getServerId(NBNotebookItem localItem);

    String getUserEmail();

    boolean equalsServerIds(NBFolder localFolder, IServerId serverId);

    boolean isFolderExistsOnServer(NBFolder localFolder) throws ServerAuthException, ServerNetworkException;

    /**
     * These local lookups take a notebook id together with a server id, or with a server folder,
     * to find local rows.
     */
    void deleteLocalFolder(long notebookId, IServerId serverId);

    NBFolder getLocalFolder(IServerId serverId, long notebookId);

    NBNotebookItem getLocalItemFor(long notebookId, IServerId itemId, FolderClass folderClass);

    NBFolder getLocalParentFolder(IServerFolder serverFolder, long notebookId);

    /**
     * The three setServerChangeKey overloads take the key from a server item, from a server folder
     * for an NBFolder, or as a plain String.
     */
    void setServerChangeKey(NBNotebookItem localItem, IServerItem serverItem);

    void setServerChangeKey(NBFolder localItem, IServerFolder serverItem);

    void setServerChangeKey(NBNotebookItem localItem, String serverItem);

    /**
     * Change-key comparison is overloaded for a server folder and for a server item.
     */
    boolean equalsServerChangeKeys(NBNotebookItem localItem, IServerFolder serverFolderItem);

    boolean equalsServerChangeKeys(NBNotebookItem localItem, IServerItem serverItem);

    boolean equalsItems(NBNotebookItem localItem, IServerItem serverFolderItem);

    List<IRecipient> searchContacts(String query) throws ServerNetworkException;

    /**
     * Declares plain Exception, so callers must catch broadly.
     */
    boolean createContact(ICreateContactModel contactModel) throws Exception;
}
