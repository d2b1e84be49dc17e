/*
 * Type token naming IFileSystemRepository for Kodein instance lookups.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import org.kodein.di.TypeReference

class IFileSystemRepositoryTypeReference: TypeReference<IFileSystemRepository>()
