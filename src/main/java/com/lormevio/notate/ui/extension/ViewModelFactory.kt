package com.lormevio.notate.ui.extension

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.kodein.di.DKodein
import org.kodein.di.TT

/**
 * Builds view models from Kodein: each one is bound under its own class, tagged with the class's
 * simple name (see bindViewModel and the view models module).
 */
class ViewModelFactory(private val kodein: DKodein) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        kodein.Instance(TT(modelClass), modelClass.simpleName)
}
