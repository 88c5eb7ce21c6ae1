/*
 * Declares the typed views and bindable model slot for the fragment_settings layout, plus static
 * factories that inflate or bind it. setModel is abstract, so a subclass supplies the binding
 * logic. Every inflate and bind overload ends in ViewDataBinding's internal inflate or bind for
 * R.layout.fragment_settings, using the default DataBindingComponent when the caller passes none.
 */
package de.renvivex.quizplattform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.SettingsPresenter;

/**
 * Binding for R.layout.fragment_settings. gameShowsContainer is filled in code with one switch per
 * show; progressBar follows the model's loading flag.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout gameShowsContainer;

  @NonNull
  public final ProgressBar progressBar;

  @Bindable
  protected SettingsPresenter mModel;

  /**
   * _localFieldCount tells the base class how many observable local fields the binding tracks for
   * change notification.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout gameShowsContainer, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gameShowsContainer = gameShowsContainer;
    this.progressBar = progressBar;
  }

  public abstract void setModel(@Nullable SettingsPresenter model);

  @Nullable
  public SettingsPresenter getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was set globally through DataBindingUtil, possibly null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached, so the caller must place the returned root in a
    // hierarchy itself.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
  }

  public static FragmentSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_settings layout for the cast to this type to hold.
    return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
  }
}
