/*
 * TypeReference subclass whose superclass type argument captures the ImportViewModel type.
 */
package com.lormevio.notate.di

import com.lormevio.notate.ui.imports.ImportViewModel
import org.kodein.di.TypeReference

class ImportViewModelProviderType : TypeReference<ImportViewModel>()
