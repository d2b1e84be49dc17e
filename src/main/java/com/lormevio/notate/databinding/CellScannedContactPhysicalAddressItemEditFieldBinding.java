/*
 * Binds the cell_scanned_contact_physical_address_item_edit_field layout, exposing five
 * TextInputEditText fields for the address parts and one AppCompatTextView for the label.
 * Instances come from inflate, which inflates a new row, or from bind, which wraps an existing
 * root. The overloads without a component forward DataBindingUtil.getDefaultComponent() to the
 * @Deprecated overloads, which name this layout's id to ViewDataBinding. The class holds no other
 * state and writes nothing to the views, so callers fill and read every field themselves.
 */
package com.lormevio.notate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.lormevio.notate.R;

/**
 * Binding for the cell_scanned_contact_physical_address_item_edit_field layout: one address on the
 * add-fields screen: its label and the five address parts. It binds no variables.
 */
public abstract class CellScannedContactPhysicalAddressItemEditFieldBinding extends ViewDataBinding {
  /**
   * Filled from slot 1 of the subclass's mapped views.
   */
  @NonNull
  public final TextInputEditText tietCity;

  /**
   * Filled from slot 2.
   */
  @NonNull
  public final TextInputEditText tietCountryOrRegion;

  /**
   * Filled from slot 3.
   */
  @NonNull
  public final TextInputEditText tietPostalCode;

  /**
   * Filled from slot 4.
   */
  @NonNull
  public final TextInputEditText tietStateProvince;

  /**
   * Filled from slot 5.
   */
  @NonNull
  public final TextInputEditText tietStreet;

  /**
   * Filled from slot 6, the last slot, which holds the only non-editable view.
   */
  @NonNull
  public final AppCompatTextView tvLabelName;

  /**
   * The parameter order follows the alphabetical ids tiet_city to tv_label_name, not the order of
   * the parts in an address; the subclass passes its slots 1 to 6 in this same order.
   */
  protected CellScannedContactPhysicalAddressItemEditFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText tietCity, TextInputEditText tietCountryOrRegion, TextInputEditText
      tietPostalCode, TextInputEditText tietStateProvince, TextInputEditText tietStreet,
      AppCompatTextView tvLabelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tietCity = tietCity;
    this.tietCountryOrRegion = tietCountryOrRegion;
    this.tietPostalCode = tietPostalCode;
    this.tietStateProvince = tietStateProvince;
    this.tietStreet = tietStreet;
    this.tvLabelName = tvLabelName;
  }

  @NonNull
  public static CellScannedContactPhysicalAddressItemEditFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the address row is added to root at once; when it is false, root
    // only provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellScannedContactPhysicalAddressItemEditFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CellScannedContactPhysicalAddressItemEditFieldBinding>inflateInternal(inflater, R.layout.cell_scanned_contact_physical_address_item_edit_field, root, attachToRoot, component);
  }

  @NonNull
  public static CellScannedContactPhysicalAddressItemEditFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellScannedContactPhysicalAddressItemEditFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row's root layout attributes get no parent parameters and
    // the caller must attach the view.
    return ViewDataBinding.<CellScannedContactPhysicalAddressItemEditFieldBinding>inflateInternal(inflater, R.layout.cell_scanned_contact_physical_address_item_edit_field, null, false, component);
  }

  public static CellScannedContactPhysicalAddressItemEditFieldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellScannedContactPhysicalAddressItemEditFieldBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding for view under this layout's id; view is expected to be the root of that
    // layout.
    return (CellScannedContactPhysicalAddressItemEditFieldBinding)bind(component, view, R.layout.cell_scanned_contact_physical_address_item_edit_field);
  }
}
