/*
 * Runs the subclass hook onPostCreate right after the base Application setup.
 */
package com.lormevio.notate

import android.app.Application

abstract class MdmApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        onPostCreate()
    }

    abstract fun onPostCreate()
}
