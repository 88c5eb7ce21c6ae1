/*
 * Base binding for fragment_winner_tool. It holds a nullable WinnerToolPresenter in mModel and
 * exposes the layout's splash ImageView and MultiTouchDisabledWebView as public final fields. It
 * also offers static inflate and bind factories that resolve against
 * R.layout.fragment_winner_tool, using the default component when none is given. How setModel
 * stores the presenter is left to the subclass, and getModel returns whatever was last stored.
 */
package de.renvivex.quizplattform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.WinnerToolPresenter;
import de.renvivex.webcontainer.views.MultiTouchDisabledWebView;

public abstract class FragmentWinnerToolBinding extends ViewDataBinding {
  /**
   * Written only through the subclass's setModel.
   */
  @Nullable
  protected WinnerToolPresenter mModel;

  @NonNull
  public final ImageView splashImage;

  @NonNull
  public final MultiTouchDisabledWebView webView;

  /**
   * The concrete subclass passes 1 as the local field count, the slot reserved for the model
   * registration.
   */
  protected FragmentWinnerToolBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView splashImage, MultiTouchDisabledWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.splashImage = splashImage;
    this.webView = webView;
  }

  @NonNull
  public static FragmentWinnerToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The short overloads delegate to the component-taking versions with DataBindingUtil's default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWinnerToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWinnerToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_winner_tool under root, attaching it only if attachToRoot is true.
    return ViewDataBinding.<FragmentWinnerToolBinding>inflateInternal(inflater, R.layout.fragment_winner_tool, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentWinnerToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWinnerToolBinding>inflateInternal(inflater, R.layout.fragment_winner_tool, null, false, component);
  }

  public static FragmentWinnerToolBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWinnerToolBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_winner_tool.
    return (FragmentWinnerToolBinding)bind(component, view, R.layout.fragment_winner_tool);
  }

  /**
   * Abstract, so the concrete binding decides whether setting the model also registers it or
   * schedules a rebind.
   */
  public abstract void setModel(@Nullable WinnerToolPresenter Model);

  @Nullable
  public WinnerToolPresenter getModel() {
    return mModel;
  }
}
