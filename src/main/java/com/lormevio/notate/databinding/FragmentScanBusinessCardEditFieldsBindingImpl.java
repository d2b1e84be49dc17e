/*
 * Binds the edit-fields screen to a ScannedDetailsEditFieldsViewModel: the full business card list
 * LiveData fills the RecyclerView, and the back and done clicks call into the view model. setVm,
 * invalidateAll and the LiveData observer at slot 0 set bits in mDirtyFlags and request a rebind.
 * executeBindings takes the bits, rereads the list when any bit is set, and attaches listeners
 * only on a full pass. Edits in the list travel back through the inverse listener, which writes
 * the RecyclerView's current items into the same LiveData.
 */
package com.lormevio.notate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormevio.notate.R;

/**
 * Receives clicks from the two shared OnClickListener objects by source id.
 */
public class FragmentScanBusinessCardEditFieldsBindingImpl extends FragmentScanBusinessCardEditFieldsBinding implements com.lormevio.notate.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression take slots 4 and 5, after the four bound
        // slots 0 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_toolbar, 4);
        sViewsWithIds.put(R.id.tv_add_contact, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Source id 2, attached to ivDone on a full pass.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener rvContactItemsitemListAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Drops the items if the view model or its list LiveData is null. Otherwise the new value
        // reaches the slot-0 observer, which sets bit 0x1 so the next pass hands the list back to
        // setItems.
        @Override
        public void onChange() {
            // Writes the items currently shown by the list back into vm.getAllBusinessCardsList()
            java.util.List<com.lormevio.notate.model.business_cards.DataBusinessCardItem> vmAllBusinessCardsListGet = com.lormevio.notate.ui.binding.RecyclerViewBindingAdapter.getCurrentItems(rvContactItems);
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            com.lormevio.notate.business_card_scanner.scanned_details_edit_field.ScannedDetailsEditFieldsViewModel vm = mVm;
            // vm.getAllBusinessCardsList()
            androidx.lifecycle.MutableLiveData<java.util.List<com.lormevio.notate.model.business_cards.DataBusinessCardItem>> vmAllBusinessCardsList = null;
            vmJavaLangObjectNull = (vm) != (null);

            if (vmJavaLangObjectNull) {
                vmAllBusinessCardsList = vm.getAllBusinessCardsList();

                // vm.getAllBusinessCardsList() != null
                vmJavaLangObjectNull = (vmAllBusinessCardsList) != (null);
                if (vmJavaLangObjectNull) {

                    vmAllBusinessCardsList.setValue(((java.util.List<com.lormevio.notate.model.business_cards.DataBusinessCardItem>) (vmAllBusinessCardsListGet)));
                }
            }
        }
    };

    /**
     * Bits: 0x1 list changed, 0x2 view model replaced, 0x4 full invalidation. The starting
     * all-ones value is replaced by 0x4 in the constructor.
     */
    private long mDirtyFlags = -1L;

    public FragmentScanBusinessCardEditFieldsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 view slots, indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentScanBusinessCardEditFieldsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for the list LiveData.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.ivBack.setTag(null);
        this.ivDone.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvContactItems.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.lormevio.notate.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.lormevio.notate.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, but because 0x4 lies inside the 0x7 mask, every
                // value is still reread.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted; other ids return false.
        if (1 == variableId) {
            setVm((com.lormevio.notate.business_card_scanner.scanned_details_edit_field.ScannedDetailsEditFieldsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.lormevio.notate.business_card_scanner.scanned_details_edit_field.ScannedDetailsEditFieldsViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that variable 1 changed, then schedules a pass in which
        // bit 0x2 rereads the list from the new view model.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only one registered; other slot ids return false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmAllBusinessCardsList((androidx.lifecycle.MutableLiveData<java.util.List<com.lormevio.notate.model.business_cards.DataBusinessCardItem>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmAllBusinessCardsList(androidx.lifecycle.MutableLiveData<java.util.List<com.lormevio.notate.model.business_cards.DataBusinessCardItem>> VmAllBusinessCardsList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are swapped out under the lock, so a change during the pass leads to another
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.util.List<com.lormevio.notate.model.business_cards.DataBusinessCardItem>> vmAllBusinessCardsList = null;
        java.util.List<com.lormevio.notate.model.business_cards.DataBusinessCardItem> vmAllBusinessCardsListGetValue = null;
        com.lormevio.notate.business_card_scanner.scanned_details_edit_field.ScannedDetailsEditFieldsViewModel vm = mVm;

        // Any of the three bits rereads the list; this layout has no finer split.
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.getAllBusinessCardsList()
                    vmAllBusinessCardsList = vm.getAllBusinessCardsList();
                }
            // A null view model passes null here and stops observing the old LiveData.
            updateLiveDataRegistration(0, vmAllBusinessCardsList);


            if (vmAllBusinessCardsList != null) {
                // read vm.getAllBusinessCardsList().getValue()
                vmAllBusinessCardsListGetValue = vmAllBusinessCardsList.getValue();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // ivDone gets its listener with no check on list size, unlike the details screen.
            this.ivBack.setOnClickListener(mCallback1);
            this.ivDone.setOnClickListener(mCallback2);
            com.lormevio.notate.ui.binding.RecyclerViewBindingAdapter.setCurrentItemsListener(this.rvContactItems, (androidx.databinding.InverseBindingListener)rvContactItemsitemListAttrChanged);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Null is passed when the view model, its LiveData or the value is missing.
            com.lormevio.notate.ui.binding.RecyclerViewBindingAdapter.setItems(this.rvContactItems, vmAllBusinessCardsListGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.lormevio.notate.business_card_scanner.scanned_details_edit_field.ScannedDetailsEditFieldsViewModel vm = mVm;


        // Each case rereads mVm; with no view model, the click does nothing.
        switch(sourceId) {
            case 2: {


                vm = mVm;

                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.onDoneClick();
                }
                break;
            }
            case 1: {


                vm = mVm;

                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.onBackClick();
                }
                break;
            }
        }
    }
}
