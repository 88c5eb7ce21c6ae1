package de.renvivex.mvplib.bindings;

import android.util.Log;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableList;

import de.renvivex.mvplib.view.MVPBaseAdapter;

/**
 * DataBinding biniding class.
 * This class is getting referenced in the databinding xmls
 * Note that a app:samplename will be translated into samplename for the binding and the attributes has to match the name exactly.
 */
@SuppressWarnings("unused")
public class SpinnerBindings {

    private static final String TAG = SpinnerBindings.class.getSimpleName();

    /**
     * Binding of a List Type.
     *
     * @param view  Spinner
     * @param items the bound items
     * @param clazz Class name with package name. Must be a subclass of MVPBaseAdapter.
     * @param <T>   Item type
     */
    @BindingAdapter(value = {"items", "adapterClass"}, requireAll = true)
    public static <T> void setItems(Spinner view, final ObservableList<T> items, String clazz) {
        try {
            // Unlike ListViewBindings, a repeat call refreshes the existing adapter with
            // notifyDataSetChanged. It never swaps the list or the adapter class.
            MVPBaseAdapter<T> adapter = (MVPBaseAdapter<T>) view.getAdapter();

            if (adapter == null) {
                // The class needs a public no-argument constructor. Reflection and cast failures
                // are only logged.
                Class<?> c = Class.forName(clazz);

                adapter = (MVPBaseAdapter<T>) c.newInstance();
                adapter.setItems(items);

                view.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Despite the attribute name, this sets the selection listener, not a click listener.
     */
    @BindingAdapter("onItemClick")
    public static void setOnItemClickListener(final Spinner view, final AdapterView.OnItemSelectedListener onItemSelectedListener) {
        view.setOnItemSelectedListener(onItemSelectedListener);
    }

}
