/*
 * Shows who a folder is shared with, split into an accepted view and a pending view of person
 * tokens, and lets the user unshare one recipient at a time. On every resume a background loader
 * builds an Exchange server from the account's notebook and fetches the folder's share records. If
 * there are none, it hands over to the activity's add screen. Otherwise the records fill
 * existingRecipients and the two views. Removing a token starts a second task that asks the
 * activity to reapply permissions without that person. On success it syncs and reloads; on failure
 * it puts the token back.
 */
package com.lormevio.notate.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.fenrobex.ews.HttpClientCreator;
import com.cyneren.framework.utils.UIMessage;
import com.lormevio.notate.R;
import com.lormevio.notate.activity.FolderSharingActivity;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.HttpCredentials;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.Person;
import com.lormevio.notate.service.ews.ExchangeServer;
import com.lormevio.notate.service.http.IHttpClient;
import com.lormevio.notate.service.sync.e.ServerException;
import com.lormevio.notate.service.sync.i.IServer;
import com.lormevio.notate.service.sync.i.ISharedFolder;
import com.lormevio.notate.service.sync.i.ISharedRecord;
import com.lormevio.notate.view.ContactsCompletionView;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Also acts as HttpClientCreator, handing out a client built from empty credentials in
 * getHttpClient.
 */
public class SharingEditFragment extends ProgressFragment implements Toolbar.OnMenuItemClickListener, HttpClientCreator {
    private static final String TAG = SharingEditFragment.class.getSimpleName();

    private static final String ARG_FOLDER_ID = "ArgsFolderId";

    /**
     * Set only when the host is a FolderSharingActivity and cleared on detach, so background tasks
     * test it before use.
     */
    private FolderSharingActivity mActivity;
    private long mFolderId;
    private MenuItem mUsersAddMenuItem;
    private MenuItem mSharingDoneMenuItem;
    private ProgressBar mToolbarProgressBar;
    Toolbar dialogToobar;
    private TextView mToolbarTitle;

    ContactsCompletionView sharedCompletionView;
    ContactsCompletionView pendingCompletionView;

    View sharedCompletionLine;
    View pendingCompletionLine;

    /**
     * Share records already turned into tokens, unique by email; it is the recipient list used for
     * unsharing and for the add screen.
     */
    private List<ISharedRecord> existingRecipients = new ArrayList<>();

    /**
     * Held so onPause can cancel a running load; the task clears it itself when it finishes.
     */
    private LoaderSharesFromApiServer loaderSharesFromApiServer;

