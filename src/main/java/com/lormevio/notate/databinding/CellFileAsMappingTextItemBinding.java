/*
 * Gives typed access to the single text view of the cell_file_as_mapping_text_item layout and
 * provides static factories for it. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with this layout's id, and every bind overload ends in ViewDataBinding.bind. The overloads that
 * take no component pass DataBindingUtil.getDefaultComponent() to the overloads marked
 * @Deprecated.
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
 * Binding for the cell_file_as_mapping_text_item layout: one row of the "file contact as" choice
 * list. It binds no variables.
 */
public abstract class CellFileAsMappingTextItemBinding extends ViewDataBinding {
  /**
   * Set once by the constructor to the view that the subclass found under R.id.tv_label, and never
   * reassigned afterwards.
   */
  @NonNull
  public final AppCompatTextView tvLabel;

  /**
   * _localFieldCount is the number of observable fields the subclass watches;
   * CellFileAsMappingTextItemBindingImpl passes 0.
   */
  protected CellFileAsMappingTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLabel = tvLabel;
  }

  /**
   * When attachToRoot is true the new row is added to root; otherwise root only supplies layout
   * parameters for the row's root element.
   */
  @NonNull
  public static CellFileAsMappingTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellFileAsMappingTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CellFileAsMappingTextItemBinding>inflateInternal(inflater, R.layout.cell_file_as_mapping_text_item, root, attachToRoot, component);
  }

  /**
   * Has no parent to take layout parameters from, so the caller must add the returned root view to
   * a container itself.
   */
  @NonNull
  public static CellFileAsMappingTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellFileAsMappingTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CellFileAsMappingTextItemBinding>inflateInternal(inflater, R.layout.cell_file_as_mapping_text_item, null, false, component);
  }

  /**
   * view must be the root of an inflated cell_file_as_mapping_text_item layout.
   */
  public static CellFileAsMappingTextItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellFileAsMappingTextItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (CellFileAsMappingTextItemBinding)bind(component, view, R.layout.cell_file_as_mapping_text_item);
  }
}
