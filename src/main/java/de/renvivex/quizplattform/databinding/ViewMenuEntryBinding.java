/*
 * Declares the binding type for the view_menu_entry layout and exposes its icon image and text
 * label as final fields set once by the constructor. Static inflate and bind factories forward,
 * through overloads that supply DataBindingUtil's default component, to
 * ViewDataBinding.inflateInternal or bind with this layout's resource id.
 */
package de.renvivex.quizplattform.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewMenuEntryBinding extends ViewDataBinding {
    /**
     * Filled from the mapped view array that the implementing constructor passes in, and never
     * reassigned.
     */
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView text;
    /**
     * _localFieldCount is handed to the base class as the number of observable slots.
     */
    protected ViewMenuEntryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView icon
        , android.widget.TextView text
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.text = text;
    }
    @NonNull
    public static ViewMenuEntryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewMenuEntryBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewMenuEntryBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewMenuEntryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates view_menu_entry and returns the matching binding. With
        // attachToRoot false, root only supplies layout parameters.
        return androidx.databinding.ViewDataBinding.<ViewMenuEntryBinding>inflateInternal(inflater, de.renvivex.quizplattform.R.layout.view_menu_entry, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static ViewMenuEntryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ViewMenuEntryBinding>inflateInternal(inflater, de.renvivex.quizplattform.R.layout.view_menu_entry, null, false, component);
    }
    @NonNull
    @Deprecated
    public static ViewMenuEntryBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view is bound against the view_menu_entry resource id, and the result is cast to
        // this type.
        return (ViewMenuEntryBinding)bind(component, view, de.renvivex.quizplattform.R.layout.view_menu_entry);
    }
}
