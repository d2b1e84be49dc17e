/*
 * Relays sync events within the app process through LocalBroadcastManager and turns them back into
 * SyncCallbacks calls. Static send methods build an Intent with the one shared action, mark the
 * event kind by setting the intent's MIME type from the Types enum, and attach any notebook,
 * folder, id or bundle extras. An instance built with a listener supplies a filter that accepts
 * that action with every Types value, and onReceive maps the received type back to a constant and
 * calls the matching listener method. Senders and onReceive must agree on extra keys, so
 * EXTRA_NOTEBOOK, EXTRA_FOLDER and the literal "ID" serve both sides.
 */
package com.lormevio.notate.service.ews;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.receiver.BaseReceiver;
import com.lormevio.notate.service.PreviewGeneratingService;

import timber.log.Timber;

public class SyncCallbackReceiver extends BaseReceiver {
    private static final String TAG = "SyncCallbackReceiver";

    /**
     * Extra key read as a boolean for ITEM_HAS_CHANGED; public so callers can put it in the bundle
     * they pass to sendItemSynced.
     */
    public static final String OPEN_ON_SYNC_FINISHED = "open_on_finish";
    /**
     * Every event uses this one action; the event kind travels in the MIME type, not the action.
     */
    private static final String SYNC_ACTION_NOTIFICATION = "com.lormevio.notate.service.ews.EWSBaseService.SYNC_ACTION_NOTIFICATION";
    private static final String EXTRA_NOTEBOOK = "NB";
    private static final String EXTRA_FOLDER = "FL";

    /**
     * May be null, in which case onReceive ignores every broadcast.
     */
    private final SyncCallbacks mListener;

    public SyncCallbackReceiver(SyncCallbacks listener) {
        this.mListener = listener;
    }

    public static void sendEWSAuthProblem(Context context, NBNotebook notebook) {
        sendSomeNBType(context, Types.EWS_HAS_AUTH_PROBLEM, notebook);
    }

    public static void sendEWSEmailProblem(Context context, NBNotebook notebook) {
        sendSomeNBType(context, Types.EWS_HAS_EMAIL_PROBLEM, notebook);
    }

    public static void sendUploadFolderError(Context context, NBFolder folder) {
        sendSomeFLType(context, Types.EWS_UPLOAD_FOLDER_PROBLEM, folder);
    }

    public static void sendTimeoutRootFolder(Context context, NBNotebook notebook) {
        sendSomeNBType(context, Types.EWS_TIMEOUT_PROBLEM, notebook);
    }

