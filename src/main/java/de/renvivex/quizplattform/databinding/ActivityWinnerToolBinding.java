/*
 * Declares the typed view handles for the winner tool screen and the static factories that produce
 * them. The overloads without a component pass DataBindingUtil's default component to their
 * deprecated twins, which call ViewDataBinding with R.layout.activity_winner_tool. The subclass
 * supplies both views to the constructor, and the final fields keep them for the binding's
 * lifetime.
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

/**
 * Binding for R.layout.activity_winner_tool: the drawer layout (the root) and the fragment
 * container. The layout has no variables.
 */
public abstract class ActivityWinnerToolBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * The views arrive already resolved from the layout; _localFieldCount is the number of
   * observable slots the subclass tracks, which is 0 for this layout.
   */
  protected ActivityWinnerToolBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentContainer, DrawerLayout drawerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
    this.drawerLayout = drawerLayout;
  }

  @NonNull
  public static ActivityWinnerToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWinnerToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWinnerToolBinding>inflateInternal(inflater, R.layout.activity_winner_tool, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWinnerToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWinnerToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root has no parent, so the caller
    // must add it to a view hierarchy.
    return ViewDataBinding.<ActivityWinnerToolBinding>inflateInternal(inflater, R.layout.activity_winner_tool, null, false, component);
  }

  public static ActivityWinnerToolBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWinnerToolBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from activity_winner_tool, or the returned binding will not match this
    // class.
    return (ActivityWinnerToolBinding)bind(component, view, R.layout.activity_winner_tool);
  }
}
