/*
 * Data binding layouts call these adapters to push view-model values into views. They cover
 * visibility and activation flags, a tint for a check button, images loaded through Glide from a
 * path or a decoded stream, and localized labels for contact item types, file-as formats,
 * languages and group headers. The file-as label works both ways. setLocalizedFileAsType writes
 * the label, a text watcher from setLocalizedFileAsTypeListener reports edits, and
 * getLocalizedFileAsType reads the value back through FileAsMappingTypes.getFileAsByString. The
 * object holds no fields, and each adapter acts on the view it is passed.
 */
package com.lormevio.notate.ui.binding

import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.bumptech.glide.Glide
import com.lormevio.notate.model.business_cards.enums.ContactItemTypes
import com.lormevio.notate.model.business_cards.enums.Group
import com.lormevio.notate.model.business_cards.enums.RecognizableLanguagesTypes
import com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes
import com.lormevio.notate.ui.R
import java.io.InputStream
import kotlin.jvm.JvmStatic

object ViewBindingAdapter {
    @BindingAdapter("isVisible")
    @JvmStatic
    fun setVisible(view: View, isVisible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        val newVisibility = if (isVisible) View.VISIBLE else View.GONE
        // Only a change between visible and not visible matters; INVISIBLE counts as hidden
        if ((view.visibility == View.VISIBLE) != isVisible) {
            // Example: a view that is INVISIBLE and bound to false stays INVISIBLE and does not
            // become GONE, because the check compares only against VISIBLE.
            view.visibility = newVisibility
        }
    }

    @BindingAdapter("isActivated")
    @JvmStatic
    fun setActivated(view: View, isActivated: Boolean) {
        // The activated state is what state_activated selectors in drawables and color lists react
        // to.
        if (view.isActivated != isActivated) {
            view.isActivated = isActivated
        }
    }

    @BindingAdapter("isCheckButtonEnabled")
    @JvmStatic
    fun setCheckButtonEnabled(view: ImageView, isActivated: Boolean) {
        // The parameter named isActivated acts as the enabled flag here. True tints the image with
        // R.color.white and false with R.color.disabled_button. Only the color filter changes, not
        // the view's enabled state.
        view.setColorFilter(
            if (isActivated)
                ContextCompat.getColor(view.context, R.color.white)
            else
                ContextCompat.getColor(view.context, R.color.disabled_button)
        )
    }

    @BindingAdapter("glideDrawable")
    @JvmStatic
    fun setDrawable(view: ImageView, path: String?) {
        // A null path leaves the view as it is, so any image it already shows stays. A non-null
        // path goes to Glide, which loads it off the main thread and ties the request to the
        // view's lifecycle.
        if (path != null) {
            Glide.with(view).load(path).into(view)
        }
    }

    @BindingAdapter("setInputStreamWithBlur")
    @JvmStatic
    fun setInputStreamWithBlur(view: ImageView, inputStream: InputStream?) {
        // A null stream does nothing, and the view keeps its current image.
        inputStream?.let {
            // A stream that reports zero available bytes is skipped without being read.
            if (inputStream.available() > 0) {
                // The decode runs on the calling thread, and Glide then only displays the ready
                // bitmap.
                val bitmap = BitmapFactory.decodeStream(inputStream)
                Glide.with(view).load(bitmap).into(view)
            }
        }
    }

