/*
 * Resolves a folder's UniId within a FolderClass to a local Long id.
 */
package com.lormevio.notate.repository

import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.UniId

interface FoldersRepository {
    fun supportResolveLocalId(folderId: UniId, folderClass: FolderClass): Long
}
