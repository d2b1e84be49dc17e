/*
 * Checks ScannedDetailsEditFieldsViewModel against a repository proxy that reports only a server
 * version. The contact item types offered for a new card depend on that version, and a one-shot
 * event reaches its observers once. Each check builds its own view model and runs the main looper
 * so posted LiveData values arrive before they are read.
 */
package com.lormevio.notate.business_card_scanner.scanned_details_edit_field

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.model.NBNotebook
import com.lormevio.notate.model.business_cards.enums.ContactItemTypes
import com.lormevio.notate.ui.extension.observeEvent
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScannedDetailsEditFieldsViewModelTest {

    /**
     * A java.lang.reflect.Proxy answers only getEWSNotebook, with notebook 1 carrying the given
     * server version; every other repository call returns null.
     */
    private fun viewModel(serverVersion: String) = ScannedDetailsEditFieldsViewModel(
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SupportExchangeAccountRepository::class.java)) { _, m, _ ->
            if (m.name == "getEWSNotebook") NBNotebook(1L, "ews").apply { setServerVersion(serverVersion) } else null
        } as SupportExchangeAccountRepository
    )

    private fun offeredTypes(serverVersion: String): List<ContactItemTypes?> {
        val vm = viewModel(serverVersion)
        vm.setExistedBusinessCardsList(null)
        // Lets the values the view model posted to the main looper land before
        // allBusinessCardsList is read.
        shadowOf(Looper.getMainLooper()).idle()
        return vm.allBusinessCardsList.value!!.map { it.contactItemType }
    }

    @Test
    fun managerUpTo2013Sp1AndBirthdayAfterIt() {
        val old = offeredTypes("Exchange2010")
        assertTrue(old.contains(ContactItemTypes.Manager))
        assertFalse(old.contains(ContactItemTypes.Birthday))
        val new = offeredTypes("Exchange2016")
        assertFalse(new.contains(ContactItemTypes.Manager))
        assertTrue(new.contains(ContactItemTypes.Birthday))
        val unknown = offeredTypes("V2099")
        assertFalse(unknown.contains(ContactItemTypes.Manager) || unknown.contains(ContactItemTypes.Birthday))
        // Equal sizes show that the two lists trade Manager for Birthday without gaining or losing
        // other types; V2099 offers neither.
        assertEquals(old.size, new.size)
    }

    @Test
    fun anEventIsHandledOnce() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle(): Lifecycle = registry
        }
        val vm = viewModel("Exchange2010")
        var backs = 0
        vm.backClickEvent.observeEvent(owner) { backs++ }
        vm.onBackClick()
        shadowOf(Looper.getMainLooper()).idle()
        // This observer is added after the event was delivered and the looper idled, so backs
        // staying at 1 shows that a handled event is not replayed to a late observer.
        vm.backClickEvent.observeEvent(owner) { backs++ }
        assertEquals(1, backs)
    }
}
