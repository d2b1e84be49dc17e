/*
 * Tracks whether the whole app process is in the foreground or the background, and exposes that as
 * a flow. After onCreate registers the object with the process lifecycle, start and stop events
 * push the new state into a conflated channel. Collectors therefore see only the latest state.
 */
package com.lormevio.notate.storage.app_lifecycle

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.lormevio.notate.extension.timber
import com.lormevio.notate.model.AppLifecycleState
import com.lormevio.notate.model.IApplicationLifecycleListener
import com.lormevio.notate.repository.app_lifecycle.IAppLifecycleRepository
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

class AppLifecycleStorage : IAppLifecycleRepository, IApplicationLifecycleListener, LifecycleObserver {
    /**
     * Starts as Background, so state reads Background until the first start event, and stays so if
     * onCreate is never called.
     */
    private val stateChannel = ConflatedBroadcastChannel<AppLifecycleState>(AppLifecycleState.Background)

    override val state: Flow<AppLifecycleState>
        get() = stateChannel.asFlow()

    override fun onCreate(app: Application) {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        timber.i("onAppBackgrounded")
        stateChannel.offer(AppLifecycleState.Background)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        timber.i("onAppForegrounded")
        stateChannel.offer(AppLifecycleState.Foreground)
    }
}
