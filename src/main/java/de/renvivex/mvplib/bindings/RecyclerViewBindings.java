/*
 * Installs one MVPRecyclerAdapter per RecyclerView, created by reflection from a class name or
 * passed in ready-made, and hands it the bound list. Click and long-click listeners may be bound
 * before or after the adapter exists. Until the adapter exists, they are parked in view tags under
 * four ids, and addListener moves them onto the adapter once it is set. Listeners bound after that
 * go straight to the adapter. Further bindings set the layout manager and the item animator.
 */
package de.renvivex.mvplib.bindings;

import android.util.Log;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.renvivex.mvplib.R;
import de.renvivex.mvplib.util.IRecyclerViewItemClickListener;
import de.renvivex.mvplib.util.IRecyclerViewItemLongClickListener;
import de.renvivex.mvplib.util.OnRecyclerViewItemClickListener;
import de.renvivex.mvplib.util.OnRecyclerViewItemLongClickListener;
import de.renvivex.mvplib.view.MVPRecyclerAdapter;

/**
 * <RecyclerView
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"
 * app:requiredlist="@{viewModel.itemlist}" //Liste mit Objekten
 * app:requiredAdapter="de.renvivex.mvplib.bindings.samples.MyTestRecyclerAdapter" //Zum Item passender Adapter (Muss MVPRecyclerAdapter erben)
 * <p>
 * </RecyclerView>
 */
@SuppressWarnings("unused")
public class RecyclerViewBindings {

    private static final String TAG = RecyclerViewBindings.class.getSimpleName();

