/*
 * Holds typed handles for the overview screen's refresh wrapper, show list and scroll indicator,
 * plus the model variable and the static factories. The subclass resolves the views, passes them
 * to the constructor in parameter order and implements setModel. getModel returns the stored
 * presenter, or null before any set. The overloads without a component forward DataBindingUtil's
 * default component to the deprecated ones, which call ViewDataBinding with
 * R.layout.fragment_overview.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.OverviewPresenter;

/**
 * Binding for R.layout.fragment_overview. The show list is bound to the model; pull to refresh and
 * the scroll indicator are driven by OverviewFragment.
 */
public abstract class FragmentOverviewBinding extends ViewDataBinding {
  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View scrollIndicatorWrapperLayout;

  /**
   * Written by the subclass's setModel and returned by getModel.
   */
  @Bindable
  protected OverviewPresenter mModel;

  /**
   * The subclass must pass the views in this parameter order; the refresh layout comes first, then
   * the list, then the indicator wrapper.
   */
  protected FragmentOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwipeRefreshLayout pullToRefresh, RecyclerView recyclerView,
      View scrollIndicatorWrapperLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pullToRefresh = pullToRefresh;
    this.recyclerView = recyclerView;
    this.scrollIndicatorWrapperLayout = scrollIndicatorWrapperLayout;
  }

  /**
   * Implemented by the subclass, which decides how the stored model reaches the views.
   */
  public abstract void setModel(@Nullable OverviewPresenter model);

  @Nullable
  public OverviewPresenter getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated root is added to the given parent.
    return ViewDataBinding.<FragmentOverviewBinding>inflateInternal(inflater, R.layout.fragment_overview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root comes back without a parent, so the caller must attach it.
    return ViewDataBinding.<FragmentOverviewBinding>inflateInternal(inflater, R.layout.fragment_overview, null, false, component);
  }

  public static FragmentOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_overview, or the cast will not hold.
    return (FragmentOverviewBinding)bind(component, view, R.layout.fragment_overview);
  }
}
