/*
 * Gives editor fragments the NoteEditorViewModel scoped to the host activity, built with a factory
 * from Kodein, so fragments in that activity share one instance.
 */
package com.lormevio.notate.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.lormevio.notate.app.filemanager.common.BaseFragment
import com.lormevio.notate.viewmodel.NoteEditorViewModel
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance

abstract class EditorAreaFragmentKt : BaseFragment() {
    protected val viewModel: NoteEditorViewModel by lazy {
        // The first access throws unless the fragment is attached to an activity and is
        // KodeinAware.
        ViewModelProviders.of(activity!!, (this as KodeinAware).direct.instance<ViewModelProvider.Factory>()).get(NoteEditorViewModel::class.java)
    }

}
