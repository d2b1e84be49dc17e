/*
 * Shows or hides the soft keyboard for an activity, aiming at the focused view when one exists and
 * falling back otherwise.
 */
package com.lormevio.notate.ui.extension

import android.app.Activity
import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService

fun Activity.showKeyboard() {
  getSystemService<InputMethodManager>()!!.run {
    currentFocus?.let {
      showSoftInput(it, InputMethodManager.SHOW_FORCED)
    } ?: toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
  }
}

fun Activity.hideKeyboard() {
  getSystemService<InputMethodManager>()!!.run {
    val currentFocusedView = currentFocus
    if (isAcceptingText) {
      hideSoftInputFromWindow((currentFocusedView ?: window.decorView).windowToken, 0)
    } else if (currentFocusedView != null) {
      if (!hideSoftInputFromWindow(currentFocusedView.windowToken, 0)) {
        hideSoftInputFromWindow(currentFocusedView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
      }
    }
  }
}
