/*
 * Moves notes between folders off the UI thread. Each public method runs an AsyncTask that shows a
 * progress dialog, does the work in the background, then ends the activity's current action mode
 * and dismisses the dialog. Moving into an existing folder is handed entirely to
 * FMController.moveNotes, while creating a folder and moving into it is done here: a sticky-note
 * folder is created, each selected note is copied there, the original is deleted unless
 * duplicating, and each copy and finally the folder are pushed to sync.
 */
package com.lormevio.notate.activity.notes;

import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.cyneren.framework.utils.UIMessage;
import com.lormevio.notate.R;
import com.lormevio.notate.app.dialog.ActionModeFinisher;
import com.lormevio.notate.app.dialog.ProgressDialogFragment;
import com.lormevio.notate.app.filemanager.FMController;
import com.lormevio.notate.db.SupportExchangeAccountRepository;
import com.lormevio.notate.db.SupportFoldersRepository;
import com.lormevio.notate.db.SupportNotesRepository;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.model.UniId;
import com.lormevio.notate.sync.SyncManager;

import timber.log.Timber;

public class NotesController extends ItemsController{
    /**
     * Must implement ActionModeFinisher, since both post-execute steps cast it to that type; its
     * fragment manager hosts the progress dialog.
     */
    private final AppCompatActivity mActivity;
    private final SupportNotesRepository mNotesRepository;

    public NotesController(AppCompatActivity activity, SyncManager syncManager, FMController fmController,
                           SupportExchangeAccountRepository exchangeAccountRepository,
                           SupportFoldersRepository foldersRepository, SupportNotesRepository repository) {
        super(syncManager, fmController, exchangeAccountRepository, foldersRepository);
        this.mActivity = activity;
        mNotesRepository = repository;
    }

    @Override
    public void onMoveItems(UniId parentFolderId, long[] checkedNoteIDs, boolean duplicate) {
        final AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            public ProgressDialogFragment mProgress;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                this.mProgress = new ProgressDialogFragment();
                this.mProgress.show(NotesController.this.mActivity.getSupportFragmentManager(), "progress");
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The whole move and the keep-or-remove choice given by duplicate are left to
                // FMController.moveNotes.
                NotesController.this.fmController.moveNotes(checkedNoteIDs, parentFolderId, duplicate);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (NotesController.this.mActivity != null) {
                    ((ActionModeFinisher) NotesController.this.mActivity).finishCurrentActionMode();
                }
                if (this.mProgress != null) {
                    this.mProgress.dismiss();
                }
            }
        };
        asyncTask.execute();
    }

    @Override
    public void createFolderAndMoveItem(Context context, String folderName, long[] checkedNoteIDs, boolean duplicate) {
        final AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            public ProgressDialogFragment mProgress;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                this.mProgress = new ProgressDialogFragment();
                this.mProgress.show(NotesController.this.mActivity.getSupportFragmentManager(), "progress");
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Runs on the worker thread, so the folder insert stays off the UI thread; the id
                // is wrapped with UniId.fromServerId as the copy target.
                long newFolderId = NotesController.this.createFolder(folderName, FolderClass.StickyNote);
                // A null id array still creates the folder and syncs it, leaving it empty.
                if (checkedNoteIDs != null) {
                    for (long note : checkedNoteIDs) {
                        NBNote NBNote = NotesController.this.mNotesRepository.getNoteById(note);
                        // A note already being synced is left untouched and an error message is
                        // shown; the loop goes on with the next id. Example: ids {5, 9}, duplicate
                        // false, note 9 syncing: note 5 is copied, its original deleted and its
                        // copy synced, note 9 stays where it is with a message, then the folder
                        // syncs.
                        if (!NotesController.this.syncManager.isSyncing(NBNote)) {
                            // The copy is made before the original is deleted, so the content
                            // already exists in the new folder when deleteNoteInternal runs.
                            long copiedNoteId = NotesController.this.fmController.copyNote(context, NBNote, UniId.Companion.fromServerId(newFolderId));
                            // With duplicate true the original stays, turning the move into a
                            // copy.
                            if (!duplicate) {
                                NotesController.this.fmController.deleteNoteInternal(note, context, false);
                            }
                            Timber.tag("NotesController").d("startSyncItem");
                            // The copy is reloaded by its new id so the upload flag is set and
                            // saved on the stored copy before its sync starts.
                            NBNote notesNoteById = NotesController.this.mNotesRepository.getNoteById(copiedNoteId);
                            NotesController.this.syncManager.setSyncingToServer(notesNoteById);
                            NotesController.this.mNotesRepository.updateNote(notesNoteById);
                            NotesController.this.syncManager.startSync(notesNoteById);
                        } else {
                            // Called from the worker thread, hence the background variant of the
                            // message helper.
                            UIMessage.showFromBG(context, context.getString(R.string.error_note_move));
                        }
                    }
                }
                // The folder sync starts only after every selected note has been handled.
                NotesController.this.syncManager.startSync(NotesController.this.foldersRepository.getFolderById(newFolderId));
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (NotesController.this.mActivity != null) {
                    ((ActionModeFinisher) NotesController.this.mActivity).finishCurrentActionMode();
                }
                if (this.mProgress != null) {
                    this.mProgress.dismiss();
                }
            }
        };
        asyncTask.execute();
    }

}
