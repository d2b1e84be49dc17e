/*
 * Coordinates user actions on notebooks, folders, notes and tasks between the screens, the local
 * repositories and the SyncManager. Most mutating methods follow one order: load the item, refuse
 * or show a message when the sync manager reports it as syncing or conflicted, flag it as syncing
 * to server, persist it through its repository, then call startSync. Deletions go through trash
 * copies. copyNoteToTrash and copyTaskToTrash duplicate an item into its notebook's root folder
 * and remember the source folder's external id, which putBackNote and putBackTask later use to
 * restore it. UI entry points wrap repository work in FMControllerHelperKt.launchInBackground,
 * whose first lambda's result is handed to the second lambda that updates the screen.
 */
package com.lormevio.notate.app.filemanager;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.fenrobex.ews.attachments.AttachmentFileProvider;
import com.fenrobex.placeholders.PlaceHoldersProcessor;
import com.cyneren.framework.utils.UIMessage;
import com.sytevel.richtexteditor.converter.parser.HtmlParser;
import com.lormevio.notate.R;
import com.lormevio.notate.app.dialog.DeleteNotesDialog;
import com.lormevio.notate.app.dialog.DeleteSingleNoteDialog;
import com.lormevio.notate.app.dialog.DeleteSingleTaskDialog;
import com.lormevio.notate.app.dialog.DeleteTasksDialog;
import com.lormevio.notate.app.dialog.MoveFolderChooseDialog;
import com.lormevio.notate.app.dialog.ResolveNoteConflictDialog;
import com.lormevio.notate.app.dialog.ResolveTaskConflictDialog;
import com.lormevio.notate.controller.DialogController;
import com.lormevio.notate.db.SupportAttachmentsRepository;
import com.lormevio.notate.db.SupportExchangeAccountRepository;
import com.lormevio.notate.db.SupportFoldersRepository;
import com.lormevio.notate.db.SupportNotesRepository;
import com.lormevio.notate.db.SupportSmartFoldersRepository;
import com.lormevio.notate.db.SupportTasksRepository;
import com.lormevio.notate.domain.usecases.CreateNote;
import com.lormevio.notate.domain.usecases.ResolveLocalFolderId;
import com.lormevio.notate.model.ExchangeSyncStatus;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.FolderType;
import com.lormevio.notate.model.NBAttachment;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.NBSmartFolder;
import com.lormevio.notate.model.NBTask;
import com.lormevio.notate.model.NotebookType;
import com.lormevio.notate.model.SortOrder;
import com.lormevio.notate.model.TaskStatus;
import com.lormevio.notate.model.UniId;
import com.lormevio.notate.presentation.NotateApp;
import com.lormevio.notate.presentation.screen.folder_list.NotesFoldersFragment;
import com.lormevio.notate.repository.FoldersRepository;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.lormevio.notate.repository.flaggedemail.IFlaggedEmailsRepository;
import com.lormevio.notate.service.PreviewGeneratingService;
import com.lormevio.notate.sync.SyncManager;
import com.lormevio.notate.util.DbUtil;
import com.lormevio.notate.util.IntentUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import kotlin.Unit;

import timber.log.Timber;

/**
 * Also serves as the FoldersRepository implementation, but only supportResolveLocalId belongs to
 * that contract here; the rest is controller logic shared by folder, note and task screens.
 */
public class FMController implements FoldersRepository {

    private static final String TAG = FMController.class.getSimpleName();

    /**
     * Context received at construction. It is used wherever a method takes no Context of its own,
     * or deliberately ignores the one it is given: preview generation, template copies, moves, and
     * opening a freshly created note.
     */
    private final Context context;
    private final SupportExchangeAccountRepository exchangeAccountRepository;
    private final SupportFoldersRepository foldersRepository;
    private final SupportNotesRepository notesRepository;
    private final SupportTasksRepository tasksRepository;
    private final IFlaggedEmailsRepository flaggedEmailsRepository;
    private final SupportSmartFoldersRepository smartFoldersRepository;
    private final SupportAttachmentsRepository attachmentsRepository;
    private final SyncManager syncManager;
    private final IFileSystemRepository fileSystemRepository;
    private final ResolveLocalFolderId resolveLocalFolderId;
    private final CreateNote createNote;
    private final IntentUtil intentUtil;

    /**
     * Only stores the collaborators and performs no work, so constructing the controller has no
     * side effects on the database or sync state.
     */
    public FMController(
            Context appContext,
            SupportExchangeAccountRepository exchangeAccountRepository,
            SupportFoldersRepository foldersRepository,
            SupportNotesRepository notesRepository,
            SupportTasksRepository tasksRepository,
            IFlaggedEmailsRepository flaggedEmailsRepository,
            SupportSmartFoldersRepository smartFoldersRepository,
            SupportAttachmentsRepository attachmentsRepository,
            SyncManager syncManager,
            IFileSystemRepository fileSystemRepository,
            ResolveLocalFolderId resolveLocalFolderId,
            CreateNote createNote,
            IntentUtil intentUtil
    ) {
        this.context = appContext;
        this.exchangeAccountRepository = exchangeAccountRepository;
        this.foldersRepository = foldersRepository;
        this.notesRepository = notesRepository;
        this.tasksRepository = tasksRepository;
        this.flaggedEmailsRepository = flaggedEmailsRepository;
        this.smartFoldersRepository = smartFoldersRepository;
        this.attachmentsRepository = attachmentsRepository;
        this.syncManager = syncManager;
        this.fileSystemRepository = fileSystemRepository;
        this.resolveLocalFolderId = resolveLocalFolderId;
        this.createNote = createNote;
        this.intentUtil = intentUtil;
    }

