package com.lormevio.notate.app.dialog

import android.app.Dialog
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.lormevio.notate.FromStart
import com.lormevio.notate.R
import com.lormevio.notate.activity.NotesActivity
import com.lormevio.notate.db.SupportSmartFoldersRepository
import com.lormevio.notate.model.FolderClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import standin.exchange.ExchangeStandIn

/** A smart notebook made from the folders screen: an empty name is refused, a named one is kept, listed and opens its notes. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SmartNotebookDialogTest {

    @Test
    fun aNewSmartNotebookIsListedAndOpens() {
        val server = ExchangeStandIn("alice", "secret", "alice@example.test").apply { start(0) }
        try {
            val folders = FromStart.signIn(server)
            FromStart.tap(folders, "Add smart notebook")
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
            assertTrue(dialog.isShowing)

            dialog.findViewById<EditText>(R.id.editNotebookName)!!.setText("Documents")
            dialog.findViewById<CheckBox>(R.id.checkFilterDocument)!!.isChecked = true
            dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
            val smart = (folders.application as KodeinAware).kodein.direct.instance<SupportSmartFoldersRepository>()
                .getSmartFoldersForUI(FolderClass.StickyNote).single()
            assertTrue(smart.isFilterDocument)

            FromStart.until { FromStart.find(folders.window.decorView) { it is android.widget.TextView && it.text.toString() == "Documents" } != null }
            FromStart.tap(folders, "Documents")
            assertEquals(NotesActivity::class.java.name, FromStart.next(folders).component!!.className)
        } finally {
            server.stop()
        }
    }
}
