/*
 * Kodein type token for SupportNotesRepository, read by CreateNoteProvider's lookup.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportNotesRepository
import org.kodein.di.TypeReference

class CreateNoteNotesRef: TypeReference<SupportNotesRepository>()
