/*
 * Declares the binding type for the item_main_menu layout: it holds the bindable
 * MainMenuItemPresenter and offers static factories, while a subclass supplies setItem and the
 * view updates. The inflate overloads without a component pass DataBindingUtil's default component
 * to the overloads that inflate R.layout.item_main_menu through inflateInternal, and bind attaches
 * a binding to a view already inflated from that layout.
 */
package de.renvivex.quizplattform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.models.MainMenuItemPresenter;

public abstract class ItemMainMenuBinding extends ViewDataBinding {
  @Bindable
  protected MainMenuItemPresenter mItem;

  protected ItemMainMenuBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable MainMenuItemPresenter item);

  @Nullable
  public MainMenuItemPresenter getItem() {
    return mItem;
  }

  @NonNull
  public static ItemMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot behave as in LayoutInflater: root supplies layout params, and
    // attachToRoot decides whether the new view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemMainMenuBinding>inflateInternal(inflater, R.layout.item_main_menu, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so the row gets no layout params from a
    // parent.
    return ViewDataBinding.<ItemMainMenuBinding>inflateInternal(inflater, R.layout.item_main_menu, null, false, bindingComponent);
  }

  public static ItemMainMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMainMenuBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Reuses or creates the binding for a view inflated from item_main_menu, checked against that
    // layout id.
    return (ItemMainMenuBinding)bind(bindingComponent, view, R.layout.item_main_menu);
  }
}
