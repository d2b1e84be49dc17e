/*
 * Declares the typed view handles of the scanned-card review screen, the bindable vm field and the
 * static factories. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.fragment_scan_business_card_details, and every bind overload ends in
 * ViewDataBinding.bind with the same layout. DataBindingUtil's default component is filled in when
 * none is passed. The ten view fields are final and set only by the protected constructor, which a
 * subclass calls with the views found in the inflated tree.
 */
package com.lormevio.notate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
import com.lormevio.notate.business_card_scanner.scanned_details.ScannedDetailsViewModel;

/**
 * Binding for the fragment_scan_business_card_details layout: the review screen of a scanned
 * card. Exposes its views as fields and holds the ScannedDetailsViewModel as the bindable vm.
 */
public abstract class FragmentScanBusinessCardDetailsBinding extends ViewDataBinding {
  /**
   * Non-null and final: the constructor assigns each view once, so these handles stay fixed for
   * the binding's life.
   */
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivDone;

  @NonNull
  public final AppCompatImageView ivPickedPhoto;

  /**
   * pb, tvLoadingDescription and textViewGoned are plain handles; this class never changes their
   * visibility or text.
   */
  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final RelativeLayout rlToolbar;

  /**
   * This binding does not set an adapter or a layout manager on the list.
   */
  @NonNull
  public final RecyclerView rvContactItems;

  @NonNull
  public final AppCompatTextView textViewGoned;

  @NonNull
  public final AppCompatTextView tvAddContact;

  @NonNull
  public final AppCompatTextView tvAddField;

  @NonNull
  public final AppCompatTextView tvLoadingDescription;

  @Bindable
  protected ScannedDetailsViewModel mVm;

  /**
   * The view arguments must come in the same order as the fields. _localFieldCount goes straight
   * to ViewDataBinding.
   */
  protected FragmentScanBusinessCardDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivBack, AppCompatImageView ivDone,
      AppCompatImageView ivPickedPhoto, ProgressBar pb, RelativeLayout rlToolbar,
      RecyclerView rvContactItems, AppCompatTextView textViewGoned, AppCompatTextView tvAddContact,
      AppCompatTextView tvAddField, AppCompatTextView tvLoadingDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivDone = ivDone;
    this.ivPickedPhoto = ivPickedPhoto;
    this.pb = pb;
    this.rlToolbar = rlToolbar;
    this.rvContactItems = rvContactItems;
    this.textViewGoned = textViewGoned;
    this.tvAddContact = tvAddContact;
    this.tvAddField = tvAddField;
    this.tvLoadingDescription = tvLoadingDescription;
  }

  /**
   * Abstract: the subclass decides what setting vm updates.
   */
  public abstract void setVm(@Nullable ScannedDetailsViewModel vm);

  @Nullable
  public ScannedDetailsViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentScanBusinessCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanBusinessCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the screen to root; false uses root only for layout parameters.
    return ViewDataBinding.<FragmentScanBusinessCardDetailsBinding>inflateInternal(inflater, R.layout.fragment_scan_business_card_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScanBusinessCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanBusinessCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so no container layout parameters apply.
    return ViewDataBinding.<FragmentScanBusinessCardDetailsBinding>inflateInternal(inflater, R.layout.fragment_scan_business_card_details, null, false, component);
  }

  public static FragmentScanBusinessCardDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScanBusinessCardDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view was inflated from this layout.
    return (FragmentScanBusinessCardDetailsBinding)bind(component, view, R.layout.fragment_scan_business_card_details);
  }
}
