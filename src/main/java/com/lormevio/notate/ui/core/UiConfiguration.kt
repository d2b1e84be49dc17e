/*
 * Holder for UI-wide constants that cannot be instantiated.
 */
package com.lormevio.notate.ui.core

class UiConfiguration private constructor() {
  companion object {
    const val DebounceTime = 1000L
  }
}
