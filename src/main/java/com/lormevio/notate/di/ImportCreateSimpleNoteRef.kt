/*
 * Kodein type token for CreateSimpleNoteUseCase, read by ImportViewModelProvider's lookup.
 */
package com.lormevio.notate.di

import com.lormevio.notate.domain.usecases.CreateSimpleNoteUseCase
import org.kodein.di.TypeReference

class ImportCreateSimpleNoteRef: TypeReference<CreateSimpleNoteUseCase>()