    /**
     * Binding von Liste muss GENAU so heisen wie es im XML steht. also app:requiredList => requiredList
     *
     * @param recyclerView RV
     * @param items        Liste mit Objekten
     * @param clazz        Recyclerviewadapter, muss MVPRecyclerAdapter sein.
     */
    @BindingAdapter(value = {"requiredlist", "requiredAdapter"}, requireAll = true)
    public static <T> void setItemsWithClass(final RecyclerView recyclerView, final ObservableList<T> items, final String clazz) {
        // Any failure, such as an unknown class, no public no-arg constructor or the wrong type,
        // is only logged and leaves the RecyclerView without an adapter.
        try {
            final MVPRecyclerAdapter<T> adapter = (MVPRecyclerAdapter<T>) recyclerView.getAdapter();

            // Runs only on the first pass; later passes with a different list keep the first
            // adapter and its original items.
            if (adapter == null) {

                Class<?> c = Class.forName(clazz);
                MVPRecyclerAdapter<T> mvpAdapter = (MVPRecyclerAdapter<T>) c.newInstance();

                // A layout manager set earlier, e.g. by the layoutManager binding, is kept;
                // otherwise a vertical LinearLayoutManager is used.
                if (recyclerView.getLayoutManager() == null)
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

                mvpAdapter.setItems(items);
                recyclerView.setAdapter(mvpAdapter);

                // Done after the adapter is set, so that listeners parked in tags by bindings that
                // ran earlier reach it.
                addListener(recyclerView, mvpAdapter);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Fügt einen Itemclick oder Long click listener hinzu.
     * Ein onBindingCallback mit ClickListener wird direkt dem adapter hinzugefügt
     *
     * @param recyclerView     rv
     * @param mvpRecyclerAdapter adapter
     */
    private static <T> void addListener(RecyclerView recyclerView, MVPRecyclerAdapter<T> mvpRecyclerAdapter) {
        // The four tag slots are checked independently, so both listener styles can be handed
        // over; the IRecyclerView style is always passed after the OnRecyclerView style of the
        // same kind. Tags are not cleared afterwards.
        if (recyclerView.getTag(R.id.click_listener_tag) != null && (recyclerView.getTag(R.id.click_listener_tag) instanceof OnRecyclerViewItemClickListener)) {
            mvpRecyclerAdapter.setOnItemClickListener((OnRecyclerViewItemClickListener<T>) recyclerView.getTag(R.id.click_listener_tag));
        }

        if (recyclerView.getTag(R.id.click_listener_v2_tag) != null && (recyclerView.getTag(R.id.click_listener_v2_tag) instanceof IRecyclerViewItemClickListener)) {
            mvpRecyclerAdapter.setOnItemClickListener((IRecyclerViewItemClickListener<T>) recyclerView.getTag(R.id.click_listener_v2_tag));
        }

        if (recyclerView.getTag(R.id.long_click_listener_tag) != null && (recyclerView.getTag(R.id.long_click_listener_tag) instanceof OnRecyclerViewItemLongClickListener)) {
            mvpRecyclerAdapter.setOnItemLongClickListener((OnRecyclerViewItemLongClickListener<T>) recyclerView.getTag(R.id.long_click_listener_tag));
        }

        if (recyclerView.getTag(R.id.long_click_listener_v2_tag) != null && (recyclerView.getTag(R.id.long_click_listener_v2_tag) instanceof IRecyclerViewItemLongClickListener)) {
            mvpRecyclerAdapter.setOnItemLongClickListener((IRecyclerViewItemLongClickListener<T>) recyclerView.getTag(R.id.long_click_listener_v2_tag));
        }
    }

    /**
     * Setzt einen Adapter direkt in den RecyclerView.
     *
     * @param recyclerView rv
     * @param items        objects
     * @param mvpAdapter     adapter
     * @param <T>          typ
     */
    @BindingAdapter(value = {"requiredlist", "requiredAdapter"}, requireAll = true)
    public static <T> void setItemsWithAdapter(RecyclerView recyclerView, ObservableList<T> items, MVPRecyclerAdapter<T> mvpAdapter) {

        // A null adapter, or a RecyclerView that already has one, changes nothing, so the first
        // adapter installed stays.
        if (mvpAdapter != null && recyclerView.getAdapter() == null) {

            if (recyclerView.getLayoutManager() == null)
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

            mvpAdapter.setItems(items);
            recyclerView.setAdapter(mvpAdapter);

            addListener(recyclerView, mvpAdapter);
        }
    }

    /**
     * Shares the onItemClick attribute with the IRecyclerViewItemClickListener overload; data
     * binding picks the overload by the bound value's type.
     */
    @BindingAdapter(value = {"onItemClick"}, requireAll = false)
    public static <T> void setOnItemClickListener(RecyclerView view, OnRecyclerViewItemClickListener<T> onBindingCallback) {
        // Before an adapter exists, the listener waits in a tag for addListener. Afterwards it
        // goes to the adapter, which must be an MVPRecyclerAdapter or the cast throws.
        if (view.getAdapter() == null) {
            view.setTag(R.id.click_listener_tag, onBindingCallback);
        } else {
            //noinspection unchecked
            ((MVPRecyclerAdapter<T>) view.getAdapter()).setOnItemClickListener(onBindingCallback);
        }
    }

    @BindingAdapter(value = {"onItemLongClick"}, requireAll = false)
    public static <T> void setOnItemLongClickListener(RecyclerView view, OnRecyclerViewItemLongClickListener<T> onBindingCallback) {
        // Same parking rule as for clicks, under the long-click tag.
        if (view.getAdapter() == null) {
            view.setTag(R.id.long_click_listener_tag, onBindingCallback);
        } else {
            //noinspection unchecked
            ((MVPRecyclerAdapter<T>) view.getAdapter()).setOnItemLongClickListener(onBindingCallback);
        }
    }

    @BindingAdapter("layoutManager")
    public static void setLayoutManager(RecyclerView view, RecyclerView.LayoutManager layoutManager) {
        // Null keeps whatever layout manager is already set.
        if (layoutManager != null)
            view.setLayoutManager(layoutManager);
    }

    @BindingAdapter("itemAnimatorWithClass")
    public static void setItemAnimator(RecyclerView view, String className) {
        try {
            // The class needs a public no-arg constructor and must extend ItemAnimator; on failure
            // the stack trace is printed and the previous animator stays.
            RecyclerView.ItemAnimator itemAnimator = (RecyclerView.ItemAnimator) Class.forName(className).newInstance();
            view.setItemAnimator(itemAnimator);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @BindingAdapter("itemAnimator")
    public static void setItemAnimator(RecyclerView view, RecyclerView.ItemAnimator itemAnimator) {
        // Null is passed through, which turns item animations off.
        view.setItemAnimator(itemAnimator);
    }

    @BindingAdapter(value = {"onItemClick"}, requireAll = false)
    public static <T> void setOnItemClickListener(RecyclerView view, IRecyclerViewItemClickListener<T> onBindingCallback) {
        // A separate tag id lets this style wait alongside an OnRecyclerViewItemClickListener
        // without overwriting it.
        if (view.getAdapter() == null) {
            view.setTag(R.id.click_listener_v2_tag, onBindingCallback);
        } else {
            //noinspection unchecked
            ((MVPRecyclerAdapter<T>) view.getAdapter()).setOnItemClickListener(onBindingCallback);
        }
    }

    @BindingAdapter(value = {"onItemLongClick"}, requireAll = false)
    public static <T> void setOnItemLongClickListener(RecyclerView view, IRecyclerViewItemLongClickListener<T> onBindingCallback) {
        if (view.getAdapter() == null) {
            view.setTag(R.id.long_click_listener_v2_tag, onBindingCallback);
        } else {
            //noinspection unchecked
            ((MVPRecyclerAdapter<T>) view.getAdapter()).setOnItemLongClickListener(onBindingCallback);
        }
    }
}
