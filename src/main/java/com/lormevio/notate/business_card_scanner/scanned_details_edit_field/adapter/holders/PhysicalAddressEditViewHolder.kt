/*
 * Binds one address cell of an editable list to five text fields and writes each edit back into
 * that cell's data. `bind` takes the given AddressField and detaches the previous watchers, which
 * it finds through each field's tag. It copies only the values that differ into the fields, then
 * attaches fresh watchers. Each watcher captures the current item and the new text and posts a
 * write that replaces just its own address part. Focus listeners set once at construction move the
 * cursor to the end of whichever field gains focus.
 */
package com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.holders

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.calvirel.ui.common.SimpleTextWatcher
import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.ScannedDetailsEditAdapter
import com.lormevio.notate.databinding.CellScannedContactPhysicalAddressItemEditFieldBinding
import com.lormevio.notate.ui.binding.ViewBindingAdapter

/**
 * The holder may be rebound to different cells, so watchers are recreated per bind while focus
 * listeners live for the holder's lifetime.
 */
class PhysicalAddressEditViewHolder(
    private val v: CellScannedContactPhysicalAddressItemEditFieldBinding,
    private val changeListener: IDataListChangeListener,
) : BaseEditContactItemHolder(v.root) {

    /**
     * Reassigned on every bind; removal does not read these fields but the watcher stored in each
     * field's tag.
     */
    private lateinit var streetTextWatcher: SimpleTextWatcher
    private lateinit var cityTextWatcher: SimpleTextWatcher
    private lateinit var stateTextWatcher: SimpleTextWatcher
    private lateinit var countryOrRegionTextWatcher: SimpleTextWatcher
    private lateinit var postalCodeTextWatcher: SimpleTextWatcher
    /**
     * Assigned in bind before any watcher is attached, so a watcher never reads it uninitialized.
     */
    private lateinit var viewDataItem: ScannedDetailsEditAdapter.Cell.AddressField

    init {
        initFocusListeners()
    }

    override fun bind(viewDataItem: ScannedDetailsEditAdapter.Cell) {
        // Throws ClassCastException for any other Cell subtype; after it, viewDataItem is
        // smart-cast to AddressField.
        viewDataItem as ScannedDetailsEditAdapter.Cell.AddressField
        this.viewDataItem = viewDataItem

        ViewBindingAdapter.setContactItemType(v.tvLabelName, viewDataItem.value)

        // detach the watchers so that setting the text below is not written back into the data
        removeTextWatchers()

        // Comparing first skips setText when the field already shows the value, so e.g. a field
        // holding "Main St" for data "Main St" keeps its cursor and text untouched.
        if(v.tietStreet.text.toString() != viewDataItem.data.street) {
            v.tietStreet.setText(viewDataItem.data.street)
        }

        if(v.tietCity.text.toString() != viewDataItem.data.city) {
            v.tietCity.setText(viewDataItem.data.city)
        }

        if(v.tietStateProvince.text.toString() != viewDataItem.data.state) {
            v.tietStateProvince.setText(viewDataItem.data.state)
        }

        if(v.tietCountryOrRegion.text.toString() != viewDataItem.data.countryOrRegion) {
            v.tietCountryOrRegion.setText(viewDataItem.data.countryOrRegion)
        }

        if(v.tietPostalCode.text.toString() != viewDataItem.data.postalCode) {
            v.tietPostalCode.setText(viewDataItem.data.postalCode)
        }

        // Attached only after all setText calls, so filling the fields from the data posts no
        // writes back into it.
        addTextWatchers()
    }

    private fun addTextWatchers() {
        // The tag lets the next bind's removeTextWatchers detach exactly this watcher from the
        // reused field.
        streetTextWatcher = getTextWatcher(v.tietStreet, AddressEditFieldType.Street)
        v.tietStreet.tag = streetTextWatcher
        v.tietStreet.addTextChangedListener(streetTextWatcher)

        cityTextWatcher = getTextWatcher(v.tietCity, AddressEditFieldType.City)
        v.tietCity.tag = cityTextWatcher
        v.tietCity.addTextChangedListener(cityTextWatcher)

        stateTextWatcher = getTextWatcher(v.tietStateProvince, AddressEditFieldType.State)
        v.tietStateProvince.tag = stateTextWatcher
        v.tietStateProvince.addTextChangedListener(stateTextWatcher)

        countryOrRegionTextWatcher = getTextWatcher(v.tietCountryOrRegion, AddressEditFieldType.CountryOrRegion)
        v.tietCountryOrRegion.tag = countryOrRegionTextWatcher
        v.tietCountryOrRegion.addTextChangedListener(countryOrRegionTextWatcher)

        postalCodeTextWatcher = getTextWatcher(v.tietPostalCode, AddressEditFieldType.PostalCode)
        v.tietPostalCode.tag = postalCodeTextWatcher
        v.tietPostalCode.addTextChangedListener(postalCodeTextWatcher)
    }

    /**
     * The safe cast skips fields whose tag holds no watcher, as on the first bind.
     */
    private fun removeTextWatchers() {
        (v.tietStreet.tag as? SimpleTextWatcher)?.let(v.tietStreet::removeTextChangedListener)
        (v.tietCity.tag as? SimpleTextWatcher)?.let(v.tietCity::removeTextChangedListener)
        (v.tietStateProvince.tag as? SimpleTextWatcher)?.let(v.tietStateProvince::removeTextChangedListener)
        (v.tietCountryOrRegion.tag as? SimpleTextWatcher)?.let(v.tietCountryOrRegion::removeTextChangedListener)
        (v.tietPostalCode.tag as? SimpleTextWatcher)?.let(v.tietPostalCode::removeTextChangedListener)
    }

    /**
     * Returns a watcher tied to one field; addressType decides which address part its write
     * replaces.
     */
    private fun getTextWatcher(editText: TextInputEditText, addressType: AddressEditFieldType): SimpleTextWatcher {
        return object: SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The write is posted, so it runs on a later pass of the message loop; the item
                // and text are taken when the text changed, so a later rebind does not affect it.
                val item = viewDataItem
                val text = s.toString()
                // The post uses this field's view to queue the write, so it runs after the current
                // text-change callback returns.
                editText.post {
                    // All five assignments run for every edit, but only the one matching
                    // addressType takes the new text; e.g. typing "Paris" into the city field sets
                    // city to "Paris" and reassigns street, state, countryOrRegion and postalCode
                    // to their current values.
                    item.data.street = if (addressType == AddressEditFieldType.Street) text else item.data.street
                    item.data.city = if (addressType == AddressEditFieldType.City) text else item.data.city
                    item.data.state = if (addressType == AddressEditFieldType.State) text else item.data.state
                    item.data.countryOrRegion = if (addressType == AddressEditFieldType.CountryOrRegion) text else item.data.countryOrRegion
                    item.data.postalCode = if (addressType == AddressEditFieldType.PostalCode) text else item.data.postalCode
                }
            }
        }
    }

    /**
     * Called once from init, so these listeners are not replaced on rebind; all five fields get
     * the same behaviour.
     */
    private fun initFocusListeners() {
        with(v.tietCity) {
            onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    if(hasFocus) {
                        // Selecting at the text length puts the cursor after the last character,
                        // e.g. a 7-character value gets selection 7.
                        setSelection(text!!.length)
                    }
                }
            }
        }

        with(v.tietCountryOrRegion) {
            onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    if(hasFocus) {
                        setSelection(text!!.length)
                    }
                }
            }
        }

        with(v.tietPostalCode) {
            onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    if(hasFocus) {
                        setSelection(text!!.length)
                    }
                }
            }
        }

        with(v.tietStateProvince) {
            onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    if(hasFocus) {
                        setSelection(text!!.length)
                    }
                }
            }
        }

        with(v.tietStreet) {
            onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    if(hasFocus) {
                        setSelection(text!!.length)
                    }
                }
            }
        }
    }
}
