package com.lormevio.notate.di

import android.content.Context
import org.kodein.di.TypeReference

/**
 * Kodein type token for Android Context, read by PdfEditorViewModelProvider.
 */
class PdfContextRef: TypeReference<Context>()
