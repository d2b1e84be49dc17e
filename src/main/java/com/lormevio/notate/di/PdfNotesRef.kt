package com.lormevio.notate.di

import com.lormevio.notate.db.SupportNotesRepository
import org.kodein.di.TypeReference

/**
 * Kodein type token for SupportNotesRepository, read by PdfEditorViewModelProvider.
 */
class PdfNotesRef: TypeReference<SupportNotesRepository>()
