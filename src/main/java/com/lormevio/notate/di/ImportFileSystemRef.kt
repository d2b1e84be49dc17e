/*
 * Kodein type token for IFileSystemRepository, read by ImportViewModelProvider's lookup.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import org.kodein.di.TypeReference

class ImportFileSystemRef: TypeReference<IFileSystemRepository>()
