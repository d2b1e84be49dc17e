/*
 * A RecyclerView view holder for one postal address cell in scanned contact details. Its five text
 * fields write what the user types straight into the bound item's address data. The label row
 * toggles a drop-down of other contact item types, and the clear button asks the change listener
 * to delete the item. Listeners are wired once at construction and read the current item only when
 * an event fires. Each bind swaps in the new item, detaches the previous watchers through view
 * tags, copies only differing text into the fields and then attaches fresh watchers.
 */
package com.lormevio.notate.business_card_scanner.scanned_details.adapter.holders

import android.os.Handler
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyneren.framework.utils.KeyboardUtils
import com.calvirel.ui.common.IOnClickGetData
import com.calvirel.ui.common.IOnItemClick
import com.calvirel.ui.common.SimpleTextWatcher
import com.lormevio.notate.business_card_scanner.scanned_details.adapter.EditLabelAdapter
import com.lormevio.notate.business_card_scanner.scanned_details.adapter.ScannedDetailsAdapter
import com.lormevio.notate.databinding.CellScannedContactPhysicallAddressBinding
import com.lormevio.notate.model.business_cards.enums.ContactItemTypes
import com.lormevio.notate.ui.binding.ViewBindingAdapter

class PhysicalAddressViewHolder(
    val v: CellScannedContactPhysicallAddressBinding,
    val changeListener: IDataListDetailsChangeListener
) : BaseContactItemViewHolder(v.root) {

    /**
     * Set only in bind, and every listener reads it when its event fires, so any click or typing
     * before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var viewDataItem: ScannedDetailsAdapter.Cell.AddressField
    private lateinit var editLabelAdapter: EditLabelAdapter
    /**
     * Each of these five fields is replaced with a new watcher on every bind; removal finds the
     * old watcher through the view tag, not through these fields.
     */
    private lateinit var streetTextWatcher: SimpleTextWatcher
    private lateinit var cityTextWatcher: SimpleTextWatcher
    private lateinit var stateTextWatcher: SimpleTextWatcher
    private lateinit var countryOrRegionTextWatcher: SimpleTextWatcher
    private lateinit var postalCodeTextWatcher: SimpleTextWatcher
    /**
     * Given the current item type, this returns the types offered in the drop-down; when it is
     * null or returns null, a tap on the label only clears focus and hides the keyboard.
     */
    var onEditLabelClickListener: IOnClickGetData<ContactItemTypes, List<ContactItemTypes>>? = null

    /**
     * These run once per holder, not per bind, so the holder can be reused for other items without
     * rewiring listeners.
     */
    init {
        initEditLabelAdapter()
        initClickListeners()
        initFocusListeners()
    }

    private fun initEditLabelAdapter() {
        editLabelAdapter = EditLabelAdapter(getEditClickListener())
        v.rvLabel.adapter = editLabelAdapter
        v.rvLabel.layoutManager = LinearLayoutManager(v.root.context)
    }

    private fun initClickListeners() {
        v.llLabel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The label acts as a toggle: an open list is closed, otherwise every field loses
                // focus and the keyboard is hidden before the list is filled and opened.
                if (v.rvLabel.isDroppedDown) {
                    v.rvLabel.hideRecyclerView()
                } else {
                    v.tietCity.clearFocus()
                    v.tietCountryOrRegion.clearFocus()
                    v.tietPostalCode.clearFocus()
                    v.tietStateProvince.clearFocus()
                    v.tietStreet.clearFocus()
                    KeyboardUtils.hideKeyboardForView(v.root.context, v.llLabel.rootView)
                    val data =
                        onEditLabelClickListener?.getData(viewDataItem.value)
                    data?.let { setExpectedModelsForEditAndShowList(it) }
                }
            }
        })

        v.ivClear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                v.tietStreet.clearFocus()
                v.tietStateProvince.clearFocus()
                v.tietPostalCode.clearFocus()
                v.tietCountryOrRegion.clearFocus()
                v.tietCity.clearFocus()
                // The delete is posted to the next message loop pass, so it runs after the focus
                // changes above have been handled; layoutPosition is read at that later moment.
                Handler().post(object : Runnable {
                    override fun run() {
                        changeListener.onDataItemDeleted(viewDataItem, layoutPosition)
                    }
                })
            }
        })
    }

    private fun initFocusListeners() {
        // Each focus listener moves the cursor to the end of that field's text when it gains
        // focus; the !! assumes the field's text is never null.
        v.tietCity.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    v.tietCity.setSelection(v.tietCity.text!!.length)
                }
            }
        }

        v.tietCountryOrRegion.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    v.tietCountryOrRegion.setSelection(v.tietCountryOrRegion.text!!.length)
                }
            }
        }

        v.tietPostalCode.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    v.tietPostalCode.setSelection(v.tietPostalCode.text!!.length)
                }
            }
        }

        v.tietStateProvince.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    v.tietStateProvince.setSelection(v.tietStateProvince.text!!.length)
                }
            }
        }

        v.tietStreet.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    v.tietStreet.setSelection(v.tietStreet.text!!.length)
                }
            }
        }
    }

    /**
     * The cast throws ClassCastException if the adapter binds any other Cell type to this holder.
     */
    override fun bind(viewDataItem: ScannedDetailsAdapter.Cell) {
        this.viewDataItem = viewDataItem as ScannedDetailsAdapter.Cell.AddressField
        ViewBindingAdapter.setContactItemType(v.tvLabelName, viewDataItem.value)

        // Detaching first keeps the setText calls below from firing watchers and writing back into
        // the item, and stops each bind from stacking five more watchers on the same fields.
        removeTextWatchers()

        // Text is set only when it differs, which leaves the cursor and selection alone when the
        // view already shows the same value; if street is "12 High Road" in both, setText is
        // skipped, while a null street never equals the field text, so the field is set to empty.
        if (v.tietStreet.text.toString() != viewDataItem.data.street) {
            v.tietStreet.setText(viewDataItem.data.street)
        }
        if (v.tietCity.text.toString() != viewDataItem.data.city) {
            v.tietCity.setText(viewDataItem.data.city)
        }
        if (v.tietStateProvince.text.toString() != viewDataItem.data.state) {
            v.tietStateProvince.setText(viewDataItem.data.state)
        }
        if (v.tietCountryOrRegion.text.toString() != viewDataItem.data.countryOrRegion) {
            v.tietCountryOrRegion.setText(viewDataItem.data.countryOrRegion)
        }
        if (v.tietPostalCode.text.toString() != viewDataItem.data.postalCode) {
            v.tietPostalCode.setText(viewDataItem.data.postalCode)
        }

        addTextWatchers()
    }

    /**
     * The list is opened on a posted runnable, after the click handler and the keyboard hide have
     * returned, rather than at once.
     */
    private fun setExpectedModelsForEditAndShowList(expectedModels: List<ContactItemTypes>) {
        editLabelAdapter.dataList = expectedModels
        Handler().post(object : Runnable {
            override fun run() {
                v.rvLabel.dropDownRecyclerView()
            }
        })
    }

    // Each field keeps its current watcher in its tag so it can be detached on the next bind.
    private fun addTextWatchers() {
        // The tag must be set before the watcher is added so the next removeTextWatchers call can
        // find this exact instance.
        streetTextWatcher = getTextWatcher(AddressFieldType.Street)
        v.tietStreet.tag = streetTextWatcher
        v.tietStreet.addTextChangedListener(streetTextWatcher)
        cityTextWatcher = getTextWatcher(AddressFieldType.City)
        v.tietCity.tag = cityTextWatcher
        v.tietCity.addTextChangedListener(cityTextWatcher)
        stateTextWatcher = getTextWatcher(AddressFieldType.State)
        v.tietStateProvince.tag = stateTextWatcher
        v.tietStateProvince.addTextChangedListener(stateTextWatcher)
        countryOrRegionTextWatcher = getTextWatcher(AddressFieldType.CountryOrRegion)
        v.tietCountryOrRegion.tag = countryOrRegionTextWatcher
        v.tietCountryOrRegion.addTextChangedListener(countryOrRegionTextWatcher)
        postalCodeTextWatcher = getTextWatcher(AddressFieldType.PostalCode)
        v.tietPostalCode.tag = postalCodeTextWatcher
        v.tietPostalCode.addTextChangedListener(postalCodeTextWatcher)
    }

    /**
     * On the first bind the tags are still unset, so none of the checks pass and nothing is
     * removed.
     */
    private fun removeTextWatchers() {
        if (v.tietStreet.tag is SimpleTextWatcher) {
            (v.tietStreet::removeTextChangedListener)(v.tietStreet.tag as TextWatcher)
        }
        if (v.tietCity.tag is SimpleTextWatcher) {
            (v.tietCity::removeTextChangedListener)(v.tietCity.tag as TextWatcher)
        }
        if (v.tietStateProvince.tag is SimpleTextWatcher) {
            (v.tietStateProvince::removeTextChangedListener)(v.tietStateProvince.tag as TextWatcher)
        }
        if (v.tietCountryOrRegion.tag is SimpleTextWatcher) {
            (v.tietCountryOrRegion::removeTextChangedListener)(v.tietCountryOrRegion.tag as TextWatcher)
        }
        if (v.tietPostalCode.tag is SimpleTextWatcher) {
            (v.tietPostalCode::removeTextChangedListener)(v.tietPostalCode.tag as TextWatcher)
        }
    }

    /**
     * The watcher reassigns all five address fields, but only the one matching addressType takes
     * the new text; for City with "Springfield" city becomes "Springfield" and the other four are
     * set to their own values. It reads the holder's viewDataItem at call time, so it always
     * writes into the item that is currently bound.
     */
    private fun getTextWatcher(addressType: AddressFieldType): SimpleTextWatcher {
        return object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                viewDataItem.data.street =
                    if (addressType == AddressFieldType.Street) s.toString() else viewDataItem.data.street
                viewDataItem.data.city =
                    if (addressType == AddressFieldType.City) s.toString() else viewDataItem.data.city
                viewDataItem.data.state =
                    if (addressType == AddressFieldType.State) s.toString() else viewDataItem.data.state
                viewDataItem.data.countryOrRegion =
                    if (addressType == AddressFieldType.CountryOrRegion) s.toString()
                    else viewDataItem.data.countryOrRegion
                viewDataItem.data.postalCode =
                    if (addressType == AddressFieldType.PostalCode) s.toString() else viewDataItem.data.postalCode
            }
        }
    }

    /**
     * Picking a label only reports the old type, the chosen type and the position, then closes the
     * list; the label text here changes only when the adapter rebinds with the updated item.
     */
    private fun getEditClickListener(): IOnItemClick<ContactItemTypes> {
        return object : IOnItemClick<ContactItemTypes> {
            override fun onClick(model: ContactItemTypes, pos: Int, itemView: View) {
                changeListener.onDataItemLabelChanged(viewDataItem.value, model, layoutPosition)
                this@PhysicalAddressViewHolder.v.rvLabel.hideRecyclerView()
            }
        }
    }
}
