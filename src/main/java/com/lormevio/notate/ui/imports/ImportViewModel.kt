/*
 * Imports a shared content stream into a new note, working on the IO dispatcher. It first checks a
 * boolean policy for pasting from other apps and, if that is off, posts to accessDeniedEvent and
 * stops. Otherwise it suspends until the authorization state reaches Authorized. If the files
 * policy is enabled it builds a PDF note straight from the stream; if not, it copies the stream
 * into a cache file, creates a plain note and attaches that file. In both branches the new note's
 * id is posted to openNoteEvent.
 */
package com.lormevio.notate.ui.imports

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyneren.parser.AttachFilesToNoteUseCase
import com.lormevio.notate.domain.usecases.CreatePdfNoteUseCase
import com.lormevio.notate.domain.usecases.CreateSimpleNoteUseCase
import com.lormevio.notate.model.AuthorizationState
import com.lormevio.notate.model.IBooleanPolicy
import com.lormevio.notate.model.Policy
import com.lormevio.notate.repository.authorizaton.IAuthorizationRepository
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.ui.R
import com.lormevio.notate.ui.core.Event
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.first
import kotlin.io.copyTo
import kotlin.io.use

@Suppress("USELESS_CAST")
class ImportViewModel(
    private val context: Context,
    private val policiesRepo: IPolicyRepository,
    private val fileSystemRepo: IFileSystemRepository,
    private val authorizationRepo: IAuthorizationRepository,
    private val createSimpleNoteUseCase: CreateSimpleNoteUseCase,
    private val attachFilesToNoteUseCase: AttachFilesToNoteUseCase,
    private val createPdfNoteUseCase: CreatePdfNoteUseCase
) : ViewModel() {
    /**
     * Holds the id of the created note, set with postValue because import runs off the main
     * thread.
     */
    val openNoteEvent: MutableLiveData<Event<Long>> = MutableLiveData()
    val accessDeniedEvent: MutableLiveData<Event<Unit>> = MutableLiveData()

    /**
     * Returns the Job from launch, so the work is cancelled along with viewModelScope.
     */
    fun import(streamUri: Uri, mimeType: String?) = viewModelScope.launch(Dispatchers.IO) {
        val pasteFrom3rdApps = policiesRepo.getPolicy(Policy.PasteFrom3rdApps::class.java) as IBooleanPolicy
        if (!pasteFrom3rdApps.isEnabled) {
            accessDeniedEvent.postValue(Event(Unit))
            return@launch
        }

        // Wait until the user is authorized
        authorizationRepo.getState()
            .asFlow()
            .first {
                // first suspends until a matching state arrives and throws NoSuchElementException
                // if the states run out without Authorized.
                it == AuthorizationState.Authorized
            }

        // Import file
        context.contentResolver.openInputStream(streamUri)!!.use { input ->
            // Check if files are enabled and if so then add to a new note
            val allowFiles = policiesRepo.getPolicy(Policy.AllowFiles::class.java) as IBooleanPolicy
            if (allowFiles.isEnabled) {
                val noteId = createPdfNoteUseCase(input)
                openNoteEvent.postValue(Event(noteId))
                // use is inline with a finally block, so returning here still closes the input
                // stream.
                return@launch
            } else {
                // Save the file to a temporal location
                val tmpFile = File.createTempFile("tmp_", "")
                val tmpCacheFile = fileSystemRepo.createTempFileInCache(
                    tmpFile.name,
                    getExtensionFromMimeType(mimeType)
                )
                // The temporary file only supplies a unique name, so it is deleted once the cache
                // file exists.
                tmpFile.delete()

                fileSystemRepo.getFileOutputStream(tmpCacheFile).use { output ->
                    input.copyTo(output)
                }

                // Create a new note
                val note =
                    createSimpleNoteUseCase(context.getString(R.string.menu_folders_new_note))
                // Attach the file to the new note
                withContext(Dispatchers.Main) {
                    // Attaching runs on the main dispatcher while the rest of the import stays on
                    // IO.
                    attachFilesToNoteUseCase(note.id, listOf(tmpCacheFile))
                }

                // Open note
                openNoteEvent.postValue(Event(note.id))
            }
        }
    }

    /**
     * For example, "application/pdf" maps to ".pdf", while null or any other type maps to ".tmp".
     */
    private fun getExtensionFromMimeType(mimeType: String?): String {
        return when (mimeType) {
            "application/pdf" -> ".pdf"
            else -> ".tmp"
        }
    }
}
