package de.renvivex.mvplib.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;

/**
 * ViewPager adapter that binds each item of an ObservableList to a data binding layout, one page
 * per item. The ViewPager bindings refresh it when the list changes. Subclasses used from the
 * bindings need a public no-argument constructor.
 *
 * @param <T> Type of item data
 */
public class MVPViewPagerAdapter<T> extends PagerAdapter {

    private final int mBindingVariableId;
    private final int mLayoutRes;
    private ObservableList<T> mItems;

    /**
     * @param bindingVariableId Data binding variable id (BR) the item is bound to
     * @param layoutRes         Data binding layout of a page
     */
    public MVPViewPagerAdapter(int bindingVariableId, int layoutRes) {
        mBindingVariableId = bindingVariableId;
        mLayoutRes = layoutRes;
    }

    public void setItems(ObservableList<T> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public ObservableList<T> getItems() {
        return mItems;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), mLayoutRes, container, false);
        binding.setVariable(mBindingVariableId, mItems.get(position));
        binding.executePendingBindings();
        container.addView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt on every notifyDataSetChanged, so they show the current items.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
