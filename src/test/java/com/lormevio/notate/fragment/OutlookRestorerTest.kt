/*
 * Checks that OutlookRestorer counts a note's body-type attachment as a backup but not as an
 * attachment, while an ordinary image file does count as an attachment.
 */
package com.lormevio.notate.fragment

import com.fenrobex.ews.attachments.FileEwsAttachment
import com.lormevio.notate.data.storage.db.dao.AttachmentDao
import com.lormevio.notate.db.FileCleaner
import com.lormevio.notate.db.SupportAttachmentsStorage
import com.lormevio.notate.model.NBAttachment
import com.lormevio.notate.model.NBNote
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import java.lang.reflect.Proxy
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class OutlookRestorerTest {
    /**
     * Builds a JDK dynamic proxy for interface T, so it fails for a class. Any call on it returns
     * null, which throws on unboxing if the method returns a primitive.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    /**
     * An attachment with id 0 and only its type set.
     */
    private fun attachment(type: String) = NBAttachment(0).apply { setType(type) }

    @Test
    fun aBodyBackupIsNotAnAttachmentButAnImageIs() {
        val repo = SupportAttachmentsStorage(unused<AttachmentDao>(), FileCleaner(unused<IFileSystemRepository>()))
        val attachments = mutableListOf(attachment(FileEwsAttachment.Type.BODY_TYPE.type))
        val note = NBNote(1).apply { setAttachments(attachments) }
        // With only the body-type item in the list, the note must report no attachments.
        assertFalse(OutlookRestorer.areAttachmentsExist(repo, note))
        // The note holds this same list object, so adding to it changes what the restorer sees
        // without calling setAttachments again.
        attachments.add(attachment("image/svg+xml"))
        assertTrue(OutlookRestorer.areAttachmentsExist(repo, note))
        // The body-type item is still in the list here, so the backup is found even with an image
        // beside it.
        assertTrue(OutlookRestorer.isBackupExist(repo, note))
    }
}
