/*
 * Installs itself as the default uncaught-exception handler. It logs each crash through Timber and
 * flushes the file logger before passing the crash to the previous default handler.
 */
package com.lormevio.notate.data.crashes

import com.lormevio.notate.util.FileLogger
import timber.log.Timber

class TimberUncaughtExceptionHandler(
    private val fileLogger: FileLogger
) : Thread.UncaughtExceptionHandler {

    /**
     * This is read before the init block replaces the default, so it holds the previous handler
     * and not this instance.
     */
    private val defaultUncaughtExceptionHandler: Thread.UncaughtExceptionHandler =
        Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        Timber.e(exception)

        fileLogger.flush()
        defaultUncaughtExceptionHandler.uncaughtException(thread, exception)
    }
}
