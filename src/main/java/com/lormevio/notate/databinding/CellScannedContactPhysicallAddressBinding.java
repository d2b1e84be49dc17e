/*
 * Holds typed, non-null handles to the views of the address cell and the static ways to obtain
 * them. The inflate overloads all end in ViewDataBinding.inflateInternal and the bind overloads in
 * ViewDataBinding.bind, each with R.layout.cell_scanned_contact_physicall_address. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent().
 * CellScannedContactPhysicallAddressBindingImpl calls the protected constructor and passes in each
 * view it found by id.
 */
package com.lormevio.notate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.lormevio.notate.R;
import com.lormevio.notate.ui.widgets.PopUpRecyclerView;

/**
 * Binding for the cell_scanned_contact_physicall_address layout: one recognised address on the
 * review screen: its label, the five address parts and a clear button. It binds no variables.
 */
public abstract class CellScannedContactPhysicallAddressBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from slot 1 of the array the subclass builds. The nine view fields
   * follow the slot order 1 to 9 of sViewsWithIds.
   */
  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final LinearLayout llLabel;

  @NonNull
  public final PopUpRecyclerView rvLabel;

  @NonNull
  public final TextInputEditText tietCity;

  @NonNull
  public final TextInputEditText tietCountryOrRegion;

  @NonNull
  public final TextInputEditText tietPostalCode;

  @NonNull
  public final TextInputEditText tietStateProvince;

  @NonNull
  public final TextInputEditText tietStreet;

  @NonNull
  public final AppCompatTextView tvLabelName;

  /**
   * The subclass passes 0 for _localFieldCount because the layout observes no fields. The view
   * arguments must arrive in the same order as the fields.
   */
  protected CellScannedContactPhysicallAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivClear, LinearLayout llLabel, PopUpRecyclerView rvLabel,
      TextInputEditText tietCity, TextInputEditText tietCountryOrRegion, TextInputEditText
      tietPostalCode, TextInputEditText tietStateProvince, TextInputEditText tietStreet,
      AppCompatTextView tvLabelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClear = ivClear;
    this.llLabel = llLabel;
    this.rvLabel = rvLabel;
    this.tietCity = tietCity;
    this.tietCountryOrRegion = tietCountryOrRegion;
    this.tietPostalCode = tietPostalCode;
    this.tietStateProvince = tietStateProvince;
    this.tietStreet = tietStreet;
    this.tvLabelName = tvLabelName;
  }

  @NonNull
  public static CellScannedContactPhysicallAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using the app-wide default component from
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellScannedContactPhysicallAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the cell is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<CellScannedContactPhysicallAddressBinding>inflateInternal(inflater, R.layout.cell_scanned_contact_physicall_address, root, attachToRoot, component);
  }

  @NonNull
  public static CellScannedContactPhysicallAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellScannedContactPhysicallAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout parameters of the cell's root are not resolved against a
    // container.
    return ViewDataBinding.<CellScannedContactPhysicallAddressBinding>inflateInternal(inflater, R.layout.cell_scanned_contact_physicall_address, null, false, component);
  }

  public static CellScannedContactPhysicallAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellScannedContactPhysicallAddressBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from this cell's layout, whose id is handed to
    // ViewDataBinding.bind.
    return (CellScannedContactPhysicallAddressBinding)bind(component, view, R.layout.cell_scanned_contact_physicall_address);
  }
}
