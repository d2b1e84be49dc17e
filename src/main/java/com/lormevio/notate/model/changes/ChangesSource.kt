/*
 * Exposes a stream of change events for one item type as a Flow.
 */
package com.lormevio.notate.model.changes

import kotlinx.coroutines.flow.Flow

interface ChangesSource<T> {
    val changes: Flow<Change<T>>
}
