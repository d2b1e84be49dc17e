/*
 * Builds the cell_scanned_contact_item binding by walking the inflated view tree once and passing
 * the views it finds to the parent constructor. sViewsWithIds maps each view id to a slot in the
 * array that mapBindings fills, and slot 0 holds the root LinearLayout. There are no variables and
 * no observed fields, so the dirty-flag cycle only records that a rebind is pending. invalidateAll
 * sets bit 0, requestRebind schedules executeBindings, and executeBindings clears the flags
 * without touching any view.
 */
package com.lormevio.notate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormevio.notate.R;

/**
 * cell_scanned_contact_item has no bound expressions: each view with an id is found by that id
 * (sViewsWithIds), and a rebind has nothing to write.
 */
public class CellScannedContactItemBindingImpl extends CellScannedContactItemBinding  {

    /**
     * Null because the layout includes no other layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 5. A new id needs the next slot, a larger array length in
        // mapBindings and a matching cast in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_clear, 1);
        sViewsWithIds.put(R.id.ll_label, 2);
        sViewsWithIds.put(R.id.rv_label, 3);
        sViewsWithIds.put(R.id.tiet_label_value, 4);
        sViewsWithIds.put(R.id.tv_label_name, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public CellScannedContactItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array length: slot 0 for the root plus the five ids above; a smaller count
        // would leave slot 5 outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CellScannedContactItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view class in the layout; for example, if the view with id
        // rv_label were not a PopUpRecyclerView, the cast of bindings[3] would throw
        // ClassCastException. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (com.lormevio.notate.ui.widgets.PopUpRecyclerView) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // bindings[0] is the root itself, kept here as a LinearLayout, so this cast fails if the
        // root element of the layout changes type.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that looking the binding up from that view
        // returns this instance.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag; once it is set, hasPendingBindings reports true until
                // executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts with all bits set and the constructor's invalidateAll sets it to 1,
            // so it stays nonzero until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because 0 local fields are registered, so a field change never
        // triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared under the same lock that invalidateAll takes. A concurrent
            // invalidateAll therefore either lands before this and is cleared, or lands after and
            // leaves the flag set for the next pass.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
