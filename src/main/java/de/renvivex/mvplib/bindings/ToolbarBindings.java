/*
 * Makes a Toolbar the support action bar of an AppCompatActivity, given directly or reached
 * through a Fragment's host; null arguments do nothing.
 */
package de.renvivex.mvplib.bindings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.BindingAdapter;
import androidx.fragment.app.Fragment;

public class ToolbarBindings {

    @BindingAdapter("parentActivity")
    public static void setParent(Toolbar toolbar, AppCompatActivity parentActivity) {
        if (parentActivity != null) {
            parentActivity.setSupportActionBar(toolbar);
        }
    }

    @BindingAdapter("parent")
    public static void setParent(Toolbar toolbar, Fragment parent) {
        if (parent != null) {
            // A detached fragment yields null, which the other overload ignores; a host that is
            // not an AppCompatActivity throws ClassCastException.
            setParent(toolbar, ((AppCompatActivity) parent.getActivity()));
        }
    }
}
