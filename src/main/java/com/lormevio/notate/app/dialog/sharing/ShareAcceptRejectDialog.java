/*
 * Shows a confirmation dialog for a folder shared with the user, letting them accept the share,
 * reject it, or choose between both, depending on the mode. The folder id and mode arrive as
 * fragment arguments, and the folder is looked up when the dialog is built. Button listeners are
 * attached in onStart, so a click starts a background task instead of closing the dialog at once.
 * Each task shows progress, calls the sharing service with the stored exchange credential, updates
 * or deletes the local folder on success, then reports the outcome and dismisses the dialog.
 */
package com.lormevio.notate.app.dialog.sharing;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.cyneren.framework.utils.UIMessage;
import com.lormevio.notate.R;
import com.lormevio.notate.app.dialog.BaseDialogFragment;
import com.lormevio.notate.model.ExchangeCredential;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.presentation.screen.folder_list.NotesFoldersFragment;
import com.lormevio.notate.service.sync.e.ServerNetworkException;

public class ShareAcceptRejectDialog extends BaseDialogFragment {

    private static final String ARG_FOLDER_ID = "argFolderId";
    private static final String ARG_MODE = "argMode";

    /**
     * Set from the host activity in onAttach and cleared in onDetach; it is used only after a
     * successful accept.
     */
    private NotesFoldersFragment.Callbacks mCallback;

    private long mFolderId;
    private Mode mMode;

    public static ShareAcceptRejectDialog newInstance(long folderId, Mode mode) {
        ShareAcceptRejectDialog dialog = new ShareAcceptRejectDialog();
        Bundle args = new Bundle();
        args.putLong(ARG_FOLDER_ID, folderId);
        // Mode is stored by ordinal, so reordering Mode's constants would change what saved
        // arguments mean.
        args.putInt(ARG_MODE, mode.ordinal());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFolderId = getArguments().getLong(ARG_FOLDER_ID);
            // Turns the ordinal back into the enum, for example 2 gives ACCEPT_REJECT. Without
            // arguments, mFolderId stays 0 and mMode stays null.
            mMode = Mode.values()[getArguments().getInt(ARG_MODE)];
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_share_accept_reject_dialog, null);

        NBFolder folder = getFoldersRepository().getFolderById(mFolderId);

