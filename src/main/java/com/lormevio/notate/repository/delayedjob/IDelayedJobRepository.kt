/*
 * Enqueues a callback for deferred running under the given delayed constraints.
 */
package com.lormevio.notate.repository.delayedjob

import com.lormevio.notate.model.DelayedConstraints

interface IDelayedJobRepository {
    fun enqueue(delayedConstraints: DelayedConstraints, delayedJob: () -> Unit)
}
