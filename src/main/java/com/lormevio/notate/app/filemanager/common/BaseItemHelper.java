/*
 * Builds and binds file-manager list rows that share one layout with title, edit, delete, menu and
 * state views. createConvertView inflates the row once and hangs a position-aware click listener
 * on each control. update then rebinds those listeners to the current item and switches controls
 * between edit and normal mode. Every control click goes to the single listener given to the
 * constructor, so the receiver tells controls apart by the clicked view. The menu's visibility
 * depends on the sharing policy and the license repository, read on every bind.
 */
package com.lormevio.notate.app.filemanager.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.framework.utils.ViewHelper;
import com.lormevio.notate.R;
import com.lormevio.notate.model.Policy;
import com.lormevio.notate.repository.license.ILicenseRepository;
import com.lormevio.notate.repository.policy.IPolicyRepository;
import com.lormevio.notate.repository.policy.IPolicyRepositoryKt;

public abstract class BaseItemHelper<Holder extends ViewHolder, Item> extends MultipleItemHelper<Holder, Item> {
    protected final ItemClickListener<Item> mControlListener;
    protected final IPolicyRepository mPolicyRepository;
    protected final ILicenseRepository mLicenseRepository;

    public BaseItemHelper(ItemClickListener<Item> itemClickListener, IPolicyRepository policyRepository, ILicenseRepository licenseRepository) {
        mControlListener = itemClickListener;
        mPolicyRepository = policyRepository;
        mLicenseRepository = licenseRepository;
    }

    @Override
    public View createConvertView(LayoutInflater inflater, Holder holder, ViewGroup parent) {
        // Inflating with a null parent means the root's layout params are not resolved against the
        // list.
        View convertView = inflater.inflate(R.layout.item_filemanager_item_layout, null, false);
        holder.title = convertView.findViewById(R.id.tv_fm_item_title);
        // The subclass drawable goes on the title's start side, and 0 leaves the other three sides
        // empty.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(getDrawableRes(), 0, 0, 0);
        // All four forwarding listeners skip the call when no control listener was given, so
        // clicks then do nothing.
        holder.titleClickListener = new ItemClickListener<Item>() {
            @Override
            public void onPositionClick(View view, Item data, int position) {
                if (mControlListener != null) {
                    mControlListener.onPositionClick(view, data, position);
                }
            }
        };
        holder.title.setOnClickListener(holder.titleClickListener);

        holder.edit = convertView.findViewById(R.id.ib_fm_item_edit);
        holder.editClickListener = new ItemClickListener<Item>() {
            @Override
            public void onPositionClick(View view, Item data, int position) {
                if (mControlListener != null) {
                    mControlListener.onPositionClick(view, data, position);
                }
            }
        };
        holder.edit.setOnClickListener(holder.editClickListener);

        holder.delete = convertView.findViewById(R.id.ib_fm_item_delete);
        holder.deleteClickListener = new ItemClickListener<Item>() {
            @Override
            public void onPositionClick(View view, Item data, int position) {
                if (mControlListener != null) {
                    mControlListener.onPositionClick(view, data, position);
                }
            }
        };
        holder.delete.setOnClickListener(holder.deleteClickListener);

        holder.stateView = convertView.findViewById(R.id.state);
        holder.menu = convertView.findViewById(R.id.ib_fm_item_menu);
        holder.menuClickListener = new ItemClickListener<Item>() {
            @Override
            public void onPositionClick(View view, Item data, int position) {
                if (mControlListener != null) {
                    mControlListener.onPositionClick(view, data, position);
                }
            }
        };
        holder.menu.setOnClickListener(holder.menuClickListener);
        return convertView;
    }

    abstract protected int getDrawableRes();

    @Override
    public void update(Holder holder, Item item, int position) {
        // The menu may only appear when the Sharing policy is enabled and the license allows
        // syncing. Both are queried on each bind, so changes show up on the next refresh.
        boolean policyEnabled = IPolicyRepositoryKt.supportGetPolicy(mPolicyRepository, Policy.Sharing.class).isEnabled() && mLicenseRepository.isSyncingPermitted();
        // Recycled rows keep their listeners, so each one is re-pointed at this position and item
        // here. Without this, a click would report the item the row showed before.
        holder.titleClickListener.setPosition(position, item);
        holder.editClickListener.setPosition(position, item);
        holder.deleteClickListener.setPosition(position, item);
        holder.menuClickListener.setPosition(position, item);
        // In edit mode, edit and delete are shown, the title takes clicks and the menu is hidden.
        // Otherwise edit and delete are hidden and the menu follows the policy flag.
        if (isEditState()) {
            ViewHelper.show(holder.edit);
            ViewHelper.show(holder.delete);
            holder.title.setClickable(true);
            ViewHelper.hide(holder.menu);
        } else {
            ViewHelper.hide(holder.edit);
            ViewHelper.hide(holder.delete);
            holder.title.setClickable(false);
            if (policyEnabled) {
                ViewHelper.show(holder.menu);
            } else {
                ViewHelper.hide(holder.menu);
            }
        }
        holder.title.setEditState(isEditState());
        // The sync state view is hidden on every bind in this helper.
        ViewHelper.hide(holder.stateView);
    }
}
