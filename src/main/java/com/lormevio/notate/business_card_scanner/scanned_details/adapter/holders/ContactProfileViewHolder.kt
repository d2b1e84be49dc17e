/*
 * Binds one editable contact field row in the scanned-details list, with a label picker, a value
 * text field and a clear button. Each bind refreshes the label and text, swaps in a fresh text
 * watcher that copies typed text into the cell's data, and switches the field between free text
 * and date-picker mode by cell type. Label changes and deletions are not applied here but passed
 * to the change listener with the holder's layout position. The label dropdown opens only when
 * onEditLabelClickListener returns a list.
 */
package com.lormevio.notate.business_card_scanner.scanned_details.adapter.holders

import android.app.DatePickerDialog
import android.os.Handler
import android.text.InputType
import android.text.method.KeyListener
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.textfield.TextInputEditText
import com.cyneren.framework.utils.KeyboardUtils
import com.calvirel.ui.common.IOnClickGetData
import com.calvirel.ui.common.IOnItemClick
import com.calvirel.ui.common.SimpleTextWatcher
import com.calvirel.utils.view_utils.DialogUtils
import com.lormevio.notate.business_card_scanner.scanned_details.adapter.EditLabelAdapter
import com.lormevio.notate.business_card_scanner.scanned_details.adapter.ScannedDetailsAdapter
import com.lormevio.notate.databinding.CellScannedContactItemBinding
import com.lormevio.notate.model.business_cards.enums.ContactItemTypes
import com.lormevio.notate.model.business_cards.enums.Group
import com.lormevio.notate.ui.binding.ViewBindingAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class ContactProfileViewHolder(private val v: CellScannedContactItemBinding, private val changeListener: IDataListDetailsChangeListener)
    : BaseContactItemViewHolder(v.root) {

    private lateinit var viewDataItem: ScannedDetailsAdapter.Cell.TextField
    private var textWatcher: SimpleTextWatcher? = null
    private lateinit var editLabelAdapter: EditLabelAdapter

    /**
     * Key listener the text field had before date mode ever set it to null; a reused holder
     * restores it when it binds a non-date cell.
     */
    private var defaultKeyListener: KeyListener? = null

    init {
        initListeners()
        initEditLabelAdapter()
    }

    private fun initListeners() {
        v.llLabel.setOnClickListener {
            // Clicking the label row toggles the dropdown: it closes an open list, or else hides
            // the keyboard and drops focus before asking for the allowed labels.
            if (v.rvLabel.isDroppedDown()) {
                v.rvLabel.hideRecyclerView()
            } else {
                KeyboardUtils.hideKeyboardForView(v.root.context, v.llLabel.rootView)
                v.tietLabelValue.clearFocus()
                onEditLabelClickListener?.getData(viewDataItem.data.contactItemType)?.let {
                    setExpectedModelsForEditAndShowList(it)
                }
            }
        }

        v.ivClear.setOnClickListener {
            v.tietLabelValue.clearFocus()
            // Deletion is posted to the current thread's message queue, so it runs after this
            // click handler and the focus change have finished.
            Handler().post({ changeListener.onDataItemDeleted(viewDataItem, layoutPosition) })
        }

        // Whenever the field gains focus, the cursor moves to the end of its text.
        v.tietLabelValue.setOnFocusChangeListener { view, isFocused ->
            if (isFocused) v.tietLabelValue.apply { setSelection(this.text!!.length) }
        }
    }

    override fun bind(viewDataItem: ScannedDetailsAdapter.Cell) {
        // The listener is captured once, and only while non-null, so the null left by date mode
        // never overwrites the saved one.
        if (defaultKeyListener == null && v.tietLabelValue.keyListener != null) defaultKeyListener = v.tietLabelValue.keyListener
        this@ContactProfileViewHolder.viewDataItem = viewDataItem as ScannedDetailsAdapter.Cell.TextField
        ViewBindingAdapter.setContactItemType(v.tvLabelName, viewDataItem.data.contactItemType)
        // The watcher of the previous bind is kept in the tag so it can be removed here
        (v.tietLabelValue.tag as? SimpleTextWatcher)?.let(v.tietLabelValue::removeTextChangedListener)
        // The old watcher is already removed, so this setText does not write into the previous
        // cell. Skipping equal text leaves the cursor where it is.
        if ("${v.tietLabelValue.text}" != viewDataItem.data.value) v.tietLabelValue.setText(viewDataItem.data.value)
        // The new watcher goes into the tag so the next bind can remove it.
        textWatcher = getTextWatcher(v.tietLabelValue).apply {
            v.tietLabelValue.tag = this
            v.tietLabelValue.addTextChangedListener(this)
        }
        handleLabelType()
    }

    /**
     * Birthday and Anniversary cells become non-typing fields that open a date picker on click.
     * Every other type gets keyboard input back and has its date cleared.
     */
    private fun handleLabelType() {
        fun setInputTypeDate(){
            v.tietLabelValue.inputType = InputType.TYPE_NULL
            v.tietLabelValue.keyListener = null
            v.tietLabelValue.isClickable = true
            v.tietLabelValue.setOnClickListener { DialogUtils.showDatePickerDialog(v.root.context, Calendar.getInstance(), DatePickerDialog.OnDateSetListener { _, year, month, day ->
                Calendar.getInstance(TimeZone.getDefault()).apply {
                    set(year, month, day, 12, 0, 0)
                    // The chosen day is fixed at noon local time. The picker's zero-based month
                    // matches Calendar's, so it is passed through unchanged.
                    val format = SimpleDateFormat("dd/MM/yyyy")
                    val string = format.format(this.time)
                    v.tietLabelValue.setText(string)
                    // The setText above also fires the text watcher, so the cell gets the
                    // formatted string as its value as well as this Date.
                    viewDataItem.data.date = this.time
                }
            }) }
        }
        when (viewDataItem.cellType) {
            ContactItemTypes.Birthday, ContactItemTypes.Anniversary -> setInputTypeDate()
            else -> {
                v.tietLabelValue.inputType = InputType.TYPE_CLASS_TEXT
                v.tietLabelValue.keyListener = defaultKeyListener
                v.tietLabelValue.setOnClickListener(null)
                // Non-date cells never keep a date from an earlier date-type binding.
                viewDataItem.data.date = null
            }
        }
    }

    /**
     * The listed phone types in the Contact group get a phone keypad; any other type, or null,
     * keeps plain text.
     */
    private fun setInputType(cellType: ContactItemTypes?) {
        v.tietLabelValue.inputType = InputType.TYPE_CLASS_TEXT
        when (cellType?.group) {
            Group.Contact ->
                when (cellType) {
                    is ContactItemTypes.MobilePhone,
                    is ContactItemTypes.CompanyMainPhone,
                    is ContactItemTypes.TtyTddPhone,
                    is ContactItemTypes.RadioPhone,
                    is ContactItemTypes.AssistantPhone,
                    is ContactItemTypes.CarPhone,
                    is ContactItemTypes.HomePhone,
                    is ContactItemTypes.HomePhone2,
                    is ContactItemTypes.BusinessPhone,
                    is ContactItemTypes.BusinessPhone2,
                    is ContactItemTypes.OtherTelephone,
                    is ContactItemTypes.PrimaryPhone -> v.tietLabelValue.inputType = InputType.TYPE_CLASS_PHONE
                    else -> {}
                }
            else -> {}
        }

    }

    /**
     * Returns the labels the current type may change to, or null to leave the dropdown closed.
     */
    var onEditLabelClickListener: IOnClickGetData<ContactItemTypes, List<ContactItemTypes>>? = null

    private fun setExpectedModelsForEditAndShowList(expectedModels: List<ContactItemTypes>) {
        editLabelAdapter.dataList = expectedModels
        // The dropdown is opened on a later message-queue turn, after the new list has been
        // assigned.
        Handler().post({ v.rvLabel.dropDownRecyclerView() })
    }

    private fun initEditLabelAdapter() {
        editLabelAdapter = EditLabelAdapter(getEditItemSelectedClickListener())
        v.rvLabel.adapter = editLabelAdapter
        v.rvLabel.layoutManager = LinearLayoutManager(v.root.context)
    }

    private fun getTextWatcher(tietLabelValue: TextInputEditText) = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The cell's value is written on a later turn of the view's message queue, not inside
            // the callback.
            tietLabelValue.post({ viewDataItem.data.value = s.toString() })
        }
    }

    private fun getEditItemSelectedClickListener(): IOnItemClick<ContactItemTypes> {
        return object : IOnItemClick<ContactItemTypes> {
            override fun onClick(item: ContactItemTypes, position: Int, view: View) {
                // The holder only reports the old and new types with its position and does not
                // change the cell itself. The cell must have a type, or the !! throws.
                changeListener.onDataItemLabelChanged(viewDataItem.data.contactItemType!!, item, layoutPosition)
                v.rvLabel.hideRecyclerView()
            }

        }
    }
}
