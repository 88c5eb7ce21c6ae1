/*
 * Exposes the main menu's close button, debug entry and entry list as typed fields, together with
 * the presenter variable and the static inflate and bind factories. FragmentMainMenuBindingImpl
 * resolves the views, implements setPresenter and turns presenter state into backgrounds, colours
 * and list items. Callers obtain an instance through inflate or bind; the overloads without a
 * component add DataBindingUtil's default component.
 */
package de.renvivex.quizplattform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.MainMenuDialogPresenter;

/**
 * Binding for R.layout.fragment_main_menu, the full-screen main menu. Backgrounds and colours come
 * from the presenter's theme; the entries are the presenter's items.
 */
public abstract class FragmentMainMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView debugButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Written by the subclass's setPresenter before it marks the binding dirty. executeBindings
   * reads it for each pass, and the click handler reads it again at click time.
   */
  @Bindable
  protected MainMenuDialogPresenter mPresenter;

  /**
   * The argument order follows the fields; the implementation passes binding slots 4, 5 and 2
   * here.
   */
  protected FragmentMainMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeButton, TextView debugButton, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.debugButton = debugButton;
    this.recyclerView = recyclerView;
  }

  public abstract void setPresenter(@Nullable MainMenuDialogPresenter presenter);

  @Nullable
  public MainMenuDialogPresenter getPresenter() {
    // Returns null until setPresenter has run, and again after it is called with null.
    return mPresenter;
  }

  @NonNull
  public static FragmentMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the root is added to the given parent during inflation.
    return ViewDataBinding.<FragmentMainMenuBinding>inflateInternal(inflater, R.layout.fragment_main_menu, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root comes back without a parent, so the caller must attach it.
    return ViewDataBinding.<FragmentMainMenuBinding>inflateInternal(inflater, R.layout.fragment_main_menu, null, false, component);
  }

  public static FragmentMainMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of a view inflated from fragment_main_menu.
    return (FragmentMainMenuBinding)bind(component, view, R.layout.fragment_main_menu);
  }
}
