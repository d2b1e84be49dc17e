package com.lormevio.notate.presentation.base

/**
 * CoroutineScopePresenter passes its View type as V.
 */
interface Presenter<V> {

    /**
     * Destroys the Presenter and its components, a method for implementer to cleanly destroy
     * components.
     */
    fun destroy()
}
