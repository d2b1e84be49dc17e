/*
 * Connects the app's sync engine to an Exchange Web Services client. Each IServer operation turns
 * local folders, notes and tasks into EWS calls, then turns the replies back into local state or
 * into typed exceptions. Server ids travel as IEwsId wrappers around an EWSId pair: an id in f1_id
 * and a change key in f2_changeKey. Methods that create or update something write the new pair
 * back into the local object they were given, but they do not save it. The folder and item syncs
 * page through server changes, starting from a sync state read off the folder and returning the
 * new state. A few methods also write to local repositories, and the static fromNotebook factory
 * builds an instance from a notebook's stored account settings.
 */
package com.lormevio.notate.service.ews;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenrobex.ews.EWS;
import com.fenrobex.ews.EWSAuthFailure;
import com.fenrobex.ews.EWSEmailFailure;
import com.fenrobex.ews.attachments.FileEwsAttachment;
import com.fenrobex.ews.requests.impl.CreateAttachmentResponse;
import com.fenrobex.ews.requests.impl.CreateFolderResponse;
import com.fenrobex.ews.requests.impl.CreateItemResponse;
import com.fenrobex.ews.requests.impl.DeleteAttachmentResponse;
import com.fenrobex.ews.requests.impl.DeleteFolderResponse;
import com.fenrobex.ews.requests.impl.DeleteItemResponse;
import com.fenrobex.ews.requests.impl.FindFolderResponse;
import com.fenrobex.ews.requests.impl.FindItemResponse;
import com.fenrobex.ews.requests.impl.GetFolderResponse;
import com.fenrobex.ews.requests.impl.GetItemResponse;
import com.fenrobex.ews.requests.impl.Recurrence;
import com.fenrobex.ews.requests.impl.ResolveNamesResponse;
import com.fenrobex.ews.requests.impl.SyncFolderHierarchyResponse;
import com.fenrobex.ews.requests.impl.SyncFolderItemsResponse;
import com.fenrobex.ews.requests.impl.UpdateFolderResponse;
import com.fenrobex.ews.requests.impl.UpdateItemResponse;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.fenrobex.ews.requests.impl.support.ExtendedPropertyResp;
import com.fenrobex.ews.requests.impl.types.Item;
import com.fenrobex.ews.requests.impl.types.WellKnownFolderName;
import com.calvirel.ews_requests.create_contact.interfaces.ICreateContactModel;
import com.calvirel.ews_requests.create_contact.request_models.CreateContactRequest;
import com.sytevel.richtexteditor.converter.parser.HtmlParser;
import com.lormevio.notate.db.SupportExchangeAccountRepository;
import com.lormevio.notate.db.SupportFoldersRepository;
import com.lormevio.notate.db.SupportNotesRepository;
import com.lormevio.notate.db.SupportTasksRepository;
import com.lormevio.notate.model.Credential;
import com.lormevio.notate.model.ExchangeCredential;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBAttachment;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.model.NBNoteBody;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.NBNotebookItem;
import com.lormevio.notate.model.NBTask;
import com.lormevio.notate.model.Person;
import com.lormevio.notate.model.Policy;
import com.lormevio.notate.model.RecurrencyType;
import com.lormevio.notate.model.TaskStatus;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.lormevio.notate.repository.http.IHttpRepository;
import com.lormevio.notate.repository.notifications.ReminderNotificationsRepository;
import com.lormevio.notate.repository.policy.IPolicyRepository;
import com.lormevio.notate.repository.policy.IPolicyRepositoryKt;
import com.lormevio.notate.service.sync.SyncUtils;
import com.lormevio.notate.service.sync.e.NoInternetConnectionException;
import com.lormevio.notate.service.sync.e.ServerAuthException;
import com.lormevio.notate.service.sync.e.ServerConflictException;
import com.lormevio.notate.service.sync.e.ServerEmailException;
import com.lormevio.notate.service.sync.e.ServerException;
import com.lormevio.notate.service.sync.e.ServerFolderUploadException;
import com.lormevio.notate.service.sync.e.ServerNetworkException;
import com.lormevio.notate.service.sync.e.ServerNotFoundException;
import com.lormevio.notate.service.sync.i.HierarchySyncStatus;
import com.lormevio.notate.service.sync.i.IAttachment;
import com.lormevio.notate.service.sync.i.IRecipient;
import com.lormevio.notate.service.sync.i.IServer;
import com.lormevio.notate.service.sync.i.IServerFolder;
import com.lormevio.notate.service.sync.i.IServerId;
import com.lormevio.notate.service.sync.i.IServerItem;
import com.lormevio.notate.util.InternetUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kotlinx.coroutines.CoroutineDispatcher;

import microsoft.exchange.webservices.data.enumeration.ExchangeServerVersion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Most remote calls are checked in the same order. A null Response means there was no reply, and
 * isSuccess() false means the transport failed. Only after both checks is the EWS response class
 * compared with "Success". Most methods rethrow EWSAuthFailure as ServerAuthException, but
 * searchContacts maps it to ServerNetworkException instead. Which Server*Exception a failed reply
 * becomes differs from method to method, so check each method before relying on one.
 */
public class ExchangeServer implements IServer {

    private static final String TAG = ExchangeServer.class.getSimpleName();
    /**
     * Because it is static, every ExchangeServer in the process shares this lock, not just one
     * instance. getSharingRootFolder holds it for its whole find-then-create sequence, so two
     * callers cannot both see that the share folder is missing and both create it.
     */
    private static final Object CLASS_LOCK = new Object();
    /**
     * This client issues every request. fromNotebook passes null here when the notebook's URL
     * cannot be parsed.
     */
    private final EWS ews;
    /**
     * Read only by getLocalItemFor, to look up a note by its server id.
     */
    private final SupportNotesRepository notesRepository;
    /**
     * Used for the custom order pushed by updateFolder, for folder lookups by server id, and for
     * the local deletes in isFolderExistsOnServer and deleteLocalFolder.
     */
    private final SupportFoldersRepository foldersRepository;
    /**
     * Used by getLocalItemFor, and by applyServerItemToLocal, which saves each task it fills in.
     */
    private final SupportTasksRepository tasksRepository;
    /**
     * Used only after a task has been saved in applyServerItemToLocal, to rebuild that task's
     * reminder.
     */
    private final ReminderNotificationsRepository reminderNotificationsRepository;
    /**
     * Used for the connectivity check in createContact, and passed to SyncUtils when
     * isFolderExistsOnServer gets no reply or a failed reply.
     */
    private final Context context;

    /**
     * Keeps every collaborator as given, with no checks. ews may arrive as null from fromNotebook.
     */
    public ExchangeServer(
        Context context,
        SupportNotesRepository notesRepository,
        SupportTasksRepository tasksRepository,
        SupportFoldersRepository foldersRepository,
        ReminderNotificationsRepository reminderNotificationsRepository,
        EWS ews
    ) {
        this.context = context;
        this.notesRepository = notesRepository;
        this.tasksRepository = tasksRepository;
        this.foldersRepository = foldersRepository;
        this.reminderNotificationsRepository = reminderNotificationsRepository;
        this.ews = ews;
    }

