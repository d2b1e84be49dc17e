package com.lormevio.notate.di

import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import org.kodein.di.TypeReference

/**
 * Kodein type token for IFileSystemRepository, read by PdfEditorViewModelProvider.
 */
class PdfFileSystemRef: TypeReference<IFileSystemRepository>()
