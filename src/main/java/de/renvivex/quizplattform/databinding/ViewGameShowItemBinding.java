/*
 * Declares the binding type for view_game_show_item, holding an ImageView named background, a
 * liveBtn TextView and the bindable GameShowViewModel. A subclass supplies setModel and applies
 * the model to the views. The inflate overloads without a component pass DataBindingUtil's default
 * component on to inflateInternal with R.layout.view_game_show_item, and bind attaches a binding
 * to a view already inflated from that layout.
 */
package de.renvivex.quizplattform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.models.GameShowViewModel;

public abstract class ViewGameShowItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView liveBtn;

  @Bindable
  protected GameShowViewModel mModel;

  /**
   * The subclass locates both views and passes them in along with its count of watch slots.
   */
  protected ViewGameShowItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView background, TextView liveBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.liveBtn = liveBtn;
  }

  /**
   * Implementations store the model and schedule a rebind of the views.
   */
  public abstract void setModel(@Nullable GameShowViewModel model);

  @Nullable
  public GameShowViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static ViewGameShowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot follow LayoutInflater rules: root supplies layout params and
    // attachToRoot decides whether the new view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewGameShowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewGameShowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ViewGameShowItemBinding>inflateInternal(inflater, R.layout.view_game_show_item, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ViewGameShowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<ViewGameShowItemBinding>inflateInternal(inflater, R.layout.view_game_show_item, null, false, bindingComponent);
  }

  public static ViewGameShowItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewGameShowItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Reuses or creates the binding for a view inflated from view_game_show_item.
    return (ViewGameShowItemBinding)bind(bindingComponent, view, R.layout.view_game_show_item);
  }
}
