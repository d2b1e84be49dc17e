/*
 * Builds the app's database and repository modules in a Kodein container and stores a note with an
 * HTML body, plain text and an image attachment. It then reads the note back by id and through a
 * search whose text differs in case. The notebook and its sticky-note root folder are created
 * first to give the notes a folder id.
 */
package com.lormevio.notate.db

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.lormevio.notate.cache.ArrayCache
import com.lormevio.notate.cache.ICache
import com.lormevio.notate.data.storage.filesystem.AndroidFileSystemStorage
import com.lormevio.notate.di.DiTag
import com.lormevio.notate.di.roomModule
import com.lormevio.notate.di.supportRepositoriesModule
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.model.SortOrder
import com.lormevio.notate.model.UniId
import com.lormevio.notate.model.inline.Authority
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.sync.SyncManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.setBinding
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SupportNotesStorageTest {

    private val app: Context = RuntimeEnvironment.getApplication()

    /** The app's database and repository modules, with the few bindings they take from others. */
    private val kodein = Kodein {
        bind() from setBinding<Migration>()
        bind<Context>() with provider { app }
        bind<String>(tag = DiTag.DatabaseFile) with provider { app.getDatabasePath("notes.sqlite3").absolutePath }
        bind<SupportSQLiteOpenHelper.Factory>() with provider { FrameworkSQLiteOpenHelperFactory() }
        bind<ICache>() with singleton { ArrayCache() }
        bind<SyncManager>() with singleton { SyncManager(emptySet()) }
        bind<IFileSystemRepository>() with singleton { AndroidFileSystemStorage(app, Authority("notes")) }
        import(roomModule)
        import(supportRepositoriesModule)
    }.direct

    @Test
    fun noteWithBodyAndAttachmentIsStoredReadBackAndFoundByNonAsciiSearch() {
        val notes: SupportNotesRepository = kodein.instance()
        val notebookId = kodein.instance<SupportExchangeAccountRepository>()
            .createNotebook("Exchange", "https://127.0.0.1/EWS/Exchange.asmx", "user", "secret", "user@example.com")
        val folderId = kodein.instance<SupportFoldersRepository>().getRootFolder(notebookId, FolderClass.StickyNote).id

        val noteId = notes.createNote(folderId, "Reise", false, false)
        // This second note does not contain Köln, so the count of 1 below shows that the search
        // filters rather than returning every note.
        notes.createNote(folderId, "Berlin", false, false)
        val note = notes.getNoteById(noteId)
        note.body.setData("<p>Grüße aus Köln</p>")
        // Both the HTML data and its plain text are set; the stored body is checked against the
        // HTML.
        note.body.setPlainText("Grüße aus Köln")
        notes.updateNote(note)
        kodein.instance<SupportAttachmentsRepository>()
            .createAttachment("ext-1", "photo.png", "cid-1", noteId, null, null, "image/png")

        // Read again from the repository after updateNote, so the body and the attachment come
        // from storage.
        val stored = notes.getNoteById(noteId)
        assertEquals("<p>Grüße aus Köln</p>", stored.body.data)
        assertEquals("photo.png", stored.getAttachments().single().name)

        // The search text "KÖLN" finds the note whose body reads "Köln", so matching ignores case
        // beyond ASCII. The query covers all notes in natural order, and use closes the cursor.
        notes.getNotes(UniId.from(FolderType.NOTES_ALL), SortOrder.natural, "KÖLN", false).use { cursor ->
            assertEquals(1, cursor.count)
            cursor.moveToFirst()
            assertEquals(noteId, cursor.getLong(cursor.getColumnIndexOrThrow("note_note_id")))
            // note_is_image reads 1 once the note has an image/png attachment.
            assertEquals(1, cursor.getInt(cursor.getColumnIndexOrThrow("note_is_image")))
        }
    }
}
