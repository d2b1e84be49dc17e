package com.lormevio.notate.di

import com.lormevio.notate.db.SupportNotesRepository
import org.kodein.di.TypeReference

/**
 * Type token naming SupportNotesRepository for Kodein instance lookups.
 */
class SupportNotesRepositoryTypeReference: TypeReference<SupportNotesRepository>()
