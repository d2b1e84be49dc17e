/*
 * Declares the binding for the edit-fields layout. It holds the five views looked up from that
 * layout and the bindable view model field, and leaves setVm to a subclass that marks values
 * dirty. The static inflate and bind helpers hand the layout id to ViewDataBinding, which builds
 * the concrete binding.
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
import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.ScannedDetailsEditFieldsViewModel;

public abstract class FragmentScanBusinessCardEditFieldsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivDone;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public final RecyclerView rvContactItems;

  @NonNull
  public final AppCompatTextView tvAddContact;

  /**
   * Read by getVm and written by the subclass's setVm; it stays null until a view model is set.
   */
  @Bindable
  protected ScannedDetailsEditFieldsViewModel mVm;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks; the views arrive
   * already looked up and cast.
   */
  protected FragmentScanBusinessCardEditFieldsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivBack, AppCompatImageView ivDone,
      RelativeLayout rlToolbar, RecyclerView rvContactItems, AppCompatTextView tvAddContact) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivDone = ivDone;
    this.rlToolbar = rlToolbar;
    this.rvContactItems = rvContactItems;
    this.tvAddContact = tvAddContact;
  }

  public abstract void setVm(@Nullable ScannedDetailsEditFieldsViewModel vm);

  @Nullable
  public ScannedDetailsEditFieldsViewModel getVm() {
    return mVm;
  }

  /**
   * Uses the default component set on DataBindingUtil, which may be null.
   */
  @NonNull
  public static FragmentScanBusinessCardEditFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanBusinessCardEditFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<FragmentScanBusinessCardEditFieldsBinding>inflateInternal(inflater, R.layout.fragment_scan_business_card_edit_fields, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root view gets no parent layout parameters and is not
   * attached.
   */
  @NonNull
  public static FragmentScanBusinessCardEditFieldsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanBusinessCardEditFieldsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentScanBusinessCardEditFieldsBinding>inflateInternal(inflater, R.layout.fragment_scan_business_card_edit_fields, null, false, component);
  }

  public static FragmentScanBusinessCardEditFieldsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScanBusinessCardEditFieldsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from this layout; ViewDataBinding picks the
    // binding class by the layout id.
    return (FragmentScanBusinessCardEditFieldsBinding)bind(component, view, R.layout.fragment_scan_business_card_edit_fields);
  }
}
