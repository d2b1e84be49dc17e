/*
 * Declares the binding for the scanner settings layout, holding ten views taken from it and the
 * bindable SettingsScannerViewModel field. A subclass supplies setVm and the binding logic. The
 * static inflate and bind helpers pass the layout id to ViewDataBinding, which creates that
 * subclass, and the overloads without a component use DataBindingUtil's default one.
 */
package com.lormevio.notate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormevio.notate.R;
import com.lormevio.notate.business_card_scanner.settings_scanner.SettingsScannerViewModel;

public abstract class FragmentScanBusinessCardSettingsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton ivCamera;

  @NonNull
  public final AppCompatImageView ivPickedBluredImage;

  @NonNull
  public final AppCompatImageView ivUnathorized;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlRecognizing;

  @NonNull
  public final RelativeLayout rlUnauthorized;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvLoadingDescription;

  @NonNull
  public final AppCompatTextView tvUnathorizedDescription;

  /**
   * Null until setVm is called; getVm returns it as is.
   */
  @Bindable
  protected SettingsScannerViewModel mVm;

  /**
   * The ten views arrive already looked up and cast by the subclass; _localFieldCount sizes its
   * observable slots.
   */
  protected FragmentScanBusinessCardSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageButton ivCamera, AppCompatImageView ivPickedBluredImage,
      AppCompatImageView ivUnathorized, ProgressBar pb, RelativeLayout rlContent,
      RelativeLayout rlRecognizing, RelativeLayout rlUnauthorized, AppCompatTextView tvDescription,
      AppCompatTextView tvLoadingDescription, AppCompatTextView tvUnathorizedDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCamera = ivCamera;
    this.ivPickedBluredImage = ivPickedBluredImage;
    this.ivUnathorized = ivUnathorized;
    this.pb = pb;
    this.rlContent = rlContent;
    this.rlRecognizing = rlRecognizing;
    this.rlUnauthorized = rlUnauthorized;
    this.tvDescription = tvDescription;
    this.tvLoadingDescription = tvLoadingDescription;
    this.tvUnathorizedDescription = tvUnathorizedDescription;
  }

  /**
   * Each subclass stores the model here and marks its bindings dirty.
   */
  public abstract void setVm(@Nullable SettingsScannerViewModel vm);

  @Nullable
  public SettingsScannerViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentScanBusinessCardSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanBusinessCardSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root, which may be null.
    return ViewDataBinding.<FragmentScanBusinessCardSettingsBinding>inflateInternal(inflater, R.layout.fragment_scan_business_card_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScanBusinessCardSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanBusinessCardSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false gives a view with no parent and no parent layout parameters.
    return ViewDataBinding.<FragmentScanBusinessCardSettingsBinding>inflateInternal(inflater, R.layout.fragment_scan_business_card_settings, null, false, component);
  }

  public static FragmentScanBusinessCardSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScanBusinessCardSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type; the layout id lets ViewDataBinding choose the binding
    // class.
    return (FragmentScanBusinessCardSettingsBinding)bind(component, view, R.layout.fragment_scan_business_card_settings);
  }
}
