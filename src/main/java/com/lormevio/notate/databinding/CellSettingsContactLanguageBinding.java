/*
 * Holds the two views of the language cell and the static ways to obtain the binding. The inflate
 * overloads reach ViewDataBinding.inflateInternal and the bind overloads reach
 * ViewDataBinding.bind, both with R.layout.cell_settings_contact_language. They use
 * DataBindingUtil's default component when none is passed. CellSettingsContactLanguageBindingImpl
 * calls the constructor with the views it found by id.
 */
package com.lormevio.notate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormevio.notate.R;

/**
 * Binding for the cell_settings_contact_language layout: one scan language: its name and the
 * switch that selects it. It binds no variables.
 */
public abstract class CellSettingsContactLanguageBinding extends ViewDataBinding {
  /**
   * Filled from slot 1 of the subclass's mapBindings array; tvLanguage comes from slot 2.
   */
  @NonNull
  public final SwitchCompat switchLanguage;

  @NonNull
  public final AppCompatTextView tvLanguage;

  /**
   * Only the subclass calls this, with 0 for _localFieldCount and the two views in field order.
   */
  protected CellSettingsContactLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat switchLanguage, AppCompatTextView tvLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchLanguage = switchLanguage;
    this.tvLanguage = tvLanguage;
  }

  @NonNull
  public static CellSettingsContactLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellSettingsContactLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the cell is added to root or root only supplies layout
    // parameters.
    return ViewDataBinding.<CellSettingsContactLanguageBinding>inflateInternal(inflater, R.layout.cell_settings_contact_language, root, attachToRoot, component);
  }

  @NonNull
  public static CellSettingsContactLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellSettingsContactLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so no container layout parameters apply.
    return ViewDataBinding.<CellSettingsContactLanguageBinding>inflateInternal(inflater, R.layout.cell_settings_contact_language, null, false, component);
  }

  public static CellSettingsContactLanguageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellSettingsContactLanguageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view came from cell_settings_contact_language.
    return (CellSettingsContactLanguageBinding)bind(component, view, R.layout.cell_settings_contact_language);
  }
}
