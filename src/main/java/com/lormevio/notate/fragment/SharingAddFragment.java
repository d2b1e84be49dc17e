/*
 * Lets the user choose new recipients for sharing a folder. Text typed into the token field starts
 * a background contact search on an Exchange server built from the folder's notebook, and the
 * results fill the suggestion list. Chosen tokens collect in newRecipients, and the adapter
 * receives the account's own address, every existing recipient and each picked token as ignored
 * recipients. The done item is enabled only while at least one new recipient exists. It passes
 * existing plus new recipients to the hosting FolderSharingActivity, then on success syncs the
 * folder and loads the edit fragment.
 */
package com.lormevio.notate.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.cyneren.framework.utils.KeyboardUtils;
import com.lormevio.notate.R;
import com.lormevio.notate.activity.FolderSharingActivity;
import com.lormevio.notate.adapter.RecipientsAdapter;
import com.lormevio.notate.app.filemanager.FMControllerHelperKt;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.Person;
import com.lormevio.notate.service.ews.ExchangeServer;
import com.lormevio.notate.service.ews.sharing.models.SharedRecord;
import com.lormevio.notate.service.sharing.ISharingService;
import com.lormevio.notate.service.sync.e.ServerNetworkException;
import com.lormevio.notate.service.sync.i.IRecipient;
import com.lormevio.notate.service.sync.i.IServer;
import com.lormevio.notate.service.sync.i.ISharedRecord;
import com.lormevio.notate.view.ContactsCompletionView;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import timber.log.Timber;

public class SharingAddFragment extends ProgressFragment implements Toolbar.OnMenuItemClickListener {


    /**
     * Bundle key for the parcelable list of recipients that already share the folder.
     */
    private static final String ARG_ALL_RECIPIENTS = "ARG_ALL_RECIPIENTS";
    private MenuItem mShareMenuItem;
    /**
     * Read from the arguments in onCreate, then iterated in onCreateView and saveAddedRecipients
     * with no null check, so the fragment must be created with this argument, as newInstance does.
     */
    private ArrayList<SharedRecord> mExistingRecipients;
    /**
     * Records for the tokens picked in this session, kept in the order they were added; existing
     * recipients are never put here.
     */
    private List<SharedRecord> newRecipients = new ArrayList<>();
    private ContactsCompletionView shareWithCompletionView;
    private ListView mRecipientsSuggestionList;
    private TextView mEmptyView;
    private RecipientsAdapter mAdapter;
    private FolderSharingActivity mActivity;
    /**
     * Latest search text; each async callback compares its own query with it, so results from an
     * older query never overwrite the list.
     */
    private String lastSearchString;
    private RelativeLayout mProgressView;
    private Toolbar dialogToobar;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            Timber.tag(FolderSharingActivity.class.toString()).i(s.toString());
            String searchString = shareWithCompletionView.getCompletionText();
            Timber.tag(FolderSharingActivity.class.toString()).i(searchString);
            // The field's prefix, set in onCreateView, appears in the completion text, so it is
            // cut off and only the text typed after it is searched.
            String prefix = getString(R.string.filemanager_share_with_input) + " ";
            if (searchString.startsWith(prefix)) {
                searchString = searchString.substring(prefix.length());
            }

            lastSearchString = searchString;
            // lastSearchString is updated before this check, so a blank query clears the
            // suggestions and also makes any pending callback for an older query do nothing.
            if (searchString.trim().length() < 1) {
                mAdapter.setRecipientList(new ArrayList<>());
                mToolbarProgressBar.setVisibility(View.GONE);
                return;
            }
            mToolbarProgressBar.setVisibility(View.VISIBLE);

