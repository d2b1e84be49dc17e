/*
 * Shares notes or a single file with other installed apps through Android intents. The number of
 * notes, and whether a single note has shareable attachments, choose a mode that sets the intent
 * action and MIME type. That same intent drives both the query for matching activities and the
 * final launch. App ids carry the package and activity class joined by a slash, and openIn splits
 * them back to target that exact component. Notes are exported and passed as URIs from the file
 * system repository.
 */
package com.lormevio.notate.storage.openin

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.fenrobex.ews.attachments.FileEwsAttachment
import com.lormevio.notate.R
import com.lormevio.notate.db.SupportAttachmentsRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.model.NBNote
import com.lormevio.notate.model.OpenInApp
import com.lormevio.notate.model.OpenInChannel
import com.lormevio.notate.model.OpenInMode
import com.lormevio.notate.model.SecureStatus
import com.lormevio.notate.model.inline.NoteId
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.openin.IOpenInRepository
import com.lormevio.notate.repository.pdfexporter.IPdfExportRepository
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository
import java.io.File

class OpenInAndroidStorage(
    private val context: Context,
    private val notesRepository: SupportNotesRepository,
    private val fileSystemRepository: IFileSystemRepository,
    private val attachmentsRepository: SupportAttachmentsRepository,
    private val userPreferencesRepository: IUserPreferencesRepository,
    private val pdfExportRepository: IPdfExportRepository
) : IOpenInRepository {

    /**
     * Identifies this intent-based channel; every app returned here carries it.
     */
    override val channel: OpenInChannel = OpenInChannel(
        id = "android:intent",
        name = "",
        secureStatus = SecureStatus.Public
    )

    override suspend fun getAvailableApps(noteIds: List<NoteId>): List<OpenInApp> {
        return getAvailableApps(defineOpenInMode(noteIds))
    }

    override suspend fun getAvailableApps(
        openInMode: OpenInMode
    ): List<OpenInApp> {
        val packageManager = context.packageManager

        // Lists activities that accept the mode's send action and MIME type; flags 0 adds no extra
        // filter.
        val resInfo = packageManager.queryIntentActivities(getAsIntent(openInMode), 0)

        return resInfo
            // Skip the app itself
            .filter { it.activityInfo.packageName != context.packageName }
            .map {
                // The id joins package and activity class, for example
                // com.example/com.example.ShareActivity, so openIn can rebuild the component from
                // it.
                val appInfo = it.activityInfo.applicationInfo
                OpenInApp(
                    id = "${appInfo.packageName}/${it.activityInfo.name}",
                    title = appInfo.loadLabel(packageManager).toString(),
                    icon = appInfo.loadIcon(packageManager),
                    channel = channel
                )
            }
    }

    override suspend fun openIn(
        noteIds: List<NoteId>,
        app: OpenInApp
    ) {
        // Each note is loaded, exported to a file and turned into a URI, keeping the order of
        // noteIds.
        val files = noteIds
            .map { notesRepository.getNoteById(it.value) }
            .map { pdfExportRepository.exportNote(it) }
            .map { fileSystemRepository.getFileUri(it) }

        // Throws IllegalStateException when noteIds is empty.
        val intent = getAsIntent(defineOpenInMode(noteIds))

        // Splits at the last slash: com.example/com.example.ShareActivity gives package
        // com.example and class com.example.ShareActivity.
        intent.component = ComponentName(
            app.id.substring(
                startIndex = 0,
                endIndex = app.id.lastIndexOf("/")
            ),
            app.id.substring(startIndex = app.id.lastIndexOf("/") + 1)
        )

        // Starting an activity from a non-Activity Context, such as the application, requires a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Several URIs go as a list to match ACTION_SEND_MULTIPLE; exactly one goes as a single
        // stream for ACTION_SEND.
        if (files.size != 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(files))
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, files.first())
        }

        // The subject is the note's name for one note, otherwise the generic multiple-notes
        // string.
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            if (noteIds.size != 1) {
                context.getString(R.string.multiple_notes)
            } else {
                notesRepository.getNoteById(noteIds[0].value).name
            }
        )

        context.startActivity(intent)
    }

    /**
     * Shares a file that already exists, with the caller choosing the mode and the subject label;
     * the target component is built the same way as for notes.
     */
    override suspend fun openIn(
        file: File,
        fileLabel: String,
        openInMode: OpenInMode,
        app: OpenInApp
    ) {
        val fileUri = fileSystemRepository.getFileUri(file)

        val intent = getAsIntent(openInMode)

        intent.component = ComponentName(
            app.id.substring(
                startIndex = 0,
                endIndex = app.id.lastIndexOf("/")
            ),
            app.id.substring(startIndex = app.id.lastIndexOf("/") + 1)
        )

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        intent.putExtra(Intent.EXTRA_STREAM, fileUri)

        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            fileLabel
        )

        context.startActivity(intent)
    }

    /**
     * Two or more notes give Multiply; one note gives Zip when it has shareable attachments and
     * Pdf otherwise; an empty list throws. With one note and no such attachments, the note is
     * loaded and checked twice.
     */
    private fun defineOpenInMode(noteIds: List<NoteId>): OpenInMode =
        if (noteIds.size > 1) {
            OpenInMode.Multiply
        } else if (noteIds.size == 1 && getHasPdfAttachments(notesRepository.getNoteById(noteIds.first().value))) {
            OpenInMode.Zip
        } else if (noteIds.size == 1 && !getHasPdfAttachments(
                notesRepository.getNoteById(noteIds.first().value)
            )
        ) {
            OpenInMode.Pdf
        } else {
            throw IllegalStateException("noteIds should contain at least one value")
        }

    /**
     * True when audio sharing is enabled and the note has audio attachments, or when attachment
     * sharing is enabled and it has video or file attachments. The second query runs only if the
     * first side is false.
     */
    private fun getHasPdfAttachments(note: NBNote): Boolean {
        val audioAttachmentsSharingEnabled =
            userPreferencesRepository.isAudioAttachmentsSharingEnabled
        val attachmentsSharingEnabled =
            userPreferencesRepository.isAttachmentsSharingEnabled

        return (audioAttachmentsSharingEnabled &&
                attachmentsRepository.getAttachmentsByTypes(
                    note,
                    FileEwsAttachment.Type.AUDIO_TYPE
                ).isNotEmpty()) ||
                (attachmentsSharingEnabled &&
                        attachmentsRepository.getAttachmentsByTypes(
                            note,
                            FileEwsAttachment.Type.VIDEO_TYPE,
                            FileEwsAttachment.Type.FILE_TYPE
                        ).isNotEmpty())
    }

    private fun getAsIntent(openInMode: OpenInMode): Intent =
        Intent().apply {
            action = when (openInMode) {
                OpenInMode.Pdf, OpenInMode.Zip -> Intent.ACTION_SEND
                OpenInMode.Multiply -> Intent.ACTION_SEND_MULTIPLE
            }

            type = when (openInMode) {
                OpenInMode.Pdf -> "application/pdf"
                OpenInMode.Zip -> "application/zip"
                OpenInMode.Multiply -> "application/*"
            }
        }
}
