/*
 * Settles a sync conflict on one flagged email, whose id and open-after flag come from the
 * arguments set by newInstance. The negative button keeps the local copy and may open the task.
 * The positive button takes the server copy, restarts sync for it and shows a progress dialog.
 * Both handlers block the calling thread with runBlocking while the repository is read and
 * written.
 */
package com.lormevio.notate.app.dialog

import android.content.Context
import android.os.Bundle
import com.lormevio.notate.R
import com.lormevio.notate.model.FlaggedEmail
import com.lormevio.notate.model.SyncStatus
import com.lormevio.notate.model.inline.FlaggedEmailId
import kotlinx.coroutines.runBlocking

class ResolveFlaggedEmailConflictDialog : ParamTwoBtnDialog<FlaggedEmail>(
    R.string.filemanager_resolve_conflict_folder_accept_server,
    R.string.filemanager_resolve_conflict_folder_title,
    R.string.filemanager_resolve_conflict_task_message,
    R.string.filemanager_resolve_conflict_folder_accept_local
) {
    private val mProgressDialog = ProgressDialogFragment()

    /**
     * Read from the arguments on each access; the double !! means the dialog must be built through
     * newInstance, or any click throws.
     */
    private val flaggedEmailId: FlaggedEmailId
        get() = arguments!!.getParcelable(PARAM_NOTA_ID)!!

    private val shouldOpenAfterResolve: Boolean
        get() = arguments!!.getBoolean(PARAM_TASK_OPEN_AFTER)

    override fun onNegativeClick() {
        super.onNegativeClick()

        // keep the local version: mark it for upload to Exchange
        runBlocking {
            val email = flaggedEmailsRepository.findById(flaggedEmailId)
            // Only syncStatus changes on the copy; after the !! above email is smart-cast to
            // non-null, so email.id below needs no check.
            val editedTask = email!!.copy(syncStatus = SyncStatus.SYNCING_TO_EXCHANGE)
            flaggedEmailsRepository.save(editedTask)

            if (shouldOpenAfterResolve) {
                intentUtil.openTask(activity as Context, email.id.value, false, false)
            }
        }
    }

    override fun onPositiveClick() {
        super.onPositiveClick()

        // resume startSync
        runBlocking {
            val email = flaggedEmailsRepository.findById(flaggedEmailId)
            val editedTask = email!!.copy(syncStatus = SyncStatus.SYNCING_FROM_EXCHANGE)
            flaggedEmailsRepository.save(editedTask)

            // The saved copy, already marked SYNCING_FROM_EXCHANGE, is passed on with the open
            // flag, so opening the task is left to the sync instead of done here.
            syncManager.startSync(editedTask, shouldOpenAfterResolve)
        }

        // Runs after runBlocking returns, so only once the save and startSync have finished.
        mProgressDialog.show(fragmentManager!!, TAG_DIALOG_ID)
    }

    override fun onPerformAction(flaggedEmail: FlaggedEmail) {
    }

    companion object {
        val TAG_DIALOG_ID = "dialog_id"

        private val PARAM_TASK_OPEN_AFTER = "nota_open_after"

        fun newInstance(flaggedEmailId: FlaggedEmailId, openTaskAfter: Boolean): ResolveFlaggedEmailConflictDialog {
            val fragment = ResolveFlaggedEmailConflictDialog()
            val args = Bundle()
            args.putParcelable(PARAM_NOTA_ID, flaggedEmailId)
            args.putBoolean(PARAM_TASK_OPEN_AFTER, openTaskAfter)
            fragment.arguments = args

            return fragment
        }
    }
}
