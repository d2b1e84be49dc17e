/*
 * Kodein type token for ResolveLocalFolderId, read by CreateNoteProvider's lookup.
 */
package com.lormevio.notate.di

import com.lormevio.notate.domain.usecases.ResolveLocalFolderId
import org.kodein.di.TypeReference

class CreateNoteResolveIdRef: TypeReference<ResolveLocalFolderId>()
