/*
 * Declares the binding type for view_countdown_timer and exposes five views as public final
 * fields: left, middle and right TextViews, a liveBtn TextView and the timer LinearLayout. It
 * declares no variables, so it only holds typed view references for callers. The inflate overloads
 * without a component pass DataBindingUtil's default component on to inflateInternal with
 * R.layout.view_countdown_timer, and bind does the same for views already inflated.
 */
package de.renvivex.quizplattform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.R;

public abstract class ViewCountdownTimerBinding extends ViewDataBinding {
  @NonNull
  public final TextView left;

  @NonNull
  public final TextView liveBtn;

  @NonNull
  public final TextView middle;

  @NonNull
  public final TextView right;

  @NonNull
  public final LinearLayout timer;

  /**
   * The subclass passes each view in after locating it; _localFieldCount is the number of watch
   * slots, which the subclass sets to 0.
   */
  protected ViewCountdownTimerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView left, TextView liveBtn, TextView middle, TextView right, LinearLayout timer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.left = left;
    this.liveBtn = liveBtn;
    this.middle = middle;
    this.right = right;
    this.timer = timer;
  }

  @NonNull
  public static ViewCountdownTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot follow LayoutInflater rules: root supplies layout params and
    // attachToRoot decides whether the new view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCountdownTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCountdownTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ViewCountdownTimerBinding>inflateInternal(inflater, R.layout.view_countdown_timer, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ViewCountdownTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<ViewCountdownTimerBinding>inflateInternal(inflater, R.layout.view_countdown_timer, null, false, bindingComponent);
  }

  public static ViewCountdownTimerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCountdownTimerBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Reuses or creates the binding for a view inflated from view_countdown_timer.
    return (ViewCountdownTimerBinding)bind(bindingComponent, view, R.layout.view_countdown_timer);
  }
}
