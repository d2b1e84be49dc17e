/*
 * Type token naming SupportFoldersRepository for Kodein instance lookups.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportFoldersRepository
import org.kodein.di.TypeReference

class LegacyCloudSupportFoldersRepositoryTypeReference: TypeReference<SupportFoldersRepository>()
