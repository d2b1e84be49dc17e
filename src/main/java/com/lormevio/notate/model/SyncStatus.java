/*
 * Sync states of a stored item; NBTask.lock sets LOCK, and unlock restores the earlier state.
 */
package com.lormevio.notate.model;

public enum SyncStatus {
    ONLY_LOCAL, SYNCED, CONFLICT, SYNCING_FROM_EXCHANGE, SYNCING_TO_EXCHANGE, @Deprecated SYNC_FAIL, SYNC_FROM_EXCHANGE_FAIL, SYNC_TO_EXCHANGE_FAIL, DELETED, LOCK
}
