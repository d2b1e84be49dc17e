/*
 * Binds one Exchange folder to its row view: the title, sharing icon, pending colour, popup menu,
 * edit and delete buttons, and a sync status indicator. Whether sharing is available is checked on
 * every bind from the sharing policy and the license. The sync state for each folder comes from
 * SyncManager. Edit mode, read through isEditState, hides the menu and the status indicator and
 * decides whether edit and delete are offered.
 */
package com.lormevio.notate.app.filemanager.notebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.framework.utils.ViewHelper;
import com.lormevio.notate.R;
import com.lormevio.notate.app.filemanager.common.BaseItemHelper;
import com.lormevio.notate.app.filemanager.common.ItemClickListener;
import com.lormevio.notate.app.filemanager.exchange.EWSFolderStateProcessor;
import com.lormevio.notate.app.filemanager.exchange.EwsHolder;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.Policy;
import com.lormevio.notate.model.SynchronizationState;
import com.lormevio.notate.model.UiSyncStatus;
import com.lormevio.notate.repository.license.ILicenseRepository;
import com.lormevio.notate.repository.policy.IPolicyRepository;
import com.lormevio.notate.repository.policy.IPolicyRepositoryKt;
import com.lormevio.notate.sync.SyncManager;
import com.lormevio.notate.view.ProcessStateProvider;

import kotlin.Pair;

/**
 * The class adapts the folder item model to be shown within ListView
 */

public class NewEWSFolderHelper extends BaseItemHelper<EwsHolder, NBFolder> {

    /**
     * One processor shared by every row's state view, attached in createConvertView.
     */
    private ProcessStateProvider mStateProcessor;
    /**
     * Starts as true. setPopupMenuVisible can hide the menu on all rows, and the change shows on
     * the next bind.
     */
    private boolean mIsPopupMenuVisible = true;

    private final SyncManager syncManager;

    public NewEWSFolderHelper(Context context, IPolicyRepository policyProvider, ILicenseRepository licenseRepository, SyncManager syncManager, ItemClickListener<NBFolder> itemClickListener) {
        super(itemClickListener, policyProvider, licenseRepository);
        mStateProcessor = new EWSFolderStateProcessor(context);
        this.syncManager = syncManager;
    }

    @Override
    public EwsHolder create() {
        return new EwsHolder();
    }

    @Override
    public View createConvertView(LayoutInflater inflater, EwsHolder holder, ViewGroup parent) {
        View convertView = super.createConvertView(inflater, holder, parent);
        holder.stateView.setProcessStateProvider(mStateProcessor);
        return convertView;
    }

    @Override
    public void update(EwsHolder holder, NBFolder folder, int position) {
        // Checked on every bind, so policy or license changes show after the next redraw. Sharing
        // needs both the policy to be enabled and syncing to be permitted.
        Policy.Sharing policy = IPolicyRepositoryKt.supportGetPolicy(mPolicyRepository, Policy.Sharing.class);
        boolean shareFeatureEnabled = policy.isEnabled() && mLicenseRepository.isSyncingPermitted();

        super.update(holder, folder, position);

        holder.title.setText(folder.getName());
        // The leading icon follows the folder's sharing status: shared by me, shared with me, or
        // not shared.
        switch (folder.getSharedStatus()) {
            case BY_ME:
                holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notebook_shared_by, 0, 0, 0);
                break;
            case WITH_ME:
                holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notebook_shared_with, 0, 0, 0);
                break;
            case NONE:
                holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_left_list_notebook, 0, 0, 0);
                break;
        }

        // Only a folder shared with me and not yet accepted gets the pending colour. Own folders
        // and accepted shares use the secondary text colour.
        if (!folder.isSharesWithMe() || folder.isShareAccepted()) {
            int colorSecondaryTextLight = holder.title.getContext().getResources().getColor(R.color.secondary_text_light);
            holder.title.setTextColor(colorSecondaryTextLight);
        } else {
            int filemanager_pending_notebook = holder.title.getContext().getResources().getColor(R.color.filemanager_pending_notebook);
            holder.title.setTextColor(filemanager_pending_notebook);
        }

        // The menu shows only outside edit mode, with the popup flag on and sharing enabled. For
        // example, in edit mode it stays hidden even when sharing is on.
        boolean visible = !isEditState() && mIsPopupMenuVisible && shareFeatureEnabled;
        ViewHelper.displayIf(holder.menu, visible);

        // In edit mode, folders shared with me cannot be edited or deleted, so those buttons are
        // hidden. Outside edit mode this method does not change these buttons.
        if (isEditState()) {
            if (folder.isSharesWithMe()) {
                ViewHelper.hide(holder.edit);
                ViewHelper.hide(holder.delete);
            } else {
                ViewHelper.show(holder.edit);
                ViewHelper.show(holder.delete);
            }
        }

        // The status indicator is hidden during edit mode, but its state is still set, paired with
        // a default SynchronizationState.
        ViewHelper.showIf(holder.stateView, !isEditState());
        UiSyncStatus.State uiState = syncManager.getSyncState(folder);
        holder.stateView.setState(new Pair<>(uiState, provideDefaultSynchronizationState()));
    }

    public void setPopupMenuVisible(boolean isPopupMenuVisible) {
        mIsPopupMenuVisible = isPopupMenuVisible;
    }

    @Override
    protected int getDrawableRes() {
        return R.drawable.ic_left_list_notebook;
    }

    private static SynchronizationState provideDefaultSynchronizationState() {
        return new SynchronizationState(false);
    }
}
