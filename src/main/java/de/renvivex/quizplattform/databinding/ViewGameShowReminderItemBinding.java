/*
 * Declares the binding type for the view_game_show_reminder_item layout. It holds the
 * GameShowReminderViewModel in mModel and offers static inflate and bind factories. The short
 * overloads forward with DataBindingUtil's default component to the deprecated ones, which call
 * ViewDataBinding.inflateInternal or bind with this layout's resource id. setModel is left to a
 * subclass, which must also push the model into the views.
 */
package de.renvivex.quizplattform.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewGameShowReminderItemBinding extends ViewDataBinding {
    /**
     * Written by setModel in the implementing class and returned as is by getModel, so it may be
     * null.
     */
    protected de.renvivex.quizplattform.presenter.models.GameShowReminderViewModel mModel;
    protected ViewGameShowReminderItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setModel(@Nullable de.renvivex.quizplattform.presenter.models.GameShowReminderViewModel Model);
    public de.renvivex.quizplattform.presenter.models.GameShowReminderViewModel getModel() {
        return mModel;
    }
    @NonNull
    public static ViewGameShowReminderItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewGameShowReminderItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewGameShowReminderItemBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewGameShowReminderItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the new view is not
        // added to it.
        return androidx.databinding.ViewDataBinding.<ViewGameShowReminderItemBinding>inflateInternal(inflater, de.renvivex.quizplattform.R.layout.view_game_show_reminder_item, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static ViewGameShowReminderItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ViewGameShowReminderItemBinding>inflateInternal(inflater, de.renvivex.quizplattform.R.layout.view_game_show_reminder_item, null, false, component);
    }
    @NonNull
    @Deprecated
    public static ViewGameShowReminderItemBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view is bound against this layout's resource id, and the result is cast to this
        // type.
        return (ViewGameShowReminderItemBinding)bind(component, view, de.renvivex.quizplattform.R.layout.view_game_show_reminder_item);
    }
}
