/*
 * Shows the contact fields parsed from a scanned business card in a list and turns the view
 * model's events into navigation, toasts and dialogs. getFragment stores the image path and parsed
 * items in the arguments. bindUi registers the event observers first and then passes both values
 * to ScannedDetailsViewModel. The fragment also receives edited item lists, which it posts into
 * the view model, and the adapter's focus requests, which it answers by hiding the keyboard.
 */
package com.lormevio.notate.business_card_scanner.scanned_details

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

import com.cyneren.framework.utils.KeyboardUtils
import com.calvirel.utils.view_utils.DialogUtils
import com.lormevio.notate.R
import com.lormevio.notate.activity.ISettingDetailsView
import com.lormevio.notate.business_card_scanner.scanned_details.adapter.IChangeFocusListener
import com.lormevio.notate.business_card_scanner.scanned_details.adapter.ScannedDetailsAdapter
import com.lormevio.notate.databinding.FragmentScanBusinessCardDetailsBinding
import com.lormevio.notate.model.business_cards.DataBusinessCardItem
import com.lormevio.notate.service.sync.e.NoInternetConnectionException
import com.lormevio.notate.ui.extension.observeEvent

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

class ScannedDetailsFragment : Fragment(), KodeinAware, ISettingsDetailsListener,
    IChangeFocusListener {

    /**
     * The container that supplies both the injected adapter and the view-model factory below.
     */
    override val kodein by kodein()

    private lateinit var binding: FragmentScanBusinessCardDetailsBinding
    /**
     * Resolved from the Kodein container on first access, which happens in onCreateView.
     */
    private val adapter by instance<ScannedDetailsAdapter>()

    companion object {
        private const val PICKED_IMAGE_PATH = "picked_image_path"
        private const val PARSED_CONTACT_ITEMS_LIST = "parsed_contact_items_list"

        // Creating the fragment through this method is required, because bindUi reads the item
        // list with a non-null assertion and would throw otherwise; imageUri may be null.
        fun getFragment(
            imageUri: String?,
            parsedContactItemsList: ArrayList<DataBusinessCardItem>
        ): ScannedDetailsFragment {
            return ScannedDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString(PICKED_IMAGE_PATH, imageUri)
                    putParcelableArrayList(PARSED_CONTACT_ITEMS_LIST, parsedContactItemsList)
                }
            }
        }
    }

    /**
     * Scoped to this fragment through ViewModelProviders.of(this), so it outlives view recreation;
     * the factory comes from the Kodein container.
     */
    private val viewModel: ScannedDetailsViewModel by lazy {
        ViewModelProviders.of(
            this,
            direct.instance<ViewModelProvider.Factory>()
        ).get(ScannedDetailsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_scan_business_card_details, container, false)
        // Setting vm and lifecycleOwner lets the layout's binding expressions observe the view
        // model's LiveData.
        binding.run {
            vm = viewModel
            lifecycleOwner = this@ScannedDetailsFragment
            initToolbar(rlToolbar)
            rvContactItems.adapter = adapter
            // With no item animator, item updates are shown without change animations.
            rvContactItems.itemAnimator = null
            adapter.changeFocusListener = this@ScannedDetailsFragment
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindUi()
    }

    /**
     * Sets the custom toolbar's height to the action bar's height, for example 168 px, but only
     * when the host is an AppCompatActivity with an action bar of positive height; otherwise the
     * layout height is left unchanged.
     */
    private fun initToolbar(toolbar: RelativeLayout) {
        val activity = activity
        if (activity is AppCompatActivity) {
            val supportActionBar = activity.supportActionBar
            if (supportActionBar != null && supportActionBar.height > 0) {
                val layoutParams = toolbar.layoutParams
                layoutParams.height = supportActionBar.height
                toolbar.requestLayout()
            }
        }
    }

    private fun bindUi() {
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed;
        // navigation is skipped if the activity is not an ISettingDetailsView.
        viewModel.backClickEvent.observeEvent(viewLifecycleOwner) {
            (activity as? ISettingDetailsView)?.openBusinessCardCaptureFragment(true)
        }
        // The emitted list must be an ArrayList at runtime because of this cast; the fragment
        // passes itself as the ISettingsDetailsListener that receives the edited items.
        viewModel.addFieldClickEvent.observeEvent(viewLifecycleOwner) { itemList ->
            (activity as? ISettingDetailsView)?.openBusinessCardEditFieldsFragment(
                this,
                itemList as ArrayList<DataBusinessCardItem>
            )
        }
        // On success it confirms and returns to capture with false; on failure it only shows a
        // toast and the screen stays open.
        viewModel.successSendCreateContactEvent.observeEvent(viewLifecycleOwner) { success ->
            if (success) {
                Toast.makeText(context, R.string.contact_added, Toast.LENGTH_SHORT).show()
                (activity as? ISettingDetailsView)?.openBusinessCardCaptureFragment(false)
            } else {
                Toast.makeText(context, R.string.unable_to_send_contact_to_exchange, Toast.LENGTH_SHORT)
                    .show()
            }
        }
        // A NoInternetConnectionException gets its own message, and every other error gets the
        // generic send-failure message.
        viewModel.errorEvent.observeEvent(viewLifecycleOwner) { error ->
            if (error is NoInternetConnectionException) {
                Toast.makeText(
                    context,
                    R.string.unable_to_send_contact_to_exchange_no_internet,
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else {
                Toast.makeText(
                    context,
                    R.string.unable_to_send_contact_to_exchange,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
        viewModel.fieldsNotFilledEvent.observeEvent(viewLifecycleOwner) {
            // The fragment must be attached, since the context is asserted non-null.
            DialogUtils.showCannotSaveEmptyContactDialog(context!!)
        }
        // This runs after the observers are registered and again on every view recreation, each
        // time passing the original argument list.
        viewModel.setBusinessCardsItemsList(
            arguments?.getParcelableArrayList<DataBusinessCardItem>(
                PARSED_CONTACT_ITEMS_LIST
            )!!
        )
        // May be null, because getFragment accepts a null image path.
        viewModel.setRecognizedImagePath(arguments?.getString(PICKED_IMAGE_PATH))
    }

    /**
     * postValue can be called from any thread; several posts before the main thread runs collapse
     * into the last list.
     */
    override fun onItemsChange(contactItemsList: ArrayList<DataBusinessCardItem>) {
        viewModel.businessCardsList.postValue(contactItemsList)
    }

    override fun requestFocus() {
        // Moves focus to a hidden view so the keyboard can be dismissed
        binding.textViewGoned.requestFocus()
        KeyboardUtils.hideKeyboardForView(context, binding.textViewGoned)
    }
}
