/*
 * Holds whether the login screen's debug panel is active as LiveData, starting at false.
 */
package com.lormevio.notate.screen.login

import androidx.lifecycle.MutableLiveData

import com.lormevio.notate.ui.core.CoroutineScopedViewModel

class LoginViewModel : CoroutineScopedViewModel() {

    val isDebugPanelActive = MutableLiveData<Boolean>()

    init {
        isDebugPanelActive.value = false
    }
}
