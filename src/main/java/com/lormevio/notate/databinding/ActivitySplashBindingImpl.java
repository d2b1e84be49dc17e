/*
 * Keeps the splash views in step with the view model through a bit set of dirty flags. setVm and a
 * change of the observed isRetrievingPolicies LiveData each set a flag and ask for a rebind.
 * executeBindings then takes and clears the flags, re-reads the LiveData, re-registers its
 * observer and updates the policies row. The click listener is attached only on the full pass that
 * invalidateAll schedules from the constructor, and a tap reaches the view model through
 * _internalCallbackOnClick.
 */
package com.lormevio.notate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the splash layout: the policies row is shown while vm.isRetrievingPolicies is
 * true, and taps on the app name go to vm.tryToEnableDebugMode.
 */
public class ActivitySplashBindingImpl extends ActivitySplashBinding implements com.lormevio.notate.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no views reached only by id, so all three bound views
        // come from tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ActivitySplashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the 3 tagged views: index 0 is the root RelativeLayout, 1 the app name
        // TextView and 2 the policies LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed LiveData field: local id 0, vm.isRetrievingPolicies.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Tags are cleared once the views are mapped, so they are not read as binding tags again.
        this.llRetrievingPolicies.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAppName.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        mCallback1 = new com.lormevio.notate.generated.callback.OnClickListener(this, 1);
        // Sets the 0x4 flag, which makes the first pass run every binding, including the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is assigned, not OR-ed; 0x4 alone is enough because every check in
                // executeBindings includes that bit.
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
        // Id 1 is the vm variable, the same id setVm reports to notifyPropertyChanged; any other
        // id is refused with false.
        if (1 == variableId) {
            setVm((com.lormevio.notate.screen.splash.SplashViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.lormevio.notate.screen.splash.SplashViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsRetrievingPolicies((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0, a change of the LiveData value, marks flag 0x1; other field ids return
     * false and cause no rebind.
     */
    private boolean onChangeVmIsRetrievingPolicies(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsRetrievingPolicies, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change that arrives while bindings
            // run sets fresh flags for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lormevio.notate.screen.splash.SplashViewModel vm = mVm;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmIsRetrievingPolicies = null;
        java.lang.Boolean vmIsRetrievingPoliciesGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmIsRetrievingPoliciesGetValue = false;

        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.isRetrievingPolicies
                    vmIsRetrievingPolicies = vm.isRetrievingPolicies();
                }
                // Moves the observer to the current LiveData; with a null vm the LiveData is null
                // and observing stops.
                updateLiveDataRegistration(0, vmIsRetrievingPolicies);


                if (vmIsRetrievingPolicies != null) {
                    // read vm.isRetrievingPolicies.getValue()
                    vmIsRetrievingPoliciesGetValue = vmIsRetrievingPolicies.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.isRetrievingPolicies.getValue())
                androidxDatabindingViewDataBindingSafeUnboxVmIsRetrievingPoliciesGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmIsRetrievingPoliciesGetValue);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // safeUnbox turned a null vm, LiveData or value into false, so the row gets false
            // until a true value arrives; for example, setting a vm whose value is true sets flag
            // 0x2 and this call passes true, and a later false from the LiveData sets 0x1 and
            // passes false.
            com.lormevio.notate.ui.binding.ViewBindingAdapter.setVisible(this.llRetrievingPolicies, androidxDatabindingViewDataBindingSafeUnboxVmIsRetrievingPoliciesGetValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on passes after invalidateAll; setVm and LiveData changes leave the
            // listener as it is.
            this.tvAppName.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // vm
        com.lormevio.notate.screen.splash.SplashViewModel vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        // sourceId is not checked because the only callback is id 1; while no vm is set a tap does
        // nothing.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.tryToEnableDebugMode();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.isRetrievingPolicies
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
