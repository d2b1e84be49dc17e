/*
 * Kodein module that adds a singleton listener to the app's IApplicationLifecycleListener set, so
 * its onCreate runs together with the other listeners'.
 */
package com.lormevio.notate.di

import android.app.Application

import com.fenrobex.android.jaxb.library.loger.JaxbConfig
import com.fenrobex.android.jaxb.library.loger.Log
import com.lormevio.notate.model.IApplicationLifecycleListener

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.singleton

/**
 * Turns off the JAXB library's logging when the application starts.
 */
val loggerModule = Kodein.Module("LoggerModule") {
    // inSet adds to a shared set instead of a single binding, so other modules can add their own
    // listeners too.
    bind<IApplicationLifecycleListener>().inSet() with singleton {
        object : IApplicationLifecycleListener {
            override fun onCreate(app: Application) {
                JaxbConfig.setLogLevel(Log.Level.OFF)
            }
        }
    }
}
