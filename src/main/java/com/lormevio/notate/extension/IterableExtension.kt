package com.lormevio.notate.extension

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Parallel map.
 */
suspend inline fun <T, R> Iterable<T>.pmap(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    crossinline transform: suspend (T) -> R
) = coroutineScope { map { async(dispatcher) { transform(it) } }.map { it.await() } }
