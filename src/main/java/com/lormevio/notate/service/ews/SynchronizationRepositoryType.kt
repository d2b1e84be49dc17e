/*
 * Gives Kodein a type token for ISynchronizationRepository by subclassing its TypeReference.
 */
package com.lormevio.notate.service.ews

import com.lormevio.notate.repository.synchronization.ISynchronizationRepository

import org.kodein.di.TypeReference

class SynchronizationRepositoryType : TypeReference<ISynchronizationRepository>()
