/*
 * Subclassing keeps IFileSystemRepository's type for FMControllerProvider's Kodein lookup.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import org.kodein.di.TypeReference

class FMControllerFileSystemRef : TypeReference<IFileSystemRepository>()
