/*
 * Kodein type reference resolving the ResolveLocalFolderId use case for FMControllerProvider.
 */
package com.lormevio.notate.di

import com.lormevio.notate.domain.usecases.ResolveLocalFolderId
import org.kodein.di.TypeReference

class FMControllerResolveLocalFolderIdRef : TypeReference<ResolveLocalFolderId>()
