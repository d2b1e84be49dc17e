package com.lormevio.notate.screen.splash

import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Suspends until the channel gives a value the predicate accepts, then cancels the channel (a
 * subscription is not needed any longer). Returns that value.
 */
suspend fun <T> ReceiveChannel<T>.waitForExpectedValue(predicate: (T) -> Boolean): T {
    try {
        for (value in this) {
            if (predicate(value)) {
                return value
            }
        }
        throw IllegalStateException("The channel closed before the expected value came")
    } finally {
        cancel()
    }
}
