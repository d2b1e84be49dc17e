package com.lormevio.notate.ui.core

/**
 * Wraps a value sent once through LiveData, so a new observer (after a rotation, say) does not get
 * an event that was already handled.
 */
class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    /**
     * Returns the content on the first call and null on every later one.
     */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
}
