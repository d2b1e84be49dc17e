/*
 * Base for IntentService subclasses that takes its Kodein container from the Android context and
 * gives them lazily resolved attachments, notes, sync and file system dependencies.
 */
package com.lormevio.notate.service

import android.app.IntentService

import com.lormevio.notate.db.SupportAttachmentsRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.sync.SyncManager

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

@Suppress("PropertyName")
abstract class PreviewGeneratingServiceKt(name: String) : IntentService(name), KodeinAware {
    override val kodein: Kodein by kodein()

    /**
     * Each of these is resolved on first access rather than at construction, so subclasses should
     * read them only once the service is running.
     */
    protected val attachmentsRepository: SupportAttachmentsRepository by instance()
    protected val notesRepository: SupportNotesRepository by instance()
    protected val syncManager: SyncManager by instance()
    protected val fileSystemRepository: IFileSystemRepository by instance()
}
