/*
 * Binds the scanned-details screen to a ScannedDetailsViewModel. Three of its LiveData values
 * drive the views: the business card item list, the sending flag and the recognized image stream.
 * Clicks on back, done and add-field call back into the view model. setVm, invalidateAll and
 * onFieldChange record changes as bits in mDirtyFlags and each asks for a rebind; executeBindings
 * later takes and clears those bits and updates only the views whose bits are set. The list also
 * flows the other way: the inverse listener writes the RecyclerView's current items back into the
 * view model's list LiveData, which marks the list dirty again.
 */
package com.lormevio.notate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormevio.notate.R;

/**
 * Implements the callback Listener so the three shared OnClickListener objects built in the
 * constructor can route each click here by its source id.
 */
public class FragmentScanBusinessCardDetailsBindingImpl extends FragmentScanBusinessCardDetailsBinding implements com.lormevio.notate.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps ids of views that have an id but no binding expression to their slots in the
        // bindings array. Slots 8 to 12 follow the slots 0 to 7 used by the bound views, 13 in
        // all, matching the count passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_toolbar, 8);
        sViewsWithIds.put(R.id.tv_add_contact, 9);
        sViewsWithIds.put(R.id.text_view_goned, 10);
        sViewsWithIds.put(R.id.tv_loading_description, 11);
        sViewsWithIds.put(R.id.pb, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Its visibility follows the negated sending flag in executeBindings, the opposite of
     * mboundView7.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Its visibility follows the sending flag itself, so it is the counterpart of mboundView1.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView7;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Source id 3, attached to tvAddField on a full pass.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    /**
     * Source id 1, attached to ivBack on a full pass.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener rvContactItemsitemListAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Called when the RecyclerView reports its current items; if the view model or its list
        // LiveData is null, the items are dropped. Setting the value notifies the observer
        // registered at slot 0, so onChangeVmBusinessCardsList sets bit 0x1 and the list is handed
        // back to setItems on the next pass.
        @Override
        public void onChange() {
            // Writes the items currently shown by the list back into vm.getBusinessCardsList()
            java.util.List<com.lormevio.notate.model.business_cards.DataBusinessCardItem> vmBusinessCardsListGet = com.lormevio.notate.ui.binding.RecyclerViewBindingAdapter.getCurrentItems(rvContactItems);
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            com.lormevio.notate.business_card_scanner.scanned_details.ScannedDetailsViewModel vm = mVm;
            // vm.getBusinessCardsList()
            androidx.lifecycle.MutableLiveData<java.util.List<com.lormevio.notate.model.business_cards.DataBusinessCardItem>> vmBusinessCardsList = null;
            vmJavaLangObjectNull = (vm) != (null);

            if (vmJavaLangObjectNull) {
                vmBusinessCardsList = vm.getBusinessCardsList();

                // vm.getBusinessCardsList() != null
                vmJavaLangObjectNull = (vmBusinessCardsList) != (null);
                if (vmJavaLangObjectNull) {

                    vmBusinessCardsList.setValue(((java.util.List<com.lormevio.notate.model.business_cards.DataBusinessCardItem>) (vmBusinessCardsListGet)));
                }
            }
        }
    };

    /**
     * Bits: 0x1 list changed, 0x2 sending flag changed, 0x4 image stream changed, 0x8 view model
     * replaced, 0x10 full invalidation. It starts as all ones, but the constructor's invalidateAll
     * overwrites it with 0x10 before any pass runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentScanBusinessCardDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the number of view slots, indices 0 to 12, that mapBindings fills from the layout
        // and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentScanBusinessCardDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData slots later used by updateLiveDataRegistration and
        // onFieldChange: 0 list, 1 sending flag, 2 image stream.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            );
        // Clears the tags mapBindings used to locate each bound view.
        this.ivBack.setTag(null);
        this.ivDone.setTag(null);
        this.ivPickedPhoto.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView7 = (android.widget.RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.rvContactItems.setTag(null);
        this.tvAddField.setTag(null);
        // Links this binding to the root view so a later lookup on the same view finds it.
        setRootTag(root);
        // listeners
        mCallback6 = new com.lormevio.notate.generated.callback.OnClickListener(this, 2);
        mCallback7 = new com.lormevio.notate.generated.callback.OnClickListener(this, 3);
        mCallback5 = new com.lormevio.notate.generated.callback.OnClickListener(this, 1);
        // Schedules the first full pass so listeners are attached and values are read even before
        // a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Dropping other pending bits does no harm, because
                // 0x10 is part of every mask tested in executeBindings, so a full pass rereads
                // everything.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial full invalidation, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this layout accepts; any other id returns false so the caller
        // can tell it was not applied.
        if (1 == variableId) {
            setVm((com.lormevio.notate.business_card_scanner.scanned_details.ScannedDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.lormevio.notate.business_card_scanner.scanned_details.ScannedDetailsViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x8 is in every value mask, so a new view model rereads all three LiveData values
            // and moves every observer onto its LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. A true result makes the
        // base class request a rebind; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmBusinessCardsList((androidx.lifecycle.MutableLiveData<java.util.List<com.lormevio.notate.model.business_cards.DataBusinessCardItem>>) object, fieldId);
            case 1 :
                return onChangeVmIsSending((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmRecognizedImageInputStream((androidx.lifecycle.MutableLiveData<java.io.InputStream>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmBusinessCardsList(androidx.lifecycle.MutableLiveData<java.util.List<com.lormevio.notate.model.business_cards.DataBusinessCardItem>> VmBusinessCardsList, int fieldId) {
        // fieldId 0 is the whole-value change LiveData reports; any other id is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsSending(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsSending, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmRecognizedImageInputStream(androidx.lifecycle.MutableLiveData<java.io.InputStream> VmRecognizedImageInputStream, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a change arriving during this pass sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidDatabindingViewDataBindingSafeUnboxVmIsSending = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmIsSending = null;
        boolean vmBusinessCardsListSizeInt0IntegerValue = false;
        boolean vmBusinessCardsListSizeInt0 = false;
        java.util.List<com.lormevio.notate.model.business_cards.DataBusinessCardItem> vmBusinessCardsListGetValue = null;
        androidx.lifecycle.MutableLiveData<java.io.InputStream> vmRecognizedImageInputStream = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.lormevio.notate.model.business_cards.DataBusinessCardItem>> vmBusinessCardsList = null;
        com.lormevio.notate.business_card_scanner.scanned_details.ScannedDetailsViewModel vm = mVm;
        int castInstanceofVmBusinessCardsListGetValueJavaUtilArrayListSize = 0;
        java.lang.Boolean vmIsSendingGetValue = null;
        java.io.InputStream vmRecognizedImageInputStreamGetValue = null;
        boolean androidDatabindingViewDataBindingSafeUnboxVmIsSendingGetValue = false;
        boolean androidDatabindingViewDataBindingSafeUnboxVmIsSendingGetValueNot = false;

        // 0x1f covers every bit; with none set, no value is read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 means full invalidation, view model change or list change.
            if ((dirtyFlags & 0x19L) != 0) {

                if (vm != null) {
                    // read vm.getBusinessCardsList()
                    vmBusinessCardsList = vm.getBusinessCardsList();
                }
                // Moves the slot-0 observer to the current list LiveData; with a null view model
                // this passes null, leaving the slot unobserved.
                updateLiveDataRegistration(0, vmBusinessCardsList);


                if (vmBusinessCardsList != null) {
                    // read vm.getBusinessCardsList().getValue()
                    vmBusinessCardsListGetValue = vmBusinessCardsList.getValue();
                }

                    // A null list leaves both flags false, the same as an empty one. For example,
                    // 3 items give size 3, so both flags become true; 0 items give false.
                    if (vmBusinessCardsListGetValue != null) {
                        // read vm.getBusinessCardsList().getValue().size()
                        castInstanceofVmBusinessCardsListGetValueJavaUtilArrayListSize = (vmBusinessCardsListGetValue).size();

                        // vm.getBusinessCardsList().getValue().size() > 0
                        boolean androidDatabindingViewDataBindingSafeUnboxIntegerGetLog2d0IntArrayCastInstanceofVmBusinessCardsListGetValueJavaUtilArrayListSizeInt1 = androidx.databinding.ViewDataBinding.safeUnbox(castInstanceofVmBusinessCardsListGetValueJavaUtilArrayListSize > 0);
                        vmBusinessCardsListSizeInt0IntegerValue = castInstanceofVmBusinessCardsListGetValueJavaUtilArrayListSize > 0;
                        vmBusinessCardsListSizeInt0 = androidDatabindingViewDataBindingSafeUnboxIntegerGetLog2d0IntArrayCastInstanceofVmBusinessCardsListGetValueJavaUtilArrayListSizeInt1;
                    }
            }


            // 0x1a means full invalidation, view model change or sending change.
            if ((dirtyFlags & 0x1aL) != 0) {



                        if (vm != null) {
                            // read vm.isSending()
                            vmIsSending = vm.isSending();
                        }
                    updateLiveDataRegistration(1, vmIsSending);


                    if (vmIsSending != null) {
                        // read vm.isSending().getValue()
                        vmIsSendingGetValue = vmIsSending.getValue();
                    }

                    // safeUnbox turns a null Boolean into false, so with no value yet mboundView1
                    // gets true and mboundView7 gets false.
                    androidDatabindingViewDataBindingSafeUnboxVmIsSending = androidx.databinding.ViewDataBinding.safeUnbox(vmIsSendingGetValue);
                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.isSending().getValue())
                androidDatabindingViewDataBindingSafeUnboxVmIsSendingGetValue = androidDatabindingViewDataBindingSafeUnboxVmIsSending;
                // read !androidx.databinding.ViewDataBinding.safeUnbox(vm.isSending().getValue())
                androidDatabindingViewDataBindingSafeUnboxVmIsSendingGetValueNot = !androidDatabindingViewDataBindingSafeUnboxVmIsSending;
            }


            // 0x1c means full invalidation, view model change or image change.
            if ((dirtyFlags & 0x1cL) != 0) {



                        if (vm != null) {
                            // read vm.getRecognizedImageInputStream()
                            vmRecognizedImageInputStream = vm.getRecognizedImageInputStream();
                        }
                    updateLiveDataRegistration(2, vmRecognizedImageInputStream);


                    if (vmRecognizedImageInputStream != null) {
                        // read vm.getRecognizedImageInputStream().getValue()
                        vmRecognizedImageInputStreamGetValue = vmRecognizedImageInputStream.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

            // Listeners are attached only on a full pass, because these callback objects stay the
            // same for the binding's lifetime.
            this.ivBack.setOnClickListener(mCallback5);
            com.lormevio.notate.ui.binding.RecyclerViewBindingAdapter.setCurrentItemsListener(this.rvContactItems, (androidx.databinding.InverseBindingListener)rvContactItemsitemListAttrChanged);
            this.tvAddField.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // ivDone's enabled state and its clickable argument below both come from the same
            // flag: the list must hold at least one item.
            com.lormevio.notate.ui.binding.ViewBindingAdapter.setCheckButtonEnabled(this.ivDone, vmBusinessCardsListSizeInt0IntegerValue);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.ivDone, mCallback6, vmBusinessCardsListSizeInt0);
            // Null is passed when the view model, its LiveData or its value is missing.
            com.lormevio.notate.ui.binding.RecyclerViewBindingAdapter.setItems(this.rvContactItems, vmBusinessCardsListGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Null is passed through when there is no view model or no stream yet.
            com.lormevio.notate.ui.binding.ViewBindingAdapter.setInputStreamWithBlur(this.ivPickedPhoto, vmRecognizedImageInputStreamGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Exactly one of mboundView1 and mboundView7 gets true: the first while not sending,
            // the second while sending.
            com.lormevio.notate.ui.binding.ViewBindingAdapter.setVisible(this.mboundView1, androidDatabindingViewDataBindingSafeUnboxVmIsSendingGetValueNot);
            com.lormevio.notate.ui.binding.ViewBindingAdapter.setVisible(this.mboundView7, androidDatabindingViewDataBindingSafeUnboxVmIsSendingGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.lormevio.notate.business_card_scanner.scanned_details.ScannedDetailsViewModel vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull1 = false;
        // vm != null
        boolean vmJavaLangObjectNull1Callback = false;


        // Source ids come from the OnClickListener objects built in the constructor. Each case
        // rereads mVm and does nothing when it is null.
        switch(sourceId) {
            case 2: {


                vm = mVm;

                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.onDoneClick();
                }
                break;
            }
            case 3: {


                vm = mVm;

                vmJavaLangObjectNull1Callback = (vm) != (null);
                if (vmJavaLangObjectNull1Callback) {


                    vm.onAddFieldClick();
                }
                break;
            }
            case 1: {


                vm = mVm;

                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {


                    vm.onBackClick();
                }
                break;
            }
        }
    }
}
