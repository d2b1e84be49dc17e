/*
 * Wraps the cell_scanned_contact_item_edit_field layout in a binding that exposes its value field
 * and its label text view as final public fields. Rows are created by inflate or taken from an
 * existing view by bind. The overloads without a component use
 * DataBindingUtil.getDefaultComponent() and forward to the @Deprecated overloads, which name
 * R.layout.cell_scanned_contact_item_edit_field to ViewDataBinding.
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
 * Binding for the cell_scanned_contact_item_edit_field layout: one contact field on the add-fields
 * screen: its label and value. It binds no variables.
 */
public abstract class CellScannedContactItemEditFieldBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText tietLabelValue;

  /**
   * The label text view, from slot 2; this class never sets its text.
   */
  @NonNull
  public final AppCompatTextView tvLabelName;

  /**
   * Called by CellScannedContactItemEditFieldBindingImpl with a local field count of 0 and the two
   * views in slot order.
   */
  protected CellScannedContactItemEditFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText tietLabelValue, AppCompatTextView tvLabelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tietLabelValue = tietLabelValue;
    this.tvLabelName = tvLabelName;
  }

  @NonNull
  public static CellScannedContactItemEditFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the row is only sized for root; with true it is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellScannedContactItemEditFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id given here decides which layout is inflated; the result is cast to this
    // binding type.
    return ViewDataBinding.<CellScannedContactItemEditFieldBinding>inflateInternal(inflater, R.layout.cell_scanned_contact_item_edit_field, root, attachToRoot, component);
  }

  @NonNull
  public static CellScannedContactItemEditFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellScannedContactItemEditFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root is not in any container
    // yet.
    return ViewDataBinding.<CellScannedContactItemEditFieldBinding>inflateInternal(inflater, R.layout.cell_scanned_contact_item_edit_field, null, false, component);
  }

  public static CellScannedContactItemEditFieldBinding bind(@NonNull View view) {
    // view must be the root of this layout; the binding is found or created for it using the
    // default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellScannedContactItemEditFieldBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding.bind returns for
    // R.layout.cell_scanned_contact_item_edit_field.
    return (CellScannedContactItemEditFieldBinding)bind(component, view, R.layout.cell_scanned_contact_item_edit_field);
  }
}
