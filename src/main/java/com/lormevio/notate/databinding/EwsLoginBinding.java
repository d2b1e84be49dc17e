/*
 * Declares the sign-in layout's binding with only a vm slot and no view fields, plus static
 * factories. The inflate and bind overloads resolve to ViewDataBinding.inflateInternal and
 * ViewDataBinding.bind with R.layout.ews_login. They fill in DataBindingUtil's default component
 * when none is given.
 */
package com.lormevio.notate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormevio.notate.R;
import com.lormevio.notate.screen.login.LoginViewModel;

/**
 * Binding for the ews_login layout, the Exchange sign-in form. Its fields are looked up by
 * EwsController; the binding holds the LoginViewModel as the bindable vm.
 */
public abstract class EwsLoginBinding extends ViewDataBinding {
  @Bindable
  protected LoginViewModel mVm;

  protected EwsLoginBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implemented by EwsLoginBindingImpl; setVariable with the vm id ends up here.
   */
  public abstract void setVm(@Nullable LoginViewModel vm);

  @Nullable
  public LoginViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static EwsLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EwsLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Adds the form to root when attachToRoot is true; otherwise root only supplies layout
    // parameters.
    return ViewDataBinding.<EwsLoginBinding>inflateInternal(inflater, R.layout.ews_login, root, attachToRoot, component);
  }

  @NonNull
  public static EwsLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EwsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so no container layout parameters apply.
    return ViewDataBinding.<EwsLoginBinding>inflateInternal(inflater, R.layout.ews_login, null, false, component);
  }

  public static EwsLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EwsLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from ews_login.
    return (EwsLoginBinding)bind(component, view, R.layout.ews_login);
  }
}
