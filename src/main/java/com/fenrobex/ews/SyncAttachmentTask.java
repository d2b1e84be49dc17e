/*
 * Reconciles one note's attachments with the list the Exchange server reports, choosing the
 * direction from the note's sync status. set binds the note, the server list and the notebook, and
 * builds the server for that notebook through ExchangeServer.fromNotebook; run then does the work
 * on a pool thread. Pulling deletes local attachments the server lacks and downloads the rest,
 * updating local records. Pushing uploads local attachments missing on the server and deletes
 * server attachments with no local match. The note ends as SYNCED or a failure status and is
 * saved, while auth errors are reported through SyncCallbackReceiver instead.
 */
package com.fenrobex.ews;

import android.content.Context;
import android.text.TextUtils;

import com.fenrobex.ews.attachments.AttachmentFileProvider;
import com.fenrobex.ews.attachments.FileEwsAttachment;
import com.lormevio.notate.db.SupportAttachmentsRepository;
import com.lormevio.notate.db.SupportExchangeAccountRepository;
import com.lormevio.notate.db.SupportFoldersRepository;
import com.lormevio.notate.db.SupportNotesRepository;
import com.lormevio.notate.db.SupportTasksRepository;
import com.lormevio.notate.model.NBAttachment;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.NBNotebookItem;
import com.lormevio.notate.model.SyncStatus;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.lormevio.notate.repository.http.IHttpRepository;
import com.lormevio.notate.repository.notifications.ReminderNotificationsRepository;
import com.lormevio.notate.repository.policy.IPolicyRepository;
import com.lormevio.notate.service.ews.ExchangeServer;
import com.lormevio.notate.service.ews.SyncCallbackReceiver;
import com.lormevio.notate.service.sync.e.ServerAuthException;
import com.lormevio.notate.service.sync.i.IAttachment;
import com.lormevio.notate.service.sync.i.IServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlinx.coroutines.CoroutineDispatcher;

import timber.log.Timber;

public class SyncAttachmentTask implements Runnable{
    private final Context mContext;
    private final SupportExchangeAccountRepository mExchangeAccountRepository;
    private final SupportFoldersRepository mFoldersRepository;
    private final SupportNotesRepository mNotesRepository;
    private final SupportTasksRepository mTasksRepository;
    private final SupportAttachmentsRepository mAttachmentsRepository;
    private final ReminderNotificationsRepository mReminderNotificationsRepository;
    private final IHttpRepository mHttpRepository;
    private final IPolicyRepository mPolicyRepository;
    private final IFileSystemRepository mFileSystemRepository;
    private final CoroutineDispatcher mCoroutineDispatcher;

    /**
     * Volatile because set runs on the submitting thread and run on a pool worker. It stays null
     * when set receives an item that is not an NBNote; run then reaches its NullPointerException
     * handler and only logs.
     */
    private volatile NBNote mNote;
    private volatile IServer mServer;
    private volatile List<IAttachment> mServerAttachmentsList;
    /**
     * Read by EWSExecutor.cleanAllTaskForNB to match queued tasks to a notebook, and by run to
     * fetch the notebook again when reporting an auth problem.
     */
    private long mNotebookId;

    public SyncAttachmentTask(Context context,
                              SupportExchangeAccountRepository mExchangeAccountRepository,
                              SupportFoldersRepository mFoldersRepository,
                              SupportNotesRepository mNotesRepository,
                              SupportTasksRepository mTasksRepository,
                              SupportAttachmentsRepository mAttachmentsRepository,
                              ReminderNotificationsRepository mReminderNotificationsRepository,
                              IHttpRepository mHttpRepository,
                              IPolicyRepository mPolicyRepository,
                              IFileSystemRepository mFileSystemRepository,
                              CoroutineDispatcher mCoroutineDispatcher) {
        mContext = context;
        this.mExchangeAccountRepository = mExchangeAccountRepository;
        this.mFoldersRepository = mFoldersRepository;
        this.mNotesRepository = mNotesRepository;
        this.mTasksRepository = mTasksRepository;
        this.mAttachmentsRepository = mAttachmentsRepository;
        this.mReminderNotificationsRepository = mReminderNotificationsRepository;
        this.mHttpRepository = mHttpRepository;
        this.mPolicyRepository = mPolicyRepository;
        this.mFileSystemRepository = mFileSystemRepository;
        this.mCoroutineDispatcher = mCoroutineDispatcher;
    }