    /**
     * Returns the shared root folder under "root", creating it the first time it is needed. A new
     * folder gets the StickyNote class and a seed note. Its permissions are then updated, and the
     * folder is re-read through getFolder using the id pair from the permission reply. A null
     * reply at any step throws ServerNetworkException. A reply that is not "Success" throws
     * ServerException. A VolleyError during the permission step also throws
     * ServerNetworkException.
     */
    public IServerFolder getSharingRootFolder() throws ServerException {
        Timber.tag(TAG).i("getSharingRootFolder()");
        synchronized (CLASS_LOCK) {
            // ищем общую папку в /root; если не найдена, создаём новую
            try {
                Response<FindFolderResponse> response = ews.findFolders(
                        "root",
                        "com.notate.shafersystems.share"
                );
                if (response == null) {
                    Timber.tag(TAG).e("fail ews.findFolders(), response = null");
                    throw new ServerNetworkException();
                }

                // "Success" means the search itself ran. The folder can still be absent, which
                // shows up as an empty list below.
                if (response.isSuccess()
                        && "Success".equals(response.result.getResponseClass())) {
                    List<FindFolderResponse.Folder> folders = response.result.getCommonFolderList();
                    // Only zero matches lead to creating a new folder; otherwise the first match
                    // is returned as is.
                    if (folders.isEmpty()) {
                        Response<CreateFolderResponse> createResponse = ews.createFolder(
                                "com.notate.shafersystems.share",
                                "root",
                                FolderClass.StickyNote.toString()
                        );
                        if (createResponse == null) {
                            Timber.tag(TAG).e("fail ews.createFolder(), response = null");
                            throw new ServerNetworkException();
                        }
                        if (createResponse.isSuccess()
                                && "Success".equals(createResponse.result.getResponseClass())) {
                            // Both the seed note and the permission update use this id and change
                            // key from the creation reply.
                            EWSId sharingRootId = createResponse.result.getFolderId();

                            // Seeds the new folder with one note whose body is "[]" and whose name
                            // is the signed-in user's email. The id returned for the note is
                            // ignored. If this call throws, the permission step never runs and the
                            // folder stays on the server with no permission update.
                            createItemOnServer(
                                    NBNote.Builder.with()
                                            .textBody("[]")
                                            .name(getUserEmail())
                                            .build(),
                                    new EwsIdWrapper(sharingRootId)
                            );

                            try {
                                // Sends the change key received at creation, even though the seed
                                // note was added to the folder after that.
                                Response<UpdateFolderResponse> updateResponse = ews.updateSharingRootFolderPermissions(
                                        sharingRootId.f1_id, sharingRootId.f2_changeKey
                                );
                                if (updateResponse == null) {
                                    Timber.tag(TAG).e("fail ews.updateResponse(), response = null");
                                    throw new ServerNetworkException();
                                }
                                if (updateResponse.isSuccess()
                                        && "Success".equals(updateResponse.result.getResponseClass())) {
                                    // Re-reads the folder with the id pair from the permission
                                    // reply, not the pair from creation. getFolder throws
                                    // ServerNotFoundException unless exactly one StickyNote folder
                                    // comes back.
                                    return getFolder(
                                            new EwsIdWrapper(updateResponse.result.getFolderId()),
                                            FolderClass.StickyNote
                                    );
                                } else {
                                    Timber.tag(TAG).e("fail ews.createFolder(), !response.isSuccess()");
                                    throw new ServerException();
                                }
                            } catch (VolleyError e) {
                                throw new ServerNetworkException();
                            }
                        } else {
                            Timber.tag(TAG).e("fail ews.createFolder(), !response.isSuccess()");
                            throw new ServerException();
                        }
                    } else {
                        // If several folders share the fixed name, only the first in server order
                        // is used; the rest are ignored.
                        return folders.get(0);
                    }
                } else {
                    Timber.tag(TAG).e("fail ews.findFolders(), !response.isSuccess()");
                    throw new ServerException();
                }
            } catch (EWSAuthFailure ewsAuthFailure) {
                Timber.tag(TAG).e("fail ews.getFolders(), server has more then one root folder");
                throw new ServerAuthException();
            }
        }
    }

    /**
     * Creates the folder under the parent, using the folder's name and class and both halves of
     * the parent's id pair. On "Success" the new id and change key are written into the given
     * folder object and also returned in a wrapper. Any other reply class throws
     * ServerFolderUploadException carrying the folder, so the caller gets the object that failed.
     * A null reply throws ServerNetworkException. If parentId is not an IEwsId, getEwsId throws
     * IllegalArgumentException before any request is made.
     */
    @Override
    public IServerId createFolder(NBFolder folder, IServerId parentId) throws ServerException, InterruptedException, ServerAuthException {
        Timber.tag(TAG).i("pushing Folder" + folder + " to server");
        try {
            IEwsId serverParentId = getEwsId(parentId);
            Response<CreateFolderResponse> response = ews.createFolder(
                    folder.getName(),
                    serverParentId.getId().f1_id,
                    serverParentId.getId().f2_changeKey,
                    folder.getFolderClass().toString()
            );
            if (response == null) throw new ServerNetworkException();
            if (response.isSuccess()
                    && "Success".equals(response.result.getResponseClass())) {
                EWSId serverFolderId = response.result.getFolderId();
                folder.setExchangeId(serverFolderId.f1_id);
                folder.setExchangeChangeKey(serverFolderId.f2_changeKey);
                return new EwsIdWrapper(serverFolderId);
            } else {
                Timber.tag(TAG).e("folder pushing error");
                throw new ServerFolderUploadException(folder);
            }
        } catch (EWSAuthFailure ewsAuthFailure) {
            throw new ServerAuthException();
        }
    }

    /**
     * A folder that is already gone (ErrorItemNotFound) counts as deleted and returns normally.
     * Any other reply class that is not "Success", as well as no reply or a failed transport,
     * throws ServerNetworkException. Nothing is changed locally.
     */
    @Override
    public void deleteFolder(IServerId folderId)
            throws ServerNotFoundException, InterruptedException, ServerAuthException, ServerNetworkException {
        try {
            IEwsId serverFolderId = getEwsId(folderId);
            Response<DeleteFolderResponse> response = ews.deleteFolder(
                    serverFolderId.getId().f1_id,
                    serverFolderId.getId().f2_changeKey
            );
            if (response != null && response.isSuccess()) {
                if (!"Success".equals(response.result.getResponseClass())
                        && !"ErrorItemNotFound"
                        .equals(response.result.getResponseCode())) {
                    throw new ServerNetworkException();
                }
            } else {
                Timber.tag(TAG).e("folder updating error");
                throw new ServerNetworkException();
            }
        } catch (EWSAuthFailure ewsAuthFailure) {
            throw new ServerAuthException();
        }
    }

    /**
     * Pushes the folder's name, its stored id pair, the isOwn flag and the folder's custom item
     * order. The order is the JSONArray from the repository, sent as its compact text: an array
     * holding 3 and 1 is sent as "[3,1]". On "Success" the new id pair is written back into the
     * folder and returned. Every failure, including a reply class that is not "Success", throws
     * ServerNetworkException rather than ServerException.
     */
    @Override
    public IServerId updateFolder(NBFolder folder, boolean isOwn)
            throws ServerException, InterruptedException, ServerAuthException {
        Timber.tag(TAG).i("updating Folder" + folder + " to server");
        try {
            //get custom order for folder
            JSONArray customOrder = foldersRepository.getCustomOrderForFolder(folder.getId());
            Timber.tag(TAG).d("push custom order " + customOrder.toString());
            Response<UpdateFolderResponse> response = ews.updateFolder(
                    folder.getName(),
                    folder.getExternalId(),
                    folder.getExternalChangeKey(),
                    customOrder.toString(),
                    isOwn
            );
            if (response != null && response.isSuccess()
                    && "Success".equals(response.result.getResponseClass())) {
                EWSId serverFolderId = response.result.getFolderId();
                folder.setExchangeId(serverFolderId.f1_id);
                folder.setExchangeChangeKey(serverFolderId.f2_changeKey);
                return new EwsIdWrapper(serverFolderId);
            } else {
                Timber.tag(TAG).e("folder updating error");
                throw new ServerNetworkException();
            }
        } catch (EWSAuthFailure ewsAuthFailure) {
            throw new ServerAuthException();
        }
    }

    /**
     * The server folder must implement IEwsParentId, or IllegalArgumentException is thrown. A
     * folder without a parent id returns null with no lookup at all. Otherwise the parent is
     * looked up by its server id, within the given notebook only.
     */
    @Override
    public NBFolder getLocalParentFolder(IServerFolder folder, long notebookId) {
        IEwsParentId parentId = getEwsParentId(folder);
        return parentId.getParentId() == null ? null
                : foldersRepository.getFolderByEWSId(parentId.getParentId().f1_id, notebookId);
    }

