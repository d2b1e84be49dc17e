/*
 * Binds a view model that holds three LiveData values to this screen: a blurred preview image, a
 * content panel and a recognizing panel that are never shown together, an unauthorized panel, and
 * a click on the camera button. Setting the model, or a change in any observed LiveData, sets a
 * bit in mDirtyFlags and asks for a rebind. executeBindings then copies and clears those bits and
 * reruns only the blocks whose masks they hit. Each block re-reads its LiveData from the current
 * model and registers it under a fixed local field id, so onFieldChange can map later changes back
 * to a bit. Clicks reach the model through _internalCallbackOnClick.
 */
package com.lormevio.notate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormevio.notate.R;

/**
 * Concrete binding for this layout, and also the click target behind mCallback3, so taps on
 * ivCamera come back to this object.
 */
public class FragmentScanBusinessCardSettingsBindingImpl extends FragmentScanBusinessCardSettingsBinding implements com.lormevio.notate.generated.callback.OnClickListener.Listener {

    /**
     * No layouts are included, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression, placed in slots 6 to 10 of the bindings
     * array; slots 0 to 5 are views found through their layout tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_description, 6);
        sViewsWithIds.put(R.id.tv_loading_description, 7);
        sViewsWithIds.put(R.id.pb, 8);
        sViewsWithIds.put(R.id.iv_unathorized, 9);
        sViewsWithIds.put(R.id.tv_unathorized_description, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public FragmentScanBusinessCardSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into an 11-slot array, indices 0 to 10, which the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentScanBusinessCardSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of LiveData fields this binding observes, ids 0 to 2 in
        // onFieldChange; each cast must match the slot mapBindings gave that view.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        // Tags are cleared only on the views found through tags; the id-only views in slots 6 to
        // 10 are left alone, and mboundView0 is the root FrameLayout, held just for this.
        this.ivCamera.setTag(null);
        this.ivPickedBluredImage.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlContent.setTag(null);
        this.rlRecognizing.setTag(null);
        this.rlUnauthorized.setTag(null);
        // Stores this binding on the root view so it can be looked up from there later.
        setRootTag(root);
        // listeners
        mCallback3 = new com.lormevio.notate.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial value of mDirtyFlags with flag 4 alone, which every mask
        // includes, so the first pass reads every value and attaches the camera listener.
        invalidateAll();
    }

    /**
     * Sets flag 4 (0x10) alone; that bit is part of masks 0x19, 0x1a and 0x1c and is the only bit
     * that opens the listener block, so the next pass rebinds everything.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which setVm, the LiveData callbacks and executeBindings
        // also write.
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
     * Only variable id 1, the model, is accepted; any other id returns false and leaves the
     * binding unchanged, and a value of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setVm((com.lormevio.notate.business_card_scanner.settings_scanner.SettingsScannerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model and sets flag 3 (0x8), which lies in all three LiveData masks, so the next
     * pass re-reads each LiveData from the new model and moves the registrations to it; the click
     * listener is not reattached, since clicks read mVm when they happen.
     */
    @Override
    public void setVm(@Nullable com.lormevio.notate.business_card_scanner.settings_scanner.SettingsScannerViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies property 1, the same id setVariable accepts, and then schedules the rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the id each LiveData was registered under in executeBindings: 0
     * isAuthorized, 1 recognizedImageInputStream, 2 isRecognizing; any other id changes nothing
     * and returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsAuthorized((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmRecognizedImageInputStream((androidx.lifecycle.MutableLiveData<java.io.InputStream>) object, fieldId);
            case 2 :
                return onChangeVmIsRecognizing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole value changed, so this sets flag 0 and returns true, which makes
     * the base class schedule a rebind; any other fieldId is ignored.
     */
    private boolean onChangeVmIsAuthorized(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsAuthorized, int fieldId) {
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
    /**
     * Same pattern for the image stream, setting flag 1 (0x2).
     */
    private boolean onChangeVmRecognizedImageInputStream(androidx.lifecycle.MutableLiveData<java.io.InputStream> VmRecognizedImageInputStream, int fieldId) {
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
    /**
     * Same pattern for the recognizing state, setting flag 2 (0x4).
     */
    private boolean onChangeVmIsRecognizing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsRecognizing, int fieldId) {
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

    /**
     * The flags are copied and zeroed under the lock before any view work, so a change that
     * arrives while views are being set raises new bits and another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean javaLangBooleanFalseBooleanBoxBooleanTrue = false;
        java.io.InputStream vmRecognizedImageInputStreamGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmIsAuthorized = null;
        com.lormevio.notate.business_card_scanner.settings_scanner.SettingsScannerViewModel vm = mVm;
        boolean vmIsAuthorizedGetValueJavaLangBooleanFalseBooleanBoxBooleanTrue = false;
        java.io.InputStream vmRecognizedImageInputStreamGetValue1 = null;
        boolean vmIsAuthorizedGetValueJavaLangBooleanFalseBoolean = false;
        java.lang.Boolean vmIsAuthorizedGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmIsRecognizing = null;
        boolean javaLangBooleanFalseBoolean = false;
        java.lang.Boolean vmIsRecognizingGetValue = null;
        boolean javaLangBooleanFalseBooleanBoxBooleanTrueJavaLangBooleanFalseBoolean = false;
        androidx.lifecycle.MutableLiveData<java.io.InputStream> vmRecognizedImageInputStream = null;

        // 0x1f is every flag in use, so the reads run on any dirty bit, and each inner mask then
        // picks its own work.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is flags 0, 3 and 4: isAuthorized changed, the model changed, or a full rebind.
            if ((dirtyFlags & 0x19L) != 0) {

                // With no model, vmIsAuthorized stays null, and registering null below stops
                // observing id 0.
                if (vm != null) {
                    // read vm.isAuthorized
                    vmIsAuthorized = vm.isAuthorized();
                }
                updateLiveDataRegistration(0, vmIsAuthorized);


                // A null LiveData or a null value both become false through safeUnbox, and the
                // result is negated. With isAuthorized null or false, rlUnauthorized gets true;
                // with true, it gets false.
                if (vmIsAuthorized != null) {
                    // read vm.isAuthorized.getValue()
                    vmIsAuthorizedGetValue = vmIsAuthorized.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.isAuthorized.getValue())
                vmIsAuthorizedGetValueJavaLangBooleanFalseBoolean = androidx.databinding.ViewDataBinding.safeUnbox(vmIsAuthorizedGetValue);
                // read !androidx.databinding.ViewDataBinding.safeUnbox(vm.isAuthorized.getValue())
                vmIsAuthorizedGetValueJavaLangBooleanFalseBooleanBoxBooleanTrue = !vmIsAuthorizedGetValueJavaLangBooleanFalseBoolean;
                // read androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox(vm.isAuthorized.getValue()))
                javaLangBooleanFalseBooleanBoxBooleanTrueJavaLangBooleanFalseBoolean = androidx.databinding.ViewDataBinding.safeUnbox(vmIsAuthorizedGetValueJavaLangBooleanFalseBooleanBoxBooleanTrue);
            }
            // 0x1c is flags 2, 3 and 4, for the recognizing state.
            if ((dirtyFlags & 0x1cL) != 0) {



                if (vm != null) {
                    // read vm.isRecognizing
                    vmIsRecognizing = vm.isRecognizing();
                }
                updateLiveDataRegistration(2, vmIsRecognizing);


                // safeUnbox turns a null value into false. rlRecognizing gets that value and
                // rlContent gets its negation: true gives rlRecognizing true and rlContent false,
                // and null or false gives the reverse.
                if (vmIsRecognizing != null) {
                    // read vm.isRecognizing.getValue()
                    vmIsRecognizingGetValue = vmIsRecognizing.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.isRecognizing.getValue())
                javaLangBooleanFalseBoolean = androidx.databinding.ViewDataBinding.safeUnbox(vmIsRecognizingGetValue);
                // read androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox(vm.isRecognizing.getValue()))
                javaLangBooleanFalseBooleanBoxBooleanTrue = androidx.databinding.ViewDataBinding.safeUnbox(!javaLangBooleanFalseBoolean);
            }
            // 0x1a is flags 1, 3 and 4, for the recognized image stream.
            if ((dirtyFlags & 0x1aL) != 0) {



                if (vm != null) {
                    // read vm.recognizedImageInputStream
                    vmRecognizedImageInputStream = vm.getRecognizedImageInputStream();
                }
                updateLiveDataRegistration(1, vmRecognizedImageInputStream);


                // The stream value, null included, is passed as it is to setInputStreamWithBlur
                // below.
                if (vmRecognizedImageInputStream != null) {
                    // read vm.recognizedImageInputStream.getValue()
                    vmRecognizedImageInputStreamGetValue1 = vmRecognizedImageInputStream.getValue();
                }


                // read vm.recognizedImageInputStream.getValue()
                vmRecognizedImageInputStreamGetValue = vmRecognizedImageInputStreamGetValue1;
            }
        }
        // Only a full rebind attaches the click listener; setVm and LiveData changes never reach
        // this block.
        if ((dirtyFlags & 0x10L) != 0) {

            this.ivCamera.setOnClickListener(mCallback3);
        }
        // Each view update reuses its read mask, so a view is set only when one of its inputs is
        // dirty.
        if ((dirtyFlags & 0x1aL) != 0) {

            com.lormevio.notate.ui.binding.ViewBindingAdapter.setInputStreamWithBlur(this.ivPickedBluredImage, vmRecognizedImageInputStreamGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            com.lormevio.notate.ui.binding.ViewBindingAdapter.setVisible(this.rlContent, javaLangBooleanFalseBooleanBoxBooleanTrue);
            com.lormevio.notate.ui.binding.ViewBindingAdapter.setVisible(this.rlRecognizing, javaLangBooleanFalseBoolean);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.lormevio.notate.ui.binding.ViewBindingAdapter.setVisible(this.rlUnauthorized, javaLangBooleanFalseBooleanBoxBooleanTrueJavaLangBooleanFalseBoolean);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.lormevio.notate.business_card_scanner.settings_scanner.SettingsScannerViewModel vm = mVm;



        // Only one click callback exists, so sourceId is not checked; the model is read at click
        // time, and a click with no model does nothing.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.onCameraClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.isAuthorized
        flag 1 (0x2L): vm.recognizedImageInputStream
        flag 2 (0x4L): vm.isRecognizing
        flag 3 (0x8L): vm
        flag 4 (0x10L): null
    flag mapping end*/
}
