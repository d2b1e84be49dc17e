/*
 * Subclassing TypeReference fixes ResolveLocalFolderId as a Kodein type token.
 */
package com.lormevio.notate.di

import com.lormevio.notate.domain.usecases.ResolveLocalFolderId
import org.kodein.di.TypeReference

class ResolveLocalFolderIdBindType : TypeReference<ResolveLocalFolderId>()
