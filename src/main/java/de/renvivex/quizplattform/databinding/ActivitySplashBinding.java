/*
 * Abstract binding for activity_splash that exposes no views, only a SplashPresenter model
 * variable, plus the usual static factories. The constructor just forwards to ViewDataBinding.
 * setModel is left to a subclass, and getModel returns whatever was last stored. The inflate and
 * bind overloads without a component pass DataBindingUtil.getDefaultComponent() to the ones that
 * take one, which work from R.layout.activity_splash.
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
import de.renvivex.quizplattform.presenter.SplashPresenter;

public abstract class ActivitySplashBinding extends ViewDataBinding {
  /**
   * Null until a subclass's setModel stores a presenter; getModel returns it unchanged.
   */
  @Nullable
  protected SplashPresenter mModel;

  /**
   * No view fields are kept; _localFieldCount goes to ViewDataBinding as the number of observed
   * slots.
   */
  protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable SplashPresenter model);

  @Nullable
  public SplashPresenter getModel() {
    return mModel;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot chooses between adding the tree to root and only taking root's layout
    // parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_splash, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent ViewGroup, so the top view is inflated without container layout parameters and is
    // not attached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_splash, null, false, component);
  }

  public static ActivitySplashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySplashBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast treats the binding ViewDataBinding.bind returns for this layout as this abstract
    // type.
    return (ActivitySplashBinding) ViewDataBinding.bind(component, view, R.layout.activity_splash);
  }
}
