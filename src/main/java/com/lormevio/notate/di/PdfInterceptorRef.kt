package com.lormevio.notate.di

import com.lormevio.notate.model.IEditorInterceptor
import org.kodein.di.TypeReference

/**
 * Kodein type token keeping the Set<IEditorInterceptor> element type despite erasure.
 */
class PdfInterceptorRef: TypeReference<Set<IEditorInterceptor>>()