            // Effectively final copy for the lambdas; the callbacks use it to recognize whether
            // they belong to the latest query.
            String str = searchString;
            FMControllerHelperKt.launchInBackground(() -> {
                // Runs in the background: the folder id selects the notebook, a server is built
                // from it, and the sharing service for that server performs the search.
                NBNotebook notebook = getExchangeAccountRepository().getNotebookByFolderId(mActivity.getFolderId());
                IServer server = ExchangeServer.fromNotebook(getContext(),
                        getExchangeAccountRepository(), getFoldersRepository(), getNotesRepository(),
                        getTasksRepository(), getHttpRepository(), getFileSystemRepository(), getReminderNotificationRepository(),
                        getPolicyRepository(), notebook, getExchangeCoroutineDispatcher());
                ISharingService sharingService = getSharingServiceFactory().serviceFor(server);
                try {
                    return sharingService.searchContacts(str);
                } catch (ServerNetworkException e) {
                    // The checked network exception is wrapped in an unchecked Error so it can be
                    // thrown out of the lambda.
                    throw new Error(e);
                }
            }, contacts -> {
                // Stale results are dropped. Each contact becomes a Person whose two fields both
                // hold the email.
                if (lastSearchString.equals(str)) {
                    mToolbarProgressBar.setVisibility(View.GONE);
                    List<Person> persons = new ArrayList<>();
                    for (IRecipient recipient : contacts) {
                        persons.add(new Person(recipient.getEmail(), recipient.getEmail()));
                    }
                    mAdapter.setRecipientList(persons);
                }
                return Unit.INSTANCE;
            }, throwable -> {
                // getString and the toast need an attached fragment, so the error is shown only
                // while added and only for the latest query.
                if (isAdded()) {
                    if (lastSearchString.equals(str)) {
                        mToolbarProgressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                    }
                }
                return Unit.INSTANCE;
            });
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Keeps newRecipients, the adapter's ignored recipients and the toolbar state in step with the
     * tokens in the field.
     */
    private TokenCompleteTextView.TokenListener tokenListener = new TokenCompleteTextView.TokenListener() {

        @Override
        public void onTokenAdded(final Object token) {
            if (token instanceof Person) {
                final Person recipient = (Person) token;
                newRecipients.add(new SharedRecord(recipient.getEmail()));
                mAdapter.addIgnoredRecipient(recipient);
                updateToolbarIcons();
            }
        }

        @Override
        public void onTokenRemoved(Object token) {
            if (token instanceof Person) {
                Person recipient = (Person) token;
                Iterator<SharedRecord> iterator = newRecipients.listIterator();
                while (iterator.hasNext()) {
                    SharedRecord currentUser = iterator.next();
                    // A token with a null email matches nothing. Otherwise every record with that
                    // email is removed, not only the first.
                    if (recipient.getEmail() != null && recipient.getEmail().equals(currentUser.email)) {
                        iterator.remove();
                    }
                }
                mAdapter.removeIgnoredRecipient(recipient);
                updateToolbarIcons();
            }
        }
    };
    private ProgressBar mToolbarProgressBar;

    public SharingAddFragment() {
        // Required empty public constructor
    }

