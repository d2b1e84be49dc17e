/*
 * Maps sync statuses to their failure forms and groups them by direction. The first setFailStatus
 * turns an item's in-progress status into the matching failure. The second takes the cause from
 * the caller and leaves a conflict alone.
 */
package com.lormevio.notate.service.sync;

import android.content.Context;

import com.lormevio.notate.model.NBNotebookItem;
import com.lormevio.notate.model.SyncStatus;

public class SyncUtils {
    /**
     * A null item is ignored. Statuses other than the two in-progress ones, such as CONFLICT, are
     * left unchanged.
     */
    public static void setFailStatus(NBNotebookItem item) {
        if (item != null) {
            SyncStatus status = item.getSyncStatus();
            if (status == SyncStatus.SYNCING_TO_EXCHANGE) {
                item.setSyncStatus(SyncStatus.SYNC_TO_EXCHANGE_FAIL);
            } else if (status == SyncStatus.SYNCING_FROM_EXCHANGE) {
                item.setSyncStatus(SyncStatus.SYNC_FROM_EXCHANGE_FAIL);
            }
        }
    }

    /**
     * The item must not be null. A cause of SYNCING_TO_EXCHANGE or SYNC_TO_EXCHANGE_FAIL both give
     * SYNC_TO_EXCHANGE_FAIL, and the same goes for the from-direction.
     */
    public static void setFailStatus(SyncStatus causeStatus, NBNotebookItem item) {
        if (item.getSyncStatus() == SyncStatus.CONFLICT) {
            return;
        }

        if (causeStatus == SyncStatus.SYNC_TO_EXCHANGE_FAIL) {
            item.setSyncStatus(SyncStatus.SYNC_TO_EXCHANGE_FAIL);
        } else if (causeStatus == SyncStatus.SYNC_FROM_EXCHANGE_FAIL) {
            item.setSyncStatus(SyncStatus.SYNC_FROM_EXCHANGE_FAIL);
        } else if (causeStatus == SyncStatus.SYNCING_TO_EXCHANGE) {
            item.setSyncStatus(SyncStatus.SYNC_TO_EXCHANGE_FAIL);
        } else if (causeStatus == SyncStatus.SYNCING_FROM_EXCHANGE) {
            item.setSyncStatus(SyncStatus.SYNC_FROM_EXCHANGE_FAIL);
        }
    }

    /**
     * True for an upload that is in progress or has failed. likeFrom is the same check for the
     * download direction.
     */
    public static boolean likeTO(SyncStatus status) {
        return ((status == SyncStatus.SYNC_TO_EXCHANGE_FAIL)
                || (status == SyncStatus.SYNCING_TO_EXCHANGE));
    }

    public static boolean likeFrom(SyncStatus status) {
        return ((status == SyncStatus.SYNC_FROM_EXCHANGE_FAIL)
                || (status == SyncStatus.SYNCING_FROM_EXCHANGE));
    }

    public static void connectionProblem(Context cntx) {
    }

    public static void responseIsNull(Context cntx) {
    }

}
