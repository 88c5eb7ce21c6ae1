/*
 * Abstract binding for the activity_debug layout. It exposes two buttons and two text fields by
 * their ids, together with the bindable DebugPresenter stored in mModel. The static inflate and
 * bind overloads resolve to ViewDataBinding.inflateInternal or bind with R.layout.activity_debug,
 * and the overloads without a component argument use DataBindingUtil.getDefaultComponent(). The
 * subclass implements setModel, which stores the presenter for the layout's expressions and
 * requests a rebind.
 */
package de.renvivex.quizplattform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.DebugPresenter;

public abstract class ActivityDebugBinding extends ViewDataBinding {
  @NonNull
  public final Button clearWebViewCache;

  @NonNull
  public final EditText debugFriendListViewUrl;

  @NonNull
  public final EditText debugWebViewUrl;

  @NonNull
  public final Button showCache;

  @NonNull
  public final Button uploadLogs;

  @Bindable
  protected DebugPresenter mModel;

  /**
   * The views are assigned in the order the layout fields are declared.
   */
  protected ActivityDebugBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button clearWebViewCache, EditText debugFriendListViewUrl, EditText debugWebViewUrl,
      Button showCache, Button uploadLogs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearWebViewCache = clearWebViewCache;
    this.debugFriendListViewUrl = debugFriendListViewUrl;
    this.debugWebViewUrl = debugWebViewUrl;
    this.showCache = showCache;
    this.uploadLogs = uploadLogs;
  }

  /**
   * Implementations store the presenter and request a rebind, so the layout expressions read the
   * new model on the next pass.
   */
  public abstract void setModel(@Nullable DebugPresenter model);

  @Nullable
  public DebugPresenter getModel() {
    return mModel;
  }

  /**
   * With attachToRoot false, root only supplies the layout parameters, and the caller has to add
   * the inflated view.
   */
  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDebugBinding>inflateInternal(inflater, R.layout.activity_debug, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and does not attach the view.
   */
  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDebugBinding>inflateInternal(inflater, R.layout.activity_debug, null, false, component);
  }

  /**
   * Binds a view that was already inflated from activity_debug, instead of inflating a new one.
   */
  public static ActivityDebugBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDebugBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDebugBinding)bind(component, view, R.layout.activity_debug);
  }
}
