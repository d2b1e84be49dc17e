/*
 * Captures IFileSystemRepository as a Kodein type token for injection lookups.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import org.kodein.di.TypeReference

class ContactSettingsFileSystemRepositoryReference : TypeReference<IFileSystemRepository>()
