/*
 * ViewModel whose coroutine scope is cancelled when the ViewModel is cleared.
 */
package com.lormevio.notate.ui.core

import androidx.lifecycle.ViewModel

abstract class CoroutineScopedViewModel : ViewModel(),
  CoroutineScoped {

  override fun onCleared() {
    super.onCleared()
    dispose()
  }
}