    /**
     * The id goes into the arguments bundle so onCreate can read it back after the system
     * recreates the fragment.
     */
    public static SharingEditFragment newInstance(@NonNull Long folderId) {
        SharingEditFragment fragment = new SharingEditFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_FOLDER_ID, folderId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FolderSharingActivity) {
            mActivity = (FolderSharingActivity) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays -1 when the key is absent, which no folder lookup is expected to match.
            mFolderId = getArguments().getLong(ARG_FOLDER_ID, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_existing_folder_sharing, container, false);

        findProgressView(view);

        // mProgressView is then bound explicitly to this layout's progress view.
        mProgressView = (RelativeLayout) view.findViewById(R.id.progressView);
        mToolbarTitle = view.findViewById(R.id.toolbar_title);

        // The retained instance keeps this list across views; without clearing, containsRecipient
        // would skip every record and the fresh views would stay empty.
        existingRecipients.clear();
        sharedCompletionView = view.findViewById(R.id.sharedCompletionView);
        pendingCompletionView = view.findViewById(R.id.pendingCompletionView);

        sharedCompletionLine = view.findViewById(R.id.sharedCompletionLine);
        pendingCompletionLine = view.findViewById(R.id.pendingCompletionLine);

        dialogToobar = view.findViewById(R.id.dialog_toolbar);

        dialogToobar.inflateMenu(R.menu.menu_sharing_exisisting_dialog);
        dialogToobar.setOnMenuItemClickListener(this);

        mUsersAddMenuItem = dialogToobar.getMenu().findItem(R.id.action_sharing_add);
        mSharingDoneMenuItem = dialogToobar.getMenu().findItem(R.id.action_sharing_done);

        // Prefixes are set only on first creation, not when restoring saved state.
        if (savedInstanceState == null) {
            sharedCompletionView.setPrefix(getString(R.string.filemanager_shared_input) + " ");
            pendingCompletionView.setPrefix(getString(R.string.filemanager_pending_input) + " ");
        }

        // 32dp converted to pixels, e.g. 64 px at density 2.0, used for both sides of the toolbar
        // progress bar pinned right and centred vertically.
        int actionImageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        mToolbarProgressBar = view.findViewById(R.id.toolbarProgressBar);
        Toolbar.LayoutParams progressBarLayoutParams = new Toolbar.LayoutParams(actionImageSize, actionImageSize, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mToolbarProgressBar.setLayoutParams(progressBarLayoutParams);


        sharedCompletionView.setTokenListener(new TokenCompleteTextView.TokenListener() {
            @Override
            public void onTokenAdded(Object token) {
                updateCompletionViewsVisibility();
            }

            @Override
            public void onTokenRemoved(Object token) {
                // Removing a token is taken as an unshare request; the Accepted state tells the
                // task to restore the token to the shared view if it fails.
                new RemoverRecipientFromShare((Person) token, RecipientState.Accepted).execute();
            }
        });

        pendingCompletionView.setTokenListener(new TokenCompleteTextView.TokenListener() {
            @Override
            public void onTokenAdded(Object token) {
                updateCompletionViewsVisibility();
            }

            @Override
            public void onTokenRemoved(Object token) {
                new RemoverRecipientFromShare((Person) token, RecipientState.Pending).execute();
            }
        });

        // The instance is kept across configuration changes, so mFolderId survives them and
        // existingRecipients is refilled for each new view.
        setRetainInstance(true);

        // Progress stays up until the loader finishes, which also hides the menu items through
        // onProgressChanged.
        showProgress(getString(R.string.progress));

        pendingCompletionView.handleFocus(true);
        sharedCompletionView.handleFocus(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the add screen reloads the list from the
        // server.
        loaderSharesFromApiServer = new LoaderSharesFromApiServer();
        loaderSharesFromApiServer.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loaderSharesFromApiServer != null) {
            // cancel(false) lets doInBackground finish, but AsyncTask then skips onPostExecute, so
            // a paused fragment's views are not touched.
            loaderSharesFromApiServer.cancel(false);
            loaderSharesFromApiServer = null;
        }
    }

    @Override
    protected void onProgressChanged(boolean show) {
        mUsersAddMenuItem.setVisible(!show);
        mSharingDoneMenuItem.setVisible(!show);
        mToolbarTitle.setVisibility(show ? View.GONE : View.VISIBLE);
        if (!show) {
            updateCompletionViewsVisibility();
        }
    }

    class LoaderSharesFromApiServer extends AsyncTask<Void, Void, Integer> {
        private static final int RESULT_OK = 1;
        private static final int RESULT_ERROR = 2;
        private ISharedFolder sharedFolder;

        @Override
        protected Integer doInBackground(Void... voids) {
            // The notebook is read before the try, so only ServerException from building the
            // server or fetching the share is turned into RESULT_ERROR.
            NBNotebook notebook = getExchangeAccountRepository().getEWSNotebook();
            try {
                IServer server = ExchangeServer.fromNotebook(
                        getContext(),
                        getExchangeAccountRepository(),
                        getFoldersRepository(),
                        getNotesRepository(),
                        getTasksRepository(),
                        getHttpRepository(),
                        getFileSystemRepository(),
                        getReminderNotificationRepository(),
                        getPolicyRepository(),
                        notebook,
                        getExchangeCoroutineDispatcher()
                );
                // The result may be null, which onPostExecute treats the same as a folder with no
                // active shares.
                sharedFolder = getSharingServiceFactory().serviceFor(server).getFolderSharedByMe(getFoldersRepository().getFolderById(mFolderId));
            } catch (ServerException e) {
                Timber.tag(TAG).e(e, "Can't loadNote shares from api server");
                return RESULT_ERROR;
            }
            return RESULT_OK;
        }

        @Override
        protected void onPreExecute() {
            showProgress(getString(R.string.progress));
        }

        @Override
        protected void onPostExecute(Integer result) {
            switch (result) {
                case RESULT_OK: {
                    // Progress is hidden only when records exist; an empty or null result goes to
                    // the add screen with an empty list.
                    if (sharedFolder != null && sharedFolder.getActiveShareRecord().size() > 0) {
                        processSharedRecords(sharedFolder.getActiveShareRecord());
                        hideProgress();
                    } else {
                        mActivity.loadAddFragment(new ArrayList<ISharedRecord>());
                    }
                    break;
                }
                case RESULT_ERROR: {
                    // On error the dialog stays open with whatever tokens were already shown.
                    UIMessage.alert(getActivity(), R.string.connection_error);
                    hideProgress();
                    break;
                }
                default:
                    break;
            }
            // Cleared so a later onPause does not try to cancel a finished task.
            loaderSharesFromApiServer = null;
        }
    }

    /**
     * Records which view a removed token came from, so a failed unshare can put it back there.
     */
    enum  RecipientState {
        Pending,
        Accepted
    }

    class RemoverRecipientFromShare extends AsyncTask<Void, Void, Boolean> {
        private Person person;
        private RecipientState recipientState;

        public RemoverRecipientFromShare(@NonNull Person person, @NonNull RecipientState recipientState) {
            this.person = person;
            this.recipientState = recipientState;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The remaining list is every known recipient minus this one; remove depends on Person
            // equality between the token and the converted entry.
            List<Person> removeList = new ArrayList<>();
            removeList.add(person);

            List<Person> allPersons = convertToPersonList(existingRecipients);
            allPersons.remove(person);

            // False when the fragment is detached; the second permission argument is passed as
            // null.
            return null != mActivity && mActivity.applyPermissions(allPersons, null, removeList);
        }
        @Override
        protected void onPreExecute() {
            NBFolder folder = getFoldersRepository().getFolderById(mFolderId);
            String title;
            // A StickyNote folder gets the notebook wording; any other class, or a missing folder,
            // gets the project wording.
            if (null != folder && folder.getFolderClass() == FolderClass.StickyNote) {
                title = getString(R.string.unsharing_notebook);
            } else {
                title = getString(R.string.unsharing_project);
            }
            showProgress(title);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Detached: the activity can neither reload nor be told of failure, so nothing is
            // done.
            if (null == mActivity) {
                return;
            }
            if (result) {
                // The folder is synced only if it still exists; the edit screen is reloaded either
                // way.
                NBFolder folder = getFoldersRepository().getFolderById(mFolderId);
                if (null != folder) {
                    getSyncManager().startSync(folder);
                }
                mActivity.loadEditFragment();
            } else {
                // On failure the token returns to its view and progress ends, so the screen
                // matches the server again.
                restoreRecipientOnError(person, recipientState);
                hideProgress();
            }
        }
    }

    /**
     * Entries carry only the email, with an empty name.
     */
    private List<Person> convertToPersonList(@NonNull List<ISharedRecord> shareRecords) {
        List<Person> persons = new ArrayList<>();
        for (ISharedRecord record : shareRecords) {
            persons.add(new Person("", record.getEmail()));
        }
        return persons;
    }

    /**
     * Each view and its divider line disappear together when that view has no tokens.
     */
    public void updateCompletionViewsVisibility() {
        int visibility = pendingCompletionView.getObjects().isEmpty() ? View.GONE : View.VISIBLE;
        pendingCompletionView.setVisibility(visibility);
        pendingCompletionLine.setVisibility(visibility);

        visibility = sharedCompletionView.getObjects().isEmpty() ? View.GONE : View.VISIBLE;
        sharedCompletionView.setVisibility(visibility);
        sharedCompletionLine.setVisibility(visibility);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sharing_add: {
                // A copy is passed so the add screen cannot change this fragment's list.
                ArrayList<ISharedRecord> addList = new ArrayList<>(existingRecipients);
                mActivity.loadAddFragment(addList);
                return true;
            }
            case R.id.action_sharing_done: {
                mActivity.finish();
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Records not yet in existingRecipients are appended to it; pending ones go to the
     * pending view, all others to the shared view.
     */
    public void processSharedRecords(@NonNull List<ISharedRecord> records) {
        // Records whose email is already known are skipped, so repeated loads add no duplicate
        // tokens.
        for (ISharedRecord record : records) {
            if (containsRecipient(record)) {
                continue;
            }
            existingRecipients.add(record);
            if (record.isPending()) {
                // The email serves as both the name and the address of the token.
                pendingCompletionView.addObject(new Person(record.getEmail(), record.getEmail()));
            } else {
                sharedCompletionView.addObject(new Person(record.getEmail(), record.getEmail()));
            }
        }
        // Focus handling is refreshed after tokens are added programmatically, as also done after
        // a failed removal.
        pendingCompletionView.handleFocus(true);
        sharedCompletionView.handleFocus(true);

        updateCompletionViewsVisibility();
    }

    @Override
    public IHttpClient getHttpClient() {
        // Empty user, password and domain values; what the repository does with them is up to
        // createHttpClient.
        HttpCredentials httpCredentials = new HttpCredentials("", "", "");
        return getHttpRepository().createHttpClient(httpCredentials);
    }

    private boolean containsRecipient(@NonNull ISharedRecord record) {
        for (ISharedRecord existing : existingRecipients) {
            // TextUtils.equals is null-safe, so two records without an email count as the same
            // recipient.
            if (TextUtils.equals(existing.getEmail(), record.getEmail())) {
                return true;
            }
        }
        return false;
    }

    private void restoreRecipientOnError(Person person, RecipientState recipientState) {
        switch (recipientState) {
            // Pending goes back to the pending view and Accepted to the shared view, mirroring the
            // listener that started the removal.
            case Pending:
                pendingCompletionView.addObject(person);
                break;
            case Accepted: {
                sharedCompletionView.addObject(person);
                break;
            }
            default: {
                break;
            }
        }

        pendingCompletionView.handleFocus(true);
        sharedCompletionView.handleFocus(true);

        updateCompletionViewsVisibility();
    }
}