    /**
     * The lookup uses only the id half of the pair. A stale change key still finds the folder.
     */
    @Override
    public NBFolder getLocalFolder(IServerId itemId, long notebookId) {
        IEwsId ewsItemId = getEwsId(itemId);
        return foldersRepository.getFolderByEWSId(ewsItemId.getId().f1_id, notebookId);
    }

    /**
     * TextUtils.isEmpty treats a null id and "" alike, so both mean the item has not yet been
     * created on the server.
     */
    @Override
    public boolean hasServerId(NBNotebookItem item) {
        return !TextUtils.isEmpty(item.getExternalId());
    }

    /**
     * Every server id passed into this class must be an IEwsId, such as EwsIdWrapper; anything
     * else throws IllegalArgumentException. The instanceof check runs before the cast, so no
     * ClassCastException can come from here.
     */
    @SuppressWarnings("unchecked")
    public static IEwsId getEwsId(IServerId serverId) {
        if (serverId instanceof IEwsId) {
            return (IEwsId) serverId;
        } else {
            throw new IllegalArgumentException("serverId should implement IEwsId");
        }
    }

    /**
     * The parent-id counterpart of getEwsId, used by getLocalParentFolder.
     */
    @SuppressWarnings("unchecked")
    private IEwsParentId getEwsParentId(IServerId serverId) {
        if (serverId instanceof IEwsParentId) {
            return (IEwsParentId) serverId;
        } else {
            throw new IllegalArgumentException("serverId should implement IEwsParentId");
        }
    }

    /**
     * Compares only the id halves, so a folder whose change key has moved on still counts as the
     * same folder. TextUtils.equals also treats two nulls as equal.
     */
    @Override
    public boolean equalsServerIds(NBFolder folder, IServerId serverFolderId) {
        IEwsId ewsSubscribedFolderId = getEwsId(serverFolderId);
        return TextUtils.equals(folder.getExternalId(), ewsSubscribedFolderId.getId().f1_id);
    }

    @Override
    public void setServerChangeKey(NBFolder localParentFolder, IServerFolder sub) {
        // Sets the key on the in-memory folder only; saving it is up to the caller.
        localParentFolder.setExchangeChangeKey(sub.getChangeKey());
    }

    @Override
    public void setServerChangeKey(NBNotebookItem remoteId, IServerItem serverItem) {
        remoteId.setExchangeChangeKey(serverItem.getChangeKey());
    }

    /**
     * Stores the state string on the in-memory folder only. syncFolderHierarchy reads its starting
     * state through getExtHierarchySyncStatus.
     */
    @Override
    public void applySyncState(NBFolder localFolder, String hierarchySyncState) {
        localFolder.setExchangeHierarchySyncStatus(hierarchySyncState);
    }

    @Override
    public boolean equalsServerChangeKeys(NBNotebookItem storedNoteOrTask, IServerItem item) {
        // Two null keys compare equal here, so an item with no stored key matches a server item
        // that has no key.
        return TextUtils.equals(
                storedNoteOrTask.getExternalChangeKey(),
                item.getChangeKey()
        );
    }

    @Override
    public boolean equalsServerChangeKeys(NBNotebookItem note, IServerFolder folder) {
        // Takes the key from the folder through getEwsId, so the folder object must also implement
        // IEwsId.
        IEwsId ewsId = getEwsId(folder);
        return TextUtils.equals(note.getExternalChangeKey(), ewsId.getId().f2_changeKey);
    }

