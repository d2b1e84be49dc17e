package com.lormevio.notate.di

import com.lormevio.notate.db.SupportAttachmentsRepository
import org.kodein.di.TypeReference

/**
 * Kodein type token for SupportAttachmentsRepository, read by PdfEditorViewModelProvider.
 */
class PdfAttachmentsRef: TypeReference<SupportAttachmentsRepository>()
