/*
 * Contract for models that report a current sync status and a sync status from before a lock.
 */
package com.lormevio.notate.model.feature

import com.lormevio.notate.model.SyncStatus

interface Syncable {
    val syncStatus: SyncStatus
    val syncStatusBeforeLock: SyncStatus
}
