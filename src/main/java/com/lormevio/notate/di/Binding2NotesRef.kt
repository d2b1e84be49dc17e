/*
 * Kodein type token capturing SupportNotesRepository for lookups by type.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportNotesRepository
import org.kodein.di.TypeReference

class Binding2NotesRef: TypeReference<SupportNotesRepository>()