    @BindingAdapter("localizedContactItemType")
    @JvmStatic
    fun setContactItemType(view: TextView, value: ContactItemTypes?) {
        val res = view.resources
        // Matching uses `is` checks on ContactItemTypes subtypes, grouped as name and job fields,
        // phone and fax kinds, email and IM addresses, and address kinds. A null value or any
        // subtype not listed falls to else and shows an empty label.
        val title: String = when (value) {
            is ContactItemTypes.Birthday -> res.getString(R.string.birthday)
            is ContactItemTypes.Anniversary -> res.getString(R.string.anniversary)

            is ContactItemTypes.FirstName -> res.getString(R.string.first_name)
            is ContactItemTypes.MiddleName -> res.getString(R.string.middle_name)
            is ContactItemTypes.LastName -> res.getString(R.string.last_name)
            is ContactItemTypes.Nickname -> res.getString(R.string.nickname)
            is ContactItemTypes.JobTitle -> res.getString(R.string.job_title)
            is ContactItemTypes.OfficeLocation -> res.getString(R.string.office_location)
            is ContactItemTypes.Department -> res.getString(R.string.department)
            is ContactItemTypes.Profession -> res.getString(R.string.profession)
            is ContactItemTypes.CompanyName -> res.getString(R.string.company)
            is ContactItemTypes.Manager -> res.getString(R.string.manager)
            is ContactItemTypes.Assistant -> res.getString(R.string.assistant)
            is ContactItemTypes.BusinessHomePage -> res.getString(R.string.web_page)
            is ContactItemTypes.Other -> res.getString(R.string.other)

            is ContactItemTypes.BusinessPhone -> res.getString(R.string.business_phone)
            is ContactItemTypes.HomePhone -> res.getString(R.string.home_phone)
            is ContactItemTypes.MobilePhone -> res.getString(R.string.mobile_phone)
            is ContactItemTypes.AssistantPhone -> res.getString(R.string.assistant_phone)
            is ContactItemTypes.BusinessPhone2 -> res.getString(R.string.business_phone_2)
            is ContactItemTypes.BusinessFax -> res.getString(R.string.business_fax)
            is ContactItemTypes.Callback -> res.getString(R.string.callback)
            is ContactItemTypes.CarPhone -> res.getString(R.string.car_phone)
            is ContactItemTypes.CompanyMainPhone -> res.getString(R.string.company_main_phone)
            is ContactItemTypes.HomePhone2 -> res.getString(R.string.home_phone_2)
            is ContactItemTypes.HomeFax -> res.getString(R.string.home_fax)
            is ContactItemTypes.Isdn -> res.getString(R.string.isdn)
            is ContactItemTypes.OtherTelephone -> res.getString(R.string.other_telephone)
            is ContactItemTypes.OtherFax -> res.getString(R.string.other_fax)
            is ContactItemTypes.Pager -> res.getString(R.string.pager)
            is ContactItemTypes.PrimaryPhone -> res.getString(R.string.primary_phone)
            is ContactItemTypes.RadioPhone -> res.getString(R.string.radio_phone)
            is ContactItemTypes.Telex -> res.getString(R.string.telex)
            is ContactItemTypes.TtyTddPhone -> res.getString(R.string.tty_tdd_phone)

            is ContactItemTypes.EmailAddress1 -> res.getString(R.string.email_address)
            is ContactItemTypes.EmailAddress2 -> res.getString(R.string.email_address_2)
            is ContactItemTypes.EmailAddress3 -> res.getString(R.string.email_address_3)
            is ContactItemTypes.ImAddress1 -> res.getString(R.string.im_address)

            is ContactItemTypes.Business -> res.getString(R.string.business)
            is ContactItemTypes.Home -> res.getString(R.string.home)

            else -> ""
        }
        // The text is assigned on every call, even when the label has not changed.
        view.text = title
    }

    @BindingAdapter("localizedFileAsTypeListItem")
    @JvmStatic
    fun setLocalizedFileAsTypeListItem(view: TextView, value: FileAsMappingTypes?) {
        val res = view.resources
        // A null value, or a constant with no branch here, reaches else and clears the text.
        val title = when (value) {
            FileAsMappingTypes.COMPANY -> res.getString(R.string.company)
            FileAsMappingTypes.COMPANY_LAST_COMMA_FIRST -> res.getString(R.string.company_last_comma_first)
            FileAsMappingTypes.COMPANY_LAST_FIRST -> res.getString(R.string.company_last_first)
            FileAsMappingTypes.COMPANY_LAST_SPACE_FIRST -> res.getString(R.string.company_last_space_first)
            FileAsMappingTypes.FIRST_SPACE_LAST -> res.getString(R.string.first_space_last)
            FileAsMappingTypes.LAST_COMMA_FIRST -> res.getString(R.string.last_comma_first)
            FileAsMappingTypes.LAST_COMMA_FIRST_COMPANY -> res.getString(R.string.last_comma_first_company)
            FileAsMappingTypes.LAST_FIRST -> res.getString(R.string.last_first)
            FileAsMappingTypes.LAST_FIRST_COMPANY -> res.getString(R.string.last_first_company)
            FileAsMappingTypes.LAST_FIRST_SUFFIX -> res.getString(R.string.last_first_suffix)
            FileAsMappingTypes.LAST_SPACE_FIRST_COMPANY -> res.getString(R.string.last_space_first_company)
            FileAsMappingTypes.LAST_SPACE_FIRST -> res.getString(R.string.last_space_first)
            else -> ""
        }
        view.text = title
    }