        // If the folder is missing from the repository, the dialog shows only a not-found message
        // and no buttons.
        if (folder == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.filemanager_folder_not_found));
            return builder.create();
        }

        TextView messageView = view.findViewById(R.id.dialog_message);

        // Sticky-note folders get folder wording, and every other folder class gets project
        // wording.
        int messageResAcceptId = folder.getFolderClass() == FolderClass.StickyNote ? R.string.filemanager_folder_share_accept_dialog_message : R.string.filemanager_project_share_accept_dialog_message;
        int messageResRejectId = folder.getFolderClass() == FolderClass.StickyNote ? R.string.filemanager_folder_share_reject_dialog_message : R.string.filemanager_project_share_reject_dialog_message;
        int titleResaId = folder.getFolderClass() == FolderClass.StickyNote ? R.string.filemanager_folder_share_accept_dialog_title : R.string.filemanager_project_share_accept_dialog_title;

        switch (mMode) {
            case ACCEPT:
            case ACCEPT_REJECT:
                // Each format string takes the folder name and then the share owner. ACCEPT and
                // ACCEPT_REJECT both use the accept text.
                messageView.setText(String.format(getString(messageResAcceptId), folder.getName(), folder.getShareOwner()));
                break;
            case REJECT:
                messageView.setText(String.format(getString(messageResRejectId), folder.getName(), folder.getShareOwner()));
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The builder's click handling would close the dialog. onStart replaces both listeners and
        // relabels the buttons for the mode.
        builder.setView(view)
                .setTitle(getString(titleResaId))
                .setPositiveButton(R.string.filemanager_share_accept, null)
                .setNegativeButton(R.string.filemanager_share_reject, null);

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // NotesFoldersFragment.Callbacks.
        mCallback = (NotesFoldersFragment.Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The buttons exist only once the dialog has been shown, which happens in super.onStart,
        // so this lookup must come after it.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog == null) return;

        Button btnPositive = dialog.getButton(Dialog.BUTTON_POSITIVE);
        Button btnNegative = dialog.getButton(Dialog.BUTTON_NEGATIVE);

        // The buttons per mode are: ACCEPT gives accept and cancel, ACCEPT_REJECT gives accept and
        // reject, and REJECT puts reject on the positive button and cancel on the negative one.
        switch (mMode) {
            case ACCEPT:
                btnPositive.setText(getString(R.string.filemanager_share_accept));
                // Setting the button's own listener keeps the dialog open after the click, so it
                // can show progress while the task runs.
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAcceptClick();
                    }
                });
                btnNegative.setText(getString(R.string.cancel_this));
                btnNegative.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onDismissClick();
                    }
                });
                break;
            case ACCEPT_REJECT:
                btnPositive.setText(getString(R.string.filemanager_share_accept));
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAcceptClick();
                    }
                });
                btnNegative.setText(getString(R.string.filemanager_share_reject));
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRejectClick();
                    }
                });
                break;
            case REJECT:
                btnPositive.setText(getString(R.string.filemanager_share_reject));
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRejectClick();
                    }
                });
                btnNegative.setText(getString(R.string.cancel_this));
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDismissClick();
                    }
                });
                break;
        }
    }

    public void onAcceptClick() {
        new AcceptShareTask().execute();
    }

    public void onRejectClick() {
        new RejectShareTask().execute();
    }

    public void onDismissClick() {
        getDialog().dismiss();
    }

    /**
     * Both tasks call this with true in onPreExecute, on the main thread. It disables both
     * buttons, swaps the message for the progress bar and stops back or outside taps from
     * cancelling the dialog during the task.
     */
    public void showProgress(boolean show) {
        AlertDialog dialog = (AlertDialog) getDialog();

        Button btnPositive = dialog.getButton(Dialog.BUTTON_POSITIVE);
        Button btnNegative = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        btnPositive.setEnabled(!show);
        btnNegative.setEnabled(!show);

        ProgressBar progressView = dialog.findViewById(R.id.progressView);
        TextView messageView = dialog.findViewById(R.id.dialog_message);
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        messageView.setVisibility(show ? View.GONE : View.VISIBLE);
        setCancelable(!show);
    }

    enum TaskResult {
        RESULT_OK,
        RESULT_NETWORK_ERROR,
        RESULT_ERROR
    }

    class AcceptShareTask extends AsyncTask<Void, Void, TaskResult> {
        @Override
        protected void onPreExecute() {
            showProgress(true);
        }

        @Override
        protected TaskResult doInBackground(Void... params) {
            try {
                // Runs off the main thread. The folder is read again by id rather than reused from
                // onCreateDialog.
                ExchangeCredential credential = getExchangeAccountRepository().getExchangeAccount();
                NBFolder folder = getFoldersRepository().getFolderById(mFolderId);

                boolean result = getSharingService(credential).acceptSharedFolder(folder);

                if (result) {
                    // The local copy is marked accepted and saved only when the server reports
                    // success.
                    folder.setShareAccepted(true);
                    getFoldersRepository().updateFolder(folder);
                }

                return result ? TaskResult.RESULT_OK : TaskResult.RESULT_ERROR;
            }
            catch (ServerNetworkException e) {
                // Only ServerNetworkException is mapped here; other exceptions are not caught.
                return TaskResult.RESULT_NETWORK_ERROR;
            }
        }

        @Override
        protected void onPostExecute(TaskResult res) {
            FragmentActivity activity = getActivity();
            // If the activity is gone, no alert, sync or callback happens, but the dialog is still
            // dismissed.
            if (activity != null) {
                switch (res) {
                    case RESULT_OK:
                        // On success the folder is fetched again and synced, and then the host is
                        // given its id.
                        getSyncManager().startSync(getFoldersRepository().getFolderById(mFolderId));
                        if (mCallback != null) {
                            mCallback.onFolderShared(mFolderId);
                        }
                        break;
                    case RESULT_NETWORK_ERROR:
                        UIMessage.alert(activity, R.string.location_unavailable_network);
                        break;
                    case RESULT_ERROR:
                        UIMessage.alert(activity, R.string.filemanager_share_accept_dialog_error);
                        break;
                    default:
                        break;
                }
            }
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    class RejectShareTask extends AsyncTask<Void, Void, TaskResult> {
        @Override
        protected void onPreExecute() {
            showProgress(true);
        }

        @Override
        protected TaskResult doInBackground(Void... params) {
            try {
                ExchangeCredential credential = getExchangeAccountRepository().getExchangeAccount();
                NBFolder folder = getFoldersRepository().getFolderById(mFolderId);

                boolean result = getSharingService(credential).rejectSharedFolder(folder);

                if (result) {
                    // On success the local folder is deleted. Unlike accept, no sync or callback
                    // follows.
                    getFoldersRepository().deleteFolder(mFolderId);
                }
                // Waits seven seconds after the server call, whatever its result, before
                // returning.
                Thread.sleep(7 * 1000);

                return result ? TaskResult.RESULT_OK : TaskResult.RESULT_ERROR;
            }
            catch (ServerNetworkException | InterruptedException e) {
                return TaskResult.RESULT_NETWORK_ERROR;
            }
        }

        @Override
        protected void onPostExecute(TaskResult res) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                switch (res) {
                    // A successful reject shows no message; the dialog just closes below.
                    case RESULT_NETWORK_ERROR:
                        UIMessage.alert(activity, R.string.location_unavailable_network);
                        break;
                    case RESULT_ERROR:
                        UIMessage.alert(activity, R.string.filemanager_share_accept_dialog_error);
                        break;
                    default:
                        break;
                }
            }
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Chooses which actions the two buttons offer, as set up in onStart.
     */
    public enum Mode {
        ACCEPT, REJECT, ACCEPT_REJECT
    }
}