    /**
     * Must be called before execution of the task
     */
    public void set (NBNotebookItem item, List<IAttachment> list, long notebookID) {
        // Looks up the notebook and builds its server on the caller's thread, so this work is done
        // before the task is queued.
        mServer = getServer(mExchangeAccountRepository.getNotebookById(notebookID));

        if (item instanceof NBNote) {
            this.mNote = (NBNote) item;
        }
        this.mServerAttachmentsList = list;
        this.mNotebookId = notebookID;
    }

    /**
     * Protected so a subclass can supply a different IServer; every server call in the upload,
     * delete and download helpers goes through the instance returned here.
     */
    protected IServer getServer(NBNotebook notebook) {
        return ExchangeServer.fromNotebook(mContext,
                mExchangeAccountRepository,
                mFoldersRepository,
                mNotesRepository,
                mTasksRepository,
                mHttpRepository,
                mFileSystemRepository,
                mReminderNotificationsRepository,
                mPolicyRepository,
                notebook, mCoroutineDispatcher);
    }

    @Override
    public void run() {
        // Keys are upper-cased external IDs, and local IDs below are upper-cased the same way
        // before lookup. Duplicate IDs keep the last entry. A null list
        // leaves the map empty: pulling then deletes every local attachment, and pushing uploads
        // all of them.
        Map<String, IAttachment> serverAttachmentsMap = new HashMap<String, IAttachment>();
        if (mServerAttachmentsList != null) {
            for (IAttachment att : mServerAttachmentsList) {
                serverAttachmentsMap.put(att.getExternalID().toUpperCase(), att);
            }
        }
        try {
            // Example: server IDs "a1" and "B2", local external IDs "A1" and "c3". Pulling keeps
            // A1, deletes c3 locally and downloads B2; pushing uploads c3 and deletes B2 on the
            // server.
            List<NBAttachment> localAtts = mNote.getAttachments();
            if (mNote.getSyncStatus() == SyncStatus.SYNCING_FROM_EXCHANGE) {
                Timber.d("Pulling attachments from exchange");
                for (NBAttachment att : localAtts) {
                    if (!serverAttachmentsMap.containsKey(upperId(att.getExternalId()))) { // exists local but not on exchange
                        mAttachmentsRepository.deleteAttachment(att);
                    } else {
                        // After the loop, the map holds exactly the attachments that exist only on
                        // the server.
                        serverAttachmentsMap.remove(upperId(att.getExternalId())); // already downloaded from exchange
                    }
                }
                boolean operationIsSuccessful = pullAttachments(serverAttachmentsMap.values());
                // A single failed download marks the whole note SYNC_FROM_EXCHANGE_FAIL; the
                // status is saved through updateNoteSSandChKey.
                mNote.setSyncStatus(operationIsSuccessful ? SyncStatus.SYNCED : SyncStatus.SYNC_FROM_EXCHANGE_FAIL);
                mNotesRepository.updateNoteSSandChKey(mNote);

            } else if (mNote.getSyncStatus() == SyncStatus.SYNCING_TO_EXCHANGE) {
                Timber.d("Pushing attachments to exchange");
                List<NBAttachment> toLoad = new ArrayList<NBAttachment>();
                for (NBAttachment attachment : localAtts) {
                    if (!serverAttachmentsMap.containsKey(upperId(attachment.getExternalId()))) { // attachment not exists on server
                        toLoad.add(attachment);
                    } else {
                        serverAttachmentsMap.remove(upperId(attachment.getExternalId())); // already loaded to exchange
                    }
                }
                // Upload and delete both run before their results are combined, so a failed upload
                // does not skip the server-side deletions; SYNCED needs both to succeed.
                boolean pushSuccessful = pushAttachments(toLoad);
                boolean deleteSuccessful = deleteAttachments(serverAttachmentsMap.values());
                pushSuccessful &= deleteSuccessful;
                mNote.setSyncStatus(pushSuccessful & deleteSuccessful ? SyncStatus.SYNCED: SyncStatus.SYNC_TO_EXCHANGE_FAIL);
                mNotesRepository.updateNoteSSandChKey(mNote);
            } else {
                // Any other status leaves the note and its attachments untouched.
                Timber.e("Wrong sync status on SyncAttachments task");
            }
        } catch (ServerAuthException e) {
            Timber.e(e);
            NBNotebook nb = mExchangeAccountRepository.getNotebookById(mNotebookId);
            SyncCallbackReceiver.sendEWSAuthProblem(mContext, nb);
        } catch (NullPointerException e) {
            Timber.e(e);
        }
    }

    /**
     * Null-safe upper-casing. A null ID yields null, which never matches a map key because every
     * key comes from toUpperCase; pulling therefore deletes such a local attachment, and pushing
     * uploads it.
     */
    private static String upperId(String id) {
        return id == null ? null : id.toUpperCase();
    }

