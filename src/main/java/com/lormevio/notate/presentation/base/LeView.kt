package com.lormevio.notate.presentation.base

import android.content.Context

/**
 * Interface exists so that all LE views implement these methods
 */
interface LeView {
    /**
     * The context is nullable, so callers must handle null.
     */
    fun context(): Context?

    fun showError(errorMessage: String)

    fun showLoading()

    fun hideLoading()
}
