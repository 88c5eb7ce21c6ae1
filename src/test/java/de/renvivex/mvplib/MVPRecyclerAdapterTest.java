/*
 * Checks that MVPRecyclerAdapter, given a binding variable id and the framework's one-TextView row
 * layout, shows each item of an ObservableArrayList and follows later adds and replacements. That
 * layout has no generated binding, so before each test TextBindingMapper is added to
 * DataBindingUtil's merged mapper; inflating the row then yields a TextBinding that writes the
 * bound item as the row's text. Each check runs a measure-and-layout pass over a fixed 480 by 2000
 * box and reads the text from the view holder at an adapter position.
 */
package de.renvivex.mvplib;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.renvivex.mvplib.view.MVPRecyclerAdapter;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MVPRecyclerAdapterTest {

    private static final int ITEM_LAYOUT = android.R.layout.simple_list_item_1;
    /**
     * The id the adapter hands to setVariable; TextBinding takes only this id and returns false
     * for any other, so a mismatch would leave every row unbound.
     */
    private static final int VARIABLE_ID = 1;

    /**
     * Binding for the framework's one-TextView row: the bound item is shown as its text.
     */
    static class TextBinding extends ViewDataBinding {
        private Object mItem;
        /**
         * Set by setVariable and invalidateAll, cleared by executeBindings; hasPendingBindings
         * reports it so the binding framework knows a rebind is due.
         */
        private boolean mDirty;

        TextBinding(DataBindingComponent component, View root) {
            // The last argument is the count of locally observed fields; with 0 there is nothing
            // to watch, which is why onFieldChange can return false.
            super(component, root, 0);
        }

        @Override
        public boolean setVariable(int variableId, Object value) {
            if (variableId != VARIABLE_ID) {
                return false;
            }
            mItem = value;
            mDirty = true;
            return true;
        }

        @Override
        protected void executeBindings() {
            // Cleared before the text is written; String.valueOf turns a null item into the text
            // "null" rather than failing.
            mDirty = false;
            ((TextView) getRoot()).setText(String.valueOf(mItem));
        }

        @Override
        public void invalidateAll() {
            mDirty = true;
        }

        @Override
        public boolean hasPendingBindings() {
            return mDirty;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }
    }

    static class TextBindingMapper extends DataBinderMapper {
        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            // Only the row layout gets a binding; any other layout id gets null.
            return layoutId == ITEM_LAYOUT ? new TextBinding(component, view) : null;
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            return null;
        }

        /**
         * Tag lookups are not needed for this row, so no tag ever resolves to a layout.
         */
        @Override
        public int getLayoutId(String tag) {
            return 0;
        }

        @Override
        public String convertBrIdToString(int id) {
            return null;
        }
    }

    @Before
    public void registerTestBinding() throws Exception {
        // DataBindingUtil's generated mapper merges the app's mappers; the test row is added to it.
        Field mapper = DataBindingUtil.class.getDeclaredField("sMapper");
        // sMapper is a private static field, so reflection with setAccessible is the only way in;
        // the cast requires the field to hold a MergedDataBinderMapper.
        mapper.setAccessible(true);
        ((MergedDataBinderMapper) mapper.get(null)).addMapper(new TextBindingMapper());
    }

    @Test
    public void showsTheItemsAndFollowsTheList() {
        ObservableArrayList<String> items = new ObservableArrayList<>();
        items.add("a");
        items.add("b");
        MVPRecyclerAdapter<String> adapter = new MVPRecyclerAdapter<>(VARIABLE_ID, ITEM_LAYOUT);
        adapter.setItems(items);

        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        // With no item animator the replacement at position 0 is rebound in place during the next
        // layout instead of going through a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        recyclerView.setAdapter(adapter);
        // RecyclerView creates and binds its children only during layout, so the child count and
        // view holders exist only after this pass.
        layout(recyclerView);
        assertEquals(2, recyclerView.getChildCount());
        assertEquals("a", textAt(recyclerView, 0));
        assertEquals("b", textAt(recyclerView, 1));

        // The add and the set both go through the list's change notifications; the next layout
        // must show three rows with "z" first.
        items.add("c");
        items.set(0, "z");
        layout(recyclerView);
        assertEquals(3, recyclerView.getChildCount());
        assertEquals("z", textAt(recyclerView, 0));
        assertEquals("c", textAt(recyclerView, 2));
    }

    private static void layout(RecyclerView recyclerView) {
        // An exact, tall size so every row of this short list gets laid out; a row left off screen
        // would have no view holder for textAt.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
    }

    private static String textAt(RecyclerView recyclerView, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would end the test with a NullPointerException here.
        return ((TextView) recyclerView.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }
}
