package de.renvivex.mvplib.bindings;

import android.util.Log;
import android.view.View;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableList;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.renvivex.mvplib.R;
import de.renvivex.mvplib.view.MVPFragmentAdapter;
import de.renvivex.mvplib.view.MVPViewPagerAdapter;

import java.util.List;

/**
 * DataBinding biniding class.
 * This class is getting referenced in the databinding xmls
 * Note that a app:samplename will be translated into samplename for the binding and the attributes has to match the name exactly.
 */
@SuppressWarnings("unused")
public class ViewPagerBindings {

    private static final String TAG = ViewPagerBindings.class.getSimpleName();

    /**
     * Both inverse-binding events share one page listener, and either may be null.
     */
    @BindingAdapter(value = {"selectedValueAttrChange", "pageAttrChange"}, requireAll = false)
    public static void setAttrChangeListener(ViewPager view, final InverseBindingListener selectedValueAttrChange, final InverseBindingListener pageAttrChange) {
        // The tag marks that a listener is already registered, so rebinding never stacks
        // listeners. The listeners captured on the first call stay in use for good.
        if (view.getTag(R.id.viewpager_pagelistener_tag) == null) {
            ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Every page selection fires both events. Scroll callbacks are ignored.
                    if (selectedValueAttrChange != null)
                        selectedValueAttrChange.onChange();
                    if (pageAttrChange != null)
                        pageAttrChange.onChange();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };


            view.addOnPageChangeListener(listener);
            view.setTag(R.id.viewpager_pagelistener_tag, listener);

        }
    }

    /**
     * @param view the view pager
     * @param <T>  Item type
     * @return the item of the current page, or null if the adapter has no items
     */
    @InverseBindingAdapter(attribute = "selectedValue", event = "selectedValueAttrChange")
    public static <T> T getSelectedItem(ViewPager view) {
        // The current page index is used directly as the list index, so the list and the pages
        // must line up one to one.
        List<T> items = getItems(view.getAdapter());
        if (items != null)
            return items.get(view.getCurrentItem());

        return null;
    }

    private static <T> ObservableList<T> getItems(PagerAdapter adapter) {
        // Any other adapter type, including null, yields null.
        if (adapter instanceof MVPViewPagerAdapter)
            return ((MVPViewPagerAdapter<T>) adapter).getItems();
        else if (adapter instanceof MVPFragmentAdapter)
            return ((MVPFragmentAdapter<T, ?>) adapter).getItems();

        return null;
    }

    @BindingAdapter("selectedValue")
    public static <T> void setSelectedItem(ViewPager view, T item) {
        // Elements are compared with equals from index 0, so the first equal item wins. Elements
        // must not be null. With no match the page stays as it is.
        List<T> items = getItems(view.getAdapter());
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).equals(item)) {
                    view.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    @BindingAdapter("page")
    public static void setSelectedIndex(ViewPager view, int index) {
        view.setCurrentItem(index);
    }

    /**
     * @param clazz   Class name with package name. Must be a subclass of {@link MVPViewPagerAdapter}.
     * @param <T>     Item type
     */
    @BindingAdapter(value = {"items", "adapterClass"}, requireAll = true)
    public static <T> void setItems(ViewPager view, final ObservableList<T> objects, String clazz) {
        try {
            // The adapter is built once. Later calls keep the first adapter and the first list.
            final MVPViewPagerAdapter<T> adapter = (MVPViewPagerAdapter<T>) view.getAdapter();

            if (adapter == null) {
                // The class needs a public no-argument constructor. Failures are logged and leave
                // the pager without an adapter.
                Class<?> c = Class.forName(clazz);

                MVPViewPagerAdapter<T> finalAdapter = (MVPViewPagerAdapter<T>) c.newInstance();
                finalAdapter.setItems(objects);

                // The callback is registered only when the adapter is created, so each list gets
                // exactly one callback, and that callback keeps the adapter referenced while the
                // pager is attached.
                view.setAdapter(finalAdapter);

                //add callback to changed list items
                observeWhileAttached(view, objects, new ObservableList.OnListChangedCallback<ObservableList<T>>() {
                    // Every kind of change triggers a full notifyDataSetChanged. Positions and
                    // counts are ignored.
                    @Override
                    public void onChanged(ObservableList<T> sender) {
                        finalAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
                        finalAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
                        finalAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
                        finalAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
                        finalAdapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * @param clazz          Class name with package name. Must be a subclass of MVPFragmentAdapter.
     * @param fragmentManager fragment manager which will be passed to the {@link MVPFragmentAdapter#MVPFragmentAdapter(FragmentManager)}:
     *                        If you need to nest fragments, pass your childFragmentManager
     * @param <T>             Item type
     */
    @BindingAdapter(value = {"items", "adapterClass", "fm"}, requireAll = true)
    public static <T> void setItems(final ViewPager view, final ObservableList<T> objects, String clazz, FragmentManager fragmentManager) {
        try {
            MVPFragmentAdapter<T, ?> adapter = (MVPFragmentAdapter<T, ?>) view.getAdapter();

            if (adapter == null) {
                Class<?> c = Class.forName(clazz);

                // The class needs a public constructor taking only a FragmentManager. A
                // no-argument constructor is not used.
                final MVPFragmentAdapter<T, ?> finalAdapter = (MVPFragmentAdapter<T, ?>) c.getConstructor(FragmentManager.class).newInstance(fragmentManager);
                finalAdapter.setItems(objects);

                view.setAdapter(finalAdapter);

                //add callback to changed list items
                observeWhileAttached(view, objects, new ObservableList.OnListChangedCallback<ObservableList<T>>() {
                    // Same full refresh on every change as the MVPViewPagerAdapter variant.
                    @Override
                    public void onChanged(ObservableList<T> sender) {
                        finalAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
                        finalAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
                        finalAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
                        finalAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
                        finalAdapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Keeps the callback on the list only while the pager is attached, so a list that outlives the
     * pager does not keep its adapter. Reattaching catches up on changes made in between.
     */
    private static <T> void observeWhileAttached(View view, final ObservableList<T> objects,
            final ObservableList.OnListChangedCallback<ObservableList<T>> callback) {
        objects.addOnListChangedCallback(callback);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                objects.addOnListChangedCallback(callback);
                callback.onChanged(objects);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                objects.removeOnListChangedCallback(callback);
            }
        });
    }
}
