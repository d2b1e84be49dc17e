/*
 * Kodein type reference capturing SupportTasksRepository for SyncStorageProvider's tasks lookup.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportTasksRepository
import org.kodein.di.TypeReference

class SyncStorageTasksRef : TypeReference<SupportTasksRepository>()
