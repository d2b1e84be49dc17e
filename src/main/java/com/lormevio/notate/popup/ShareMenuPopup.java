/*
 * Shows a popup menu of sharing actions for one folder, chosen by how that folder is shared. The
 * constructor loads the folder by id from the repository and then runs init, which picks and
 * inflates a menu resource and wires its clicks. Clicks either open an accept or reject dialog
 * through the fragment or start the folder sharing screen. If the folder cannot be found or has no
 * external id yet, the user gets an alert and the menu is left empty.
 */
package com.lormevio.notate.popup;

import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.cyneren.framework.utils.UIMessage;
import com.lormevio.notate.R;
import com.lormevio.notate.activity.FolderSharingActivity;
import com.lormevio.notate.app.dialog.sharing.ShareAcceptRejectDialog;
import com.lormevio.notate.app.filemanager.common.BaseFragment;
import com.lormevio.notate.db.SupportFoldersRepository;
import com.lormevio.notate.model.NBFolder;

public class ShareMenuPopup extends PopupMenu {

    private NBFolder mFolder;
    private BaseFragment mBaseFragment;

    public ShareMenuPopup(SupportFoldersRepository foldersRepo, BaseFragment baseFragment, View view, long folderId) {
        super(baseFragment.getActivity(), view, Gravity.CENTER);
        mFolder = foldersRepo.getFolderById(folderId);
        mBaseFragment = baseFragment;
        init();
    }

    private void init() {
        // A folder with a null or empty external id gets no menu and no click listener, so showing
        // this popup then displays nothing.
        if (mFolder == null || mFolder.getExternalId() == null || mFolder.getExternalId().isEmpty()) {
            UIMessage.alert(mBaseFragment.getActivity(), R.string.syncing_folder_try_later);
            return;
        }
        // The checks below run in order and each later match overwrites menuId, so sharing by me
        // wins. For example, sharesWithMe true, accepted false and sharesByMe true ends at
        // menu_shared_folders.
        int menuId = R.menu.menu_normal_folders;
        if (mFolder.isSharesWithMe() && mFolder.isShareAccepted()) {
            menuId = R.menu.menu_share_accepted_folders;
        }
        if (mFolder.isSharesWithMe() && !mFolder.isShareAccepted()) {
            menuId = R.menu.menu_share_pending_folders;
        }
        if (mFolder.isSharesByMe()) {
            menuId = R.menu.menu_shared_folders;
        }
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(menuId, getMenu());
        setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                // Each handled item returns true to consume the click. Unknown ids return false,
                // so the click is not consumed.
                switch (itemId) {
                    case R.id.action_share_accept:
                        ShareAcceptRejectDialog acceptDlg =
                                ShareAcceptRejectDialog.newInstance(mFolder.getId(), ShareAcceptRejectDialog.Mode.ACCEPT);
                        mBaseFragment.showDialog(acceptDlg);
                        return true;
                    case R.id.action_share_reject:
                        ShareAcceptRejectDialog rejectDlg =
                                ShareAcceptRejectDialog.newInstance(mFolder.getId(), ShareAcceptRejectDialog.Mode.REJECT);
                        mBaseFragment.showDialog(rejectDlg);
                        return true;
                    // Both ids fall through to the same action, opening the sharing screen for
                    // this folder.
                    case R.id.action_share_folder:
                    case R.id.action_share_settings:
                        FolderSharingActivity.start(mBaseFragment.getActivity(), mFolder.getId());
                        return true;
                    default:
                        return false;
                }
            }
        });
    }
}
