/*
 * Abstract binding for the activity_base_agreement layout. It exposes the button, the logo, the
 * scroll view, the link text and the title, and holds one bindable variable, the
 * BaseAgreementActivity. The static inflate and bind overloads resolve to
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_base_agreement, using the default
 * component when none is given. The subclass implements setActivity, which stores the activity and
 * requests a rebind, so the activity's texts and click handler reach the views.
 */
package de.renvivex.quizplattform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.ui.activities.BaseAgreementActivity;
import de.renvivex.quizplattform.ui.views.LinkTextView;

public abstract class ActivityBaseAgreementBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final LinkTextView text;

  @NonNull
  public final TextView title;

  @Bindable
  protected BaseAgreementActivity mActivity;

  /**
   * The views are passed in by the subclass, in the order of the layout fields.
   */
  protected ActivityBaseAgreementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, ImageView logo, NestedScrollView scrollview, LinkTextView text,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.logo = logo;
    this.scrollview = scrollview;
    this.text = text;
    this.title = title;
  }

  /**
   * Implementations store the activity, mark it dirty and request a rebind, so its values reach
   * the views on the next bind pass.
   */
  public abstract void setActivity(@Nullable BaseAgreementActivity activity);

  @Nullable
  public BaseAgreementActivity getActivity() {
    return mActivity;
  }

  /**
   * With attachToRoot false, root only supplies the layout parameters, and the caller adds the
   * view itself.
   */
  @NonNull
  public static ActivityBaseAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBaseAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBaseAgreementBinding>inflateInternal(inflater, R.layout.activity_base_agreement, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach the view.
   */
  @NonNull
  public static ActivityBaseAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBaseAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBaseAgreementBinding>inflateInternal(inflater, R.layout.activity_base_agreement, null, false, component);
  }

  /**
   * Binds a view that was already inflated from activity_base_agreement.
   */
  public static ActivityBaseAgreementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBaseAgreementBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBaseAgreementBinding)bind(component, view, R.layout.activity_base_agreement);
  }
}
