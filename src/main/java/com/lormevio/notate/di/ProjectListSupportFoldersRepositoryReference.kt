/*
 * Captures SupportFoldersRepository as a Kodein type token for injection lookups.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportFoldersRepository
import org.kodein.di.TypeReference

class ProjectListSupportFoldersRepositoryReference : TypeReference<SupportFoldersRepository>()
