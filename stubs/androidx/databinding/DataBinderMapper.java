// Stand-in for the androidx.databinding runtime (databinding-runtime is not served here): maps a
// layout resource to the binding class made for it.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /** The binding for the view inflated from layoutId, or null if the layout has no binding. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);
}
