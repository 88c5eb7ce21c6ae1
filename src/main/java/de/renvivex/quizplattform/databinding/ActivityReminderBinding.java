/*
 * Abstract binding for activity_reminder that exposes the container and two divider views as
 * fields and holds a ReminderPresenter as its model variable. setModel is left to the subclass,
 * which also moves the observer to the new presenter and schedules a rebind. getModel just returns
 * the stored reference. The static inflate and bind overloads build or attach
 * R.layout.activity_reminder, and the shorter ones supply DataBindingUtil.getDefaultComponent() as
 * the component.
 */
package de.renvivex.quizplattform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.ReminderPresenter;

public abstract class ActivityReminderBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View gameShowsGroupDivider;

  @NonNull
  public final View notificationsGroupDivider;

  /**
   * Written by the subclass's setModel and read by getModel and by executeBindings; null until a
   * model is set.
   */
  @Nullable
  protected ReminderPresenter mModel;

  /**
   * The two switches are not passed here; the subclass keeps them privately.
   */
  protected ActivityReminderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, View gameShowsGroupDivider, View notificationsGroupDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.gameShowsGroupDivider = gameShowsGroupDivider;
    this.notificationsGroupDivider = notificationsGroupDivider;
  }

  /**
   * The subclass stores the model, marks it dirty and requests a rebind so both switches refresh.
   */
  public abstract void setModel(@Nullable ReminderPresenter model);

  @Nullable
  public ReminderPresenter getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root or only sized by root's
    // layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_reminder, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the top view gets no container layout parameters and stays unattached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_reminder, null, false, component);
  }

  public static ActivityReminderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReminderBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding.bind returns for this layout to the abstract type, so
    // callers can use the view fields and the model accessors.
    return (ActivityReminderBinding) ViewDataBinding.bind(component, view, R.layout.activity_reminder);
  }
}
