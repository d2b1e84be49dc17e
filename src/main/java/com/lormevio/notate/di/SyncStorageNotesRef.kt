/*
 * Kodein type reference capturing SupportNotesRepository for SyncStorageProvider's notes lookup.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportNotesRepository
import org.kodein.di.TypeReference

class SyncStorageNotesRef : TypeReference<SupportNotesRepository>()