    /**
     * @return true if all attachments was uploaded successfully
     */
    private boolean pushAttachments(Collection<NBAttachment> attsToPush) throws ServerAuthException {
        // Becomes false when the server returns an empty or null change key for an upload; the
        // loop still tries the remaining attachments.
        boolean result = true;
        for (NBAttachment att: attsToPush) {
            File attFile =  AttachmentFileProvider.getFileForAttachment(mFileSystemRepository, mNote.getId(), att.getInternalId());
            try {
                // A non-empty change key means the upload was accepted. It is stored on the note,
                // and the note and attachment record are saved after each upload, so earlier
                // uploads stay recorded if a later one fails.
                String serverChangeKey = mServer.createAttachment(mNote, attFile, att);
                if(!TextUtils.isEmpty(serverChangeKey)) {
                    mServer.setServerChangeKey(mNote, serverChangeKey);
                    mNotesRepository.updateNoteSSandChKey(mNote);
                    mAttachmentsRepository.updateAttachment(att);
                } else {
                    result = false;
                }
            } catch (FileNotFoundException e) {
                // A missing local file is only logged and does not make the result false.
                Timber.e(e, "Attachment was removed before was synced");
            }
        }
        return result;
    }

    /**
     * @return true if all attachments was deleted successfully
     */
    private boolean deleteAttachments(Collection<IAttachment> attsToDelete) throws ServerAuthException {
        // Becomes false when any server delete returns an empty or null change key; the loop still
        // tries the rest.
        boolean result = true;
        for (IAttachment att: attsToDelete) {
            String serverChangeKey = mServer.deleteAttachment(att);
            if (!TextUtils.isEmpty(serverChangeKey)) {
                // Each returned change key replaces the note's Exchange change key and is saved
                // right away, so the note holds the key from the last successful delete.
                mNote.setExchangeChangeKey(serverChangeKey);
                mNotesRepository.updateNoteSSandChKey(mNote);
            } else {
                result = false;
            }
        }
        return result;
    }

    private boolean pullAttachments(Collection<IAttachment> attsToPull) throws ServerAuthException {
        boolean result = true;
        for (IAttachment att : attsToPull) {
            String attId = att.getAttachmentId();
            // Uses the content ID, or a random UUID when it is absent, upper-cased (for example,
            // "abc" becomes "ABC"). This ID names the local file of a new record.
            String innerId = att.getContentId() != null ? att.getContentId() : UUID.randomUUID().toString();
            innerId = innerId.toUpperCase();
            // The record is looked up by server attachment ID within this note. Reusing an
            // existing record keeps its internal ID, so the download overwrites the same local
            // file path.
            NBAttachment syncNbAtt = mAttachmentsRepository.getAttachment(attId, mNote.getId());
            if (syncNbAtt == null) {
                // A new record gets the computed inner ID and is created with empty strings for
                // the last three arguments.
                syncNbAtt = mAttachmentsRepository.createAttachment(attId, att.getName(), innerId, mNote.getId(), "", "", "");
            } else {
                innerId = syncNbAtt.getInternalId();
            }
            // Start loading
            // Delete local file, if exists
            File attFile = AttachmentFileProvider.getFileForAttachment(mFileSystemRepository, mNote.getId(), innerId);
            if (attFile.exists()) {
                attFile.delete();
            }
            // Its name, contentLocation and contentType fields are read after the download and
            // copied onto the record on success.
            FileEwsAttachment file = new FileEwsAttachment();
            file.attachmentId = att.getAttachmentId();
            // The file path comes from the note ID and inner ID, so it matches the path
            // pushAttachments reads for the same record.
            boolean isOK = mServer.getAttachment(file, attFile, att);
            // Results
            if (!isOK) {
                Timber.e("getAttachmentFailed for note:" + mNote + "att:" + syncNbAtt);
                mAttachmentsRepository.deleteAttachment(syncNbAtt);
                result = false;
            } else {
                Timber.d("Note " + mNote + " Attachment synced " + syncNbAtt);
                syncNbAtt.setName(file.name);
                syncNbAtt.setLocation(file.contentLocation);
                syncNbAtt.setType(file.contentType);
                mAttachmentsRepository.updateAttachment(syncNbAtt);
            }
        }
        return result;
    }

    /**
     * Holds 0 until set is called; EWSExecutor.cleanAllTaskForNB compares it to pick which queued
     * tasks to drop.
     */
    public long getNotebookId() {
        return mNotebookId;
    }

}
