/*
 * Binds a contact settings model to its screen in both directions. From model to view,
 * executeBindings reads four LiveData values: languagesList, isTablet, fileAsList and
 * currentFileAs. It registers each under a local field id, so onFieldChange can turn a change into
 * a dirty bit, and pushes the values to the two lists, the back button and the file-as text. From
 * view to model, two InverseBindingListener fields, attached on a full rebind, read the current
 * value back from rvLanguages or tvFileContactAs and write it into the matching LiveData. A tap on
 * ivBack reaches the model through _internalCallbackOnClick.
 */
package com.lormevio.notate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormevio.notate.R;

/**
 * Concrete binding for this layout, and also the click target behind mCallback4, so back-button
 * taps come back to this object.
 */
public class FragmentSettingContactsBindingImpl extends FragmentSettingContactsBinding implements com.lormevio.notate.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression, placed in slots 5 to 8 of the bindings
     * array; slots 0 to 4 are views found through layout tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_toolbar, 5);
        sViewsWithIds.put(R.id.tv_add_contact, 6);
        sViewsWithIds.put(R.id.rl_select_file_as, 7);
        sViewsWithIds.put(R.id.iv_next, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener rvLanguagesitemListAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when rvLanguages reports a change in its items. It reads them with getCurrentItems
        // and stores them in vm.languagesList, and writes nothing when the model or that LiveData
        // is null.
        @Override
        public void onChange() {
            java.util.List<com.lormevio.notate.model.contact_settings.DataContactSettingsLanguageItem> callbackArg_0 = com.lormevio.notate.ui.binding.RecyclerViewBindingAdapter.getCurrentItems(rvLanguages);
            // viewModel != null, then viewModel.languagesList != null
            boolean viewModelLanguagesListJavaLangObjectNull = false;
            // viewModel.languagesList
            androidx.lifecycle.MutableLiveData<java.util.List<com.lormevio.notate.model.contact_settings.DataContactSettingsLanguageItem>> viewModelLanguagesList = null;
            // viewModel
            com.lormevio.notate.contact_settings.SettingsContactsViewModel viewModel = mVm;



            // The same boolean first holds the model check and is then reused for the LiveData
            // check.
            viewModelLanguagesListJavaLangObjectNull = (viewModel) != (null);
            if (viewModelLanguagesListJavaLangObjectNull) {


                // read viewModel.languagesList
                viewModelLanguagesList = viewModel.getLanguagesList();

                viewModelLanguagesListJavaLangObjectNull = (viewModelLanguagesList) != (null);
                if (viewModelLanguagesListJavaLangObjectNull) {




                    // If the LiveData notifies its registered observer, flag 0 is set, and the
                    // list written here flows back through executeBindings into setItems, so that
                    // adapter receives its own items again.
                    viewModelLanguagesList.setValue(((java.util.List<com.lormevio.notate.model.contact_settings.DataContactSettingsLanguageItem>) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener tvFileContactAslocalizedFileAsTypeAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when tvFileContactAs reports a change. getLocalizedFileAsType reads the type it
        // shows, and the result goes into vm.currentFileAs; nothing is written when the model or
        // that LiveData is null.
        @Override
        public void onChange() {
            com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes callbackArg_0 = com.lormevio.notate.ui.binding.ViewBindingAdapter.getLocalizedFileAsType(tvFileContactAs);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.currentFileAs
            androidx.lifecycle.MutableLiveData<com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes> viewModelCurrentFileAs = null;
            // viewModel.currentFileAs != null
            boolean viewModelCurrentFileAsJavaLangObjectNull = false;
            // viewModel
            com.lormevio.notate.contact_settings.SettingsContactsViewModel viewModel = mVm;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                if (viewModel != null) {
                    // read viewModel.currentFileAs
                    viewModelCurrentFileAs = viewModel.getCurrentFileAs();
                }

                viewModelCurrentFileAsJavaLangObjectNull = (viewModelCurrentFileAs) != (null);
                if (viewModelCurrentFileAsJavaLangObjectNull) {




                    // If observed, this write sets flag 3 and returns to tvFileContactAs through
                    // setLocalizedFileAsType on the next pass.
                    viewModelCurrentFileAs.setValue(((com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentSettingContactsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 9-slot array, indices 0 to 8, which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSettingContactsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed LiveData fields, ids 0 to 3. Each cast must match the slot
        // mapBindings gave that view; for example, ivNext is at 8 and rlToolbar at 5, both from
        // sViewsWithIds.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.lormevio.notate.ui.widgets.PopUpRecyclerView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Tags are cleared only on the views found through tags, slots 0 to 4; mboundView0 is the
        // root LinearLayout, held just for this.
        this.ivBack.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvFileContactAs.setTag(null);
        this.rvLanguages.setTag(null);
        this.tvFileContactAs.setTag(null);
        // Stores this binding on the root view so it can be looked up from there later.
        setRootTag(root);
        // listeners
        mCallback4 = new com.lormevio.notate.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial flags with flag 5, which every mask includes, so the first
        // pass reads all four values and attaches the click and inverse listeners.
        invalidateAll();
    }

    /**
     * Sets flag 5 (0x20) alone; it is in masks 0x31, 0x32, 0x34 and 0x38, and it is the only bit
     * that opens the listener block, so the next pass redoes everything.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which setVm, the LiveData callbacks and executeBindings
        // also write.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True from any change until executeBindings zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 1, the model, is accepted; any other id returns false and leaves the binding
     * unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setVm((com.lormevio.notate.contact_settings.SettingsContactsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets flag 4 (0x10), present in all four LiveData masks, so the next pass re-reads and
     * re-registers every LiveData from the new model. The listeners are not reattached and need
     * not be, since they and the click read mVm when they fire.
     */
    @Override
    public void setVm(@Nullable com.lormevio.notate.contact_settings.SettingsContactsViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies property 1, the same id setVariable accepts, and then schedules the rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Maps registration ids from executeBindings to dirty bits: 0 languagesList, 1 isTablet, 2
     * fileAsList, 3 currentFileAs. Unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmLanguagesList((androidx.lifecycle.MutableLiveData<java.util.List<com.lormevio.notate.model.contact_settings.DataContactSettingsLanguageItem>>) object, fieldId);
            case 1 :
                return onChangeVmIsTablet((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmFileAsList((androidx.lifecycle.MutableLiveData<java.util.List<com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes>>) object, fieldId);
            case 3 :
                return onChangeVmCurrentFileAs((androidx.lifecycle.MutableLiveData<com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is a change of the whole value, so this sets bit 0x1 and returns true, which
     * schedules a rebind; other fieldIds are ignored. The three handlers below do the same for
     * bits 0x2, 0x4 and 0x8.
     */
    private boolean onChangeVmLanguagesList(androidx.lifecycle.MutableLiveData<java.util.List<com.lormevio.notate.model.contact_settings.DataContactSettingsLanguageItem>> VmLanguagesList, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmIsTablet(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsTablet, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmFileAsList(androidx.lifecycle.MutableLiveData<java.util.List<com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes>> VmFileAsList, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmCurrentFileAs(androidx.lifecycle.MutableLiveData<com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes> VmCurrentFileAs, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The flags are copied and cleared under the lock before any view work, so changes that arrive
     * during the pass set new bits for a later pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes> vmCurrentFileAs = null;
        com.lormevio.notate.contact_settings.SettingsContactsViewModel vm = mVm;
        java.util.List<com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes> vmFileAsListGetValue = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes>> vmFileAsList = null;
        com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes vmCurrentFileAsGetValue = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.lormevio.notate.model.contact_settings.DataContactSettingsLanguageItem>> vmLanguagesList = null;
        boolean vmIsTabletGetValueJavaLangBooleanFalseBooleanBoxBooleanTrue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmIsTablet = null;
        boolean vmIsTabletGetValueJavaLangBooleanFalseBoolean = false;
        java.util.List<com.lormevio.notate.model.contact_settings.DataContactSettingsLanguageItem> vmLanguagesListGetValue = null;
        java.lang.Boolean vmIsTabletGetValue = null;
        boolean vmIsTabletGetValueJavaLangBooleanFalseBooleanBoxBooleanTrueJavaLangBooleanFalseBoolean = false;

        // 0x38 is flags 3, 4 and 5: currentFileAs changed, the model changed, or a full rebind.
        // With no model the LiveData stays null, and registering null stops observing id 3.
        if ((dirtyFlags & 0x38L) != 0) {



                if (vm != null) {
                    // read vm.currentFileAs
                    vmCurrentFileAs = vm.getCurrentFileAs();
                }
                updateLiveDataRegistration(3, vmCurrentFileAs);


                if (vmCurrentFileAs != null) {
                    // read vm.currentFileAs.getValue()
                    vmCurrentFileAsGetValue = vmCurrentFileAs.getValue();
                }
        }
        // 0x31 is flags 0, 4 and 5, for languagesList.
        if ((dirtyFlags & 0x31L) != 0) {



                if (vm != null) {
                    // read vm.languagesList
                    vmLanguagesList = vm.getLanguagesList();
                }
                updateLiveDataRegistration(0, vmLanguagesList);


                if (vmLanguagesList != null) {
                    // read vm.languagesList.getValue()
                    vmLanguagesListGetValue = vmLanguagesList.getValue();
                }
        }
        // 0x32 is flags 1, 4 and 5, for isTablet. A null LiveData or value unboxes to false, and
        // ivBack gets the negation, so null or false gives true and true gives false.
        if ((dirtyFlags & 0x32L) != 0) {



                if (vm != null) {
                    // read vm.isTablet
                    vmIsTablet = vm.isTablet();
                }
                updateLiveDataRegistration(1, vmIsTablet);


                if (vmIsTablet != null) {
                    // read vm.isTablet.getValue()
                    vmIsTabletGetValue = vmIsTablet.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.isTablet.getValue())
                vmIsTabletGetValueJavaLangBooleanFalseBoolean = androidx.databinding.ViewDataBinding.safeUnbox(vmIsTabletGetValue);
            // read !androidx.databinding.ViewDataBinding.safeUnbox(vm.isTablet.getValue())
            vmIsTabletGetValueJavaLangBooleanFalseBooleanBoxBooleanTrue = !vmIsTabletGetValueJavaLangBooleanFalseBoolean;
            // read androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox(vm.isTablet.getValue()))
            vmIsTabletGetValueJavaLangBooleanFalseBooleanBoxBooleanTrueJavaLangBooleanFalseBoolean = androidx.databinding.ViewDataBinding.safeUnbox(vmIsTabletGetValueJavaLangBooleanFalseBooleanBoxBooleanTrue);
        }
        // 0x34 is flags 2, 4 and 5, for fileAsList.
        if ((dirtyFlags & 0x34L) != 0) {



                if (vm != null) {
                    // read vm.fileAsList
                    vmFileAsList = vm.getFileAsList();
                }
                updateLiveDataRegistration(2, vmFileAsList);


                if (vmFileAsList != null) {
                    // read vm.fileAsList.getValue()
                    vmFileAsListGetValue = vmFileAsList.getValue();
                }
        }
        // Only a full rebind attaches the back click and hands the two inverse listeners to their
        // adapters, so each is installed once per invalidateAll.
        if ((dirtyFlags & 0x20L) != 0) {

            this.ivBack.setOnClickListener(mCallback4);
            com.lormevio.notate.ui.binding.RecyclerViewBindingAdapter.setCurrentItemsListener(this.rvLanguages, (androidx.databinding.InverseBindingListener)rvLanguagesitemListAttrChanged);
            com.lormevio.notate.ui.binding.ViewBindingAdapter.setLocalizedFileAsTypeListener(this.tvFileContactAs, (androidx.databinding.InverseBindingListener)tvFileContactAslocalizedFileAsTypeAttrChanged);
        }
        // Each view update reuses its read mask, so a view is set only when one of its inputs is
        // dirty; the list values may be null when the model or its LiveData is.
        if ((dirtyFlags & 0x32L) != 0) {

            com.lormevio.notate.ui.binding.ViewBindingAdapter.setVisible(this.ivBack, vmIsTabletGetValueJavaLangBooleanFalseBooleanBoxBooleanTrueJavaLangBooleanFalseBoolean);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            com.lormevio.notate.ui.binding.RecyclerViewBindingAdapter.setItemsForPopupRv(this.rvFileContactAs, vmFileAsListGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            com.lormevio.notate.ui.binding.RecyclerViewBindingAdapter.setItems(this.rvLanguages, vmLanguagesListGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            com.lormevio.notate.ui.binding.ViewBindingAdapter.setLocalizedFileAsType(this.tvFileContactAs, vmCurrentFileAsGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.lormevio.notate.contact_settings.SettingsContactsViewModel vm = mVm;



        // Only one click callback exists, so sourceId is not checked; the model is read at tap
        // time, and a tap with no model does nothing.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.onBackClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.languagesList
        flag 1 (0x2L): vm.isTablet
        flag 2 (0x4L): vm.fileAsList
        flag 3 (0x8L): vm.currentFileAs
        flag 4 (0x10L): vm
        flag 5 (0x20L): null
    flag mapping end*/
}