    /**
     * The folder id goes under the "ID" key, which onReceive reads back with -1 as the default
     * when it is absent.
     */
    public static void sendDeleteFolderAction(Context context, long folderId) {
        Intent intent = new Intent(SYNC_ACTION_NOTIFICATION);
        intent.setType(Types.FOLDER_DELETED.getType());
        intent.putExtra("ID", folderId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendFolderAccepted(Context context) {
        someTypeSyncAction(context, Types.FOLDER_WAS_ACCEPTED);
    }

    /**
     * Used for events that carry no extras.
     */
    private static void someTypeSyncAction(Context context, Types type) {
        Intent intent = new Intent(SYNC_ACTION_NOTIFICATION);
        intent.setType(type.getType());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The notebook goes under EXTRA_NOTEBOOK, the key onReceive reads for the auth and email
     * problem events.
     */
    public static void sendSomeNBType(Context context, Types type, NBNotebook notebook) {
        Intent intent = new Intent(SYNC_ACTION_NOTIFICATION);
        intent.setType(type.getType());
        intent.putExtra(EXTRA_NOTEBOOK, notebook);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendSomeFLType(Context context, Types type, NBFolder folder) {
        Intent intent = new Intent(SYNC_ACTION_NOTIFICATION);
        intent.setType(type.getType());
        intent.putExtra(EXTRA_FOLDER, folder);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * All of the bundle's extras are copied into the intent, so it should hold
     * OPEN_ON_SYNC_FINISHED and "ID"; if they are missing they arrive as false and -1. Preview
     * generation starts only after the broadcast has been sent.
     */
    public static void sendItemSynced(Context context, Bundle bundle) {
        Intent intent = new Intent(SYNC_ACTION_NOTIFICATION);
        intent.setType(Types.ITEM_HAS_CHANGED.getType());
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        PreviewGeneratingService.startPreviewsGeneration(context);
    }

    public static void sendEWSRemoved(Context context) {
        someTypeSyncAction(context, Types.EWS_REMOVED);
    }

    public static void sendEWSSynced(Context context) {
        someTypeSyncAction(context, Types.EWS_HAS_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getValueByType yields null for a missing or unknown type, and that case, like a null
        // listener, drops the intent.
        Types type = Types.getValueByType(intent.getType());
        if (mListener == null || type == null) {
            return;
        }
        switch (type) {
            case FOLDER_WAS_ACCEPTED:
                mListener.onFolderAccepted();
                break;
            case FOLDER_DELETED:
                long delFolderId = intent.getLongExtra("ID", -1);
                mListener.onFolderDeleted(delFolderId);
                break;
            case ITEM_HAS_CHANGED:
                // False when the sender's bundle did not set this key.
                boolean openOnFinish = intent.getBooleanExtra(OPEN_ON_SYNC_FINISHED, false);
                long itemId = intent.getLongExtra("ID", -1);
                mListener.onItemHasChanged(openOnFinish, itemId);
                break;
            case EWS_HAS_EMAIL_PROBLEM:
                NBNotebook emailError = intent.getParcelableExtra(EXTRA_NOTEBOOK);
                mListener.onEWSEmailError(emailError);
                break;
            case EWS_HAS_AUTH_PROBLEM:
                NBNotebook authProblem = intent.getParcelableExtra(EXTRA_NOTEBOOK);
                mListener.onEWSAuthError(authProblem);
                break;
            case EWS_HAS_CHANGED:
                mListener.onEWSSynced();
                break;
            case EWS_UPLOAD_FOLDER_PROBLEM:
                NBFolder uploadProblem = intent.getParcelableExtra(EXTRA_FOLDER);
                mListener.onFolderUploadError(uploadProblem);
                break;
            // The timeout callback takes no arguments, so the notebook extra put by
            // sendTimeoutRootFolder is not read here.
            case EWS_TIMEOUT_PROBLEM:
                mListener.onEWSTimeout();
                break;
            case EWS_REMOVED:
                mListener.onEWSRemoved();
                break;
        }
    }

    @Override
    protected IntentFilter onCreateIntentFilter() {
        // Each Types value is added as a data type, so an intent with this action matches only
        // when its MIME type is one of them; an intent with no type set does not match.
        IntentFilter intentFilter = new IntentFilter(SYNC_ACTION_NOTIFICATION);
        try {
            for (Types type : Types.values()) {
                intentFilter.addDataType(type.getType());
            }
            return intentFilter;
        } catch (IntentFilter.MalformedMimeTypeException e) {
            Timber.tag(TAG).e(e);
            return null;
        }
    }

    /**
     * Each constant's string is the MIME type that names the event in the intent; all of them have
     * the "sync/..." form that addDataType accepts.
     */
    private enum Types {
        FOLDER_WAS_ACCEPTED("sync/folder_accepted"),
        FOLDER_DELETED("sync/folder_deleted"),
        ITEM_HAS_CHANGED("sync/item_changed"),
        EWS_HAS_CHANGED("sync/ews_changed"),
        EWS_HAS_AUTH_PROBLEM("sync/ews_unauthorized"),
        EWS_HAS_EMAIL_PROBLEM("sync/ews_wrong_email"),
        EWS_UPLOAD_FOLDER_PROBLEM("sync/ews_upload_folder"),
        EWS_TIMEOUT_PROBLEM("sync/ews_timeout"),
        EWS_REMOVED("sync/ews_removed");

        private String mTypeString;

        Types(String typeString) {
            mTypeString = typeString;
        }

        /**
         * Linear scan comparing with equals, e.g. "sync/ews_removed" yields EWS_REMOVED; a null or
         * unmatched type yields null.
         */
        public static Types getValueByType(String type) {
            for (Types types : Types.values()) {
                if (types.mTypeString.equals(type)) {
                    return types;
                }
            }
            return null;
        }

        public String getType() {
            return mTypeString;
        }
    }
}
