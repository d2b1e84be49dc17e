/*
 * Builds the contact settings page by hand in a bare AppCompatActivity, clicks its file-as list
 * and language switches, and reads the choices back through a second repository over the same
 * preferences. The view model feeds the binding through LiveData, so every interaction is followed
 * by settle. settle runs posted work, pushes bindings into the views and lays the page out, so
 * RecyclerView rows exist to be found.
 */
package com.lormevio.notate.contact_settings

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvirel.ui.common.IOnItemClick
import com.lormevio.notate.R
import com.lormevio.notate.contact_settings.adapters.FileAsAdapted
import com.lormevio.notate.contact_settings.adapters.SettingsContactsLanguagesAdapter
import com.lormevio.notate.data.storage.contactsettingsrepository.ContactSettingsRepository
import com.lormevio.notate.data.storage.deviceconfiguration.DeviceConfigurationStorage
import com.lormevio.notate.data.storage.userpreferences.UserPreferencesStorage
import com.lormevio.notate.databinding.FragmentSettingContactsBinding
import com.lormevio.notate.model.business_cards.enums.RecognizableLanguagesTypes
import com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes
import com.lormevio.notate.model.contact_settings.enums.LanguageState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import androidx.appcompat.widget.SwitchCompat

/**
 * The contact settings page, wired as SettingsContactsFragment wires it: the "file as" choice and
 * the scan languages (at most three) go to the preferences.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsContactsTest {

    @Test
    fun fileAsAndScanLanguagesAreKeptInPreferences() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().start().resume().get()
        val repository = ContactSettingsRepository(UserPreferencesStorage(activity))
        val viewModel = SettingsContactsViewModel(repository, DeviceConfigurationStorage(activity))

        val binding = FragmentSettingContactsBinding.inflate(activity.layoutInflater)
        activity.setContentView(binding.root)
        binding.rvLanguages.adapter = SettingsContactsLanguagesAdapter()
        binding.rvFileContactAs.adapter = FileAsAdapted(object : IOnItemClick<FileAsMappingTypes> {
            override fun onClick(item: FileAsMappingTypes, position: Int, view: View) {
                // postValue delivers through the main looper, so the new choice becomes visible
                // only after settle runs it.
                viewModel.currentFileAs.postValue(item)
                binding.rvFileContactAs.hideRecyclerView()
            }
        })
        binding.rvFileContactAs.layoutManager = LinearLayoutManager(activity)
        binding.vm = viewModel
        binding.lifecycleOwner = activity
        // Without this first settle no rows have been laid out, and
        // findViewHolderForAdapterPosition would return null.
        settle(binding)

        // English is chosen when nothing is stored; the default "file as" is shown.
        assertEquals("Last, First", binding.tvFileContactAs.text.toString())
        val languages = binding.rvLanguages
        // English's adapter position is taken as its index in RecognizableLanguagesTypes.values(),
        // so the list is assumed to follow enum order.
        assertTrue(switchOf(languages, RecognizableLanguagesTypes.values().indexOf(RecognizableLanguagesTypes.ENGLISH)).isChecked)

        // Pick "First Last" from the drop-down list.
        binding.rvFileContactAs.dropDownRecyclerView()
        settle(binding)
        val choices = binding.rvFileContactAs.recyclerView
        // The same assumption holds for the file-as choices: the adapter position equals the
        // FIRST_SPACE_LAST ordinal.
        choices.findViewHolderForAdapterPosition(FileAsMappingTypes.FIRST_SPACE_LAST.ordinal)!!
            .itemView.findViewById<View>(R.id.tv_label)!!.performClick()
        settle(binding)
        assertFalse(binding.rvFileContactAs.isDroppedDown)

        // Switch on two more languages: the others can't be switched on past three.
        switchOf(languages, 1).performClick()
        settle(binding)
        switchOf(languages, 2).performClick()
        settle(binding)
        // With English, position 1 and position 2 on, three languages are selected, so the switch
        // at position 3 is disabled.
        assertFalse(switchOf(languages, 3).isEnabled)

        // A new repository over the same UserPreferencesStorage reads what was written to storage,
        // not what the view model holds.
        val stored = ContactSettingsRepository(UserPreferencesStorage(activity))
        assertEquals(FileAsMappingTypes.FIRST_SPACE_LAST, stored.fileAsMapping)
        // Indices 0, 1 and 2 are selected, which means English sits at index 0 next to the two
        // switched on.
        assertEquals(
            listOf(0, 1, 2),
            stored.getLanguages().withIndex().filter { it.value.languageState == LanguageState.Selected }.map { it.index }
        )
    }

    private fun switchOf(list: RecyclerView, position: Int): SwitchCompat =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<SwitchCompat>(R.id.switch_language)!!

    /**
     * Idles the main looper and applies pending bindings. It then measures and lays the root out
     * at a fixed 480 by 4000 pixels so that enough rows are bound, and idles again for anything
     * posted during layout.
     */
    private fun settle(binding: FragmentSettingContactsBinding) {
        shadowOf(Looper.getMainLooper()).idle()
        binding.executePendingBindings()
        binding.root.measure(
            View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        binding.root.layout(0, 0, 480, 4000)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
