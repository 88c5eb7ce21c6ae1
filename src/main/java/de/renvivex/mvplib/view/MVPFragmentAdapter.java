package de.renvivex.mvplib.view;

import androidx.databinding.ObservableList;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * ViewPager adapter with one fragment per item of an ObservableList. The ViewPager bindings
 * refresh it when the list changes. Subclasses used from the bindings need a public constructor
 * taking only a FragmentManager.
 *
 * @param <T> Type of item data
 * @param <F> Type of the page fragments
 */
public abstract class MVPFragmentAdapter<T, F extends Fragment> extends FragmentPagerAdapter {

    private ObservableList<T> mItems;

    public MVPFragmentAdapter(FragmentManager fm) {
        super(fm);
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

    /**
     * @return the page fragment for the item at the given position
     */
    @Override
    public abstract F getItem(int position);
}
