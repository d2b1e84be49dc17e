/*
 * TypeReference subclass whose superclass type argument captures the ViewModelFactory type.
 */
package com.lormevio.notate.di

import com.lormevio.notate.ui.extension.ViewModelFactory
import org.kodein.di.TypeReference

class ViewModelFactoryProviderType : TypeReference<ViewModelFactory>()
