package com.lormevio.notate.di

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.lormevio.notate.db.SupportExchangeAccountRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.AnyToken
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.TypeToken
import org.kodein.di.UnitToken
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * NotateApp's graph, with a signed-in account as the business-card screens need: every binding
 * that asks for no argument builds, view models included. The values that screens add to it (the
 * PDF editor's note id, the task list's fragment manager) are added here, too.
 */
@RunWith(RobolectricTestRunner::class)
class GraphTest {

    @Test
    fun everyBindingOfTheAppResolves() {
        val app = (RuntimeEnvironment.getApplication() as KodeinAware).kodein
        app.direct.instance<SupportExchangeAccountRepository>()
            .createNotebook("Exchange", "http://127.0.0.1:1/EWS/Exchange.asmx", "alice", "secret", "alice@example.test")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val kodein = Kodein {
            extend(app)
            bind<Long>() with instance(1L)
            bind<FragmentManager>() with provider { activity.supportFragmentManager }
        }
        val failures = mutableListOf<String>()
        for (key in app.container.tree.bindings.keys) {
            if (key.argType != UnitToken || key.contextType != AnyToken) continue
            try {
                @Suppress("UNCHECKED_CAST")
                kodein.direct.Instance(key.type as TypeToken<Any>, key.tag)
            } catch (e: Throwable) {
                failures += "${key.description}: $e"
            }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
