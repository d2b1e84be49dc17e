/*
 * Declares the typed binding for activity_splash: the two views that code reaches and the
 * SplashViewModel variable. Static entry points inflate or attach the layout and return the
 * concrete binding that fills these fields.
 */
package com.lormevio.notate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormevio.notate.R;
import com.lormevio.notate.screen.splash.SplashViewModel;

/**
 * Binding for the activity_splash layout. Exposes its views as fields and holds the
 * SplashViewModel as the bindable vm.
 */
public abstract class ActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llRetrievingPolicies;

  @NonNull
  public final TextView tvAppName;

  /**
   * Set only through setVm, which the concrete subclass implements to schedule a rebind; getVm
   * returns null until then.
   */
  @Bindable
  protected SplashViewModel mVm;

  /**
   * The views are handed in already found, so the fields are final and filled before any binding
   * runs.
   */
  protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llRetrievingPolicies, TextView tvAppName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llRetrievingPolicies = llRetrievingPolicies;
    this.tvAppName = tvAppName;
  }

  public abstract void setVm(@Nullable SplashViewModel vm);

  @Nullable
  public SplashViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component pass DataBindingUtil's default component and end in the
    // deprecated variants below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_splash and returns its binding, attached to root
    // only when attachToRoot is true.
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller places the root view.
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, null, false, component);
  }

  public static ActivitySplashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySplashBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from activity_splash; the cast relies on
    // that layout.
    return (ActivitySplashBinding)bind(component, view, R.layout.activity_splash);
  }
}
