/*
 * Maps a UniId to a local folder id. Server-folder ids already carry their local id, while any
 * other id falls back to the Exchange notebook's root folder of the requested class. The same
 * logic also backs the FoldersRepository contract.
 */
package com.lormevio.notate.domain.usecases

import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.model.NBNotebook
import com.lormevio.notate.model.UniId
import com.lormevio.notate.repository.FoldersRepository

class ResolveLocalFolderId(
        private val exchangeAccountRepo: SupportExchangeAccountRepository,
        private val foldersRepo: SupportFoldersRepository
) : FoldersRepository {

    operator fun invoke(folderId: UniId, folderClass: FolderClass): Long {
        return if (folderId.`is`(FolderType.SERVER_FOLDER)) {
            folderId.localId
        } else {
            // Throws when getEWSNotebook returns null.
            val notebook: NBNotebook = exchangeAccountRepo.getEWSNotebook()!!
            foldersRepo.getRootFolder(notebook.id, folderClass).id
        }
    }

    override fun supportResolveLocalId(folderId: UniId, folderClass: FolderClass): Long =
        invoke(folderId, folderClass)

}