    /**
     * The notebook is marked deleted synchronously, so openNote already refuses its notes before
     * the sync manager is asked to remove it.
     */
    public void removeNotebook(long notebookId) {

        NBNotebook notebook = exchangeAccountRepository.getNotebookById(notebookId);

        Timber.tag(TAG).i("Removing notebook:" + notebook);

        // Runs before any background work, which keeps the local deleted mark ahead of the
        // server-side deletion.
        exchangeAccountRepository.markDeleteNotebook(notebook);

        // The first lambda only sleeps 1000 ms. The second then passes the notebook id captured
        // above to syncManager.deleteNotebook, so that call happens roughly one second after the
        // mark.
        FMControllerHelperKt.launchInBackground(
                () -> {
                    Thread.sleep(1000);
                    return Unit.INSTANCE;
                },
                x -> {
                    syncManager.deleteNotebook(notebook.getId());
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Persists a new Exchange notebook with the given server URL, credentials and email, then
     * starts a server sync for the id the repository returns. The log line deliberately omits the
     * password.
     */
    public void createEWS(Context context, String nbName,
                          String url, final String login, String password, String email) {

        Timber.tag(TAG).i("createEWS name:" + nbName + ", server:" + url + ", login:" + login + ", email:" + email);

        // The id returned here is the only link to the new notebook. It is passed straight to
        // startServerSync, so the first sync begins right after the row is stored.
        long nbId = exchangeAccountRepository.createNotebook(nbName, url, login, password, email);

        syncManager.startServerSync(nbId);
    }

    /**
     * Completion hook used by favoriteToggling and completeTask. Their result lambdas call post()
     * after any alert, and the snackbar undo path in completeTask also calls it, so the list can
     * refresh.
     */
    public interface PostCallback {
        void post();
    }

    /**
     * Decides what tapping a note does. Resolution conflicts take priority over editability, and
     * failed or in-progress syncs only produce an alert.
     */
    public void openNote(Fragment fragment, long noteId) {

        NBNotebook notebook = exchangeAccountRepository.getNotebookByNoteId(noteId);
        // A note whose notebook cannot be found, or whose notebook the sync manager reports as
        // deleted, is silently ignored, with no alert.
        if (notebook == null || syncManager.isNotebookDeleted(notebook.getId())) {
            //Cannot open Note on deleted Notebook
            return;
        }

        NBNote note = notesRepository.getNoteById(noteId);
        if (note != null) {
            // Order matters: a conflicted note shows the resolve dialog even if it would otherwise
            // count as editable. Example: conflicted and editable gives the dialog, not the
            // editor.
            if (syncManager.isConflicted(note)) {
                ResolveNoteConflictDialog dialog = new ResolveNoteConflictDialog(noteId, true);
                DialogController.showDialog(fragment, dialog);
            } else if (syncManager.isEditable(note)) {
                intentUtil.openNote(fragment.getActivity(), noteId, false, false, false);
            } else if (syncManager.isFailed(note)) {
                //Sync has Failed
                UIMessage.alert(fragment.getActivity(), R.string.syncing_note_has_not_been_synced);
            } else {
                //Sync is in process
                UIMessage.alert(fragment.getActivity(), R.string.syncing_note_try_later);
            }
        }
    }

    /**
     * Mirrors openNote for tasks, but judges notebook deletion by the notebook's tasks sync status
     * rather than by syncManager.isNotebookDeleted.
     */
    public void openTask(Fragment fragment, long taskId) {

        NBNotebook notebook = exchangeAccountRepository.getNotebookByTaskId(taskId);
        // Returns silently when the notebook is missing or its task sync status is DELETED.
        if (notebook == null || notebook.getTasksSyncStatus() == ExchangeSyncStatus.DELETED) {
            //Cannot open Task on deleted Notebook
            return;
        }

        NBTask task = tasksRepository.getTaskById(taskId);
        if (task != null) {
            if (syncManager.isConflicted(task)) {
                ResolveTaskConflictDialog dialog = new ResolveTaskConflictDialog(taskId, true);
                DialogController.showDialog(fragment, dialog);
            } else if (syncManager.isEditable(task)) {
                intentUtil.openTask(fragment.getActivity(), taskId, false, false);
            } else if (syncManager.isFailed(task)) {
                //Sync has Failed
                UIMessage.alert(fragment.getActivity(), R.string.task_has_not_been_synced);
            } else {
                //Sync is in process
                UIMessage.alert(fragment.getActivity(), R.string.syncing_note_try_later);
            }
        }
    }

    /**
     * Overwrites all five connection fields on the given notebook, persists it and restarts the
     * server sync.
     */
    public void editEWS(Context context, NBNotebook nb, String nbName,
                        String url, final String login, String password, String email) {
        // A null notebook makes the whole call a no-op, with no log and no sync.
        if (nb != null) {
            Timber.tag(TAG).i("editEWS old one => " + nb + "; newName=>" + nbName + ", server:" + url + ", login:" + login);
            nb.setName(nbName);
            nb.setExternalUrl(url);
            nb.setExternalUser(login);
            nb.setExternalPassword(password);
            nb.setExternalEmail(email);
            exchangeAccountRepository.updateNotebook(nb);
            syncManager.startServerSync(nb.getId());
        }
    }

    /**
     * Deletes a folder off the calling thread, then reselects the default folder on tablets and
     * refreshes the list. The result lambda runs even when the folder was not found or deletion
     * was refused.
     */
    public void removeFolder(Context context, Long folderId, NotesFoldersFragment.Callbacks callbacks) {
        FMControllerHelperKt.launchInBackground(
                () -> {
                    NBFolder folder = foldersRepository.getFolderById(folderId);
                    NBNotebook notebook = exchangeAccountRepository.getNotebookByFolderId(folderId);

                    Timber.tag(TAG).i("removeFolder =>" + folder);

                    if (folder != null) {
                        FolderClass folderClass = folder.getFolderClass();
                        // A folder with a null or empty external id is treated as local-only. Its
                        // items are copied to trash and the row is deleted outright, with no sync.
                        if (folder.getExternalId() == null || "".equals(folder.getExternalId())) {
                            Timber.tag(TAG).i("folder wasnt exist on server simply delete");
                            copyAllItemsFromFolderToTrash(context, folder.getId(), folderClass);
                            foldersRepository.deleteFolder(folder.getId());
                        } else {
                            Timber.tag(TAG).i("folder was synced or not just created  mark deleted");
                            // A folder known to the server cannot be deleted while the folder
                            // itself, or its notebook for that folder class, is syncing. The user
                            // gets a message and nothing changes.
                            if (syncManager.isSyncing(folder) ||
                                    syncManager.isSyncing(notebook, folder.getFolderClass())) {
                                // Cant delete from server this folder
                                UIMessage.showFromBG(context, R.string.syncing_folder_try_later);
                            } else {
                                // Items are copied to trash before the folder subtree is marked
                                // deleted, so the copies exist before the sync removes the
                                // originals.
                                copyAllItemsFromFolderToTrash(context, folder.getId(), folderClass);
                                markDeletedR(folder);
                                syncManager.startSync(folder);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                },
                x -> {
                    if (NotateApp.isTablet()) {
                        callbacks.onFolderShouldBeSelected(callbacks.getDefaultFolder());
                    }
                    callbacks.refreshList();
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Walks every item in the folder through the matching copy-to-trash method. Only Task and
     * StickyNote classes are handled; any other class leaves the cursor null and copies nothing.
     */
    private void copyAllItemsFromFolderToTrash(Context context, long folderId, FolderClass folderClass) {
        // The folder's local row id is wrapped as a server-folder UniId so the repository query
        // returns that folder's items.
        UniId uniId = UniId.Companion.fromServerId(folderId);
        Cursor items = null;
        // Tasks are queried with an empty filter and notes with a null filter, both in natural
        // order and without the last boolean option. Each row's id column is read by name.
        switch (folderClass) {
            case Task:
                items = tasksRepository.getTasks(
                        uniId, SortOrder.Companion.getNatural(), "", false);
                items.moveToFirst();
                while (!items.isAfterLast()) {
                    copyTaskToTrash(DbUtil.getLong(items, "task_task_id"), context);
                    items.moveToNext();
                }
                break;
            case StickyNote:
                items = notesRepository.getNotes(uniId, SortOrder.Companion.getNatural(), null, false);
                items.moveToFirst();
                while (!items.isAfterLast()) {
                    copyNoteToTrash(DbUtil.getLong(items, "note_note_id"), context);
                    items.moveToNext();
                }
                break;
        }
        // Closes the cursor once, after either branch. The null check covers the folder classes
        // the switch does not handle.
        if (items != null) {
            items.close();
        }
    }

    /**
     * Deletes a smart folder off the calling thread. Its folder class is returned from the work
     * lambda so the result lambda can choose which built-in folder to select.
     */
    public void removeSmartFolder(Context context, Long smartFolderId, final NotesFoldersFragment.Callbacks callbacks) {
        FMControllerHelperKt.launchInBackground(
                () -> {
                    NBSmartFolder folder = smartFoldersRepository.getSmartFolderById(smartFolderId);
                    FolderClass folderClass = folder.getFolderClass();
                    Timber.tag(TAG).i("deleteSmartFolder =>" + folder);
                    smartFoldersRepository.deleteSmartFolder(smartFolderId);
                    return folderClass;
                },
                folderClass -> {
                    if (NotateApp.isTablet()) {
                        callbacks.onFolderShouldBeSelected(
                                folderClass == FolderClass.StickyNote ? UniId.Companion.from(FolderType.NOTES_ALL) : UniId.Companion.from(FolderType.TASKS_ALL));
                    }
                    callbacks.refreshList();
                    return Unit.INSTANCE;
                });
    }

    /**
     * Recurses into children before handling the parent, so the deepest folders are processed
     * first. Example: A containing B containing C calls markMeAndChildsDeleted on C, then B, then
     * A.
     */
    private void markDeletedR(NBFolder folder) {
        List<NBFolder> inner = foldersRepository.getChildren(folder.getId());
        for (NBFolder item : inner) {
            markDeletedR(item);
        }
        // Called for every folder in the subtree, including ones already reached through a
        // parent's own markMeAndChildsDeleted call.
        foldersRepository.markMeAndChildsDeleted(folder);
    }

    /**
     * Renames a folder in the background. There is no result lambda, so the screen is not
     * refreshed from here.
     */
    public void editFolder(Context context, long folderId, String folderName) {
        FMControllerHelperKt.launchInBackground(() -> {
            NBFolder folder = foldersRepository.getFolderById(folderId);
            NBNotebook notebook = exchangeAccountRepository.getNotebookByFolderId(folderId);

            Timber.tag(TAG).i("editFolder=>" + folder);

            // The rename is skipped unless both the folder and its notebook exist.
            if (folder != null && notebook != null) {
                folder.setName(folderName);
                // The syncing flag is set before updateFolder so the stored row already carries it
                // when startSync picks the folder up.
                syncManager.setSyncingToServer(folder);
                foldersRepository.updateFolder(folder);
                syncManager.startSync(folder);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Replaces the notebook's email, saves it and restarts the server sync for the same id.
     */
    public void correctEmail(long notebookId, String newEmail) {
        FMControllerHelperKt.launchInBackground(() -> {
            NBNotebook notebook = exchangeAccountRepository.getNotebookById(notebookId);

            Timber.tag(TAG).i("correctEmail=> " + notebook + ", newEmail=>" + newEmail);

            notebook.setExternalEmail(newEmail);
            exchangeAccountRepository.updateNotebook(notebook);
            syncManager.startServerSync(notebookId);
            return Unit.INSTANCE;
        });
    }

    /**
     * Creates a folder under the notebook's root folder for the given class. A missing notebook
     * makes the call a no-op.
     */
    public void createFolderForNotebook(Context context, long notebookId, String folderName, FolderClass folderClass) {
        FMControllerHelperKt.launchInBackground(
                () ->  {
                    NBNotebook notebook = exchangeAccountRepository.getNotebookById(notebookId);

                    Timber.tag(TAG).i("create FolderFor Notebook=>" + notebook + "with name:" + folderName);

                    if (notebook != null) {
                        NBFolder folder = new NBFolder(folderClass);
                        folder.setNotebookId(notebook.getId());
                        // The parent is the notebook's root folder for this folder class, so new
                        // folders are always created at the top level.
                        folder.setParentFolderId(foldersRepository.getRootFolder(notebookId, folderClass).getId());
                        folder.setName(folderName);
                        // Marked as syncing to server before insertion, so the new row is stored
                        // with that state.
                        syncManager.setSyncingToServer(folder);
                        // createFolder returns the new row id. Assigning it before startSync gives
                        // the sync manager a folder object that matches the stored row.
                        folder.setId(foldersRepository.createFolder(folder));

                        syncManager.startSync(folder);
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * Delegates creation to the CreateNote use case and opens the editor on the returned id.
     */
    public void createNote(UniId uniId) {
        FMControllerHelperKt.launchInBackground(
                () -> createNote.invoke(uniId),
                newNoteId -> {
                    // A negative id means no note was created, so the editor is not opened.
                    if (newNoteId >= 0) {
                        intentUtil.openNote(context, newNoteId, true, true, false);
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * Resolves the local folder for the UniId, creates a task with the localized default name, and
     * locks it before the editor opens.
     */
    public void createTask(Context context, UniId uniId) {
        FMControllerHelperKt.launchInBackground(
                () -> {
                    long folderId = resolveLocalFolderId.invoke(uniId, FolderClass.Task);
                    final String name = context.getString(R.string.menu_folders_new_task);
                    long newTaskId = tasksRepository.createTask(folderId, name, true);
                    NBTask task = tasksRepository.getTaskById(newTaskId);
                    // Locking happens in the background lambda, before the result lambda opens the
                    // task editor.
                    task.lock(tasksRepository);

                    return newTaskId;
                },
                newTaskId -> {
                    // A negative id means creation failed, so the editor is not opened.
                    if (newTaskId >= 0) {
                        intentUtil.openTask(context, newTaskId, true, false);
                    }
                    return Unit.INSTANCE;
                });
    }

    public NBNotebook getCurrentEWSNotebook() {
        return exchangeAccountRepository.getEWSNotebook();
    }

    /**
     * Derives the folder class from the UniId. Built-in note and task folder types are checked
     * first; server and smart folders are looked up by their local id.
     */
    public FolderClass resolveFolderClass(UniId uniId) {
        if (uniId.getFolderType().isNotesFolder()) {
            return FolderClass.StickyNote;
        } else if (uniId.getFolderType().isTasksFolder()) {
            return FolderClass.Task;
        } else if (uniId.is(FolderType.SERVER_FOLDER)) {
            NBFolder folder = foldersRepository.getFolderById(uniId.getLocalId());
            return folder.getFolderClass();
        } else if (uniId.is(FolderType.SMART_FOLDER)) {
            NBSmartFolder smartFolder = smartFoldersRepository.getSmartFolderById(uniId.getLocalId());
            return smartFolder.getFolderClass();
        } else {
            // Any other folder type ends in an exception rather than a default class.
            throw new IllegalStateException("Unknown type of UniId");
        }
    }

    /**
     * These four static helpers only open the confirmation dialogs. The dialogs receive the ids,
     * and for bulk deletes also the current folder's UniId.
     */
    public static void deleteNotes(Fragment fragment, List<Long> checked, UniId uniId) {
        DeleteNotesDialog dialog = new DeleteNotesDialog(checked, uniId);
        DialogController.showDialog(fragment, dialog);
    }

    public static void deleteTasks(Fragment fragment, List<Long> checked, UniId uniId) {
        DeleteTasksDialog dialog = new DeleteTasksDialog(checked, uniId);
        DialogController.showDialog(fragment, dialog);
    }

    public static void deleteSingleNote(Fragment fragment, long noteId) {
        DialogController.showDialog(fragment, new DeleteSingleNoteDialog(noteId));
    }

    public static void deleteSingleTask(Fragment fragment, long taskId) {
        DialogController.showDialog(fragment, new DeleteSingleTaskDialog(taskId));
    }

    /**
     * Restores a trashed note to the folder recorded in prevExtFolderId, or to the EWS notebook's
     * note root folder when that folder is gone. It then re-uploads the note as its own item.
     */
    public void putBackNote(Long noteId) {

        NBNote note = notesRepository.getNoteById(noteId);
        NBFolder folder = null;
        if (note != null) {
            Timber.tag("FMController").d("putBackNoteInternal " + note.toString());

            NBNotebook ewsNb = exchangeAccountRepository.getEWSNotebook();

            // A null or empty prevExtFolderId skips the lookup. copyNoteToTrash stores an empty
            // string when the source folder no longer existed.
            if (!TextUtils.isEmpty(note.getPrevExtFolderId())) {
                folder = foldersRepository.getFolderByEWSId(note.getPrevExtFolderId(), ewsNb.getId());
            }

            // Both branches clear prevExtFolderId, so a restored note no longer points at its old
            // folder.
            if (folder == null) {
                note.setFolderId(foldersRepository.getRootFolder(ewsNb.getId(), FolderClass.StickyNote).getId());
                note.setPrevExtFolderId(null);
            } else {
                note.setFolderId(folder.getId());
                note.setPrevExtFolderId(null);
            }
            // The exchange id and change key are cleared before the syncing flag is set and the
            // note is stored, and only then does startSync run.
            note.setExchangeId(null);
            note.setExchangeChangeKey(null);
            note.setInTrash(false);
            // Flagged, saved, then synced; the flag must be in the stored row before startSync.
            syncManager.setSyncingToServer(note);
            notesRepository.updateNote(note);
            syncManager.startSync(note);
        }
    }

    /**
     * Task counterpart of putBackNote. Despite its name, noteId is looked up as a task id.
     */
    public void putBackTask(Long noteId, Context context) {

        NBTask task = tasksRepository.getTaskById(noteId);
        NBFolder folder = null;
        if (task != null) {
            Timber.tag("FMController").d("putBackTask " + task.toString());

            NBNotebook ewsNb = exchangeAccountRepository.getEWSNotebook();

            // Unlike putBackNote, the lookup runs even when prevExtFolderId is null or empty. Only
            // a null result sends the task to the root folder.
            folder = foldersRepository.getFolderByEWSId(task.getPrevExtFolderId(), ewsNb.getId());

            if (folder == null) {
                folder = foldersRepository.getRootFolder(ewsNb.getId(), FolderClass.Task);
                task.setFolderId(folder.getId());
                task.setPrevExtFolderId(null);
                // In either branch the restored task takes the target folder's last order
                // position, and that folder's order is pushed to the server.
                task.setOrderPosition(tasksRepository.getLastPosition(folder.getId()));
                syncOrderToServer(folder.getId());
            } else {
                task.setFolderId(folder.getId());
                task.setPrevExtFolderId(null);
                task.setOrderPosition(tasksRepository.getLastPosition(folder.getId()));
                syncOrderToServer(folder.getId());
            }

            task.setExchangeId(null);
            task.setExchangeChangeKey(null);
            task.setInTrash(false);
            syncManager.setSyncingToServer(task);
            tasksRepository.updateTask(task);
            syncManager.startSync(task);
        }
    }

    /**
     * Deleting an item already in trash removes it outright. Otherwise the item is refused while
     * syncing, optionally copied to trash, marked deleted and synced.
     */
    public void deleteNoteInternal(final Long noteId, Context context, boolean shouldBeBackuped) {
        NBNote note = notesRepository.getNoteById(noteId);
        if (note != null) {
            // Trash items are hard-deleted locally with no sync call. emptyNotesTrash relies on
            // this.
            if (note.inTrash()) {
                notesRepository.deleteNote(noteId);
            } else {
                // Deletion is refused while the note syncs. The message is shown through
                // UIMessage.showFromBG, and nothing is copied or changed.
                if (syncManager.isSyncing(note)) {

                    Timber.d("note nas synking cant delete it");
                    // Sync in progress. cancel
                    UIMessage.showFromBG(context, R.string.msg_delete_note_syncing);
                    return;
                } else {
                    // moveNotes and emptyNotesTrash pass false, so a moved note leaves no trash
                    // copy behind.
                    if (shouldBeBackuped) {
                        copyNoteToTrash(noteId, context);
                    }
                }
                // The original is not removed here. It is marked deleted and saved, so the sync
                // manager can remove it on the server.
                syncManager.setDeleted(note);
                notesRepository.updateNote(note);
                Timber.tag("FMController").d("startSyncItem deleteNoteInternal");
                syncManager.startSync(note);
            }
        }
    }

    /**
     * Task counterpart of deleteNoteInternal, with one difference: a task without an external id
     * is deleted locally at once instead of being marked.
     */
    public void deleteTaskInternal(final Long taskId, Context context, boolean shouldBeBackuped) {
        NBTask task = tasksRepository.getTaskById(taskId);
        if (task != null) {
            if (task.inTrash()) {
                tasksRepository.deleteTask(taskId);
            } else {
                if (syncManager.isSyncing(task)) {

                    Timber.d("note nas synking cant delete it");
                    // Sync in progress. cancel
                    UIMessage.showFromBG(context, R.string.msg_delete_note_syncing);
                    return;
                } else {
                    if (shouldBeBackuped) {
                        copyTaskToTrash(taskId, context);
                    }
                    // A task never sent to the server has a null or empty external id and is
                    // deleted immediately. Server tasks are marked deleted and saved instead.
                    if (TextUtils.isEmpty(task.getExternalId())) {
                        tasksRepository.deleteTask(task.getId());
                    } else {
                        syncManager.setDeleted(task);
                        tasksRepository.updateTask(task);
                    }
                }
                // startSync is called with the in-memory task in both branches, including after a
                // local-only deletion.
                Timber.tag("FMController").d("startSyncItem deleteTaskInternal");
                syncManager.startSync(task);
            }
        }
    }

    /**
     * Duplicates a note into trash and leaves the original untouched. Notes that are missing or
     * already in trash are skipped, so repeated calls do not stack copies.
     */
    private void copyNoteToTrash(Long noteId, Context context) {
        NBNote noteSrc = notesRepository.getNoteById(noteId);

        Timber.tag(TAG).i("copyNoteToTrash =>" + noteSrc);

        if (noteSrc != null && !noteSrc.inTrash()) {
            NBFolder srcFolder = foldersRepository.getFolderById(noteSrc.getFolderId());

            // Copy note to trash
            long copyNoteId = copyNote(context, noteSrc, UniId.Companion.fromServerId(noteSrc.getFolderId()));

            // The copy starts out in the source note's own folder, because copyNote was given that
            // folder's UniId. It is re-homed below.
            NBNote copyNote = notesRepository.getNoteById(copyNoteId);
            // setInTrash acts on the in-memory copy; it only takes effect through the updateNote
            // call further down.
            syncManager.setInTrash(copyNote);

            NBNotebook notebook = exchangeAccountRepository.getNotebookByNoteId(noteId);
            // Trash copies live in the notebook's StickyNote root folder. Without a notebook, the
            // folder resolved for NOTES_ALL is used instead.
            NBFolder folder = (notebook == null) ? null : foldersRepository.getRootFolder(notebook.getId(), FolderClass.StickyNote);

            copyNote.setFolderId(
                    folder == null
                            ? resolveLocalFolderId.invoke(UniId.Companion.from(FolderType.NOTES_ALL), FolderClass.StickyNote)
                            : folder.getId());
            // Records where the note came from for putBackNote. An empty string is stored when the
            // source folder row no longer exists.
            copyNote.setPrevExtFolderId(srcFolder == null ? "" : srcFolder.getExternalId());

            notesRepository.updateNote(copyNote);

            // Previews are regenerated using the stored context, not the method's context
            // parameter.
            PreviewGeneratingService.startPreviewsGeneration(this.context);
        }
    }

    /**
     * Task counterpart of copyNoteToTrash: it skips missing or already-trashed tasks and triggers
     * no preview generation.
     */
    private void copyTaskToTrash(Long taskId, Context context) {
        NBTask src = tasksRepository.getTaskById(taskId);

        Timber.tag(TAG).i("copyTaskToTrash =>" + src);

        if (src != null && !src.inTrash()) {
            NBFolder srcFolder = foldersRepository.getFolderById(src.getFolderId());

            // Copy task to trash
            long copyNoteId = copyTask(src, UniId.Companion.fromServerId(src.getFolderId()));

            NBTask copy = tasksRepository.getTaskById(copyNoteId);
            syncManager.setInTrash(copy);

            NBNotebook notebook = exchangeAccountRepository.getNotebookByTaskId(taskId);
            NBFolder folder = (notebook == null) ? null : foldersRepository.getRootFolder(notebook.getId(), FolderClass.Task);

            // Moves the copy to the notebook's Task root folder, or without a notebook to the
            // folder resolved for TASKS_ALL.
            copy.setFolderId(
                    folder == null
                            ? resolveLocalFolderId.invoke(UniId.Companion.from(FolderType.TASKS_ALL), FolderClass.Task)
                            : folder.getId());
            // Saved for putBackTask; an empty string is stored when the source folder is gone.
            copy.setPrevExtFolderId(srcFolder == null ? "" : srcFolder.getExternalId());

            tasksRepository.updateTask(copy);
        }
    }

    /**
     * These two static helpers open the folder chooser for notes or tasks. The move flag is passed
     * straight to the dialog.
     */
    public static void moveNotesTo(Fragment fragment, List<Long> checked, boolean move) {
        MoveFolderChooseDialog dialog = new MoveFolderChooseDialog(checked, FolderClass.StickyNote, move);
        DialogController.showDialog(fragment, dialog);
    }

    public static void moveTasksTo(Fragment fragment, List<Long> checked, boolean move) {
        MoveFolderChooseDialog dialog = new MoveFolderChooseDialog(checked, FolderClass.Task, move);
        DialogController.showDialog(fragment, dialog);
    }

    /**
     * Creates a new note in the folder resolved from the UniId and copies content, location, dates
     * and attachments from src. The result is marked as own.
     */
    public long copyNote(Context context, NBNote src, UniId uniId) {
        // Copying into the favourites view forces the flag on. Example: a non-favourite source
        // copied to NOTES_FAVOURITES gives favorite true; a favourite source stays favourite
        // anywhere.
        boolean copyToFav = uniId.is(FolderType.NOTES_FAVOURITES);

        long noteId = notesRepository.createNote(
                resolveLocalFolderId.invoke(uniId, FolderClass.StickyNote), src.getName(), true, false);

        NBNote note = notesRepository.getNoteById(noteId);
        note.setFavorite(copyToFav || src.isFavorite());
        note.setLat(src.getLat());
        note.setLon(src.getLon());
        note.setLocationName(src.getLocationName());
        note.getBody().setData(src.getBody().getData());
        note.getBody().setPlainText(src.getBody().getPlainText());
        note.getBody().setType(src.getBody().getType());
        note.setCreatedDate(src.getCreatedDate());
        note.setLastModifiedDate(src.getLastModifiedDate());
        note.setOwn(true);
        notesRepository.updateNote(note);

        List<NBAttachment> attachmentsList = src.getAttachments();
        // A null or empty attachment list skips the loop entirely.
        if (attachmentsList != null && attachmentsList.size() > 0) {
            for (NBAttachment attach : attachmentsList) {
                String internalId = attach.getInternalId();
                // A source attachment without an internal id gets a random UUID, which is used as
                // the new attachment's internal id.
                if (TextUtils.isEmpty(internalId)) {
                    internalId = UUID.randomUUID().toString();
                }
                AttachmentFileProvider.copyAttachment(
                        context, fileSystemRepository, src.getId(),
                        attach.getInternalId(), attach.getExternalId(), noteId, internalId);
                // One attachment row is created per source attachment, with an empty first
                // argument, linked to the new note id.
                attachmentsRepository.createAttachment("", attach.getName(), internalId, noteId,
                        attach.getDescription(), attach.getLocation(), attach.getType());
            }
        }
        return noteId;
    }

    /**
     * Creates a task in the resolved folder and copies status, dates, importance, reminder and
     * recurrence fields from src. The copy is marked as own and its new id is returned.
     */
    public long copyTask(NBTask src, UniId uniId) {
        long id = tasksRepository.createTask(resolveLocalFolderId.invoke(uniId, FolderClass.Task), src.getName(), true);

        NBTask task = tasksRepository.getTaskById(id);
        task.setPlainText(src.getPlaintText());
        task.setBody(src.getBody());
        task.setTaskStatus(src.getTaskStatus());
        task.setStartDate(src.getStartDate());
        task.setCompleteDate(src.getCompleteDate());
        task.setDueDate(src.getDueDate());
        task.setOwn(true);
        task.setImportance(src.getImportance());
        task.setReminder(src.isReminder());
        task.setReminderDueDate(src.getReminderDueDate());
        task.setRecurrencyType(src.getRecurrencyType());
        task.setRecurrencyType(src.getRecurrencyType());

        task.setRecurrenceStart(src.getRecurrenceStart());
        task.setRecurrenceEnd(src.getRecurrenceEnd());
        task.setRecurrenceInterval(src.getRecurrenceInterval());
        task.setRecurrenceDaysOfWeek(src.getRecurrenceDaysOfWeek());
        task.setRecurrenceDayOfMonth(src.getRecurrenceDayOfMonth());
        task.setRecurrenceDayOfWeekIndex(src.getRecurrenceDayOfWeekIndex());

        // The original created and modified dates are kept, so the copy sorts like the source.
        task.setCreatedDate(src.getCreatedDate());
        task.setLastModifiedDate(src.getLastModifiedDate());

        tasksRepository.updateTask(task);
        return id;
    }

    /**
     * Copies a template note into the target folder, then expands placeholders, recomputes the
     * plain text and stamps the current time before opening it. From a widget, the activity is
     * finished afterwards.
     */
    public void createNoteFromTemplate(Activity activity, final long sourceNoteId, final UniId uniId, final boolean isWidget) {
        FMControllerHelperKt.launchInBackground(
                () -> {
                    final Context appContext = context;
                    NBNote noteSrc = notesRepository.getNoteById(sourceNoteId);
                    long folderId = resolveLocalFolderId.invoke(uniId, FolderClass.StickyNote);
                    long id = copyNote(appContext, noteSrc, uniId);
                    NBNote noteDst = notesRepository.getNoteById(id);
                    String html = noteDst.getBody().getData();
                    // Placeholders are expanded in the copy's HTML only; the template note itself
                    // is not modified.
                    html = new PlaceHoldersProcessor().process(html);
                    noteDst.getBody().setData(html);
                    if (uniId.is(FolderType.NOTES_FAVOURITES)) {
                        noteDst.setFavorite(true);
                    }
                    // The plain text is derived from the processed HTML, so it matches what the
                    // note displays. A null body gives an empty string.
                    noteDst.getBody().setPlainText(html == null ? "" : new HtmlParser().parsePlainText(html));
                    // Created and modified dates are both set to now, replacing the template dates
                    // that copyNote carried over.
                    Date date = Calendar.getInstance(TimeZone.getDefault()).getTime();
                    noteDst.setCreatedDate(date);
                    noteDst.setLastModifiedDate(date);
                    syncManager.setSyncingToServer(noteDst);
                    notesRepository.updateNote(noteDst);
                    return id;
                },
                newNoteId -> {
                    // The editor is opened with the activity passed in, not the stored context, so
                    // it can be finished when started from a widget.
                    intentUtil.openNote(activity, newNoteId, false, true, isWidget);
                    if (isWidget) {
                        activity.finish();
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * Toggles a note's favourite flag in the background and returns whether to show the "try
     * later" alert. callback.post() always runs afterwards.
     */
    public void favoriteToggling(final long noteId, final boolean isFavorite, final PostCallback callback, final Fragment fragment) {
        FMControllerHelperKt.launchInBackground(
                () -> {
                    // The notebook type picks the strategy. On Exchange notebooks the note is
                    // checked for sync state; other types store isFavorite directly.
                    NotebookType type = exchangeAccountRepository.getNotebookByNoteId(noteId).getType();
                    if (type == NotebookType.EXCHANGE) {
                        NBNote note = notesRepository.getNoteById(noteId);
                        // Trashed notes are left unchanged and no alert is shown.
                        if (note.inTrash()) {
                            return false;
                        }
                        // Returning true makes the result lambda show the syncing alert; nothing
                        // is changed.
                        if (syncManager.isSyncing(note)) {
                            return true;
                        }
                        if (syncManager.isConflicted(note)) {
                            // Note cannot be modified because it is conflicted
                            ResolveNoteConflictDialog dialog = new ResolveNoteConflictDialog(noteId, true);
                            DialogController.showDialog(fragment, dialog);
                        } else {
                            // On Exchange notebooks the new value is the negation of the stored
                            // flag, not the isFavorite argument.
                            note.setFavorite(!note.isFavorite());
                            syncManager.setSyncingToServer(note);
                            notesRepository.updateNote(note);
                            Timber.tag("FMController").d("startSyncItem favoriteToggling");
                            syncManager.startSync(note);
                        }
                    } else {
                        // Non-Exchange notebooks save the requested value without any sync call.
                        notesRepository.setNoteIsFavorite(noteId, isFavorite);
                    }
                    return false;
                },
                _callback -> {
                    if (_callback) {
                        UIMessage.alert(fragment.getActivity(), R.string.syncing_note_try_later);
                    }
                    callback.post();
                    return Unit.INSTANCE;
                });
    }

    /**
     * Toggles a task between Completed and NotStarted. The result tells the result lambda whether
     * to show the syncing alert.
     */
    public void completeTask(final long taskId, final boolean needSnackbar, final PostCallback callback, final Fragment fragment) {
        FMControllerHelperKt.launchInBackground(
                () -> {
                    // Stays false in every branch except the one where the task is syncing. A
                    // missing notebook also returns false, with no change.
                    boolean icSyncing = false;
                    NBNotebook notebook = exchangeAccountRepository.getNotebookByTaskId(taskId);
                    if (notebook != null ) {
                        NBTask task = tasksRepository.getTaskById(taskId);
                        if (task.inTrash()){
                            icSyncing = false;
                        } else if (syncManager.isSyncing(task)){
                            // Task cannot be modified while it is being synchronized
                            icSyncing = true;
                        } else if (syncManager.isConflicted(task)) {
                            // Task cannot be modified because it is conflicted
                            ResolveTaskConflictDialog dialog = new ResolveTaskConflictDialog(taskId, true);
                            DialogController.showDialog(fragment, dialog);
                            icSyncing = false;
                        } else {
                            // mark done
                            if (task.getTaskStatus() == TaskStatus.Completed) {
                                task.setTaskStatus(TaskStatus.NotStarted);
                                task.setCompleteDate(null);
                            } else {
                                task.setTaskStatus(TaskStatus.Completed);
                                task.setCompleteDate(Calendar.getInstance(TimeZone.getDefault()).getTime());
                            }
                            syncManager.setSyncingToServer(task);
                            tasksRepository.updateTask(task);

                            // With a snackbar, the sync is deferred: it offers an undo, and a
                            // separate background job starts the sync after sleeping 3000 ms.
                            if (needSnackbar) {
                                Snackbar.make(fragment.getView(), String.format(fragment.getString(R.string.task_was_completed), task.getName()), Snackbar.LENGTH_LONG)
                                        .setActionTextColor(fragment.getResources().getColor(R.color.amber_800))
                                        .setAction(R.string.cancel_this, view -> {
                                            // Undo completed or not started
                                            Timber.tag("FMController").d("startSyncItem favoriteToggling");
                                            // Undo reloads the task by id and forces NotStarted
                                            // with no complete date, then syncs at once and
                                            // refreshes through the callback.
                                            NBTask storedTask = tasksRepository.getTaskById(taskId);
                                            if (storedTask != null) {
                                                storedTask.setTaskStatus(TaskStatus.NotStarted);
                                                storedTask.setCompleteDate(null);
                                                tasksRepository.updateTask(storedTask);
                                                syncManager.startSync(storedTask);
                                                callback.post();
                                            }
                                        }).show();

                                // The deferred job reloads the task, so the sync sees whatever
                                // state undo may have stored in the meantime.
                                FMControllerHelperKt.launchInBackground(
                                        () -> {
                                            Thread.sleep(3000);
                                            Timber.tag("FMController").d("startSyncItem favoriteToggling");
                                            NBTask storedTask = tasksRepository.getTaskById(taskId);
                                            if (storedTask != null) {
                                                syncManager.startSync(storedTask);
                                            }
                                            return Unit.INSTANCE;
                                        });
                            } else {
                                // Without a snackbar the toggled task is synced immediately.
                                Timber.tag("FMController").d("startSyncItem favoriteToggling");
                                syncManager.startSync(task);
                            }
                        }
                    }
                    return icSyncing;
                },
                showMessage -> {
                    // The alert appears only when the task was syncing. post() runs in every case.
                    if (showMessage) {
                        UIMessage.alert(fragment.getActivity(), R.string.syncing_note_try_later);
                    }
                    callback.post();
                    return Unit.INSTANCE;
                });
    }

    /**
     * Moves or copies notes by always creating copies in the target folder. For a move, each
     * source is then deleted without a trash copy.
     */
    public void moveNotes(long[] noteIds, UniId fId, boolean isCopy) {
        final Context appContext = context;
        if (noteIds != null) {
            long newNoteId;
            for (long noteSrcId : noteIds) {
                NBNote src = notesRepository.getNoteById(noteSrcId);
                // A syncing source note is skipped with an error message; the remaining ids are
                // still processed.
                if (!syncManager.isSyncing(src)) {
                    newNoteId = copyNote(appContext, src, fId);
                    // For a move the source goes through deleteNoteInternal, which marks it
                    // deleted, or hard-deletes it if it was in trash.
                    if (!isCopy) {
                        deleteNoteInternal(noteSrcId, appContext, false);
                    }
                    Timber.tag("FMController").d("startSyncItem moveNotes");
                    NBNote note1 = notesRepository.getNoteById(newNoteId);
                    // The copy is re-read, flagged as syncing to server, saved, and only then
                    // synced.
                    syncManager.setSyncingToServer(note1);
                    notesRepository.updateNote(note1);
                    syncManager.startSync(note1);
                } else {
                    UIMessage.showFromBG(appContext, appContext.getString(R.string.error_note_move));
                }
            }
        }
    }

    /**
     * Task counterpart of moveNotes, with the same copy-then-delete order and per-item skip for
     * syncing tasks.
     */
    public void moveTasks(long[] taskIds, UniId fId, boolean isCopy) {
        final Context appContext = context;
        if (taskIds != null) {
            long newTaskId;
            for (long taskSrcId : taskIds) {
                NBTask src = tasksRepository.getTaskById(taskSrcId);
                // A syncing source task produces the same move error message as notes and is left
                // unchanged.
                if (!syncManager.isSyncing(src)) {
                    newTaskId = copyTask(src, fId);
                    if (!isCopy) {
                        deleteTaskInternal(taskSrcId, appContext, false);
                    }
                    Timber.tag("FMController").d("startSyncItem moveTasks");
                    NBTask task1 = tasksRepository.getTaskById(newTaskId);
                    syncManager.setSyncingToServer(task1);
                    tasksRepository.updateTask(task1);
                    syncManager.startSync(task1);
                } else {
                    UIMessage.showFromBG(appContext, appContext.getString(R.string.error_note_move));
                }
            }
        }
    }

    /**
     * Smart folder ids are checked in the smart folder repository, and every other UniId in the
     * regular folder repository.
     */
    public boolean checkFolderExists(UniId uniId) {
        if (uniId.isSmartFolder()) {
            NBSmartFolder smartFolder = smartFoldersRepository.getSmartFolderById(uniId.getLocalId());
            return smartFolder != null;
        } else {
            NBFolder folder = foldersRepository.getFolderById(uniId.getLocalId());
            return folder != null;
        }
    }

    /**
     * Hard-deletes every trashed note matching the text filter. The cursor is closed even if a
     * deletion throws.
     */
    public void emptyNotesTrash(Context context, String text) {
        final Cursor notes = notesRepository.getNotes(UniId.Companion.from(FolderType.NOTES_TRASH), SortOrder.Companion.getNatural(), text, false);
        if (notes == null) {
            return;
        }
        try {
            notes.moveToFirst();
            while(!notes.isAfterLast()) {
                final long noteId = notes.getLong(notes.getColumnIndex("note_note_id"));
                // Each id goes through deleteNoteInternal. Since these notes are in trash, that
                // takes the immediate hard-delete path.
                deleteNoteInternal(noteId, context, false);
                notes.moveToNext();
            }
        } finally {
            notes.close();
        }
    }

    /**
     * Same as emptyNotesTrash, for the task trash view.
     */
    public void emptyTasksTrash(Context context, String text) {
        final Cursor tasks = tasksRepository.getTasks(UniId.Companion.from(FolderType.TASK_TRASH), SortOrder.Companion.getNatural(), text, false);
        if (tasks == null) {
            return;
        }
        try {
            tasks.moveToFirst();
            while(!tasks.isAfterLast()) {
                final long taskId = tasks.getLong(tasks.getColumnIndex("task_task_id"));
                // Trashed tasks are hard-deleted by deleteTaskInternal without a sync call.
                deleteTaskInternal(taskId, context, false);
                tasks.moveToNext();
            }
        } finally {
            tasks.close();
        }
    }

    /**
     * Stores a new manual order for a task folder and pushes it to the server.
     */
    public void applyCustomOrder(UniId uniId, long[] idsList) {
        long folderId = uniId.getLocalId();
        // The unfiled view maps to the EWS notebook's Task root folder. If the notebook or root
        // folder is missing, the method returns without saving any order.
        if (uniId.is(FolderType.TASK_UNFILED)) {
            NBNotebook ewsNb = exchangeAccountRepository.getEWSNotebook();
            if (ewsNb == null) return;

            NBFolder folder = foldersRepository.getRootFolder(ewsNb.getId(), FolderClass.Task);
            if (folder == null) return;

            folderId = folder.getId();
        }

        // The order is saved locally before the folder is flagged and synced, so the sync sees the
        // new positions.
        tasksRepository.applyTaskOrder(folderId, idsList);
        syncOrderToServer(folderId);
    }

    /**
     * Queues a folder for sync after its task order changed. Missing folders are ignored.
     */
    public void syncOrderToServer(long folderId) {
        NBFolder folder = foldersRepository.getFolderById(folderId);
        if (folder == null) return;

        // If the folder is already syncing, it is not re-flagged or re-saved, but startSync is
        // still called.
        if (!syncManager.isSyncing(folder)) {
            syncManager.setSyncingToServer(folder);
            foldersRepository.updateFolder(folder);
        }
        syncManager.startSync(folder);
    }

    /**
     * Implements the FoldersRepository contract by delegating straight to the ResolveLocalFolderId
     * use case.
     */
    @Override
    public long supportResolveLocalId(UniId uniId, FolderClass folderClass) {
        return resolveLocalFolderId.invoke(uniId, folderClass);
    }

}
