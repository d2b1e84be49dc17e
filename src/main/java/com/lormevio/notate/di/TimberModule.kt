/*
 * Wires Timber logging into Kodein with a singleton FileLogger and TimberUncaughtExceptionHandler,
 * each built from one injected instance. A set-bound lifecycle listener activates both in
 * onCreate.
 */
package com.lormevio.notate.di

import android.app.Application
import com.lormevio.notate.data.crashes.TimberUncaughtExceptionHandler
import com.lormevio.notate.model.IApplicationLifecycleListener
import com.lormevio.notate.util.FileLogger
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import timber.log.Timber

val timberModule = Kodein.Module(name = "TimberModule") {
    bind<FileLogger>() with singleton { FileLogger(instance()) }
    bind<TimberUncaughtExceptionHandler>() with singleton {
        TimberUncaughtExceptionHandler(instance())
    }
    // inSet adds this listener to a set binding of IApplicationLifecycleListener, so other modules
    // can contribute listeners alongside it.
    bind<IApplicationLifecycleListener>().inSet() with singleton {
        object : IApplicationLifecycleListener {
            override fun onCreate(app: Application) {
                // Log calls made before onCreate plants this tree don't reach the FileLogger.
                Timber.plant(instance<FileLogger>())
                // Resolved only so the singleton gets created
                instance<TimberUncaughtExceptionHandler>()
            }
        }
    }

}
