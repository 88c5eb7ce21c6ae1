/*
 * Holds typed references to every view with an id in the guest sign-up layout, plus the presenter
 * variable, and offers the usual inflate and bind factories. A subclass resolves the views and
 * hands them to the constructor, which only stores them. setPresenter is abstract, so the subclass
 * decides how a presenter is recorded and applied. getPresenter returns whatever was last stored,
 * or null before the first set. The overloads without a component forward DataBindingUtil's
 * default component to the deprecated ones, which pass R.layout.fragment_auth to ViewDataBinding.
 */
package de.renvivex.quizplattform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.AuthPresenter;

/**
 * Binding for R.layout.fragment_auth, the guest sign-up screen. Every view with an id is exposed;
 * the avatar carousel, the prefix buttons and the start button are driven by the presenter.
 */
public abstract class FragmentAuthBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar1;

  @NonNull
  public final ImageView avatar2;

  @NonNull
  public final ImageView avatar3;

  @NonNull
  public final ImageView avatar4;

  @NonNull
  public final ImageView avatar5;

  @NonNull
  public final Carousel carousel;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final MotionLayout motionLayout;

  /**
   * Typed as a plain View, unlike the prefix buttons, so only View methods are available on it
   * without a cast.
   */
  @NonNull
  public final View nextAvatarButton;

  @NonNull
  public final ImageView nextPrefixButton;

  /**
   * Also a plain View; callers needing more than click or visibility handling must cast it
   * themselves.
   */
  @NonNull
  public final View prevAvatarButton;

  @NonNull
  public final ImageView prevPrefixButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Space space1;

  @NonNull
  public final Button startButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView username;

  /**
   * Set only through setPresenter. The click callbacks read it at click time.
   */
  @Bindable
  protected AuthPresenter mPresenter;

  /**
   * The parameters follow the field order, and the subclass must pass the views in exactly this
   * order. Many of them share a type, such as the five avatars or the three text views, so a
   * swapped argument would still compile and silently bind the wrong view.
   */
  protected FragmentAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar1, ImageView avatar2, ImageView avatar3, ImageView avatar4,
      ImageView avatar5, Carousel carousel, Guideline guidelineLeft, Guideline guidelineRight,
      ImageView logo, MotionLayout motionLayout, View nextAvatarButton, ImageView nextPrefixButton,
      View prevAvatarButton, ImageView prevPrefixButton, ProgressBar progressBar, Space space1,
      Button startButton, TextView text, TextView title, TextView username) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar1 = avatar1;
    this.avatar2 = avatar2;
    this.avatar3 = avatar3;
    this.avatar4 = avatar4;
    this.avatar5 = avatar5;
    this.carousel = carousel;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.logo = logo;
    this.motionLayout = motionLayout;
    this.nextAvatarButton = nextAvatarButton;
    this.nextPrefixButton = nextPrefixButton;
    this.prevAvatarButton = prevAvatarButton;
    this.prevPrefixButton = prevPrefixButton;
    this.progressBar = progressBar;
    this.space1 = space1;
    this.startButton = startButton;
    this.text = text;
    this.title = title;
    this.username = username;
  }

  /**
   * Implemented by the subclass, which decides how the stored presenter reaches the views.
   */
  public abstract void setPresenter(@Nullable AuthPresenter presenter);

  @Nullable
  public AuthPresenter getPresenter() {
    // Returns null until setPresenter has stored a presenter.
    return mPresenter;
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set on DataBindingUtil, which may be null if none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a parent lets the inflated root take that parent's layout params, even when
    // attachToRoot is false.
    return ViewDataBinding.<FragmentAuthBinding>inflateInternal(inflater, R.layout.fragment_auth, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's own layout params from the XML are not resolved against a
    // container.
    return ViewDataBinding.<FragmentAuthBinding>inflateInternal(inflater, R.layout.fragment_auth, null, false, component);
  }

  public static FragmentAuthBinding bind(@NonNull View view) {
    // Works only on the root of an already inflated fragment_auth view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAuthBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_auth.
    return (FragmentAuthBinding)bind(component, view, R.layout.fragment_auth);
  }
}