    /**
     * Only notes can compare equal. The check is the MD5 of the server body against the hash
     * stored on the note, so a change to the name, location or favourite flag alone is not
     * detected. Tasks and every other type always return false, so for them this always reports a
     * difference.
     */
    @Override
    public boolean equalsItems(NBNotebookItem storedNoteOrTask, IServerItem item) {
        Timber.tag(TAG).v(
                "equalsItems(" + storedNoteOrTask.toString() + ", " + item.toString() + ")");
        if (storedNoteOrTask instanceof NBNote) {
            NBNote storedNote = (NBNote) storedNoteOrTask;

            // Compare the server body hash with the locally stored one
            if (HashUtils.md5(item.getBody()).equals(storedNote.getServerBodyHash())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sends the note's body type string, body data and name, with mailTo as the recipient. The
     * method either returns true or throws; it never returns false. An auth failure throws
     * ServerAuthException, and any other failed or non-"Success" reply throws ServerException.
     */
    public boolean sendEmail(NBNote note, String mailTo) throws ServerException {
        Response<CreateItemResponse> response;
        try {
            response = ews.sendEmail(note.getBody().getType().getString(), note.getBody().getData(), note.getName(), mailTo);
        } catch (EWSAuthFailure ewsAuthFailure) {
            throw new ServerAuthException();
        }
        if (response == null
                || !response.isSuccess()
                || !"Success".equals(response.result.getResponseClass())) {
            throw new ServerException();
        }
        return true;
    }

    /**
     * Notes are created with their body type and data, coordinates as strings, location name,
     * favourite flag and name. Tasks are created with only their body type, body and name, so
     * their other fields (dates, status, recurrence) are not part of this request. On "Success"
     * the new id pair is written into the item and returned in a wrapper. Any other item type
     * throws UnsupportedOperationException, and parentId must be an IEwsId.
     */
    @Override
    public IServerId createItemOnServer(NBNotebookItem remoteId, IServerId parentId) throws ServerException {
        if (remoteId instanceof NBNote) {
            NBNote note = (NBNote) remoteId;
            IEwsId serverParentId = getEwsId(parentId);
            Response<CreateItemResponse> response;
            try {
                response = ews.createNote(
                        serverParentId.getId(),
                        note.getBody().getType().getString(),
                        note.getBody().getData(),
                        String.valueOf(note.getLat()),
                        String.valueOf(note.getLon()),
                        note.getLocationName(),
                        note.isFavorite(),
                        note.getName()
                );
            } catch (EWSAuthFailure ewsAuthFailure) {
                throw new ServerAuthException();
            }
            if (response == null
                    || !response.isSuccess()
                    || !"Success".equals(response.result.getResponseClass())) {
                throw new ServerException();
            }
            EWSId serverItemId = response.result.getItemId();
            note.setExchangeId(serverItemId.f1_id);
            note.setExchangeChangeKey(serverItemId.f2_changeKey);
            // The same pair is written into the note and wrapped for the caller, so both hold the
            // creation change key.
            return new EwsIdWrapper(serverItemId);
        } else if (remoteId instanceof NBTask) {
            NBTask task = (NBTask) remoteId;
            IEwsId serverParentId = getEwsId(parentId);
            Response<CreateItemResponse> response;
            try {
                response = ews.createTask(
                        serverParentId.getId(),
                        task.getBodyType(),
                        task.getBody(),
                        task.getName()
                );
            } catch (EWSAuthFailure ewsAuthFailure) {
                throw new ServerAuthException();
            }
            if (response == null
                    || !response.isSuccess()
                    || !"Success".equals(response.result.getResponseClass())) {
                throw new ServerException();
            }
            EWSId serverItemId = response.result.getItemId();
            task.setExchangeId(serverItemId.f1_id);
            task.setExchangeChangeKey(serverItemId.f2_changeKey);
            return new EwsIdWrapper(serverItemId);
        } else {
            // Only NBNote and NBTask are supported. The parent id is not checked for other types,
            // since the exception comes first.
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Deletes any notebook item by id. A null or unsuccessful transport response throws
     * ServerNetworkException.
     * A reply of "ErrorItemNotFound" counts as done, so deleting an item already gone is not an
     * error.
     */
    @Override
    public void deleteItemOnServer(IServerId remoteId) throws ServerException {
        IEwsId serverId = getEwsId(remoteId);
        Response<DeleteItemResponse> response;
        try {
            // Network failures throw ServerNetworkException, while a reply the server rejected
            // throws the plainer ServerException.
            response = ews.deleteTask(serverId.getId());
        } catch (EWSAuthFailure ewsAuthFailure) {
            throw new ServerAuthException();
        }
        if (response == null || !response.isSuccess()) throw new ServerNetworkException();
        if (!"Success".equals(response.result.getResponseClass())
                && !"ErrorItemNotFound".equals(response.result.getResponseCode())) {
            throw new ServerException();
        }
    }

    /**
     * Fills a local note or task from a GetItemResponse; any other pairing of types throws
     * UnsupportedOperationException. A null subject or body becomes "". Tasks are saved and their
     * reminder is rebuilt; notes are only changed in memory.
     */
    @Override
    public void applyServerItemToLocal(NBNotebookItem destination, IServerItem source) {
        if (destination instanceof NBNote && source instanceof GetItemResponse) {
            NBNote noteToSave = (NBNote) destination;
            GetItemResponse getItemResponse = (GetItemResponse) source;

            String subject = getItemResponse.getSubject();
            noteToSave.setName(subject == null ? "" : subject);
            noteToSave.setCreatedDate(getItemResponse.getDataCreate());
            // This is the local time the server data was applied, not the server's modification
            // time.
            noteToSave.setLastModifiedDate(new Date());
            // The own flag follows the item's Delete right. If the reply carries no rights, the
            // previous value is kept.
            if (getItemResponse.getRights() != null) {
                noteToSave.setOwn(getItemResponse.getRights().Delete);
            }

            NBNoteBody noteBodyToSave = noteToSave.getBody();
            String body = getItemResponse.getBody();
            noteBodyToSave.setData(body == null ? "" : body);
            // The plain-text copy comes from parsing the HTML body. A null body gives "" for both
            // the data and the plain text.
            noteBodyToSave.setPlainText(body == null ? ""
                    : new HtmlParser().parsePlainText(body));

            // Each extended property changes its field only when present, so a missing latitude
            // keeps the old one. A value that cannot be parsed is logged and skipped: "45.25" sets
            // 45.25, while "abc" keeps the previous value.
            List<ExtendedPropertyResp> list = getItemResponse.getExtPropList();
            if (list != null) {
                String latitude = ExtendedPropertyResp.getPropertyByName(list, "item:locationLatitude");
                if (latitude != null) {
                    try {
                        noteToSave.setLat(Double.parseDouble(latitude));
                    } catch (NumberFormatException e) {
                        Timber.e(e, "Latitude parsing error");
                    }
                }

                String longitude = ExtendedPropertyResp.getPropertyByName(list, "item:locationLongitude");
                if (longitude != null) {
                    try {
                        noteToSave.setLon(Double.parseDouble(longitude));
                    } catch (NumberFormatException e) {
                        Timber.e(e, "Latitude parsing error");
                    }
                }

                String locationName = ExtendedPropertyResp.getPropertyByName(list, "item:locationName");
                if (locationName != null) {
                    noteToSave.setLocationName(locationName);
                }

                String favorite = ExtendedPropertyResp.getPropertyByName(list, "item:favourites");
                if (favorite != null) {
                    // Boolean.parseBoolean is true only for "true" in any case, so "1" or "yes"
                    // set the flag to false.
                    noteToSave.setFavorite(Boolean.parseBoolean(favorite));
                }
            }

            // Runs last, so the internal id it may set wins over nothing else. Nothing in this
            // note branch saves the note.
            applyCustomJSON(noteToSave, getItemResponse);
        } else if (destination instanceof NBTask && source instanceof GetItemResponse) {
            NBTask taskToSave = (NBTask) destination;
            GetItemResponse getItemResponse = (GetItemResponse) source;

            String subject = getItemResponse.getSubject();
            taskToSave.setName(subject == null ? "" : subject);
            taskToSave.setCreatedDate(getItemResponse.getDataCreate());
            taskToSave.setLastModifiedDate(new Date());

            if (getItemResponse.getRights() != null) {
                taskToSave.setOwn(getItemResponse.getRights().Delete);
            }
            String body = getItemResponse.getBody();
            String bodyType = getItemResponse.getBodyType();
            // Only a non-empty body whose type is "text", in any case, is converted; an HTML body
            // passes through unchanged. For example, "Buy\nmilk" becomes "<p>Buy<br/>milk</p>".
            if (!TextUtils.isEmpty(bodyType) && bodyType.equalsIgnoreCase("text") && !TextUtils.isEmpty(body)) {
                // Plain text body: replace \n by <br/> and wrap it in a <p> tag
                body = "<p>" + body.replace("\n", "<br/>") + "</p>";
            }

            taskToSave.setBody(body == null ? "" : body);
            taskToSave.setPlainText(body == null ? ""
                    : new HtmlParser().parsePlainText(body));
            taskToSave.setImportance(getItemResponse.getImportance());
            // The raw status string is mapped through TaskStatus.fromString rather than stored as
            // text.
            taskToSave.setTaskStatus(TaskStatus.Companion.fromString(getItemResponse.getStatus()));
            taskToSave.setCompleteDate(getItemResponse.getCompleteDate());
            taskToSave.setDueDate(getItemResponse.getDueDate());
            taskToSave.setStartDate(getItemResponse.getStartDate());
            // The reminder flag and its due date are copied here, but the reminder is only rebuilt
            // after the save below.
            taskToSave.setReminder(getItemResponse.isReminderSet());
            taskToSave.setReminderDueDate(getItemResponse.getReminderDueDate());

            Recurrence recurrency = getItemResponse.getRecurrency();
            // The pattern checks run in a fixed order: daily, weekly, absolute monthly, absolute
            // yearly, relative yearly, relative monthly. Each later match overwrites the type set
            // by an earlier one. Only the fields of the matching pattern are set, and every other
            // recurrence field keeps its previous value. For example, an absolute yearly pattern
            // sets the day of month and the month but leaves the interval as it was.
            if (recurrency != null) {
                if (recurrency.f1DailyRecurrence != null) {
                    taskToSave.setRecurrencyType(RecurrencyType.DailyRecurrence);
                    taskToSave.setRecurrenceInterval(recurrency.f1DailyRecurrence.f1Interval);
                }
                if (recurrency.f1WeeklyRecurrence != null) {
                    taskToSave.setRecurrencyType(RecurrencyType.WeeklyRecurrence);
                    taskToSave.setRecurrenceInterval(recurrency.f1WeeklyRecurrence.f1Interval);
                    taskToSave.setRecurrenceDaysOfWeek(recurrency.f1WeeklyRecurrence.f2DaysOfWeek);
                }
                if (recurrency.f1AbsoluteMonthlyRecurrence != null) {
                    taskToSave.setRecurrencyType(RecurrencyType.AbsoluteMonthlyRecurrence);
                    taskToSave.setRecurrenceInterval(recurrency.f1AbsoluteMonthlyRecurrence.f1Interval);
                    taskToSave.setRecurrenceDayOfMonth(recurrency.f1AbsoluteMonthlyRecurrence.f2DayOfMonth);
                }
                if (recurrency.f1AbsoluteYearlyRecurrence != null) {
                    taskToSave.setRecurrencyType(RecurrencyType.AbsoluteYearlyRecurrence);
                    // The yearly patterns set no interval, so a task switching from daily to
                    // yearly keeps its old interval value.
                    taskToSave.setRecurrenceDayOfMonth(recurrency.f1AbsoluteYearlyRecurrence.f1DayOfMonth);
                    taskToSave.setRecurrenceMonth(recurrency.f1AbsoluteYearlyRecurrence.f2Month);
                }
                if (recurrency.f1RelativeYearlyRecurrence != null) {
                    taskToSave.setRecurrencyType(RecurrencyType.RelativeYearlyRecurrence);
                    taskToSave.setRecurrenceMonth(recurrency.f1RelativeYearlyRecurrence.f3Month);
                    taskToSave.setRecurrenceDaysOfWeek(recurrency.f1RelativeYearlyRecurrence.f1DaysOfWeek);
                    taskToSave.setRecurrenceDayOfWeekIndex(recurrency.f1RelativeYearlyRecurrence.f2DayOfWeekIndex);
                }
                if (recurrency.f1RelativeMonthlyRecurrence != null) {
                    taskToSave.setRecurrencyType(RecurrencyType.RelativeMonthlyRecurrence);
                    taskToSave.setRecurrenceInterval(recurrency.f1RelativeMonthlyRecurrence.f1Interval);
                    taskToSave.setRecurrenceDaysOfWeek(recurrency.f1RelativeMonthlyRecurrence.f2DaysOfWeek);
                    taskToSave.setRecurrenceDayOfWeekIndex(recurrency.f1RelativeMonthlyRecurrence.f3DayOfWeekIndex);
                }
                // An end-date range sets both the start and the end. A no-end range sets only the
                // start, so a previously stored end stays.
                if (recurrency.f2EndDateRecurrence != null) {
                    taskToSave.setRecurrenceStart(recurrency.f2EndDateRecurrence.f1StartDate);
                    taskToSave.setRecurrenceEnd(recurrency.f2EndDateRecurrence.f2EndDate);
                }
                if (recurrency.f2NoEndRecurrence != null) {
                    taskToSave.setRecurrenceStart(recurrency.f2NoEndRecurrence.f1StartDate);
                }
            } else {
                // Without a server recurrence only the type is reset to None; the interval, days
                // and dates stay as they were.
                taskToSave.setRecurrencyType(RecurrencyType.None);
            }

            // Must run before updateTask so that the custom JSON and the internal id taken from it
            // are saved with the task.
            applyCustomJSON(taskToSave, getItemResponse);
            // Runs after every task field is applied and stored, as the reminder is rebuilt from
            // the stored task.
            tasksRepository.updateTask(taskToSave);
            reminderNotificationsRepository.updateReminderNotification(taskToSave.getId());
        } else throw new UnsupportedOperationException();
    }

    /**
     * Reads the item's item:customJSON property, stores the whole object on the item and uses its
     * "uuid" as the internal id. Invalid JSON changes nothing. If "uuid" is missing, getString
     * throws JSONException after the object has already been stored, so the custom JSON is kept
     * but the internal id is not set from it. The fallback below then covers any item that still
     * has no internal id.
     */
    private void applyCustomJSON(NBNotebookItem noteToSave, GetItemResponse getItemResponse) {
        List<ExtendedPropertyResp> list = getItemResponse.getExtPropList();
        if (list != null) {
            String json = ExtendedPropertyResp.getPropertyByName(list, "item:customJSON");
            Timber.tag(TAG).d("push custom json " + json);
            if (json != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    noteToSave.setCustomJson(jsonObject);
                    String uuid = jsonObject.getString("uuid");
                    // An empty uuid is ignored, leaving any existing internal id in place.
                    if (!TextUtils.isEmpty(uuid)) noteToSave.setInternalId(uuid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Builds a fallback id from the subject and the server id joined by "_": subject
        // "Shopping" with id "X1" gives "Shopping_X1". A null subject gives "null_X1", because
        // that is how String.format prints null.
        if (TextUtils.isEmpty(noteToSave.getInternalId())) {
            noteToSave.setInternalId(
                    String.format(
                            "%s_%s",
                            getItemResponse.getSubject(),
                            getItemResponse.getId().f1_id
                    )
            );
        }
    }

    /**
     * Pages through item changes, 100 per request, starting from the item sync state stored on the
     * folder. Each page's state is sent with the next request until the server says the last item
     * is included. The create, update and delete lists are merged across all pages and returned
     * with the final state; the folder itself is not changed. If any page fails, the whole call
     * throws and the pages already collected are dropped, so a retry starts again from the stored
     * state. For example, if the server fills each page, 230 changes take three requests of 100,
     * 100 and 30.
     */
    @Override
    public HierarchySyncStatus<IServerItem, IServerId> syncItemHierarchy(NBFolder folder) throws ServerException {
        List<IServerItem> serverItemsToSave = new ArrayList<>();
        List<IServerItem> serverItemsToUpdate = new ArrayList<>();
        List<IServerId> serverItemsToDelete = new ArrayList<>();

        String itemsSyncState = folder.getExtItemsSyncStatus();
        // The folder's stored id pair is used as is, so the folder must already exist on the
        // server.
        EWSId folderId = new EWSId(folder.getExternalId(), folder.getExternalChangeKey());
        Response<SyncFolderItemsResponse> response;
        boolean lastItemInRange = false;
        while (!lastItemInRange) {
            try {
                response = ews.syncFolderItems(
                        folderId, itemsSyncState, null, 100
                );
            } catch (EWSAuthFailure ewsAuthFailure) {
                throw new ServerAuthException();
            }
            if (response == null
                    || !response.isSuccess()
                    || !"Success".equals(response.result.getResponseClass())) {
                throw new ServerException();
            }
            lastItemInRange = response.result.isIncludeLastItemInRange();
            itemsSyncState = response.result.getSyncState();
            serverItemsToSave.addAll(response.result.getCreateList());
            serverItemsToUpdate.addAll(response.result.getUpdateList());
            serverItemsToDelete.addAll(response.result.getDeleteList());
        }

        return new HierarchySyncStatus<>(
                serverItemsToSave,
                serverItemsToUpdate,
                serverItemsToDelete,
                itemsSyncState
        );
    }

    /**
     * A note update sends its stored id pair plus the same fields used at creation. A task update
     * sends the whole task together with its custom JSON. A "Success" reply stores the new change
     * key on the item and returns it. An "Error" class, no reply or a failed transport throws
     * ServerException. Any other reply class throws ServerConflictException carrying the server's
     * new change key; EWS uses "Warning" as that other class.
     */
    @Override
    public String updateItemOnServer(NBNotebookItem item)
            throws ServerAuthException, ServerConflictException, ServerException {
        if (item instanceof NBNote) {
            NBNote note = (NBNote) item;
            Response<UpdateItemResponse> updateResponse;
            try {
                updateResponse = ews.updateNote(
                        new EWSId(note.getExternalId(), note.getExternalChangeKey()),
                        note.getBody().getType().getString(),
                        note.getBody().getData(),
                        String.valueOf(note.getLat()),
                        String.valueOf(note.getLon()),
                        note.getLocationName(),
                        note.isFavorite(),
                        note.getName()
                );
            } catch (EWSAuthFailure ewsAuthFailure) {
                throw new ServerAuthException();
            }

            if (updateResponse != null
                    && updateResponse.isSuccess()
                    && !TextUtils.equals(updateResponse.result.getResponseClass(), "Error")) {
                EWSId newId = updateResponse.result.getItemId();
                // Reached only for a reply class that is neither "Error" nor "Success".
                if (!"Success".equals(updateResponse.result.getResponseClass())) {
                    throw new ServerConflictException(newId.f2_changeKey);
                } else {
                    note.setExchangeChangeKey(newId.f2_changeKey);
                    return newId.f2_changeKey;
                }
            } else {
                throw new ServerException();
            }
        } else if (item instanceof NBTask) {
            NBTask task = (NBTask) item;
            try {
                // A task with no custom JSON gets an empty object, so the uuid below is always
                // sent.
                JSONObject customJson = task.getCustomJson();
                if (customJson == null) {
                    customJson = new JSONObject();
                }
                try {
                    // Writes the internal id as "uuid" so that applyCustomJSON reads the same id
                    // back on a later fetch. With org.json, putting a null value removes the key
                    // instead of storing null.
                    customJson.put("uuid", task.getInternalId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.tag(TAG).d("push custom json " + customJson.toString());
                Response<UpdateItemResponse>  updateResponse = ews.updateTask(
                        task,
                        customJson.toString()
                );
                if (updateResponse != null
                        && updateResponse.isSuccess()
                        && !TextUtils.equals(updateResponse.result.getResponseClass(), "Error")) {
                    EWSId newId = updateResponse.result.getItemId();
                    if (!"Success".equals(updateResponse.result.getResponseClass())) {
                        throw new ServerConflictException(newId.f2_changeKey);
                    } else {
                        task.setExchangeChangeKey(newId.f2_changeKey);
                        return newId.f2_changeKey;
                    }
                } else {
                    throw new ServerException();
                }
            } catch (EWSAuthFailure ewsAuthFailure) {
                throw new ServerAuthException();
            }
        } else {
            // Only NBNote and NBTask can be updated on the server.
            throw new UnsupportedOperationException("Can't process " + item.toString());
        }
    }

    @Override
    public void setServerChangeKey(NBNotebookItem remoteId, String changeKey) {
        // Sets the key on the in-memory item only.
        remoteId.setExchangeChangeKey(changeKey);
    }

    @SuppressWarnings("ConstantConditions")
    public List<Item> searchContacts2(String entity) throws ServerException {
        try {
            Response<FindItemResponse> response = ews.searchContacts(entity);
            if (response == null) {
                Timber.e("find Item NULL " + entity);
                throw new ServerNetworkException();
            } else if (!response.isSuccess()) {
                Timber.e("find Item isn't success " + entity);
                throw new ServerNetworkException();
            } else if ("Success".equals(response.result.getResponseClass())) {
                return response.result.getItems();
            } else if ("ErrorItemNotFound".equals(response.result.getResponseCode())) {
                throw new ServerNotFoundException();
            } else {
                throw new ServerNetworkException();
            }
        } catch (EWSAuthFailure ewsAuthFailure) {
            throw new ServerAuthException();
        }
    }

    /**
     * Finds the item in the named folder whose subject equals the given subject, and returns the
     * single item from the reply. The exceptions map the same way as in searchContacts2.
     */
    public IServerItem findServerItem(String folderName, String subject)
            throws ServerNetworkException, ServerNotFoundException, ServerAuthException {
        try {
            Response<FindItemResponse> response = ews.findItemsByEqualSubject(folderName, subject);
            if (response == null) {
                Timber.e("find Item NULL " + subject);
                throw new ServerNetworkException();
            } else if (!response.isSuccess()) {
                Timber.e("find Item isn't success " + subject);
                throw new ServerNetworkException();
            } else if ("Success".equals(response.result.getResponseClass())) {
                return response.result.getSingleItem();
            } else if ("ErrorItemNotFound".equals(response.result.getResponseCode())) {
                throw new ServerNotFoundException();
            } else {
                throw new ServerNetworkException();
            }
        } catch (EWSAuthFailure ewsAuthFailure) {
            throw new ServerAuthException();
        }
    }

    /**
     * Matches subjects that contain the text, not only equal ones. The result is copied into a new
     * list the caller may change.
     */
    public List<IServerItem> findServerItems(String folderName, String subject) throws ServerNetworkException, ServerNotFoundException, ServerAuthException {
        try {
            Response<FindItemResponse> response = ews.findItemsByContainsSubject(folderName, subject);
            if (response == null) {
                Timber.e("find Item NULL %s", subject);
                throw new ServerNetworkException();
            } else if (!response.isSuccess()) {
                Timber.e("find Item isn't success %s", subject);
                throw new ServerNetworkException();
            } else if ("Success".equals(response.result.getResponseClass())) {
                return new ArrayList<>(response.result.getItems());
            } else if ("ErrorItemNotFound".equals(response.result.getResponseCode())) {
                throw new ServerNotFoundException();
            } else {
                throw new ServerNetworkException();
            }
        } catch (EWSAuthFailure ewsAuthFailure) {
            throw new ServerAuthException();
        }
    }

    /**
     * Unlike the String overload, this overload matches subjects by equality, as findServerItem
     * does. It still returns every match as a new list.
     */
    public List<IServerItem> findServerItems(WellKnownFolderName folderName, String subject) throws ServerNetworkException, ServerNotFoundException, ServerAuthException {
        try {
            Response<FindItemResponse> response = ews.findItemsByEqualSubject(folderName, subject);
            if (response == null) {
                Timber.e("find Item NULL %s", subject);
                throw new ServerNetworkException();
            } else if (!response.isSuccess()) {
                Timber.e("find Item isn't success %s", subject);
                throw new ServerNetworkException();
            } else if ("Success".equals(response.result.getResponseClass())) {
                return new ArrayList<>(response.result.getItems());
            } else if ("ErrorItemNotFound".equals(response.result.getResponseCode())) {
                throw new ServerNotFoundException();
            } else {
                throw new ServerNetworkException();
            }
        } catch (EWSAuthFailure ewsAuthFailure) {
            throw new ServerAuthException();
        }
    }

    /**
     * Returns the GetItemResponse itself as the server item, which is what applyServerItemToLocal
     * and getAttachmentsForItem expect.
     */
    public IServerItem getServerItem(IServerId<EWSId> itemId) throws ServerNetworkException, ServerNotFoundException, ServerAuthException {
        try {
            Response<GetItemResponse> response = ews.getItem(itemId.getId());
            if (response == null) {
                Timber.e("get Item NULL %s", itemId.getId());
                throw new ServerNetworkException();
            } else if (!response.isSuccess()) {
                Timber.e("get Item isn't success %s", itemId.getId());
                throw new ServerNetworkException();
            } else if ("Success".equals(response.result.getResponseClass())) {
                return response.result;
            } else if ("ErrorItemNotFound".equals(response.result.getResponseCode())) {
                throw new ServerNotFoundException();
            } else {
                throw new ServerNetworkException();
            }
        } catch (EWSAuthFailure ewsAuthFailure) {
            throw new ServerAuthException();
        }
    }

    @Override
    public IServerItem getServerItem(NBNotebookItem device_id) throws ServerNetworkException, ServerNotFoundException, ServerAuthException {
        // The request uses the id pair stored on the local item, so an item that was never
        // uploaded has no usable id.
        EWSId itemId = new EWSId(device_id.getExternalId(), device_id.getExternalChangeKey());
        try {
            Response<GetItemResponse> response = ews.getItem(itemId);
            if (response == null) {
                Timber.e("get Item NULL %s", device_id);
                throw new ServerNetworkException();
            } else if (!response.isSuccess()) {
                Timber.e("get Item isn't success %s", device_id);
                throw new ServerNetworkException();
            } else if ("Success".equals(response.result.getResponseClass())) {
                return response.result;
            } else if ("ErrorItemNotFound".equals(response.result.getResponseCode())) {
                throw new ServerNotFoundException();
            } else {
                throw new ServerNetworkException();
            }
        } catch (EWSAuthFailure ewsAuthFailure) {
            throw new ServerAuthException();
        }
    }

    /**
     * Sets only the id. The change key on the item is left as it was.
     */
    @Override
    public void setServerId(NBNotebookItem item, IServerId serverId) {
        IEwsId ewsItemId = getEwsId(serverId);
        item.setExchangeId(ewsItemId.getId().f1_id);
    }

    /**
     * Only a GetItemResponse can be read here; any other server item throws IllegalStateException.
     * A null attachment list becomes an empty list, and the result is always a new list.
     */
    @Override
    public List<IAttachment> getAttachmentsForItem(IServerItem serverItem) {
        if (serverItem instanceof GetItemResponse) {
            List<? extends IAttachment> list = ((GetItemResponse) serverItem).getAttachments();
            return list == null ? new ArrayList<IAttachment>() : new ArrayList<>(list);
        }
        throw new IllegalStateException("serverItem should be inherited from GetItemResponse");
    }

    /**
     * Wraps the stored pair without checking it, so an item with no server id yields a wrapper
     * whose parts are empty or null.
     */
    @Override
    public IServerId getServerId(NBNotebookItem item) {
        EWSId id = new EWSId(item.getExternalId(), item.getExternalChangeKey());
        return new EwsIdWrapper(id);
    }

    @Override
    public String getUserEmail() {
        // Comes from the credential held by the EWS client. getSharingRootFolder also uses it to
        // name the seed note.
        return ews.getExchangeCredential().getCredential().getUserEmail();
    }

    /**
     * Resolves the query to names and keeps only entries whose type is "mailbox", in any case,
     * turning each into a Person with its name and email; entries of any other type are dropped.
     * Both an auth failure and NoConnectionError throw ServerNetworkException here, not
     * ServerAuthException.
     */
    @Override
    public List<IRecipient> searchContacts(String query) throws ServerNetworkException {
        try {
            Response<ResolveNamesResponse> response = ews.resolveNames(query);
            if (response == null || !response.isSuccess()) {
                throw new ServerNetworkException();
            }
            List<IRecipient> result = new ArrayList<>();
            for (int i = 0; i < response.result.mailboxSize(); i++) {
                ResolveNamesResponse.Mailbox mailbox = response.result.mailboxGet(i);
                if ("mailbox".equalsIgnoreCase(mailbox.f1MailboxType)) {
                    result.add(new Person(mailbox.f1Name, mailbox.f1EmailAddress));
                }
            }
            return new ArrayList<>(result);
        } catch (EWSAuthFailure | NoConnectionError e) {
            throw new ServerNetworkException();
        }
    }

    /**
     * Only a reply of class "Success" counts as success; anything else throws ServerNetworkException.
     */
    @Override
    public boolean updateFolderPermissions(
            Collection<IRecipient> shares,
            NBFolder folder
    ) throws ServerException {
        // Sends the whole share collection together with the folder's stored id pair.
        try {
            Response<UpdateFolderResponse> response = ews.updateFolderPermissions(shares, folder.getExternalId(), folder.getExternalChangeKey());
            if (response == null || !response.isSuccess()
                    || !"Success".equals(response.result.getResponseClass())) {
                throw new ServerNetworkException();
            }
            return true;
        } catch (VolleyError e) {
            throw new ServerNetworkException();
        } catch (EWSAuthFailure ewsAuthFailure) {
            throw new ServerAuthException();
        }
    }

    /**
     * Returns the item change key from the reply on success. A failed or rejected delete returns
     * null instead of throwing; only an auth failure throws.
     */
    @Override
    public String deleteAttachment(IAttachment attachment) throws ServerAuthException {
        try {
            Response<DeleteAttachmentResponse> response = ews.deleteAttachment(attachment.getExternalID());
            if (response == null
                    || !response.isSuccess()
                    || !"Success".equals(response.result.getResponseClass())) {
                return null;
            }
            return response.result.getItemChangeKey();
        } catch (EWSAuthFailure ewsAuthFailure) {
            throw new ServerAuthException();
        }
    }

    /**
     * Uploads the file under the item's stored id pair, with the attachment's name, internal id
     * and type. A failed reply returns "", not null as deleteAttachment does, so callers must test
     * for the empty string. On success the server attachment id is stored on the attachment, and
     * the item change key from the reply is returned.
     */
    @Override
    public String createAttachment(NBNotebookItem item, File file, NBAttachment attachment)
            throws FileNotFoundException, ServerAuthException {
        try {
            EWSId itemId = new EWSId(item.getExternalId(), item.getExternalChangeKey());
            Response<CreateAttachmentResponse> response = ews.createAttachment(
                    itemId,
                    file,
                    attachment.getName(),
                    attachment.getInternalId(),
                    attachment.getType()
            );
            if (response == null
                    || !response.isSuccess()
                    || !"Success".equals(response.result.getResponseClass())) {
                return "";
            }
            attachment.setExternalId(response.result.getAttachmentId());
            return response.result.getItemChangeKey();
        } catch (EWSAuthFailure ewsAuthFailure) {
            throw new ServerAuthException();
        }
    }

    /**
     * Checks connectivity first, so with no connection NoInternetConnectionException is thrown
     * before any request is built. Any failed reply, including one without a result, throws
     * CreateContactException. Other exceptions from the client, an auth failure among them, pass
     * through unchanged, since this method catches nothing.
     */
    @Override
    public boolean createContact(ICreateContactModel model) throws Exception {
        if (!InternetUtils.isConnected(context)) throw new NoInternetConnectionException();
        CreateContactRequest request = new CreateContactRequest(model);
        Response<CreateItemResponse> response = ews.createContact(request);
        if (response == null
                || !response.isSuccess()
                || response.result == null
                || !"Success".equals(response.result.getResponseClass())
        ) {
            throw new CreateContactException();
        }
        return true;
    }

    @Override
    public boolean getAttachment(FileEwsAttachment attachment, File file, IAttachment serverItem) throws ServerAuthException {
        try {
            // The server attachment id must be copied into the download descriptor before the
            // client fetches it into the file.
            attachment.attachmentId = serverItem.getAttachmentId();
            return ews.getAttachment(attachment, file);
        } catch (EWSAuthFailure ewsAuthFailure) {
            throw new ServerAuthException();
        }
    }

    /**
     * Appends folder changes to the three lists the caller passes in. The lists are never cleared,
     * so anything already in them stays. The start state comes from the folder, and the final
     * state is returned for the caller to store. Pages are requested until the server says the
     * last item is included, and each reply's state feeds the next request.
     */
    @Override
    public String syncFolderHierarchy(
            NBFolder folder,
            List<IServerFolder> createList,
            List<IServerFolder> updateList,
            List<IServerId> deleteList
    ) throws ServerException {
        String hierarchyState = folder.getExtHierarchySyncStatus();
        Response<SyncFolderHierarchyResponse> response;
        boolean lastItemInRange = false;
        while (!lastItemInRange) {
            try {
                String folderClass;
                // StickyNote folders sync as "notes" and Task folders as "tasks". Any other class
                // throws UnsupportedOperationException before any request is sent.
                switch (folder.getFolderClass()) {
                    case StickyNote:
                        folderClass = "notes";
                        break;
                    case Task:
                        folderClass = "tasks";
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
                response = ews.syncFolderHierarchy(hierarchyState, folderClass);
            } catch (EWSAuthFailure ewsAuthFailure) {
                throw new ServerAuthException();
            }
            if (response == null
                    || !response.isSuccess()
                    || !"Success".equals(response.result.getResponseClass())) {
                throw new ServerException();
            }
            lastItemInRange = response.result.isIncludeLastItemInRange();
            hierarchyState = response.result.getSyncState();
            List<SyncFolderHierarchyResponse.SyncFH> additionInFolder = response.result.getCreateList();
            List<SyncFolderHierarchyResponse.SyncFHDelete> deletionInFolder = response.result.getDeleteList();
            List<SyncFolderHierarchyResponse.SyncFH> updateInFolder = response.result.getUpdateList();

            // A page may omit a list; a null list is skipped rather than added.
            if (additionInFolder != null) createList.addAll(additionInFolder);
            if (updateInFolder != null) updateList.addAll(updateInFolder);
            if (deletionInFolder != null) deleteList.addAll(deletionInFolder);
        }
        return hierarchyState;
    }

    /**
     * A folder with no stored id returns false without a request. A "Success" reply returns true.
     * ErrorItemNotFound deletes the local folder by its local id and returns false, so this check
     * can remove local data. A null or failed reply first marks the folder as failed with its
     * current sync status and reports the problem through SyncUtils, then throws
     * ServerNetworkException; any other reply class throws it too.
     */
    @Override
    public boolean isFolderExistsOnServer(NBFolder serverId)
            throws ServerAuthException, ServerNetworkException {
        if (TextUtils.isEmpty(serverId.getExternalId())) return false;
        EWSId folderId = new EWSId(serverId.getExternalId(), serverId.getExternalChangeKey());
        Response<GetFolderResponse> response;
        try {
            response = ews.getFolders(folderId);
        } catch (EWSAuthFailure ewsAuthFailure) {
            throw new ServerAuthException();
        }
        if (response == null) {
            SyncUtils.setFailStatus(serverId.getSyncStatus(), serverId);
            SyncUtils.responseIsNull(context);
            throw new ServerNetworkException();
        } else if (!response.isSuccess()) {
            SyncUtils.setFailStatus(serverId.getSyncStatus(), serverId);
            SyncUtils.connectionProblem(context);
            throw new ServerNetworkException();
        } else if ("Success".equals(response.result.getResponseClass())) {
            return true;
        } else if ("ErrorItemNotFound".equals(response.result.getResponseCode())) {
            foldersRepository.deleteFolder(serverId.getId());
            return false;
        } else {
            throw new ServerNetworkException();
        }
    }

    /**
     * Exactly one folder of the requested class must come back. Zero or several both throw
     * ServerNotFoundException, and here the folder count, not the response class, decides the
     * outcome. A null or failed reply throws ServerNetworkException.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public IServerFolder getFolder(IServerId itemId, FolderClass folderClass)
            throws ServerAuthException, ServerNetworkException, ServerNotFoundException {
        try {
            IEwsId ewsFolderId = getEwsId(itemId);
            Response<GetFolderResponse> response = ews.getFolders(ewsFolderId.getId());
            if (response == null || !response.isSuccess()) {
                throw new ServerNetworkException();
            }
            List<GetFolderResponse.Folder> folders = response.result.getFolderList(folderClass);
            if (folders == null || folders.size() != 1) {
                throw new ServerNotFoundException();
            }
            return folders.get(0);
        } catch (EWSAuthFailure ewsAuthFailure) {
            throw new ServerAuthException();
        }
    }

    @Override
    public void deleteLocalFolder(long notebookId, IServerId serverId) {
        IEwsId ewsFolderId = getEwsId(serverId);
        foldersRepository.deleteFolderbyExtId(notebookId, ewsFolderId.getId().f1_id);
    }

    /**
     * Looks the item up by the id half of its server id, in the notes or tasks repository
     * depending on folderClass. Any other class returns null without a lookup.
     */
    @Override
    public NBNotebookItem getLocalItemFor(long notebookId, IServerId itemId, FolderClass folderClass) {
        IEwsId ewsItemId = getEwsId(itemId);
        switch (folderClass) {
            case StickyNote:
                return notesRepository.getNoteByEWSId(notebookId, ewsItemId.getId().f1_id);
            case Task:
                return tasksRepository.getTaskByEWSId(notebookId, ewsItemId.getId().f1_id);
            default:
                return null;
        }
    }

    /**
     * Fetches the distinguished folder for the class and pairs it with the version parsed from the
     * same reply. A count other than one throws IllegalStateException, which is unchecked and not
     * one of the declared exceptions. An email failure throws ServerEmailException.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public Pair<IServerFolder, ExchangeServerVersion> getRootFolder(FolderClass folderClass)
            throws ServerAuthException, ServerEmailException, ServerNetworkException {
        Timber.tag(TAG).i("getRootFolder() -> %s", folderClass.shareType());
        try {
            Response<GetFolderResponse> response = ews.getFolders(folderClass.distinguishedFolderId());
            if (response == null) {
                Timber.tag(TAG).e("fail ews.getFolders(), response = null");
                throw new ServerNetworkException();
            } else if (response.isSuccess()
                    && "Success".equals(response.result.getResponseClass())) {
                List<GetFolderResponse.Folder> folders = response.result.getFolderList(folderClass);
                if (folders.size() != 1) {
                    Timber.tag(TAG).e("fail ews.getFolders(), server has more then one root folder");
                    throw new IllegalStateException("Server has more then one folder \"notes\"");
                } else {
                    ExchangeServerVersion version = getServerVersionFromResponse(response.result.getServerVersionInfo());
                    return new Pair<>(folders.get(0), version);
                }
            } else {
                Timber.tag(TAG).e("fail ews.getFolders(), !response.isSuccess()");
                throw new ServerNetworkException();
            }
        } catch (EWSAuthFailure ewsAuthFailure) {
            throw new ServerAuthException();
        } catch (EWSEmailFailure ewsEmailFailure) {
            throw new ServerEmailException();
        }
    }

    /**
     * Maps the server's version info to a client enum. An exact name match wins first; otherwise
     * the version numbers decide. For example, major 14 minor 3 gives Exchange2010_SP2, major 8
     * minor 1 gives Exchange2007_SP1, 15.0 build 847 gives Exchange2013_SP1, and major 16 gives
     * NEWEST. Majors below 8 or from 9 to 13 give
     * UNKNOWN. serverVersionInfo must not be null.
     */
    private ExchangeServerVersion getServerVersionFromResponse(
            GetFolderResponse.ServerVersionInfo serverVersionInfo
    ) {
        // The name match runs first, so a version string equal to an enum name never reaches the
        // numeric rules below.
        for (ExchangeServerVersion version : ExchangeServerVersion.values()) {
            if (version.toString().equals(serverVersionInfo.getVersion())) {
                return version;
            }
        }

        if (serverVersionInfo.getMajorVersion() > 15) {
            return ExchangeServerVersion.NEWEST;
        } else if (serverVersionInfo.getMajorVersion() == 8) {
            // Any nonzero minor counts as SP1, so 8.2 gives Exchange2007_SP1; only 8.0 gives
            // Exchange2007.
            if (serverVersionInfo.getMinorVersion() != 0) {
                return ExchangeServerVersion.Exchange2007_SP1;
            } else {
                return ExchangeServerVersion.Exchange2007;
            }
        } else if (serverVersionInfo.getMajorVersion() == 14) {
            switch (serverVersionInfo.getMinorVersion()) {
                case 1:
                    return ExchangeServerVersion.Exchange2010_SP1;
                case 0:
                    return ExchangeServerVersion.Exchange2010;
                default:
                    // Every minor other than 0 or 1 lands here, so 14.2 also gives
                    // Exchange2010_SP2.
                    return ExchangeServerVersion.Exchange2010_SP2;
            }
        } else if (serverVersionInfo.getMajorVersion() == 15) {
            if (serverVersionInfo.getMinorVersion() == 0 && serverVersionInfo.getMajorBuildNumber() == 847) {
                return ExchangeServerVersion.Exchange2013_SP1;
            }
            // A 15.0 server with any build other than 847 falls through to Exchange2013, and
            // minors of 3 or more give NEWEST.
            switch (serverVersionInfo.getMinorVersion()) {
                case 1:
                    return ExchangeServerVersion.Exchange2016;
                case 0:
                    return ExchangeServerVersion.Exchange2013;
                case 2:
                    return ExchangeServerVersion.Exchange2019;
                default:
                    return ExchangeServerVersion.NEWEST;
            }
        } else {
            return ExchangeServerVersion.UNKNOWN;
        }
    }

    /**
     * Builds a server for a notebook from its stored email, user, password and URL. If the
     * notebook has no email, the value of the Policy.DefaultExchangeUrl policy is stored as its
     * email and the notebook is saved; an empty policy value leaves the email empty. A
     * MalformedURLException from the URL is only logged, and the instance is still returned with a
     * null EWS client.
     */
    public static IServer fromNotebook(
            Context context,
            SupportExchangeAccountRepository exchangeAccountRepository,
            SupportFoldersRepository foldersRepository,
            SupportNotesRepository notesRepository,
            SupportTasksRepository tasksRepository,
            IHttpRepository httpRepository,
            IFileSystemRepository fileSystemRepository,
            ReminderNotificationsRepository reminderNotificationsRepository,
            IPolicyRepository policyRepository,
            NBNotebook notebook,
            CoroutineDispatcher dispatcher
    ) {
        EWS ews = null;
        try {
            if (TextUtils.isEmpty(notebook.getExternalEmail())) {
                String policy = IPolicyRepositoryKt.supportGetPolicy(policyRepository, Policy.DefaultExchangeUrl.class).getValue();
                if (!TextUtils.isEmpty(policy)) {
                    notebook.setExternalEmail(policy);
                    exchangeAccountRepository.updateNotebook(notebook);
                }
            }
            // The email used here may be the one just filled in from the policy above.
            Credential credential = new Credential(
                    notebook.getExternalEmail(),
                    notebook.getExternalUser(),
                    notebook.getExternalPassword()
            );
            ExchangeCredential exchangeCredential =
                    new ExchangeCredential(new URL(notebook.getExternalUrl()), credential);
            // The dispatcher is handed to the EWS client as is; this class never uses it.
            ews = new EWS(httpRepository, fileSystemRepository, exchangeCredential, dispatcher);
        } catch (MalformedURLException e) {
            Timber.tag(TAG).e(e);
        }
        return new ExchangeServer(
                context,
                notesRepository,
                tasksRepository,
                foldersRepository,
                reminderNotificationsRepository,
                ews
        );
    }
}
