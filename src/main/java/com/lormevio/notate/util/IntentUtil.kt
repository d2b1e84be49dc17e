/*
 * Builds and launches intents that open notes, tasks and settings screens. openNote looks the note
 * up in notesRepo: PDF notes open in PdfEditorActivity only when the AllowFiles policy is enabled,
 * and other notes open in EditorActivity with their extras. The note and task openers compute
 * launch flags the same way, adding CLEAR_TOP on request and NEW_TASK when given the application
 * context. The settings openers start screens for a result under the EWS_SETUP_COMPLETED request
 * code. openGeneralSettings and openEwsSettings use NotateApp.isTablet to choose between the
 * tablet and list settings screens.
 */
package com.lormevio.notate.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.lormevio.notate.R
import com.lormevio.notate.activity.EditorActivity
import com.lormevio.notate.activity.SettingsListActivity
import com.lormevio.notate.activity.SettingsTabletActivity
import com.lormevio.notate.activity.TaskEditorActivity
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.model.IBooleanPolicy
import com.lormevio.notate.model.Policy
import com.lormevio.notate.presentation.NotateApp
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.ui.pdfeditor.PdfEditorActivity
import kotlinx.coroutines.runBlocking

class IntentUtil (
    private val policiesRepo: IPolicyRepository,
    private val notesRepo: SupportNotesRepository
) {
    /**
     * Request code passed to startActivityForResult by all three settings openers, so the caller's
     * onActivityResult can match it.
     */
    val EWS_SETUP_COMPLETED: Int = 101
    /**
     * Extra key that openEwsSettings sets to true.
     */
    val ARG_OPEN_EWS_SETTINGS = "argOpenEwsSettings"
    /**
     * Extra key that openScanBusinessCardsSettings sets to true.
     */
    val ARG_OPEN_SCAN_BUSINESS_CARDS = "argOpenScanBusinessCards"

    fun openNote(
        context: Context,
        noteId: Long,
        justCreated: Boolean,
        needLocation: Boolean,
        clearTop: Boolean
    ) {
        // For example, clearTop false with the application context yields NEW_TASK only, while
        // clearTop true with an Activity yields CLEAR_TOP only.
        var flags = if (clearTop) Intent.FLAG_ACTIVITY_CLEAR_TOP else 0
        if (context.applicationContext == context) {
            // If using application context we have to add flag "FLAG_ACTIVITY_NEW_TASK"
            // or app will crash
            flags = flags or Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // The note is fetched synchronously on the calling thread before the editor is chosen.
        if (notesRepo.getNoteById(noteId).isPdfNote) {
            val intent = PdfEditorActivity.newInstance(context, noteId)
            // runBlocking blocks the caller until the policy is read, and the cast throws
            // ClassCastException if the returned policy is not an IBooleanPolicy.
            val allowFiles = runBlocking { (policiesRepo.getPolicy(Policy.AllowFiles::class.java) as IBooleanPolicy).isEnabled }

            if (allowFiles) {
                // Assignment replaces any flags newInstance may have set on the intent.
                intent.flags = flags
                context.startActivity(intent)
            } else {
                // A dialog needs an Activity window, so for any other context a denied PDF note
                // opens nothing and shows nothing.
                if (context is Activity) {
                    AlertDialog.Builder(context)
                        .setTitle(R.string.permission_denied)
                        .setMessage(R.string.functionaly_has_been_disabled_by_administrator)
                        .setPositiveButton(R.string.okay, null).show()
                }
            }
        } else {
            // justCreated and needLocation reach only this branch, and the PDF path ignores them.
            val intent = Intent(context, EditorActivity::class.java)
            intent.putExtra(EditorActivity.EXTRA_NOTE_ID, noteId)
            intent.putExtra(EditorActivity.EXTRA_NOTE_JUST_CREATED, justCreated)
            intent.putExtra(EditorActivity.EXTRA_NOTE_NEED_LOCATION, needLocation)
            intent.flags = flags
            context.startActivity(intent)
        }
    }

    fun openTask(context: Context?, taskId: Long, justCreated: Boolean, clearTop: Boolean) {
        // A null context makes the whole call a no-op.
        context?.let {
            val intent = Intent(it, TaskEditorActivity::class.java)
            intent.putExtra(TaskEditorActivity.EXTRA_TASK_ID, taskId)
            intent.putExtra(TaskEditorActivity.EXTRA_NOTE_JUST_CREATED, justCreated)

            var flags = if (clearTop) Intent.FLAG_ACTIVITY_CLEAR_TOP else 0
            // The check compares the non-null context the same way openNote does.
            if (context.applicationContext == context) {
                // If using application context we have to add flag "FLAG_ACTIVITY_NEW_TASK"
                // or app will crash
                flags = flags or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.flags = flags

            it.startActivity(intent)
        }
    }

    fun openGeneralSettings(activity: Activity) {
        if (NotateApp.isTablet()) {
            val intent = Intent(activity, SettingsTabletActivity::class.java)
            // Tablets get SettingsTabletActivity, and the result comes back under
            // EWS_SETUP_COMPLETED.
            activity.startActivityForResult(intent, EWS_SETUP_COMPLETED)
        } else {
            val intent = Intent(activity, SettingsListActivity::class.java)
            activity.startActivityForResult(intent, EWS_SETUP_COMPLETED)
        }
    }

    fun openEwsSettings(activity: Activity) {
        if (NotateApp.isTablet()) {
            val intent = Intent(activity, SettingsTabletActivity::class.java)
            intent.putExtra(ARG_OPEN_EWS_SETTINGS, true)
            activity.startActivityForResult(intent, EWS_SETUP_COMPLETED)
        } else {
            // Non-tablet devices get SettingsListActivity, with the same extra and request code as
            // the tablet branch.
            val intent = Intent(activity, SettingsListActivity::class.java)
            intent.putExtra(ARG_OPEN_EWS_SETTINGS, true)
            activity.startActivityForResult(intent, EWS_SETUP_COMPLETED)
        }
    }

    /**
     * Always opens SettingsListActivity, even on tablets, unlike the other two settings openers.
     */
    fun openScanBusinessCardsSettings(activity: Activity) {
        val intent = Intent(activity, SettingsListActivity::class.java)
        intent.putExtra(ARG_OPEN_SCAN_BUSINESS_CARDS, true)
        activity.startActivityForResult(intent, EWS_SETUP_COMPLETED)
    }
}
