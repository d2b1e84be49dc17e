/*
 * Lazily resolves ViewModels through a ViewModelProvider.Factory taken from the Kodein container.
 * The ViewModel can be scoped to an activity, to a fragment, or to a fragment's host activity, so
 * fragments can share it. A helper binds a ViewModel type in a Kodein builder, tagged with its
 * simple class name.
 */
package com.lormevio.notate.ui.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.direct
import org.kodein.di.generic.instance

inline fun <reified VM : ViewModel, T> T.viewModel(): Lazy<VM>
  where T : FragmentActivity, T : KodeinAware =
  lazy {
    ViewModelProviders.of(this, direct.instance<ViewModelProvider.Factory>())[VM::class.java]
  }

inline fun <reified VM : ViewModel, T> T.viewModel(): Lazy<VM>
  where T : Fragment, T : KodeinAware =
  lazy {
    ViewModelProviders.of(this, direct.instance<ViewModelProvider.Factory>())[VM::class.java]
  }

inline fun <reified VM : ViewModel, T> T.activityViewModel(): Lazy<VM>
  where T : Fragment, T : KodeinAware =
  lazy {
    // activity!! throws if the fragment is detached when the lazy value is first read, so read it
    // only while the fragment is attached.
    ViewModelProviders.of(activity!!, direct.instance<ViewModelProvider.Factory>())[VM::class.java]
  }

inline fun <reified T : ViewModel> Kodein.Builder.bindViewModel(overrides: Boolean? = null): Kodein.Builder.TypeBinder<T> =
  Bind(TT(object : TypeReference<T>() {}), T::class.java.simpleName, overrides = overrides)
