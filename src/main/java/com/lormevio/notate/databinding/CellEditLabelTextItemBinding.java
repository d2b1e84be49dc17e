/*
 * Declares the typed binding for cell_edit_label_text_item, whose only view reached from code is
 * the label text, along with the static ways to inflate or attach that layout.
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
 * Binding for the cell_edit_label_text_item layout: one row of the label choice list: the contact
 * field type to switch to. It binds no variables.
 */
public abstract class CellEditLabelTextItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvLabel;

  /**
   * tvLabel is handed in already found by the concrete binding, so it is set before the row is
   * shown.
   */
  protected CellEditLabelTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLabel = tvLabel;
  }

  @NonNull
  public static CellEditLabelTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component from DataBindingUtil is passed on to the deprecated overload, which
    // does the inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellEditLabelTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the row layout, which joins root only when attachToRoot is true, as for a list row
    // whose parent attaches it later.
    return ViewDataBinding.<CellEditLabelTextItemBinding>inflateInternal(inflater, R.layout.cell_edit_label_text_item, root, attachToRoot, component);
  }

  @NonNull
  public static CellEditLabelTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellEditLabelTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout's root parameters from a parent are not applied and the
    // caller adds the view.
    return ViewDataBinding.<CellEditLabelTextItemBinding>inflateInternal(inflater, R.layout.cell_edit_label_text_item, null, false, component);
  }

  public static CellEditLabelTextItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellEditLabelTextItemBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view already inflated from this layout; the cast depends on that.
    return (CellEditLabelTextItemBinding)bind(component, view, R.layout.cell_edit_label_text_item);
  }
}
