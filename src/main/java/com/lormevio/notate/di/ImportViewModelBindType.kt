/*
 * Subclassing TypeReference fixes ImportViewModel as a Kodein type token.
 */
package com.lormevio.notate.di

import com.lormevio.notate.ui.imports.ImportViewModel
import org.kodein.di.TypeReference

class ImportViewModelBindType : TypeReference<ImportViewModel>()
