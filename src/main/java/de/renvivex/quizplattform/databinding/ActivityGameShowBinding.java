/*
 * Abstract binding for the activity_game_show layout that exposes four of its views as public
 * final fields and offers static factories to get an instance. The inflate overloads without a
 * component forward to the ones that take one, supplying DataBindingUtil.getDefaultComponent().
 * Those build the views from R.layout.activity_game_show through ViewDataBinding.inflateInternal.
 * bind does the same for a view tree that already exists, and the subclass constructor fills the
 * four fields from the views it has looked up.
 */
package de.renvivex.quizplattform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import de.renvivex.quizplattform.R;

public abstract class ActivityGameShowBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout gameShowRootContainer;

  @NonNull
  public final FrameLayout menuDrawerBehindSurfaceViewFix;

  /**
   * Keeps the views handed in by the subclass. _localFieldCount goes to ViewDataBinding as the
   * number of observable slots this binding may watch, which is 0 for this layout.
   */
  protected ActivityGameShowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentContainer, DrawerLayout drawerLayout, FrameLayout gameShowRootContainer,
      FrameLayout menuDrawerBehindSurfaceViewFix) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
    this.drawerLayout = drawerLayout;
    this.gameShowRootContainer = gameShowRootContainer;
    this.menuDrawerBehindSurfaceViewFix = menuDrawerBehindSurfaceViewFix;
  }

  @NonNull
  public static ActivityGameShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGameShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only lends layout parameters and the inflated tree comes
    // back unattached; when true, the tree is added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_game_show, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGameShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGameShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent at all, so the top view gets no layout parameters from a container
    // and is not attached anywhere.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_game_show, null, false, component);
  }

  public static ActivityGameShowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGameShowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding ViewDataBinding.bind produces for this layout id is of
    // this class.
    return (ActivityGameShowBinding) ViewDataBinding.bind(component, view, R.layout.activity_game_show);
  }
}
