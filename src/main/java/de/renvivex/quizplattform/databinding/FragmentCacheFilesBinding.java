/*
 * Declares the typed binding for the cache-files layout. It holds the delete button and a
 * DebugCacheFilePresenter variable, and its static inflate and bind methods create a binding from
 * R.layout.fragment_cache_files. Subclasses implement setPresenter to store the presenter and
 * update the views, while getPresenter only returns the stored field.
 */
package de.renvivex.quizplattform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.DebugCacheFilePresenter;

public abstract class FragmentCacheFilesBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonCacheFiesDelete;

  /**
   * Null until a subclass's setPresenter stores a presenter.
   */
  protected DebugCacheFilePresenter mPresenter;

  protected FragmentCacheFilesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonCacheFiesDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCacheFiesDelete = buttonCacheFiesDelete;
  }

  public abstract void setPresenter(@Nullable DebugCacheFilePresenter Presenter);

  @Nullable
  public DebugCacheFilePresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static FragmentCacheFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component use DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCacheFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCacheFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, adds it to root when attachToRoot is true, and returns
    // the binding for its root view.
    return ViewDataBinding.<FragmentCacheFilesBinding>inflateInternal(inflater, R.layout.fragment_cache_files, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentCacheFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is returned unattached and no parent layout params are
    // applied.
    return ViewDataBinding.<FragmentCacheFilesBinding>inflateInternal(inflater, R.layout.fragment_cache_files, null, false, component);
  }

  public static FragmentCacheFilesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCacheFilesBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a view inflated from R.layout.fragment_cache_files.
    return (FragmentCacheFilesBinding)bind(component, view, R.layout.fragment_cache_files);
  }
}
