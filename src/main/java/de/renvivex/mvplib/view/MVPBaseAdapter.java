/*
 * Adapts an ObservableList to a ListView or Spinner. setItems moves the change callback from the
 * old list to the new one, and every kind of list change then ends in a full notifyDataSetChanged.
 * getView reuses the binding attached to a recycled view or inflates a new one, sets the item on
 * the configured variable and runs the bindings at once, so the returned view already shows that
 * item.
 */
package de.renvivex.mvplib.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;

/**
 * ListView and Spinner adapter that binds each item of an ObservableList to a data binding layout
 * and follows the changes of that list. Subclasses used from the bindings need a public
 * no-argument constructor.
 *
 * @param <T> Type of item data
 */
public class MVPBaseAdapter<T> extends BaseAdapter {

    private final int mBindingVariableId;
    private final int mLayoutRes;
    private ObservableList<T> mItems;

    /**
     * Registered only on the current list. Ranged changes also end in a full refresh, since
     * BaseAdapter offers no ranged notifications.
     */
    private final ObservableList.OnListChangedCallback<ObservableList<T>> mListChangedCallback =
            new ObservableList.OnListChangedCallback<ObservableList<T>>() {
                @Override
                public void onChanged(ObservableList<T> sender) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }
            };

    /**
     * @param bindingVariableId Data binding variable id (BR) the item is bound to
     * @param layoutRes         Data binding layout of an item
     */
    public MVPBaseAdapter(int bindingVariableId, int layoutRes) {
        mBindingVariableId = bindingVariableId;
        mLayoutRes = layoutRes;
    }

    public void setItems(ObservableList<T> items) {
        // Detaching from the old list first keeps its later changes from refreshing this adapter.
        if (mItems != null) {
            mItems.removeOnListChangedCallback(mListChangedCallback);
        }
        mItems = items;
        if (mItems != null) {
            mItems.addOnListChangedCallback(mListChangedCallback);
        }
        // A null list is allowed; getCount then reports 0.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public T getItem(int position) {
        // Expects a list to be set. Without one, getCount is 0, so the list view asks for no
        // positions.
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts when items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView that carries no binding makes getBinding return null, which leads to a
        // fresh inflate below.
        ViewDataBinding binding = convertView == null ? null : DataBindingUtil.getBinding(convertView);
        if (binding == null) {
            // attachToRoot is false because the list view adds the returned root itself.
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), mLayoutRes, parent, false);
        }
        binding.setVariable(mBindingVariableId, getItem(position));
        // Running the bindings now, rather than on the next frame, keeps the view from being
        // measured with the previous item's data.
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
