/*
 * Screen for editing who a folder is shared with. It takes the folder id from its launch intent,
 * shows the edit fragment in its container first, and can swap in the add fragment.
 * applyPermissions writes the full permission list for that folder to the Exchange server. On
 * success it tells the sharing service about each person added or removed and records whether the
 * folder is still shared.
 */
package com.lormevio.notate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.cyneren.framework.utils.UIMessage;
import com.lormevio.notate.R;
import com.lormevio.notate.activity.template.BaseActivity;
import com.lormevio.notate.fragment.SharingAddFragment;
import com.lormevio.notate.fragment.SharingEditFragment;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.Person;
import com.lormevio.notate.model.SharedStatus;
import com.lormevio.notate.service.ews.ExchangeServer;
import com.lormevio.notate.service.sharing.ISharingService;
import com.lormevio.notate.service.sync.e.ServerException;
import com.lormevio.notate.service.sync.i.IServer;
import com.lormevio.notate.service.sync.i.ISharedRecord;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FolderSharingActivity extends BaseActivity {
    private static final String FOLDER_ID = "ExtFolderId";
    private long mFolderId;

    /**
     * Launch the screen through this method, so the folder id travels under the extra key that
     * onCreate reads.
     */
    public static void start(Context context, long folderId) {
        Intent intent = new Intent(context, FolderSharingActivity.class);
        intent.putExtra(FOLDER_ID, folderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_sharing);

        if (getIntent() != null) {
            // A missing extra leaves the id at -1, and that value is passed on unchanged to the
            // fragment and to the folder lookup.
            mFolderId = getIntent().getLongExtra(FOLDER_ID, -1L);
        }
        // The edit fragment always comes first. Both load methods replace whatever fragment is in
        // the container.
        loadEditFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    public void loadAddFragment(ArrayList<ISharedRecord> init) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, SharingAddFragment.newInstance(init)).commit();
    }

    public void loadEditFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, SharingEditFragment.newInstance(mFolderId)).commit();
    }

    /**
     * list is the complete set of people who keep access, while shareList and unshareList are the
     * changes to announce and may be null. Returns the server's success flag, or false after a
     * ServerException.
     */
    public boolean applyPermissions(List<Person> list, List<Person> shareList, List<Person> unshareList) {
        try {
            NBNotebook ewsNotebook = getExchangeAccountRepository().getEWSNotebook();

            // A new server object is built from the Exchange notebook on every call.
            IServer server = ExchangeServer.fromNotebook(this, getExchangeAccountRepository(), getFoldersRepository(),
                getNotesRepository(), getTasksRepository(), getHttpRepository(), getFileSystemRepository(), getReminderNotificationRepository(),
                getPolicyRepository(), ewsNotebook, getExchangeCoroutineDispatcher());

            ISharingService sharingService = getSharingServiceFactory().serviceFor(server);

            NBFolder folder = getFoldersRepository().getFolderById(mFolderId);

            // The server gets a copy of list. The sharing notifications and the status update
            // happen only when this call reports success.
            boolean success = server.updateFolderPermissions(new ArrayList<>(list), folder);

            if (success) {
                if (shareList != null) {
                    for (Person person : shareList) {
                        sharingService.shareFolder(folder, person.getEmail());
                    }
                }

                if (unshareList != null) {

                    for (Person person : unshareList) {
                        sharingService.unshareFolder(folder, person.getEmail());
                    }
                }

                if (folder != null) {
                    // An empty permission list marks the folder as not shared; any entry marks it
                    // as shared by me.
                    folder.setSharedStatus(list.isEmpty() ? SharedStatus.NONE : SharedStatus.BY_ME);
                    getFoldersRepository().updateFolder(folder);
                }
            }

            return success;
        } catch (ServerException e) {
            Timber.e(e, "applyPermissions error");
            // The error is logged and a network message is shown through UIMessage.showFromBG,
            // instead of the exception being rethrown.
            UIMessage.showFromBG(this, R.string.location_unavailable_network);
            return false;
        }
    }

    public long getFolderId() {
        return mFolderId;
    }
}
