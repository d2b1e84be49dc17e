/*
 * Exposes the tvHeader text view of the cell_scanned_contact_header layout and provides static
 * factories for it. The inflate and bind calls that take no component fill in
 * DataBindingUtil.getDefaultComponent() and forward to the overloads marked @Deprecated. Those
 * overloads pass R.layout.cell_scanned_contact_header to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind.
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

import com.lormevio.notate.R;

/**
 * Binding for the cell_scanned_contact_header layout: the title row above a group of contact
 * fields. It binds no variables.
 */
public abstract class CellScannedContactHeaderBinding extends ViewDataBinding {
  /**
   * Holds the view found under R.id.tv_header; because the field is final, a binding always refers
   * to the same header view.
   */
  @NonNull
  public final AppCompatTextView tvHeader;

  /**
   * Stores the header view after the ViewDataBinding constructor has recorded the root view and
   * the field count.
   */
  protected CellScannedContactHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvHeader = tvHeader;
  }

  @NonNull
  public static CellScannedContactHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellScannedContactHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Casts the binding that inflateInternal returns for this layout id to this type.
    return ViewDataBinding.<CellScannedContactHeaderBinding>inflateInternal(inflater, R.layout.cell_scanned_contact_header, root, attachToRoot, component);
  }

  @NonNull
  public static CellScannedContactHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellScannedContactHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Works like the overload above with root null and attachToRoot false, so the caller must
    // attach the returned root view.
    return ViewDataBinding.<CellScannedContactHeaderBinding>inflateInternal(inflater, R.layout.cell_scanned_contact_header, null, false, component);
  }

  public static CellScannedContactHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellScannedContactHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding.bind returns for this layout id to this type.
    return (CellScannedContactHeaderBinding)bind(component, view, R.layout.cell_scanned_contact_header);
  }
}
