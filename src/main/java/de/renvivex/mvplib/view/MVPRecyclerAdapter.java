/*
 * Adapts an ObservableList to a RecyclerView. Unlike MVPBaseAdapter, changed, inserted and removed
 * ranges are passed on as ranged notifications; moves and whole-list changes fall back to a full
 * refresh. Each holder keeps its binding; onBindViewHolder sets the item and, when listeners are
 * set, installs click handlers that look up the holder's position and item only when the click
 * happens. Two kinds of click listener and two kinds of long-click listener can be set side by
 * side, and each one that is set is called.
 */
package de.renvivex.mvplib.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.renvivex.mvplib.util.IRecyclerViewItemClickListener;
import de.renvivex.mvplib.util.IRecyclerViewItemLongClickListener;
import de.renvivex.mvplib.util.OnRecyclerViewItemClickListener;
import de.renvivex.mvplib.util.OnRecyclerViewItemLongClickListener;

/**
 * RecyclerView adapter that binds each item of an ObservableList to a data binding layout and
 * follows the changes of that list.
 *
 * @param <T> Type of item data
 */
public class MVPRecyclerAdapter<T> extends RecyclerView.Adapter<MVPRecyclerAdapter.MVPViewHolder> {

    private final int mBindingVariableId;
    private final int mLayoutRes;
    private ObservableList<T> mItems;
    /**
     * The On… and I… listener kinds live in separate fields. Setting one kind leaves the other in
     * place, and a click calls both.
     */
    private OnRecyclerViewItemClickListener<T> mOnItemClickListener;
    private IRecyclerViewItemClickListener<T> mItemClickListener;
    private OnRecyclerViewItemLongClickListener<T> mOnItemLongClickListener;
    private IRecyclerViewItemLongClickListener<T> mItemLongClickListener;

    private final ObservableList.OnListChangedCallback<ObservableList<T>> mListChangedCallback =
            new ObservableList.OnListChangedCallback<ObservableList<T>>() {
                @Override
                public void onChanged(ObservableList<T> sender) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                // A move becomes a full refresh, because notifyItemMoved covers a single item
                // while itemCount may be above 1.
                @Override
                public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }
            };

    /**
     * @param bindingVariableId Data binding variable id (BR) the item is bound to
     * @param layoutRes         Data binding layout of an item
     */
    public MVPRecyclerAdapter(int bindingVariableId, int layoutRes) {
        mBindingVariableId = bindingVariableId;
        mLayoutRes = layoutRes;
    }

    /**
     * Moves the change callback from the old list to the new one. null is allowed and gives an
     * empty adapter. The whole list is replaced, so only a full refresh fits.
     */
    public void setItems(ObservableList<T> items) {
        if (mItems != null) {
            mItems.removeOnListChangedCallback(mListChangedCallback);
        }
        mItems = items;
        if (mItems != null) {
            mItems.addOnListChangedCallback(mListChangedCallback);
        }
        notifyDataSetChanged();
    }

    /**
     * Passing null clears only this kind. Views bound earlier keep their click handler, which then
     * calls just the remaining kind.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemClickListener(IRecyclerViewItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener<T> listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemLongClickListener(IRecyclerViewItemLongClickListener<T> listener) {
        mItemLongClickListener = listener;
    }

    @Override
    public MVPViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One binding per holder. attachToRoot is false because RecyclerView attaches the item
        // view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), mLayoutRes, parent, false);
        return new MVPViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final MVPViewHolder holder, int position) {
        // No null check is needed here: getItemCount is 0 without a list, so RecyclerView binds no
        // positions then.
        holder.mBinding.setVariable(mBindingVariableId, mItems.get(position));
        holder.mBinding.executePendingBindings();

        // Only installed when a listener is set, since setting one makes the item view clickable.
        if (mOnItemClickListener != null || mItemClickListener != null) {
            // A new handler is made on every bind. It holds the holder rather than the bound
            // position, so it still finds the right item after items shift. Once installed, it is
            // not removed on a later bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes back while the holder's position is unknown, for example
                    // after notifyDataSetChanged and before the next layout. The click is dropped
                    // in that case.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    T item = mItems.get(adapterPosition);
                    // When both kinds are set, they run in this order. Only the I… kind also
                    // receives the clicked view.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(item, adapterPosition, MVPRecyclerAdapter.this);
                    }
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(item, v, adapterPosition, MVPRecyclerAdapter.this);
                    }
                }
            });
        }

        if (mOnItemLongClickListener != null || mItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    T item = mItems.get(adapterPosition);
                    // The result is true if either listener returns true. The I… listener is
                    // called before the ||, so it runs even when the On… one already handled the
                    // click. Example: On… returns true and I… returns false, giving false || true
                    // = true.
                    boolean handled = false;
                    if (mOnItemLongClickListener != null) {
                        handled = mOnItemLongClickListener.onItemLongClick(item, adapterPosition, MVPRecyclerAdapter.this);
                    }
                    if (mItemLongClickListener != null) {
                        handled = mItemLongClickListener.onItemLongClick(item, v, adapterPosition, MVPRecyclerAdapter.this) || handled;
                    }
                    // false tells the view that the long click was not consumed.
                    return handled;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * The holder keeps its binding, so onBindViewHolder can set the variable without looking the
     * binding up again.
     */
    public static class MVPViewHolder extends RecyclerView.ViewHolder {

        private final ViewDataBinding mBinding;

        public MVPViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}
