/*
 * Abstract binding for activity_simple_fragment that exposes a toolbar, a content container and
 * the top FrameLayout as public final fields. Static inflate overloads build the layout from
 * R.layout.activity_simple_fragment through ViewDataBinding.inflateInternal. Static bind overloads
 * attach to an existing tree through ViewDataBinding.bind. Each short overload fills in
 * DataBindingUtil.getDefaultComponent() and delegates to its longer sibling. The subclass
 * constructor provides the three views.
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

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.ui.views.CustomToolbar;

public abstract class ActivitySimpleFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CustomToolbar actionBar;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * This field is the layout's top FrameLayout. It is distinct from the _root View passed to the
   * constructor and from the parent ViewGroup parameters named root in the inflate overloads.
   */
  @NonNull
  public final FrameLayout root;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observed slots, which is 0 for this
   * layout.
   */
  protected ActivitySimpleFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomToolbar actionBar, FrameLayout contentContainer,
      FrameLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.contentContainer = contentContainer;
    this.root = root;
  }

  @NonNull
  public static ActivitySimpleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySimpleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the new tree is
    // returned unattached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_simple_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySimpleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySimpleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing no parent means the top view gets no container layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_simple_fragment, null, false, component);
  }

  public static ActivitySimpleFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySimpleFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast takes whatever binding ViewDataBinding.bind builds for this layout id as this
    // abstract type.
    return (ActivitySimpleFragmentBinding) ViewDataBinding.bind(component, view, R.layout.activity_simple_fragment);
  }
}
