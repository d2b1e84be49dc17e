/*
 * Captures IFileSystemRepository as a Kodein type token for the settings scanner.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import org.kodein.di.TypeReference

class SettingsScannerFileSystemRepositoryReference : TypeReference<IFileSystemRepository>()
