/*
 * Kodein type token for CreatePdfNoteUseCase, read by ImportViewModelProvider's lookup.
 */
package com.lormevio.notate.di

import com.lormevio.notate.domain.usecases.CreatePdfNoteUseCase
import org.kodein.di.TypeReference

class ImportCreatePdfNoteRef: TypeReference<CreatePdfNoteUseCase>()
