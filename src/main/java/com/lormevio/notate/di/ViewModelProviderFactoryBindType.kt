/*
 * Subclassing TypeReference fixes the AndroidX ViewModelProvider.Factory interface as a Kodein
 * type token.
 */
package com.lormevio.notate.di

import androidx.lifecycle.ViewModelProvider
import org.kodein.di.TypeReference

class ViewModelProviderFactoryBindType : TypeReference<ViewModelProvider.Factory>()
