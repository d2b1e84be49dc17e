/*
 * Subclassing TypeReference fixes PdfEditorViewModel as a Kodein type token.
 */
package com.lormevio.notate.di

import com.lormevio.notate.ui.pdfeditor.PdfEditorViewModel
import org.kodein.di.TypeReference

class PdfEditorViewModelBindType : TypeReference<PdfEditorViewModel>()
