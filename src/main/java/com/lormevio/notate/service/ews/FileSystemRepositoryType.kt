/*
 * Gives Kodein a type token for IFileSystemRepository by subclassing its TypeReference.
 */
package com.lormevio.notate.service.ews

import com.lormevio.notate.repository.filesystem.IFileSystemRepository

import org.kodein.di.TypeReference

class FileSystemRepositoryType : TypeReference<IFileSystemRepository>()
