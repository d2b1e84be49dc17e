/*
 * Applies a user's complete or uncomplete action to a stored flagged email. It loads the flag by
 * id and then takes one of three paths: if a sync is running it shows a try-later alert, and if
 * the flag is conflicted it opens the conflict dialog. Otherwise it saves an updated copy and
 * starts the background service that talks to Exchange. The caller must run it from a coroutine,
 * because invoke is a suspend function.
 */
package com.lormevio.notate.app.filemanager.usecase

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.cyneren.framework.utils.UIMessage
import com.lormevio.notate.R
import com.lormevio.notate.app.dialog.ResolveFlaggedEmailConflictDialog
import com.lormevio.notate.controller.DialogController
import com.lormevio.notate.model.SyncStatus
import com.lormevio.notate.model.TaskStatus
import com.lormevio.notate.model.inline.FlaggedEmailId
import com.lormevio.notate.repository.flaggedemail.IFlaggedEmailsRepository
import com.lormevio.notate.service.ews.EwsFlaggedItemsService
import com.lormevio.notate.sync.SyncManager
import java.util.Calendar
import java.util.TimeZone

class CompleteFlaggedEmailUseCase(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val flaggedEmailsRepository: IFlaggedEmailsRepository,
    private val syncManager: SyncManager
) {
    suspend operator fun invoke(id: FlaggedEmailId, isCompleted: Boolean) {
        // A flag that is no longer stored (removed by a sync meanwhile) has nothing to complete.
        val flag = flaggedEmailsRepository.findById(id) ?: return
        // While a sync is in flight the flag is left untouched, so the user's change is dropped
        // rather than racing the sync.
        if (syncManager.isSyncing(flag)) {
            UIMessage.alert(context, R.string.syncing_note_try_later)
        } else if (syncManager.isConflicted(flag)) {
            // A conflicted flag is not changed here; the dialog is shown instead.
            ResolveFlaggedEmailConflictDialog
                .newInstance(id, true)
                .let { DialogController.showDialog(fragmentManager, it) }
        } else {
            // The copy sets task status, completion date and sync status together, so a stored
            // flag never pairs Completed with a missing date.
            flag.copy(
                taskStatus = if (isCompleted) {
                    TaskStatus.Completed
                } else {
                    TaskStatus.NotStarted
                },
                completeDate = if (isCompleted) {
                    // The completion date is the current moment, taken from a calendar in the
                    // device's default time zone.
                    Calendar.getInstance(TimeZone.getDefault()).time
                } else {
                    // Uncompleting clears the date, matching the NotStarted status.
                    null
                },
                syncStatus = SyncStatus.SYNCING_TO_EXCHANGE
            ).also { flaggedEmailsRepository.save(it) }

            // Starts the service only after save has returned, so the service runs once the
            // SYNCING_TO_EXCHANGE record is stored.
            EwsFlaggedItemsService.getIntent(context).let { context.startService(it) }
        }
    }
}
