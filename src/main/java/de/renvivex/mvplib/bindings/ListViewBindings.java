package de.renvivex.mvplib.bindings;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableList;

import de.renvivex.mvplib.util.OnListViewItemClickListener;
import de.renvivex.mvplib.util.OnListViewItemLongClickListener;
import de.renvivex.mvplib.view.MVPBaseAdapter;

/**
 * DataBinding biniding class.
 * This class is getting referenced in the databinding xmls
 * Note that a app:samplename will be translated into samplename for the binding and the attributes has to match the name exactly.
 */
@SuppressWarnings("unused")
public class ListViewBindings {

    private static final String TAG = ListViewBindings.class.getSimpleName();

    /**
     * Binding of a List Type.
     *
     * @param view  ListView
     * @param items the bound items
     * @param clazz Class name with package name. Must be a subclass of MVPBaseAdapter.
     * @param <T>   Item type
     */
    @BindingAdapter(value = {"items", "adapterClass"}, requireAll = true)
    public static <T> void setItems(ListView view, final ObservableList<T> items, String clazz) {
        try {
            // An adapter is created only once per ListView. Later calls keep the existing adapter
            // and its list, even if the list or the class name changes.
            MVPBaseAdapter<T> adapter = (MVPBaseAdapter<T>) view.getAdapter();

            if (adapter == null) {
                // clazz must name a class with a public no-argument constructor. Any lookup,
                // instantiation or cast failure is only logged, and the ListView is left without
                // an adapter.
                Class<?> c = Class.forName(clazz);

                adapter = (MVPBaseAdapter<T>) c.newInstance();
                adapter.setItems(items);

                view.setAdapter(adapter);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Binding for a listview tag which contains a OnListViewItemClickListener
     *
     * @param listView listview
     * @param listener ClickListener
     * @param <T>      Item Type
     */
    @BindingAdapter(value = {"onItemClick"}, requireAll = false)
    public static <T> void setOnItemClickListener(final ListView listView, final OnListViewItemClickListener<T> listener) {

        // The handler is installed even for a null listener and then does nothing. The item and
        // the adapter are cast unchecked to T and MVPBaseAdapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                if (listener != null)
                    //noinspection unchecked
                    listener.onItemClick(
                            (T) listView.getItemAtPosition(position),
                            position,
                            (MVPBaseAdapter<T>) listView.getAdapter());
            }
        });
    }


    /**
     * Binding for a listview tag which contains a OnListViewItemLongClickListener
     *
     * @param listView      listview
     * @param itemLongClickListener LongClickListener
     * @param <T>           Item Type
     */
    @BindingAdapter(value = {"onItemLongClick"}, requireAll = false)
    public static <T> void setOnItemLongClickListener(final ListView listView, final OnListViewItemLongClickListener<T> itemLongClickListener) {


        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                // With no listener bound, false reports the long click as unhandled.
                if (itemLongClickListener != null)
                    //noinspection unchecked
                    return itemLongClickListener.onItemLongClick(
                            (T) listView.getItemAtPosition(position),
                            position,
                            (MVPBaseAdapter<T>) listView.getAdapter());

                return false;
            }
        });
    }

}
