package com.lormevio.notate.ui.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lormevio.notate.ui.core.Event
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel

/**
 * A MutableLiveData holding [initial], or no value when it is null.
 */
fun <T> mutable(initial: T? = null): MutableLiveData<T> =
    if (initial != null) MutableLiveData(initial) else MutableLiveData()

/**
 * A MutableLiveData for one-shot events.
 */
fun <T> event(): MutableLiveData<Event<T>> = MutableLiveData()

/**
 * Calls [onEvent] with each event's content once, skipping events already handled.
 */
fun <T> LiveData<Event<T>>.observeEvent(owner: LifecycleOwner, onEvent: (T) -> Unit) {
    observe(owner, Observer { event ->
        event?.getContentIfNotHandled()?.let(onEvent)
    })
}

/**
 * The current value, for LiveData that always holds one; throws when it holds none.
 */
val <T : Any> LiveData<T>.kvalue: T
    get() = value!!

/**
 * Sets the value from any thread; it reaches observers on the main thread.
 */
fun <T> MutableLiveData<T>.post(value: T) = postValue(value)

/**
 * Publishes a fresh channel to the observers and suspends until one of them sends the answer
 * through it. The channel is closed once the answer is in.
 */
suspend fun <T> MutableLiveData<SendChannel<T>>.await(): T {
    val channel = Channel<T>(Channel.CONFLATED)
    postValue(channel)
    return try {
        channel.receive()
    } finally {
        channel.close()
    }
}

/**
 * As [await], publishing [argument] with the channel, for questions that need an input (a
 * proposed title, say).
 */
suspend fun <A, T> MutableLiveData<Pair<A, SendChannel<T>>>.await(argument: A): T {
    val channel = Channel<T>(Channel.CONFLATED)
    postValue(Pair(argument, channel))
    return try {
        channel.receive()
    } finally {
        channel.close()
    }
}
