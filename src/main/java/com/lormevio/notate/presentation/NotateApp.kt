/*
 * Builds the application's Kodein dependency graph and, once the app is created, notifies each
 * registered application listener and then each MDM listener. The graph declares set bindings that
 * the imported modules can add elements to. The listener sets are read from those sets when
 * onPostCreate runs.
 */
package com.lormevio.notate.presentation

import androidx.room.migration.Migration
import com.lormevio.notate.core.CoreApplication
import com.lormevio.notate.di.buildTypeModule
import com.lormevio.notate.di.coreModule
import com.lormevio.notate.di.mdmModule
import com.lormevio.notate.model.IApplicationLifecycleListener
import com.lormevio.notate.model.IEditorInterceptor
import com.lormevio.notate.model.inline.Authority
import com.lormevio.notate.repository.deviceconfiguration.IDeviceConfigurationRepository
import com.lormevio.notate.repository.mdm.IMdmLifecycleListener
import com.lormevio.notate.repository.openin.IOpenInRepository
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.LazyKodein
import org.kodein.di.android.x.androidXModule
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.setBinding

abstract class NotateAppKt : CoreApplication(), KodeinAware {

    /**
     * Lazy, so the graph is built only when a property delegated by instance() is first read.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        bind() from setBinding<IApplicationLifecycleListener>()
        bind() from setBinding<IMdmLifecycleListener>()
        bind() from setBinding<IEditorInterceptor>()
        bind() from setBinding<IOpenInRepository>()
        bind() from setBinding<Migration>()

        // A provider binding, so a new Authority holding this file provider authority string is
        // created on every request.
        bind<Authority>() with provider {
            Authority("com.shafersystems.notate.enterprise.fileprovider")
        }

        import(androidXModule(this@NotateAppKt))
        import(buildTypeModule)
        import(mdmModule)
        import(coreModule)
    }

    /**
     * Resolved from the graph on first access, which happens in onPostCreate.
     */
    private val appLifecycleListeners: Set<IApplicationLifecycleListener> by instance()

    private val mdmLifecycleListener: Set<IMdmLifecycleListener> by instance()

    protected val deviceConfigurationRepository: IDeviceConfigurationRepository by instance()

    /**
     * Every application listener is called before any MDM listener.
     */
    override fun onPostCreate() {
        appLifecycleListeners.forEach { appLifecycleListener ->
            appLifecycleListener.onCreate(app = this)
        }
        mdmLifecycleListener.forEach { listener ->
            listener.onInitApplication(this)
        }
    }
}
