/*
 * Kodein type token for AttachFilesToNoteUseCase, read by ImportViewModelProvider's lookup.
 */
package com.lormevio.notate.di

import com.cyneren.parser.AttachFilesToNoteUseCase
import org.kodein.di.TypeReference

class ImportAttachFilesRef: TypeReference<AttachFilesToNoteUseCase>()
