/*
 * Shows the contact settings screen. It inflates a data-bound layout, gives it the view model, and
 * sets up two lists: a languages list using an injected adapter, and a pop-up list of file-as
 * choices. Picking a choice posts it to the view model's currentFileAs. When the view model sends
 * a back or done event, the screen closes through the host activity, and done first shows a saved
 * toast.
 */
package com.lormevio.notate.contact_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.calvirel.ui.common.IOnItemClick
import com.lormevio.notate.R
import com.lormevio.notate.activity.SettingsDetailsActivity
import com.lormevio.notate.contact_settings.adapters.FileAsAdapted
import com.lormevio.notate.contact_settings.adapters.SettingsContactsLanguagesAdapter
import com.lormevio.notate.databinding.FragmentSettingContactsBinding
import com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes
import com.lormevio.notate.ui.extension.observeEvent
import com.lormevio.notate.ui.widgets.PopUpRecyclerView

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

class SettingsContactsFragment : Fragment(), KodeinAware {

    override val kodein by kodein()

    /**
     * Built lazily, so the view model factory is only taken from the Kodein graph when the view
     * model is first used.
     */
    private val viewModel by lazy { ViewModelProviders.of(this, direct.instance<ViewModelProvider.Factory>()).get(SettingsContactsViewModel::class.java) }
    private val adapter: SettingsContactsLanguagesAdapter by instance()

    // Init

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = DataBindingUtil.inflate<FragmentSettingContactsBinding>(inflater, R.layout.fragment_setting_contacts, container, false)

        // Matches the custom toolbar's height to the host's action bar before the view is
        // returned.
        layout.rlToolbar.run { initToolbar(this) }

        layout.rvLanguages.adapter = adapter

        layout.rvFileContactAs.run {
            initFileAsAdapter(this)
        }

        // Toggles the pop-up list. A tap while it is dropped down hides it, and any other tap
        // drops it down.
        layout.rlSelectFileAs.setOnClickListener {
            if (layout.rvFileContactAs.isDroppedDown) {
                layout.rvFileContactAs.hideRecyclerView()
            } else {
                layout.rvFileContactAs.dropDownRecyclerView()
            }
        }

        layout.vm = viewModel
        // Without a lifecycle owner, the binding would not react to later LiveData changes in vm.
        layout.lifecycleOwner = this
        return layout.root
    }

    /**
     * Keeps the layout's own height if the host is not an AppCompatActivity, has no support action
     * bar, or reports a height of 0. For example, an action bar of 168 px sets the toolbar to 168
     * px.
     */
    private fun initToolbar(toolbar: RelativeLayout) {
        val activity = this.activity
        if (activity is AppCompatActivity) {
            if (activity.supportActionBar != null) {
                if (activity.supportActionBar!!.height > 0) {
                    toolbar.layoutParams.height = activity.supportActionBar!!.height
                    toolbar.requestLayout()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subscribes to the view model's one-shot events, using the fragment as the lifecycle
        // owner.
        bindUi()
    }

    private fun bindUi() {
        viewModel.backClickEvent.observeEvent(this) {
            (this.activity as? SettingsDetailsActivity)?.onBackPressed()
        }
        // Done shows the saved toast and then leaves the same way back does. Both exits do nothing
        // if the host is not a SettingsDetailsActivity.
        viewModel.doneClickEvent.observeEvent(this) {
            Toast.makeText(this.context, getString(R.string.contacts_settings_saved), Toast.LENGTH_SHORT).show()
            (this.activity as? SettingsDetailsActivity)?.onBackPressed()
        }
    }

    // * Data
    private fun initFileAsAdapter(rv: PopUpRecyclerView) {
        rv.adapter = FileAsAdapted(object : IOnItemClick<FileAsMappingTypes> {
            override fun onClick(item: FileAsMappingTypes, position: Int, view: View) {
                // The view model observes currentFileAs and writes any changed choice to the
                // repository at once, so picking an item already saves it.
                viewModel.currentFileAs.postValue(item)
                rv.hideRecyclerView()
            }
        })
        rv.layoutManager = LinearLayoutManager(this.context)
    }
}
