package com.lormevio.notate.model

/**
 * The state with regard to synchronization and deletion.
 */
enum class ExchangeSyncStatus { SYNCED, SYNCING, SYNC_FAILED, DELETED }
