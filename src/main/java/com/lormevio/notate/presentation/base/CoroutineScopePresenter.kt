/*
 * Presenter base that keeps a view reference and clears it on destroy.
 */
package com.lormevio.notate.presentation.base

import com.lormevio.notate.ui.core.CoroutineScoped

abstract class CoroutineScopePresenter<View> protected constructor() : Presenter<View>, CoroutineScoped {
    var viewRef: View? = null

    /**
     * Throws NullPointerException while viewRef is null, such as after destroy.
     */
    val view: View
        get() = viewRef!!

    override fun destroy() {
        dispose()
        viewRef = null
    }
}
