/*
 * Checks that ViewModelFactory builds a view model from its bindViewModel binding in Kodein: a
 * plain ViewModelProvider asks it for Screen, and the name the provider lambda gave is read back.
 */
package com.lormevio.notate.ui.extension

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.provider

class ViewModelFactoryTest {
    class Screen(val name: String) : ViewModel()

    @Test
    fun viewModelsComeFromTheirBindViewModelBinding() {
        val kodein = Kodein { bindViewModel<Screen>() with provider { Screen("bound") } }
        val screen = ViewModelProvider(ViewModelStore(), ViewModelFactory(kodein.direct)).get(Screen::class.java)
        assertEquals("bound", screen.name)
    }
}
