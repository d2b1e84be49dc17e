/*
 * Captures ISynchronizationRepository as a Kodein type token for untagged lookups.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.synchronization.ISynchronizationRepository
import org.kodein.di.TypeReference

class ProjectListSynchronizationRepositoryReference : TypeReference<ISynchronizationRepository>()
