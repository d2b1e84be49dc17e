/*
 * Gives editor activities a Kodein injector taken from the Android context, a lazily built note
 * editor view model and the injected set of editor interceptors.
 */
package com.lormevio.notate.activity

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.lormevio.notate.activity.template.BaseActivity
import com.lormevio.notate.model.IEditorInterceptor
import com.lormevio.notate.viewmodel.NoteEditorViewModel
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

abstract class EditorActivityKt : BaseActivity(), KodeinAware {
    override val kodein by kodein()

    /**
     * Built on first access with the factory resolved from Kodein, and the provider keeps it
     * across configuration changes.
     */
    protected val viewModel: NoteEditorViewModel by lazy {
        ViewModelProviders.of(this, direct.instance<ViewModelProvider.Factory>())[NoteEditorViewModel::class.java]
    }

    protected val interceptors: Set<IEditorInterceptor> by instance()
}
