/*
 * Declares the typed binding for the game-show layout, exposing its container FrameLayout, its
 * splash ImageView and a GameShowPresenter variable named model. Subclasses implement setModel to
 * store the presenter and update the views, and getModel returns the stored field. The static
 * inflate methods create the binding from R.layout.fragment_game_show, with or without a parent
 * and a component. bind wraps a view already inflated from that layout.
 */
package de.renvivex.quizplattform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.GameShowPresenter;

public abstract class FragmentGameShowBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView splashImage;

  /**
   * Named model rather than presenter: setModel stores it, and getModel returns it as-is, possibly
   * null.
   */
  protected GameShowPresenter mModel;

  protected FragmentGameShowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, ImageView splashImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.splashImage = splashImage;
  }

  public abstract void setModel(@Nullable GameShowPresenter model);

  @Nullable
  public GameShowPresenter getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentGameShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Without a component argument, DataBindingUtil's default component is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGameShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGameShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated layout is added to root.
    return ViewDataBinding.<FragmentGameShowBinding>inflateInternal(inflater, R.layout.fragment_game_show, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentGameShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view is returned unattached.
    return ViewDataBinding.<FragmentGameShowBinding>inflateInternal(inflater, R.layout.fragment_game_show, null, false, component);
  }

  public static FragmentGameShowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGameShowBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a view inflated from R.layout.fragment_game_show.
    return (FragmentGameShowBinding)bind(component, view, R.layout.fragment_game_show);
  }
}
