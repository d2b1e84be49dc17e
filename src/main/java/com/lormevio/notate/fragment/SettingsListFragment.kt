/*
 * Provides a base settings fragment that lazily gets a SettingsViewModel scoped to the fragment
 * from the injected ViewModel factory. Once its view exists, it shows the model's email-client and
 * GFE availability errors to the user.
 */
package com.lormevio.notate.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.lormevio.notate.R
import com.lormevio.notate.app.filemanager.common.BaseFragment
import com.lormevio.notate.ui.extension.observeEvent
import org.kodein.di.direct
import org.kodein.di.generic.instance

abstract class SettingsListFragmentKt : BaseFragment() {

    /**
     * Lazy, so the factory lookup waits until first use after the fragment is attached, and later
     * reads reuse the same instance.
     */
    protected val viewModel: SettingsViewModel by lazy {
        ViewModelProviders.of(this, direct.instance<ViewModelProvider.Factory>())
            .get(SettingsViewModel::class.java)
    }

    /**
     * Subclasses that override this must call super, or the error observers are never registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both errors surface as short toasts, tied to this fragment's view lifecycle through
        // observeEvent.
        viewModel.notFoundEmailClientError.observeEvent(viewLifecycleOwner) {
            Toast.makeText(context, R.string.there_are_no_email_client_installed, Toast.LENGTH_SHORT).show()
        }
        viewModel.notFoundGfeError.observeEvent(viewLifecycleOwner) {
            Toast.makeText(context, R.string.gfe_is_not_available, Toast.LENGTH_SHORT).show()
        }
    }
}
