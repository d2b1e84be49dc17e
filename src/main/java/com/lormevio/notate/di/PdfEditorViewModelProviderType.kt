/*
 * TypeReference subclass whose superclass type argument captures the PdfEditorViewModel type.
 */
package com.lormevio.notate.di

import com.lormevio.notate.ui.pdfeditor.PdfEditorViewModel
import org.kodein.di.TypeReference

class PdfEditorViewModelProviderType : TypeReference<PdfEditorViewModel>()
