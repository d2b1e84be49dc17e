/*
 * Lists contact languages, each with a switch that marks it Selected or Unselected, and allows at
 * most three to be selected. The adapter passes itself to each holder as the
 * ISettingsContactsListener. When a switch is toggled, the holder writes the new state into the
 * item object and calls back, and the adapter recounts the selected items and re-renders every
 * row. Once three are selected, switches on unselected rows are disabled. Selected rows stay
 * enabled so they can still be switched off.
 */
package com.lormevio.notate.contact_settings.adapters

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.lormevio.notate.R
import com.lormevio.notate.databinding.CellSettingsContactLanguageBinding
import com.lormevio.notate.model.contact_settings.DataContactSettingsLanguageItem
import com.lormevio.notate.model.contact_settings.enums.LanguageState
import com.lormevio.notate.ui.binding.ViewBindingAdapter
import com.lormevio.notate.ui.core.ItemsAdapter

class SettingsContactsLanguagesAdapter :
    RecyclerView.Adapter<SettingsContactsLanguagesAdapter.LanguageViewHolder>(),
    ItemsAdapter<DataContactSettingsLanguageItem>, ISettingsContactsListener {

    override var items: List<DataContactSettingsLanguageItem> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
            // Recounts for each new list so the shared enable flag matches the incoming states.
            handlePossibilityToChangeLanguage()
        }
    /**
     * Read by every row during bind; stays true until the first count.
     */
    private var isPossibleChangeLanguages: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemBinding = DataBindingUtil.inflate<CellSettingsContactLanguageBinding>(
            layoutInflater,
            R.layout.cell_settings_contact_language,
            parent,
            false
        )
        return LanguageViewHolder(itemBinding, this)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(items[position], isPossibleChangeLanguages)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onLanguageStateChanged(model: DataContactSettingsLanguageItem, pos: Int) {
        handlePossibilityToChangeLanguage()
    }

    // Unselected languages can only be switched on while fewer than three are selected
    private fun handlePossibilityToChangeLanguage() {
        val selectedCount = items.count { it.languageState == LanguageState.Selected }
        isPossibleChangeLanguages = selectedCount < 3
        // The refresh is posted to the main looper instead of running directly, so it happens
        // after the current switch callback returns. For example, with three items selected the
        // count is 3 and the flag becomes false. Turning one off drops the count to 2, and the
        // posted refresh re-enables every switch.
        Handler(Looper.getMainLooper()).post {
            notifyDataSetChanged()
        }
    }

    class LanguageViewHolder(
        private val views: CellSettingsContactLanguageBinding,
        private val changeListener: ISettingsContactsListener
    ) : RecyclerView.ViewHolder(views.root) {

        /**
         * Holds the same object that is in the adapter's list, so the state change made by the
         * listener is what the adapter's recount sees.
         */
        private var dataModel: DataContactSettingsLanguageItem? = null

        fun bind(
            scanLanguageViewModel: DataContactSettingsLanguageItem,
            isPossibleCheckLanguages: Boolean
        ) {
            dataModel = scanLanguageViewModel
            ViewBindingAdapter.setLocalizedContactsLanguage(views.tvLanguage, dataModel!!.languageType)
            // The listener is cleared before isChecked is restored. Otherwise, on a recycled view,
            // setting the stored state would fire the callback and re-enter the adapter.
            views.switchLanguage.setOnCheckedChangeListener(null)
            // Enabled is reset first because a recycled switch may still be disabled from an
            // earlier row. After that, only unchecked switches are disabled when the cap is
            // reached.
            views.switchLanguage.isEnabled = true
            views.switchLanguage.isChecked = dataModel!!.languageState == LanguageState.Selected
            if (!views.switchLanguage.isChecked) {
                views.switchLanguage.isEnabled = isPossibleCheckLanguages
            }
            setOnChangeLanguageListener()
        }

        private fun setOnChangeLanguageListener() {
            views.switchLanguage.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                dataModel?.languageState =
                    if (isChecked) LanguageState.Selected else LanguageState.Unselected

                // dataModel is set by this point because the listener is attached only at the end
                // of bind, after the assignment.
                changeListener.onLanguageStateChanged(dataModel!!, layoutPosition)
            }
        }
    }

}
