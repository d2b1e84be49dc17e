/*
 * TypeReference subclass whose superclass type argument captures the ResolveLocalFolderId type.
 */
package com.lormevio.notate.di

import com.lormevio.notate.domain.usecases.ResolveLocalFolderId
import org.kodein.di.TypeReference

class ResolveLocalFolderIdProviderType : TypeReference<ResolveLocalFolderId>()
