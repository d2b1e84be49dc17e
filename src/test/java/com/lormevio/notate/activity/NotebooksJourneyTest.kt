package com.lormevio.notate.activity

import androidx.appcompat.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.lormevio.notate.R
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.model.FolderClass
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** From the start: the folders screen's edit mode, "add" under Notebooks; an empty name is refused, a name makes the notebook. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class NotebooksJourneyTest {
    private val app = SignedIn()

    @After
    fun stop() = app.server.stop()

    @Test
    fun createANotebook() {
        val folders = app.folders()
        val list = folders.findViewById<ListView>(R.id.nt__folders_list)!!
        list.onItemLongClickListener.onItemLongClick(list, null, 3, 0) // long press: edit mode
        app.idle()
        val add = (0 until list.adapter.count).map { list.adapter.getView(it, null, list).findViewById<View>(R.id.tv_fm_item_add_new) }
            .last { it != null && it.visibility == View.VISIBLE }
        add!!.performClick()
        app.idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val name = dialog.findViewById<EditText>(R.id.nt__edit_text)!!
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.idle()
        assertNotNull(name.error) // an empty name is refused, the dialog stays
        assertTrue(dialog.isShowing)

        name.setText("Work")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.idle(1000)
        assertFalse(dialog.isShowing)
        val account = app.get<SupportExchangeAccountRepository>().getEWSNotebook()!!
        assertTrue(app.get<SupportFoldersRepository>().folderExists(account.id, "Work", FolderClass.StickyNote))
    }
}
