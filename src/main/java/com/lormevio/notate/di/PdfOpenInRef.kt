package com.lormevio.notate.di

import com.lormevio.notate.repository.openin.IOpenInRepository
import org.kodein.di.TypeReference

/**
 * Kodein type token keeping the Set<IOpenInRepository> element type despite erasure.
 */
class PdfOpenInRef: TypeReference<Set<IOpenInRepository>>()
