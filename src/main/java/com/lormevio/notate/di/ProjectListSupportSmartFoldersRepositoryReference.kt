/*
 * Captures SupportSmartFoldersRepository as a Kodein type token for untagged lookups.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportSmartFoldersRepository
import org.kodein.di.TypeReference

class ProjectListSupportSmartFoldersRepositoryReference : TypeReference<SupportSmartFoldersRepository>()
