/*
 * Maps stored sync states, from either SyncStatus or ExchangeSyncStatus, onto the smaller set of
 * states the UI shows.
 */
package com.lormevio.notate.model;

public class UiSyncStatus {
    public enum State {
        SYNCING,
        SYNCED,
        CONFLICT,
        FAILED,
        NOT_DOWNLOADED,
        NONE,
        GONE
    }

    /**
     * Both syncing directions become SYNCING, and LOCK is shown as FAILED. SYNC_FAIL is not
     * listed, so it falls through to GONE. DELETED throws, and a null argument throws
     * NullPointerException from the switch.
     */
    public static State convert(SyncStatus syncStatus){
        switch (syncStatus){
            case ONLY_LOCAL:
                return State.NONE;
            case SYNCED:
                return State.SYNCED;
            case CONFLICT:
                return State.CONFLICT;
            case SYNCING_FROM_EXCHANGE:
            case SYNCING_TO_EXCHANGE:
                return State.SYNCING;
            case SYNC_FROM_EXCHANGE_FAIL:
                return State.NOT_DOWNLOADED;
            case SYNC_TO_EXCHANGE_FAIL:
            case LOCK:
                return State.FAILED;
            case DELETED:
                throw new IllegalStateException("DELETED stateView can't be here");
        }
        return State.GONE;
    }

    public static State convert(ExchangeSyncStatus syncStatus){
        // A null status is shown as NONE, as is any constant other than the three listed.
        if(syncStatus != null){
            switch(syncStatus){
                case SYNCED:
                    return State.SYNCED;
                case SYNCING:
                    return State.SYNCING;
                case SYNC_FAILED:
                    return State.FAILED;
                default:
                    return State.NONE;
            }
        }
        return State.NONE;
    }
}
