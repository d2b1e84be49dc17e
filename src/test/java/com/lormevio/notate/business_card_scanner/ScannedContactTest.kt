/*
 * Signs in, opens the menu's card scanner through the settings list and details screens, and hands
 * a photo path and field items to the details fragment. Each test then edits the review screen and
 * presses done. It checks either the toast and the contact fields on the server, or that nothing
 * was sent. page() picks the newest fragment of a type, the field helpers read rows of a
 * RecyclerView, and settle() pumps the main looper between steps. Clean-up runs in @After.
 */
package com.lormevio.notate.business_card_scanner

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lormevio.notate.FromStart
import com.lormevio.notate.R
import com.lormevio.notate.activity.SettingsDetailsActivity
import com.lormevio.notate.activity.SettingsListActivity
import com.lormevio.notate.business_card_scanner.scanned_details.ScannedDetailsFragment
import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.ScannedDetailsEditFieldsFragment
import com.lormevio.notate.business_card_scanner.settings_scanner.SettingsScannerFragment
import com.lormevio.notate.data.storage.contactsettingsrepository.ContactSettingsRepository
import com.lormevio.notate.data.storage.userpreferences.UserPreferencesStorage
import com.lormevio.notate.model.business_cards.DataBusinessCardItem
import com.lormevio.notate.model.business_cards.enums.ContactItemTypes
import com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.exchange.ExchangeStandIn
import java.io.File

/**
 * Card recognition itself ends in the SDK stand-in's refusal of its licence key (ScanEntryTest), so
 * these start from the menu's scanner screen where recognition would hand over: the fields go to
 * the review screen as SettingsScannerFragment hands a result on. The contact goes to the stand-in
 * Exchange server the user signed in to.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h1600dp")
class ScannedContactTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own freshly started server
     * and mailbox.
     */
    private val exchange = ExchangeStandIn("alice", "secret", EMAIL).apply { start(0) }
    private val contacts get() = exchange.mailbox(EMAIL)

    @After
    fun stop() {
        FromStart.forgetFileRoots()
        exchange.stop()
    }

    @Test
    fun reviewedAndAddedFieldsMakeTheContactOnTheServer() {
        val scanner = review(
            DataBusinessCardItem("Acme", ContactItemTypes.CompanyName),
            DataBusinessCardItem("Ada", ContactItemTypes.FirstName),
            DataBusinessCardItem("ada@acme.test", ContactItemTypes.EmailAddress1))
        // The file-as choice is set before done is pressed; it reaches the server as "Company".
        ContactSettingsRepository(UserPreferencesStorage(scanner)).fileAsMapping = FileAsMappingTypes.COMPANY
        val review = scanner.page<ScannedDetailsFragment>()

        // Fields come sorted under their group headers: Profile (first name, company), Contact.
        assertEquals(listOf("Ada", "Acme", "ada@acme.test"), values(review.find(R.id.rv_contact_items)))
        // Position 0 is the Profile header and 1 is "Ada", so position 2 is the company field, now
        // "Acme Ltd".
        fieldOf(review.find(R.id.rv_contact_items), 2).setText("Acme Ltd")

        // Add a mobile phone on the add-fields screen.
        review.find<View>(R.id.tv_add_field).performClick()
        settle()
        val edit = scanner.page<ScannedDetailsEditFieldsFragment>()
        val cells: RecyclerView = edit.find(R.id.rv_contact_items)
        // The mobile-phone row is found by its item id, not by position.
        val mobileRow = (0 until cells.adapter!!.itemCount)
            .first { cells.adapter!!.getItemId(it) == ContactItemTypes.MobilePhone.id.toLong() }
        // findViewHolderForAdapterPosition gives null for rows not laid out, so the row is
        // scrolled to and laid out before fieldOf.
        cells.scrollToPosition(mobileRow)
        settle()
        fieldOf(cells, mobileRow).setText("+1 555 0100")
        settle()
        edit.find<View>(R.id.iv_done).performClick()
        settle()

        scanner.page<ScannedDetailsFragment>().find<View>(R.id.iv_done).performClick()
        // Waits until the scanner fragment is back, which is the point where the contact has been
        // handed on.
        FromStart.until { scanner.supportFragmentManager.fragments.any { it is SettingsScannerFragment } }

        assertEquals(scanner.getString(R.string.contact_added), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Ada"), contacts.texts("contacts", "GivenName"))
        assertEquals(listOf("Acme Ltd"), contacts.texts("contacts", "CompanyName"))
        assertEquals(listOf("Company"), contacts.texts("contacts", "FileAsMapping"))
        assertEquals(listOf("ada@acme.test"), contacts.texts("contacts", "EmailAddresses"))
        assertEquals(listOf("+1 555 0100"), contacts.texts("contacts", "PhoneNumbers"))
    }

    @Test
    fun aContactWithEveryFieldClearedIsNotSent() {
        val scanner = review(DataBusinessCardItem("Ada", ContactItemTypes.FirstName))
        val review = scanner.page<ScannedDetailsFragment>()
        // Position 1 is the only field, "Ada", under the header at 0; clearing it leaves the
        // contact with no values.
        fieldOf(review.find(R.id.rv_contact_items), 1).setText("")
        settle()
        review.find<View>(R.id.iv_done).performClick()
        // Waits for a shown dialog with an OK view; afterwards the review screen must still be
        // there and the mailbox empty.
        FromStart.until { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.tv_ok) != null } }

        assertTrue(scanner.supportFragmentManager.fragments.any { it is ScannedDetailsFragment })
        assertTrue(contacts.subjects("contacts").isEmpty())
    }

    /** Signed in, the menu's card scanner; its fields handed to the review screen as the scanner page hands them on. */
    private fun review(vararg items: DataBusinessCardItem): SettingsDetailsActivity {
        val folders = FromStart.signIn(exchange)
        folders.onOptionsItemSelected(FromStart.menu(folders).findItem(R.id.mi_scan_business_cards))
        val list = FromStart.open(FromStart.next(folders), SettingsListActivity::class.java)
        val scanner = FromStart.open(FromStart.next(list), SettingsDetailsActivity::class.java)
        // Only the file's path is handed on, together with the items.
        val photo = File(scanner.cacheDir, "card.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        scanner.openBusinessCardDetailsFragment(photo.absolutePath, arrayListOf(*items))
        settle()
        return scanner
    }

    /**
     * When several fragments of type F exist, the last one added is used.
     */
    private inline fun <reified F : Fragment> SettingsDetailsActivity.page(): View =
        supportFragmentManager.fragments.last { it is F }.requireView()

    /**
     * mapNotNull drops rows without a view holder and rows without a value field, such as group
     * headers.
     */
    private fun values(list: RecyclerView): List<String> =
        (0 until list.adapter!!.itemCount).mapNotNull { position ->
            list.findViewHolderForAdapterPosition(position)?.itemView
                ?.findViewById<TextView>(R.id.tiet_label_value)?.text?.toString()
        }

    private fun fieldOf(list: RecyclerView, position: Int): EditText =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.tiet_label_value)!!

    private inline fun <reified T : View> View.find(id: Int): T = findViewById<T>(id)!!

    /** Runs the main looper a while; the view models work on the default dispatcher. */
    private fun settle() = repeat(5) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * Top-level and private to the file; the server field at class construction uses it.
 */
private const val EMAIL = "alice@example.test"
