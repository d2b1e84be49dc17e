/*
 * Binds one editable contact field row: it shows the field's label, puts the model value into the
 * text box and copies user edits back into the model. Each bind detaches the watcher kept in the
 * view tag, sets the text, then attaches a new watcher, so a recycled row writes only to the item
 * it now shows. Birthday and Anniversary rows make the box open a date picker that fills in a
 * dd/MM/yyyy string and the model's date. Other rows get normal text input back, using the key
 * listener saved on the first bind.
 */
package com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.holders

import android.app.DatePickerDialog
import android.text.InputType
import android.text.method.KeyListener

import com.google.android.material.textfield.TextInputEditText
import com.calvirel.ui.common.SimpleTextWatcher
import com.calvirel.utils.view_utils.DialogUtils
import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.ScannedDetailsEditAdapter
import com.lormevio.notate.databinding.CellScannedContactItemEditFieldBinding
import com.lormevio.notate.model.business_cards.enums.ContactItemTypes
import com.lormevio.notate.ui.binding.ViewBindingAdapter

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class ContactProfileEditHolder(private val v: CellScannedContactItemEditFieldBinding,
	private val changeListener: IDataListChangeListener) :
	BaseEditContactItemHolder(v.root)
{
	private lateinit var viewDataItem: ScannedDetailsEditAdapter.Cell.TextField
	/**
	 * Saved once, before handleLabelType can null it for a date row, so later text rows can
	 * restore typing.
	 */
	private var defaultKeyListener: KeyListener? = null
	private var textWatcher: SimpleTextWatcher? = null

	init
	{
		initListeners()
	}

	override fun bind(viewDataItem: ScannedDetailsEditAdapter.Cell)
	{
		if (defaultKeyListener == null && v.tietLabelValue.keyListener != null)
		{
			defaultKeyListener = v.tietLabelValue.keyListener
		}

		this.viewDataItem = viewDataItem as ScannedDetailsEditAdapter.Cell.TextField
		ViewBindingAdapter.setContactItemType(v.tvLabelName, viewDataItem.data.contactItemType)

		// Drop the watcher left over from a previous bind of this recycled view
		val oldWatcher = v.tietLabelValue.tag
		if (oldWatcher is SimpleTextWatcher)
		{
			v.tietLabelValue.removeTextChangedListener(oldWatcher)
		}

		// The old watcher is already gone here, so this setText cannot write the new value into
		// the previous item; skipping equal text keeps the cursor where it was.
		if (v.tietLabelValue.text.toString() != viewDataItem.data.value)
		{
			v.tietLabelValue.setText(viewDataItem.data.value)
		}
		textWatcher = getTextWatcher(v.tietLabelValue)
		// The tag lets the next bind find and remove this exact watcher.
		v.tietLabelValue.tag = textWatcher
		v.tietLabelValue.addTextChangedListener(textWatcher)
		handleLabelType()
	}

	private fun getTextWatcher(tietLabelValue: TextInputEditText): SimpleTextWatcher
	{
		return object : SimpleTextWatcher()
		{
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
			{
				// Posted, so the model is updated after this callback returns; the item and text
				// are taken now, so a later rebind does not affect it.
				val item = viewDataItem
				val text = s.toString()
				tietLabelValue.post { item.data.value = text }
			}
		}
	}

	private fun initListeners()
	{
		v.tietLabelValue.setOnFocusChangeListener { _, hasFocus ->
			if (hasFocus)
			{
				v.tietLabelValue.setSelection(v.tietLabelValue.text!!.length)
			}
		}
	}

	private fun handleLabelType()
	{
		// Date rows accept no typing; the only way to change them is a click on the box.
		if (viewDataItem.cellType == ContactItemTypes.Anniversary ||
			viewDataItem.cellType == ContactItemTypes.Birthday)
		{
			v.tietLabelValue.inputType = InputType.TYPE_NULL
			v.tietLabelValue.keyListener = null
			v.tietLabelValue.isClickable = true
			v.tietLabelValue.setOnClickListener {
				DialogUtils.showDatePickerDialog(
					v.root.context,
					Calendar.getInstance(),
					DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
						val cupcakeDate = Calendar.getInstance(TimeZone.getDefault())
						// monthOfYear is already 0-based as Calendar expects, so picking 5 March
						// 2021 gives "05/03/2021".
						cupcakeDate.set(year, monthOfYear, dayOfMonth, 12, 0, 0)
						val fmt = SimpleDateFormat("dd/MM/yyyy")
						v.tietLabelValue.setText(fmt.format(cupcakeDate.time))
						// The setText above also fires the watcher, so data.value receives the
						// formatted string as well.
						viewDataItem.data.date = cupcakeDate.time
					})
			}
		}
		else
		{
			v.tietLabelValue.inputType = InputType.TYPE_CLASS_TEXT
			v.tietLabelValue.keyListener = defaultKeyListener
			v.tietLabelValue.setOnClickListener(null)
			// A text row never keeps a date on its model.
			viewDataItem.data.date = null
		}
	}
}
