/*
 * Holds the five views of a cell_scanned_contact_item row: an image view, a LinearLayout, a
 * PopUpRecyclerView, a TextInputEditText and a text view. Static methods inflate the row or attach
 * to an existing one. The inflate and bind overloads that take no component use
 * DataBindingUtil.getDefaultComponent() and delegate to the @Deprecated overloads, which pass
 * R.layout.cell_scanned_contact_item to ViewDataBinding. Callers work on the public fields
 * directly; the binding itself sets no text, listener or visibility on them.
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
 * Binding for the cell_scanned_contact_item layout: one recognised contact field on the review
 * screen: its label (tap to change it), its value and a clear button. It binds no variables.
 */
public abstract class CellScannedContactItemBinding extends ViewDataBinding {
  /**
   * This class attaches no listener to this image view; whatever a tap on it does is set up by the
   * code that uses the binding.
   */
  @NonNull
  public final AppCompatImageView ivClear;

  /**
   * Exposed as its own field, separate from the row's root LinearLayout, which the subclass keeps
   * private.
   */
  @NonNull
  public final LinearLayout llLabel;

  /**
   * Typed as the app's PopUpRecyclerView, so callers can use its own methods without a cast.
   */
  @NonNull
  public final PopUpRecyclerView rvLabel;

  /**
   * The value the user edits; this class never reads or writes its text.
   */
  @NonNull
  public final TextInputEditText tietLabelValue;

  @NonNull
  public final AppCompatTextView tvLabelName;

  /**
   * The view parameters arrive in the order of the subclass's bindings slots 1 to 5, which are
   * also the alphabetical order of the ids iv_clear to tv_label_name.
   */
  protected CellScannedContactItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivClear, LinearLayout llLabel, PopUpRecyclerView rvLabel,
      TextInputEditText tietLabelValue, AppCompatTextView tvLabelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClear = ivClear;
    this.llLabel = llLabel;
    this.rvLabel = rvLabel;
    this.tietLabelValue = tietLabelValue;
    this.tvLabelName = tvLabelName;
  }

  @NonNull
  public static CellScannedContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellScannedContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CellScannedContactItemBinding>inflateInternal(inflater, R.layout.cell_scanned_contact_item, root, attachToRoot, component);
  }

  @NonNull
  public static CellScannedContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellScannedContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return ViewDataBinding.<CellScannedContactItemBinding>inflateInternal(inflater, R.layout.cell_scanned_contact_item, null, false, component);
  }

  public static CellScannedContactItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellScannedContactItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (CellScannedContactItemBinding)bind(component, view, R.layout.cell_scanned_contact_item);
  }
}
