/*
 * Checks that ViewPagerBindings.setItems, given a pager, an ObservableArrayList and an adapter
 * class name, installs an adapter of that class that refreshes on list changes only while the
 * pager is attached. CountingAdapter counts notifyDataSetChanged calls; swapping the pager out of
 * the content view must freeze the count, and putting it back must resume it.
 */
package de.renvivex.mvplib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.databinding.ObservableArrayList;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.renvivex.mvplib.bindings.ViewPagerBindings;
import de.renvivex.mvplib.view.MVPViewPagerAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewPagerBindingsTest {

    /** Counts the refreshes; it shows no pages, so the pager never asks for one. */
    public static class CountingAdapter extends MVPViewPagerAdapter<String> {
        int mChanges;

        public CountingAdapter() {
            super(1, android.R.layout.simple_list_item_1);
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public void notifyDataSetChanged() {
            mChanges++;
            // The count rises before the super call, so each refresh is counted even if the base
            // class does more work.
            super.notifyDataSetChanged();
        }
    }

    @Test
    public void aListRefreshesThePagerOnlyWhileItIsAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        ObservableArrayList<String> items = new ObservableArrayList<>();
        ViewPagerBindings.setItems(pager, items, CountingAdapter.class.getName());
        CountingAdapter adapter = (CountingAdapter) pager.getAdapter();

        items.add("a");
        // The baseline is taken after the first add, so refreshes from setup and from "a" do not
        // affect the comparisons.
        int changes = adapter.mChanges;
        activity.setContentView(new View(activity));
        items.add("b");
        assertEquals(changes, adapter.mChanges);

        // Shown again, the pager catches up and follows the list once more.
        activity.setContentView(pager);
        items.add("c");
        // changes + 2 is one catch-up refresh on reattaching, covering "b", plus one for "c".
        assertEquals(changes + 2, adapter.mChanges);
    }
}
