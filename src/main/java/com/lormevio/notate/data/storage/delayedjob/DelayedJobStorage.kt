/*
 * Holds jobs queued with a constraint and runs the ones that need a connection whenever the system
 * reports a network as available. The constructor registers the network callback at once, so
 * enqueue can be called at any time afterwards. The queue is shared between the caller's thread
 * and the callback thread, and both sides lock on the list itself.
 */
package com.lormevio.notate.data.storage.delayedjob

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import com.lormevio.notate.model.DelayedConstraints
import com.lormevio.notate.repository.delayedjob.IDelayedJobRepository

class DelayedJobStorage constructor(
    private val context: Context,
) : IDelayedJobRepository {

    /**
     * Each entry pairs a constraint with its job, kept in the order enqueue added them.
     */
    private val jobsQueue: MutableList<Pair<DelayedConstraints, () -> Unit>> = mutableListOf()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            triggerNetworkConnected()
        }
    }

    init {
        this.subscribeToConnectivityManager()
    }

    private fun getConnectivityManager(): ConnectivityManager {
        return this.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    override fun enqueue(delayedConstraints: DelayedConstraints, delayedJob: () -> Unit) {
        synchronized(this.jobsQueue) {
            this.jobsQueue.add(Pair(delayedConstraints, delayedJob))
        }
    }

    /**
     * A request built with no added options uses the builder's defaults, so onAvailable fires for
     * each matching network that comes up.
     */
    private fun subscribeToConnectivityManager() {
        val request = NetworkRequest.Builder()
            .build()

        this.getConnectivityManager().registerNetworkCallback(request, this.networkCallback)
    }

    /**
     * filter copies the matching entries first, so a job that enqueues more work on this thread
     * does not disturb the loop. Jobs run while the lock is held, and an exception from one stops
     * the rest.
     */
    private fun triggerNetworkConnected() {
        synchronized(this.jobsQueue) {
            this.jobsQueue
                .filter { (delayedConstraints, _) -> delayedConstraints == DelayedConstraints.RequiredConnected }
                .forEach { (_, job) -> job() }
        }
    }
}
