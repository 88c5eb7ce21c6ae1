/*
 * Base binding for the item_debug_file layout. It exposes no view fields and carries a single
 * nullable DebugDirectoryItemPresenter in mItem. Static inflate and bind factories resolve against
 * R.layout.item_debug_file, falling back to DataBindingUtil's default component, and setItem is
 * left to the concrete binding.
 */
package de.renvivex.quizplattform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.models.DebugDirectoryItemPresenter;

public abstract class ItemDebugFileBinding extends ViewDataBinding {
  /**
   * Read back through getItem; written only by the subclass's setItem.
   */
  @Nullable
  protected DebugDirectoryItemPresenter mItem;

  /**
   * Takes no view arguments, so code reaches the layout's views only through the root view.
   */
  protected ItemDebugFileBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemDebugFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The short overloads delegate to the component-taking versions with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDebugFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDebugFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_debug_file under root, attaching it only if attachToRoot is true.
    return ViewDataBinding.<ItemDebugFileBinding>inflateInternal(inflater, R.layout.item_debug_file, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemDebugFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDebugFileBinding>inflateInternal(inflater, R.layout.item_debug_file, null, false, component);
  }

  public static ItemDebugFileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDebugFileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_debug_file.
    return (ItemDebugFileBinding)bind(component, view, R.layout.item_debug_file);
  }

  public abstract void setItem(@Nullable DebugDirectoryItemPresenter Item);

  @Nullable
  public DebugDirectoryItemPresenter getItem() {
    return mItem;
  }
}
