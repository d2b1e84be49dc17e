/*
 * Hosts one settings screen at a time in the setting_details container. On first launch the screen
 * is picked from the position extra, and after recreation it is recovered from the fragment
 * manager. mFragment tracks the current screen and drives back navigation, dialog button
 * forwarding and action bar visibility. The business card flow swaps between the scanner and
 * scanned-details screens and shows a field-edit dialog on top, tracked separately in
 * mScannedEditDialogFragment.
 */
package com.lormevio.notate.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.lormevio.notate.R
import com.lormevio.notate.activity.template.BaseActivity
import com.lormevio.notate.app.dialog.TwoBtnDialogListener
import com.lormevio.notate.business_card_scanner.scanned_details.ISettingsDetailsListener
import com.lormevio.notate.business_card_scanner.scanned_details.ScannedDetailsFragment
import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.ScannedDetailsEditFieldsFragment
import com.lormevio.notate.business_card_scanner.settings_scanner.SettingsScannerFragment
import com.lormevio.notate.contact_settings.SettingsContactsFragment
import com.lormevio.notate.fragment.EwsFragment
import com.lormevio.notate.fragment.OtherFragment
import com.lormevio.notate.model.business_cards.DataBusinessCardItem
import java.util.ArrayList

/**
 * Activity for handling Settings.
 */
class SettingsDetailsActivity :
    BaseActivity(), TwoBtnDialogListener, EwsFragment.SetupListener, ISettingDetailsView {
    /**
     * Current screen, which back handling and the dialog callbacks consult to decide what to do.
     */
    private var mFragment: Fragment? = null

    /**
     * Open field-edit dialog, if any, which a back press dismisses before anything else.
     */
    private var mScannedEditDialogFragment: ScannedDetailsEditFieldsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_setting_details)

        toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        setSupportActionBar(toolbar)

        // After recreation the fragment manager has already restored the fragments. The last one
        // in the container, skipping the edit dialog, is taken as current instead of creating a
        // new one.
        if (savedInstanceState != null) {
            mFragment = supportFragmentManager.fragments.lastOrNull {
                it.id == R.id.setting_details && it !is ScannedDetailsEditFieldsFragment
            }
            // These two screens run without the action bar, so that state is restored as well.
            if (mFragment is SettingsContactsFragment || mFragment is ScannedDetailsFragment) supportActionBar?.hide()
        } else if (mFragment == null) {
            // Requires the position extra. Positions 0 to 3 map to the screens below, and any
            // other value leaves mFragment null, so nothing is added.
            val position = intent.extras!!.getLong(POSITION)
            when (position) {
                0L -> mFragment = OtherFragment()
                1L -> mFragment = EwsFragment()
                2L -> {
                    mFragment = SettingsContactsFragment()
                    supportActionBar?.hide()
                }
                3L -> {
                    mFragment = SettingsScannerFragment.getFragment(shouldOpenCamera = false)
                    supportActionBar?.show()
                }
            }
        }

        // Adds only on first launch, because after recreation the restored fragment is already in
        // the container and adding it again would duplicate it.
        if (mFragment != null && savedInstanceState == null) {
            supportFragmentManager.transaction {
                add(R.id.setting_details, mFragment!!)
            }
        }
    }

    /**
     * Commits in finally, so the transaction is committed even if body throws, and the exception
     * still propagates.
     */
    inline fun FragmentManager.transaction(body: FragmentTransaction.() -> Unit) {
        val transaction = beginTransaction()
        try {
            body(transaction)
        } finally {
            transaction.commit()
        }
    }

    override fun onBackPressed() {
        backPressed()
    }

    /**
     * Order matters: a ready EWS setup leads to folders, then an open edit dialog is closed, then
     * the scanned details screen returns to the scanner. Only when none of these apply does the
     * activity finish.
     */
    private fun backPressed() {
        hideKeyboard()

        if (mFragment is EwsFragment) {
            if ((mFragment as EwsFragment).isEwsReady()) {
                finish()
                // Once EWS is set up, this leaves settings for the folders screen instead of
                // returning to the previous one.
                startActivity(Intent(this, FoldersActivity::class.java))
                return
            }
        }

        if (mScannedEditDialogFragment != null) {
            mScannedEditDialogFragment!!.dismiss()
            mScannedEditDialogFragment = null
            return
        }

        if (mFragment is ScannedDetailsFragment) {
            // Returns to the scanner with the camera opening, rather than leaving settings.
            openBusinessCardCaptureFragment(true)
            return
        }

        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                backPressed()
                return true
            }
            // Both the platform home id and the app's own R.id.home go through the same back
            // handling.
            R.id.home -> {
                backPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Dialog button callbacks reach the current screen only if it implements the listener;
     * otherwise they are dropped.
     */
    override fun onNegativeClick() {
        if (mFragment is TwoBtnDialogListener) {
            val dialogListener = mFragment as TwoBtnDialogListener
            dialogListener.onNegativeClick()
        }
    }

    override fun onPositiveClick() {
        if (mFragment is TwoBtnDialogListener) {
            val dialogListener = mFragment as TwoBtnDialogListener
            dialogListener.onPositiveClick()
        }
    }

    companion object {
        const val POSITION = "position"
    }

    /**
     * Marks the result OK before running the normal back handling, which may finish this screen or
     * move on to folders.
     */
    override fun onSetupCompleted() {
        setResult(Activity.RESULT_OK, Intent())
        backPressed()
    }

    override fun openBusinessCardCaptureFragment(shouldOpenCamera: Boolean) {
        val fragment: Fragment =
            SettingsScannerFragment.getFragment(shouldOpenCamera)
        // Stored in mFragment so back presses and dialog callbacks reach the new scanner screen.
        this.mFragment = fragment
        supportFragmentManager.transaction {
            replace(R.id.setting_details, fragment)
        }

        // Posted, so the action bar change runs after the current callback returns rather than
        // during it.
        Handler().post { supportActionBar?.show() }
    }

    override fun openBusinessCardDetailsFragment(
        recognizedmagePath: String?,
        dataList: ArrayList<DataBusinessCardItem>?,
    ) {
        Handler().post { supportActionBar?.hide() }

        this.mFragment =
            ScannedDetailsFragment.getFragment(recognizedmagePath, dataList!!)
        supportFragmentManager.transaction {
            replace(R.id.setting_details, mFragment!!)
        }
    }

    override fun openBusinessCardEditFieldsFragment(
        listener: ISettingsDetailsListener,
        dataList: ArrayList<DataBusinessCardItem>?,
    ) {
        Handler().post { supportActionBar?.hide() }

        val fragment: ScannedDetailsEditFieldsFragment =
            ScannedDetailsEditFieldsFragment.getFragment(dataList)
        fragment.settingsDetailsChangeListener = listener
        // DialogFragment.show commits the given transaction under the tag, so no separate commit
        // is needed.
        val transaction: FragmentTransaction =
            supportFragmentManager.beginTransaction().add(R.id.setting_details, fragment)
        fragment.show(transaction, "tag_fr_scan_business_card_details_edit_items")

        // Remembered so the next back press dismisses the dialog first.
        mScannedEditDialogFragment = fragment
    }
}
