package com.lormevio.notate.ui.pdfeditor

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrobex.ews.attachments.AttachmentFileProvider
import com.fenrobex.ews.attachments.FileEwsAttachment
import com.lormevio.notate.db.SupportAttachmentsRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.extension.exhaustive
import com.lormevio.notate.extension.timber
import com.lormevio.notate.model.IBooleanPolicy
import com.lormevio.notate.model.IEditorInterceptor
import com.lormevio.notate.model.NBNote
import com.lormevio.notate.model.OpenInApp
import com.lormevio.notate.model.OpenInMode
import com.lormevio.notate.model.Policy
import com.lormevio.notate.model.SecureStatus
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.openin.IOpenInRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.sync.SyncManager
import com.lormevio.notate.ui.R
import com.lormevio.notate.ui.core.Event
import com.lormevio.notate.ui.extension.await
import com.lormevio.notate.ui.extension.event
import com.lormevio.notate.ui.extension.kvalue
import com.lormevio.notate.ui.extension.mutable
import com.lormevio.notate.ui.pdfeditor.models.SavingOptions
import com.pspdfkit.document.PdfDocument
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.SendChannel

/**
 * Holds one note's PDF editing session. The note is locked on load and must be unlocked or saved
 * on close; closeDocument does this for every state.
 */
