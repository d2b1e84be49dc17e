/*
 * Shows a full-screen dialog for editing a list of parsed business card items, then hands the
 * edited list back to a listener. The list arrives in the fragment arguments and is seeded once
 * into a Kodein-provided ViewModel. An injected adapter shows it in a data-bound layout. The
 * ViewModel's done and back events both close the dialog, but only done reports the result,
 * through settingsDetailsChangeListener, which the caller sets before showing.
 */
package com.lormevio.notate.business_card_scanner.scanned_details_edit_field

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.cyneren.framework.utils.KeyboardUtils
import com.lormevio.notate.R
import com.lormevio.notate.business_card_scanner.scanned_details.ISettingsDetailsListener
import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.ScannedDetailsEditAdapter
import com.lormevio.notate.databinding.FragmentScanBusinessCardEditFieldsBinding
import com.lormevio.notate.model.business_cards.DataBusinessCardItem
import com.lormevio.notate.ui.extension.observeEvent

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

class ScannedDetailsEditFieldsFragment : DialogFragment(), KodeinAware {

    // Kodein
    override val kodein: Kodein by closestKodein()

    // ViewModels
    private val viewModel: ScannedDetailsEditFieldsViewModel by lazy {
        ViewModelProviders.of(
            this,
            direct.instance<ViewModelProvider.Factory>()
        ).get(ScannedDetailsEditFieldsViewModel::class.java)
    }

    private val adapter: ScannedDetailsEditAdapter by instance<ScannedDetailsEditAdapter>()

    /**
     * Not kept in the arguments, so it is null after the system recreates the fragment unless set
     * again, and the done result then goes nowhere.
     */
    var settingsDetailsChangeListener: ISettingsDetailsListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewDataBinding = DataBindingUtil.inflate<FragmentScanBusinessCardEditFieldsBinding>(
            inflater,
            R.layout.fragment_scan_business_card_edit_fields,
            container,
            false
        )
        viewDataBinding.vm = viewModel
        // Lets LiveData-backed expressions in the layout refresh while this fragment is alive.
        viewDataBinding.lifecycleOwner = this

        // Setup contact edit items list
        viewDataBinding.rvContactItems.apply {
            adapter = this@ScannedDetailsEditFieldsFragment.adapter
        }

        // Setup toolbar
        viewDataBinding.rlToolbar.apply {
            initToolbar(this)
        }

        return viewDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindUi()
    }

    private fun initToolbar(view: RelativeLayout) {
        // Makes the custom toolbar as tall as the host's action bar. The toolbar keeps its layout
        // height when there is no action bar or that bar's height is still 0.
        if (activity is AppCompatActivity) {
            val activity = activity as AppCompatActivity
            if (activity.supportActionBar != null && (activity as AppCompatActivity).supportActionBar!!.height > 0) {
                val layoutParams = view.layoutParams
                layoutParams.height =
                    (activity as AppCompatActivity).supportActionBar!!.height
                view.requestLayout()
            }
        }
    }

    private fun bindUi() {
        // Seeds the list only when the ViewModel holds none, so edits kept across a rotation are
        // not replaced by the original arguments. A missing argument list is passed on as null.
        if (viewModel.allBusinessCardsList.value == null) {
            viewModel.setExistedBusinessCardsList(
                arguments?.getParcelableArrayList<DataBusinessCardItem>(
                    PARSED_CONTACT_ITEMS_LIST
                )
            )
        }
        // Hides the keyboard before dismissing, then sends the list carried by the event to the
        // listener.
        viewModel.doneClickEvent.observeEvent(this) {
            KeyboardUtils.hideKeyboard(activity)
            dismiss()
            settingsDetailsChangeListener?.onItemsChange(it as ArrayList<DataBusinessCardItem>)
        }
        viewModel.backClickEvent.observeEvent(this) {
            KeyboardUtils.hideKeyboard(activity)
            dismiss()
        }
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // Adding to the back stack lets Back close the dialog. Committing with state loss allowed
        // avoids an exception after state is saved, and the returned back stack entry id is passed
        // on.
        transaction.addToBackStack(null)
        return transaction.commitAllowingStateLoss()
    }

    companion object {
        private const val PARSED_CONTACT_ITEMS_LIST = "parsed_contact_items_list"

        /**
         * Stores the list, which may be null, under the key that bindUi reads back.
         */
        fun getFragment(parsedContactItemsList: ArrayList<DataBusinessCardItem>?): ScannedDetailsEditFieldsFragment {
            return ScannedDetailsEditFieldsFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(PARSED_CONTACT_ITEMS_LIST, parsedContactItemsList)
                }
            }
        }
    }
}
