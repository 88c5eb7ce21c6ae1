/*
 * Declares the binding type for the view_toolbar layout and exposes its logo image and title text
 * as final fields set once by the constructor. Callers obtain an instance through the static
 * inflate and bind factories. The short overloads pass DataBindingUtil's default component on to
 * the deprecated ones, which call ViewDataBinding.inflateInternal or bind with this layout's
 * resource id.
 */
package de.renvivex.quizplattform.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewToolbarBinding extends ViewDataBinding {
    /**
     * Set once from the constructor argument and never reassigned.
     */
    @NonNull
    public final android.widget.ImageView logo;
    @NonNull
    public final android.widget.TextView title;
    /**
     * _localFieldCount is passed to the base class as the number of observable slots, and logo and
     * title are stored as given.
     */
    protected ViewToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView logo
        , android.widget.TextView title
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logo = logo;
        this.title = title;
    }
    @NonNull
    public static ViewToolbarBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewToolbarBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewToolbarBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewToolbarBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the inflated toolbar
        // is not added to it.
        return androidx.databinding.ViewDataBinding.<ViewToolbarBinding>inflateInternal(inflater, de.renvivex.quizplattform.R.layout.view_toolbar, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static ViewToolbarBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ViewToolbarBinding>inflateInternal(inflater, de.renvivex.quizplattform.R.layout.view_toolbar, null, false, component);
    }
    @NonNull
    @Deprecated
    public static ViewToolbarBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view is bound against the view_toolbar resource id, and the result is cast to this
        // type.
        return (ViewToolbarBinding)bind(component, view, de.renvivex.quizplattform.R.layout.view_toolbar);
    }
}
