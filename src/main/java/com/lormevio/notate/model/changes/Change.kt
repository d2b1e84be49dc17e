/*
 * Sealed base for change events; the covariant type parameter lets a Change<Sub> be used where a
 * Change<Super> is expected.
 */
package com.lormevio.notate.model.changes

sealed class Change<out T> {
    @Deprecated("It should be replaces with particular change")
    class Unknown<T>: Change<T>()
}
