/*
 * Runs a blocking InterruptedRunnable on GlobalScope's default dispatcher and hands its result, or
 * in the three-argument form any Exception, to a callback on the main thread.
 */
package com.lormevio.notate.app.filemanager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun launchInBackground(ioBlock: InterruptedRunnable<Unit>) {
    GlobalScope.launch {
        ioBlock.run()
    }
}

fun <T> launchInBackground(ioBlock: InterruptedRunnable<T>, uiBlock: (T) -> Unit) {
    GlobalScope.launch {
        val result = ioBlock.run()
        withContext(Dispatchers.Main) {
            uiBlock(result)
        }
    }
}

fun <T> launchInBackground(ioBlock: InterruptedRunnable<T>, uiBlock: (T) -> Unit, errorBlock: (Exception) -> Unit) {
    GlobalScope.launch {
        try {
            val result = ioBlock.run()
            // uiBlock runs in a separate child coroutine, so an exception it throws never reaches
            // errorBlock.
            launch(Dispatchers.Main) { uiBlock(result) }
        }
        catch (e: Exception){
            launch(Dispatchers.Main) { errorBlock(e) }
        }
    }
}