    @BindingAdapter("localizedFileAsType")
    @JvmStatic
    fun setLocalizedFileAsType(view: TextView, value: FileAsMappingTypes?) {
        // The label is written only when the type parsed back from the current text differs from
        // the new value. Without this check, writing the text would fire the watcher from
        // setLocalizedFileAsTypeListener, which would push the value back to the model again.
        // Example: the text already parses to LAST_FIRST and the bound value is LAST_FIRST, so
        // nothing is written.
        if (FileAsMappingTypes.getFileAsByString(view.text.toString()) != value) {
            setLocalizedFileAsTypeListItem(view, value)
        }
    }

    @BindingAdapter("localizedFileAsTypeAttrChanged")
    @JvmStatic
    fun setLocalizedFileAsTypeListener(textView: TextView, listener: InverseBindingListener) {
        // Only onTextChanged does work; the other two callbacks exist because TextWatcher requires
        // them.
        textView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(source: CharSequence?, start: Int, before: Int, count: Int) {
                // Text that getFileAsByString maps to null does not notify. This keeps an
                // unrecognized or cleared label from writing null back into the model.
                if (FileAsMappingTypes.getFileAsByString(source.toString()) != null)
                    listener.onChange()
            }
        })
    }

    @InverseBindingAdapter(attribute = "localizedFileAsType")
    @JvmStatic
    fun getLocalizedFileAsType(textView: TextView): FileAsMappingTypes? {
        // The generated binding calls this after listener.onChange and stores the result in the
        // bound property. The result is whatever getFileAsByString returns for the shown text.
        return FileAsMappingTypes.getFileAsByString(textView.text.toString())
    }

    @JvmStatic
    @BindingAdapter("localizedContactsLanguage")
    fun setLocalizedContactsLanguage(view: TextView, value: RecognizableLanguagesTypes) {
        val res = view.resources
        // The parameter is non-null and there is no else branch, so this when must cover every
        // constant. Adding a language to the enum stops compilation until a branch is added here.
        val title = when (value) {
            RecognizableLanguagesTypes.CHINESE_SIMPLIFIED -> res.getString(R.string.chinese_simplified)
            RecognizableLanguagesTypes.CHINESE_TRADITIONAL -> res.getString(R.string.chinese_traditional)
            RecognizableLanguagesTypes.DANISH -> res.getString(R.string.danish)
            RecognizableLanguagesTypes.DUTCH -> res.getString(R.string.dutch)
            RecognizableLanguagesTypes.ENGLISH -> res.getString(R.string.english)
            RecognizableLanguagesTypes.FINNISH -> res.getString(R.string.finnish)
            RecognizableLanguagesTypes.FRENCH -> res.getString(R.string.french)
            RecognizableLanguagesTypes.GERMAN -> res.getString(R.string.german)
            RecognizableLanguagesTypes.HUNGARIAN -> res.getString(R.string.hungarian)
            RecognizableLanguagesTypes.ITALIAN -> res.getString(R.string.italian)
            RecognizableLanguagesTypes.JAPANESE -> res.getString(R.string.japanese)
            RecognizableLanguagesTypes.KOREAN -> res.getString(R.string.korean)
            RecognizableLanguagesTypes.NORWEGIAN -> res.getString(R.string.norwegian)
            RecognizableLanguagesTypes.PORTUGUESE -> res.getString(R.string.portuguese)
            RecognizableLanguagesTypes.RUSSIAN -> res.getString(R.string.russian)
            RecognizableLanguagesTypes.SPANISH -> res.getString(R.string.spanish)
            RecognizableLanguagesTypes.SWEDISH -> res.getString(R.string.swedish)
        }
        view.text = title
    }

    @JvmStatic
    @BindingAdapter("localizedTextForHeader")
    fun setLocalizedTextForHeader(view:TextView, value: Group?) {
        val res = view.resources
        // A null group, or a group without a branch, gives an empty header.
        val title = when (value) {
            Group.Profile -> res.getString(R.string.profile)
            Group.Contact -> res.getString(R.string.contact)
            Group.PhysicalAddress -> res.getString(R.string.physical_address)
            Group.Other -> res.getString(R.string.other)
            else -> ""
        }
        view.text = title
    }

    /**
     * Two-way binding of currentText expects an event attribute named currentTextAttrChanged, and
     * this adapter provides that name.
     */
    @JvmStatic
    @BindingAdapter("currentTextAttrChanged")
    fun setCurrentVoiceTypeListener(view: EditText, listener: InverseBindingListener) {
        // No text watcher is attached, so the listener is never notified
    }

    @InverseBindingAdapter(attribute = "currentText")
    @JvmStatic
    fun <T : Any> getCurrentVoiceType(view: EditText): String {
        return view.text.toString()
    }
}