    /**
     * onCreate reads this list back as SharedRecord objects, so its elements must be SharedRecord
     * instances.
     */
    public static SharingAddFragment newInstance(ArrayList<ISharedRecord> allrecipients) {
        SharingAddFragment fragment = new SharingAddFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_ALL_RECIPIENTS, allrecipients);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mExistingRecipients = getArguments().getParcelableArrayList(ARG_ALL_RECIPIENTS);
        }
        // Built in onCreate, before any view exists, so onCreateView can attach it to the list
        // right away.
        mAdapter = new RecipientsAdapter(getActivity(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_folder_sharing, container, false);
        findProgressView(view);
        mEmptyView = view.findViewById(R.id.emptyView);
        shareWithCompletionView = view.findViewById(R.id.shareWithCompletionView);
        mRecipientsSuggestionList = view.findViewById(R.id.recipientsSuggestionList);
        mRecipientsSuggestionList.setAdapter(mAdapter);
        dialogToobar = view.findViewById(R.id.dialog_toolbar);
        shareWithCompletionView.setTokenListener(tokenListener);
        mProgressView =  view.findViewById(R.id.progressView);
        // The prefix is set only on first creation and not when state is being restored.
        if (savedInstanceState == null) {
            shareWithCompletionView.setPrefix(getString(R.string.filemanager_share_with_input) + " ");
        }

        dialogToobar = view.findViewById(R.id.dialog_toolbar);
        dialogToobar.inflateMenu(R.menu.menu_sharing_add_dialog);
        dialogToobar.setOnMenuItemClickListener(this);
        mShareMenuItem = dialogToobar.getMenu().findItem(R.id.action_sharing_done);

        // 32 dp converted to pixels for the toolbar spinner's width and height, e.g. 64 px at a
        // density of 2.0.
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());

        mToolbarProgressBar = view.findViewById(R.id.toolbarProgressBar);
        // Square box at the right end of the toolbar, centered vertically.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(w, w, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mToolbarProgressBar.setLayoutParams(layoutParams);

        mRecipientsSuggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag holds the Holder with its recipient. Clearing the typed text and
                // then adding the token fires onTokenAdded.
                RecipientsAdapter.Holder holder = (RecipientsAdapter.Holder) view.getTag();
                shareWithCompletionView.replaceText("");
                shareWithCompletionView.addObject(holder.recipient);
            }
        });

        mRecipientsSuggestionList.setEmptyView(mEmptyView);
        shareWithCompletionView.addTextChangedListener(mTextWatcher);
        shareWithCompletionView.handleFocus(true);

        // The fragment starts with no progress shown, which also makes the share item visible
        // through onProgressChanged.
        hideProgress();

        shareWithCompletionView.setOnDoneListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard's done action picks the top suggestion when one exists, and
                // otherwise only hides the keyboard.
                if (mAdapter.getCount() > 0) {
                    Person recipient = mAdapter.getItem(0);
                    shareWithCompletionView.replaceText("");
                    shareWithCompletionView.addObject(recipient);
                } else {
                    if (getActivity() != null) {
                        KeyboardUtils.hideKeyboard(getActivity());
                    }
                }
            }
        });

        // The account's own external email and every current recipient are registered as ignored
        // before the first search.
        NBNotebook notebook = getExchangeAccountRepository().getEWSNotebook();
        mAdapter.addIgnoredRecipient(new Person("", notebook.getExternalEmail()));

        for (SharedRecord recipient : mExistingRecipients) {
            mAdapter.addIgnoredRecipient(new Person(recipient.email, recipient.email));
        }

        // newRecipients is empty at this point, so the share item starts dimmed and disabled.
        updateToolbarIcons();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity stays null for any other host, yet the search and save code use it, so this
        // fragment expects a FolderSharingActivity.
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
    public void onResume() {
        super.onResume();
        KeyboardUtils.showKeyboard(getActivity());
        shareWithCompletionView.requestFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(getActivity(), shareWithCompletionView);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Only the done item is handled; returning false leaves other items to the default
            // handling.
            case R.id.action_sharing_done:
                saveAddedRecipients();
                return true;
        }
        return false;
    }

    /**
     * Each record becomes a Person with an empty display name and the record's email.
     */
    private List<Person> convertToPersonList(List<SharedRecord> share) {
        List<Person> result = new ArrayList<>();
        for (SharedRecord recipient : share) {
            result.add(new Person("", recipient.email));
        }
        return result;
    }

    @Override
    protected void onProgressChanged(boolean inProgress) {
        // The share item is hidden while a share is running, so it cannot be triggered twice.
        mShareMenuItem.setVisible(!inProgress);
    }

    public void saveAddedRecipients() {
        // The folder's class picks the progress message: sticky-note folders get the notebook
        // text, and any other class or a missing folder gets the project text.
        NBFolder folder = getFoldersRepository().getFolderById(mActivity.getFolderId());
        showProgress(folder != null && folder.getFolderClass() == FolderClass.StickyNote ? getString(R.string.sharing_notebook) : getString(R.string.sharing_project));
        FMControllerHelperKt.launchInBackground(() -> {
                // The full list is the existing recipients followed by the new ones; the new ones
                // are also passed on their own.
                List<SharedRecord> allRecipients = new ArrayList<>(mExistingRecipients);
                allRecipients.addAll(newRecipients);
                // mActivity is read into a local once, so a detach during the call cannot null it
                // between the check and the call; with no activity the result is false.
                FolderSharingActivity activity = mActivity;
                return activity != null && activity.applyPermissions(convertToPersonList(allRecipients), convertToPersonList(newRecipients), null);
            }, success -> {
                // Sync and the return to the edit fragment happen only on success; the progress
                // view is hidden in every case.
                if (success) {
                    if (folder != null) {
                        getSyncManager().startSync(folder);
                    }
                    if (mActivity != null) {
                        mActivity.loadEditFragment();
                    }
                }
                hideProgress();
                return Unit.INSTANCE;
            }
        );
    }


    private void updateToolbarIcons() {
        // Alpha 255 is fully opaque, while 100 dims the icon to about 39 percent (100/255) and the
        // item is disabled.
        if (newRecipients.size() > 0) {
            mShareMenuItem.getIcon().setAlpha(255);
            mShareMenuItem.setEnabled(true);
        } else {
            mShareMenuItem.getIcon().setAlpha(100);
            mShareMenuItem.setEnabled(false);
        }
    }
}
