/*
 * Declares the view fields and the model slot for the fragment_setting_contacts layout, plus
 * static entry points that inflate or bind it. A subclass finds the views and hands them in,
 * implements setVm, and does the binding work. The factory methods return that subclass through
 * the data binding library.
 */
package com.lormevio.notate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lormevio.notate.R;
import com.lormevio.notate.contact_settings.SettingsContactsViewModel;
import com.lormevio.notate.ui.widgets.PopUpRecyclerView;

public abstract class FragmentSettingContactsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivNext;

  @NonNull
  public final RelativeLayout rlSelectFileAs;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public final PopUpRecyclerView rvFileContactAs;

  @NonNull
  public final RecyclerView rvLanguages;

  @NonNull
  public final AppCompatTextView tvAddContact;

  @NonNull
  public final AppCompatTextView tvFileContactAs;

  /**
   * Written by the subclass's setVm and read by getVm; null until a model is set.
   */
  @Bindable
  protected SettingsContactsViewModel mVm;

  /**
   * The subclass passes views it has already located; _localFieldCount is how many observable
   * fields it tracks.
   */
  protected FragmentSettingContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivBack, AppCompatImageView ivNext, RelativeLayout rlSelectFileAs,
      RelativeLayout rlToolbar, PopUpRecyclerView rvFileContactAs, RecyclerView rvLanguages,
      AppCompatTextView tvAddContact, AppCompatTextView tvFileContactAs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivNext = ivNext;
    this.rlSelectFileAs = rlSelectFileAs;
    this.rlToolbar = rlToolbar;
    this.rvFileContactAs = rvFileContactAs;
    this.rvLanguages = rvLanguages;
    this.tvAddContact = tvAddContact;
    this.tvFileContactAs = tvFileContactAs;
  }

  public abstract void setVm(@Nullable SettingsContactsViewModel vm);

  @Nullable
  public SettingsContactsViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentSettingContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the deprecated overload lets a caller pass its own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_setting_contacts under root, attaching it only when
    // attachToRoot is true, and returns its binding.
    return ViewDataBinding.<FragmentSettingContactsBinding>inflateInternal(inflater, R.layout.fragment_setting_contacts, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no parent's layout params apply to the
    // root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingContactsBinding>inflateInternal(inflater, R.layout.fragment_setting_contacts, null, false, component);
  }

  public static FragmentSettingContactsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingContactsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // For a view already inflated from fragment_setting_contacts; the binding found for it is cast
    // to this type.
    return (FragmentSettingContactsBinding)bind(component, view, R.layout.fragment_setting_contacts);
  }
}