class PdfEditorViewModel(
        private val context: Context,
        private val attachmentsRepo: SupportAttachmentsRepository,
        private val notesRepo: SupportNotesRepository,
        private val fileSystemRepo: IFileSystemRepository,
        private val syncManager: SyncManager,
        private val openInRepos: Set<IOpenInRepository>,
        private val policiesRepo: IPolicyRepository,
        private val editorInterceptors: Set<IEditorInterceptor>,
        private val noteId: Long
) : ViewModel() {

    /**
     * Starts as Loading so closeDocument can still unlock the note if it is called before loading
     * finishes.
     */
    val state: MutableLiveData<PdfEditorState> = mutable<PdfEditorState>(PdfEditorState.Loading(noteId))
    val error = event<Unit>()
    val close = event<Unit>()
    val openInAppsListEvent = event<List<OpenInApp>>()
    val askSavingOptions = mutable<SendChannel<SavingOptions>>()
    val askNoteTitle = mutable<Pair<String, SendChannel<String>>>()

    init {
        loadNote()
    }

    /**
     * Loads PDF file as an attachment of note with [noteId] and shows it in editor view.
     */
    private fun loadNote() = viewModelScope.launch(Dispatchers.IO) {
        try {
            val note = notesRepo.getNoteById(noteId)

            // disallow to change the note while user is editing it
            note.lock(notesRepo)

            // Throws when the note has no PDF attachment; the catch below turns that into an error
            // event.
            val stylusPdfAttachment = note.getAttachments().first { attachment ->
                attachment.type == FileEwsAttachment.Type.PDF_NOTE_TYPE.type
            }

            // take attachment from storage and copy into temp file
            val tempFile = File.createTempFile(
                    "attachment_",
                    ".pdf",
                    context.cacheDir
            )
            val attachmentFile = AttachmentFileProvider.getFileForAttachment(
                    fileSystemRepo,
                    note.id,
                    stylusPdfAttachment.internalId
            )
            // The editor works on this cache copy, so the stored attachment stays unchanged until
            // the user saves.
            fileSystemRepo.getFileInputStream(attachmentFile).use { inputStream ->
                FileOutputStream(tempFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }

            state.postValue(PdfEditorState.Ready(
                    noteId = note.id,
                    isReadOnly = note.inTrash(),
                    attachmentInternalId = stylusPdfAttachment.internalId,
                    pdfFile = tempFile
            ))
        } catch (exception: Exception) {
            // The error event is posted before logging so the view learns of the failure even if
            // logging throws.
            error.postValue(Event(Unit))
            timber.e(exception, "can't open the pdf attachment")
        }
    }

    /**
     * Collects the apps the currently edited note can be opened in and posts them if there are any.
     */
    fun openIn() = viewModelScope.launch(Dispatchers.IO) {
        // The cast throws if this policy is not a boolean policy. When it is disabled, only
        // channels with a Secure status offer apps.
        val copyTo3rdAppsPolicy = policiesRepo.getPolicy(Policy.CopyTo3rdApps::class.java) as IBooleanPolicy
        val apps = openInRepos
                .filter { copyTo3rdAppsPolicy.isEnabled || it.channel.secureStatus == SecureStatus.Secure }
                .map { it.getAvailableApps(OpenInMode.Pdf) }.flatten()
        // No event is posted for an empty list, so the view gets no signal when no app is
        // available.
        if (apps.isNotEmpty()) {
            openInAppsListEvent.postValue(Event(apps))
        }
    }

    /**
     * Opens current PDF document in selected [app]. This method makes a temporary file and opens it
     *  in selected app. The result of the editing will be ignored.
     */
    fun openInWith(document: PdfDocument, app: OpenInApp) = viewModelScope.launch(Dispatchers.IO) {
        // Create empty temp file in the internal storage of the app
        // This file is passed to the selected app
        // One file will be used per one opening in external app
        val file = fileSystemRepo.createTempFileInCache("document", ".pdf")

        // Save the PDF document into a file in the cache dir, named after a fresh temp file,
        //  then copy the content of this file into the temp file in the internal storage of the app
        val strayTempFile = File.createTempFile("document", ".pdf")
        val documentFile = File(
                context.cacheDir,
                strayTempFile.name
        )
        strayTempFile.delete()
        // The document is written to a cache file first, then copied through the file system
        // repository into the file handed to the other app.
        document.save(documentFile.absolutePath)

        // Save pdf document as temp file in the internal storage
        fileSystemRepo.getFileOutputStream(file).use { fileOutputStream ->
            FileInputStream(documentFile).use { documentInputStream ->
                documentInputStream.copyTo(fileOutputStream)
            }
        }
        documentFile.delete()

        // Throws if no repository serves the chosen app's channel.
        val repo = openInRepos.first { it.channel == app.channel }
        repo.openIn(file, "Document", OpenInMode.Pdf, app)
    }

    /**
     * Saves current pdf document as an attachment of the note if it has been modified and the user
     *  chose to save it, otherwise unlocks the note; then closes the document.
     */
    fun closeDocument() = viewModelScope.launch(Dispatchers.IO) {
        val currentState = state.kvalue
        when (currentState) {
            is PdfEditorState.Loading -> {
                unlockNote(currentState.noteId)
            }
            is PdfEditorState.Ready -> {
                unlockNote(currentState.noteId)
            }
            is PdfEditorState.Loaded -> {
                // An unmodified document closes without asking the user anything.
                if (!currentState.document.wasModified()) {
                    unlockNote(currentState.noteId)
                } else {
                    // Waits for the user's choice sent back through the channel, so nothing after
                    // this runs until the user answers.
                    val savingOptions = askSavingOptions.await()
                    when (savingOptions) {
                        SavingOptions.SaveChanges -> {
                            val note = notesRepo.getNoteById(currentState.noteId)
                            // A title is asked for only while the note still has the default
                            // new-note name; once renamed, it keeps its name on later saves.
                            if (isFirstOpening(note)) {
                                val noteTitle = askNoteTitle.await(note.name)
                                save(currentState, noteTitle)
                            } else {
                                save(currentState, note.name)
                            }
                        }
                        SavingOptions.DismissChanges -> {
                            unlockNote(currentState.noteId)
                        }
                    }.exhaustive
                }
            }
        }.exhaustive
        // Posted after every branch, so the view closes only once the unlock or save has finished.
        close.postValue(Event(Unit))
    }

    /**
     * Makes user able to change the note again
     */
    private fun unlockNote(noteId: Long) {
        val note = notesRepo.getNoteById(noteId)
        note.unlock(notesRepo)
    }

    /**
     * Check if the note is opening at first time (Just created)
     */
    private fun isFirstOpening(note: NBNote): Boolean {
        // Compares against the localized default name, so a user who types that exact name is
        // treated as opening a new note.
        return note.name == context.getString(R.string.menu_folders_new_note)
    }

    /**
     * Saves document content as a new note attachment replacing the one with internal id
     *  [state].attachmentInternalId
     * Fills the note name with [newNoteTitle]
     */
    private fun save(state: PdfEditorState.Loaded, newNoteTitle: String) {
        // Create temp file outside of app internal storage
        // Write content of the PDF Document into this file
        // Later we will copy this file into local file managed by app
        val tempFile = File(state.pdfFile.absolutePath + "-tmp")
        state.document.save(tempFile.absolutePath)

        // Create new empty attachment
        val attachmentInternalId = UUID.randomUUID().toString().uppercase()
        val newAttachment = attachmentsRepo.createAttachment(
                externalId = "",
                name = "PDF Attachment",
                internalId = attachmentInternalId,
                noteId = state.noteId,
                mimeType = FileEwsAttachment.Type.PDF_NOTE_TYPE.type
        )

        // Copy exported PDF Document file into app internal storage
        val attachmentFile = AttachmentFileProvider.getFileForAttachment(fileSystemRepo,
                state.noteId,
                attachmentInternalId)
        fileSystemRepo.getFileOutputStream(attachmentFile).use { outputStream ->
            FileInputStream(tempFile).use { inputStream ->
                inputStream.copyTo(outputStream)
            }
        }

        // Delete old attachment if it presents
        val oldAttachment = attachmentsRepo.getAttachment(state.attachmentInternalId, state.noteId)
        // A missing old attachment is skipped, so saving still works if it was already removed.
        oldAttachment?.let {
            attachmentsRepo.deleteAttachment(it)
        }
        // Updated only after its file content has been written, so the record points to a complete
        // file.
        newAttachment?.let { attachmentsRepo.updateAttachment(it) }

        val note = notesRepo.getNoteById(state.noteId)
        note.setName(newNoteTitle)
        // The date is set before the sync calls so they see this save as the latest change.
        note.lastModifiedDate = Calendar.getInstance().time
        syncManager.trySyncingToServer(note)
        notesRepo.updateNote(note)
        syncManager.startSync(note)

        // Interceptors run only after the note and its attachment have been stored.
        editorInterceptors.forEach { interceptor ->
            interceptor.onNoteSaved(note.id)
        }
    }
}
