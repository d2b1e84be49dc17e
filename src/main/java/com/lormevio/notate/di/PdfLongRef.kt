package com.lormevio.notate.di

import org.kodein.di.TypeReference

/**
 * Kodein type token for a bare Long, looked up without a tag.
 */
class PdfLongRef: TypeReference<Long>()
