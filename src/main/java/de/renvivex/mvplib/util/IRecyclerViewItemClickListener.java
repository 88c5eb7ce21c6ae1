package de.renvivex.mvplib.util;

import android.view.View;

import de.renvivex.mvplib.view.MVPRecyclerAdapter;

/**
 * Listener for View.OnClickListener implementation when it is being used inside recyclerview items
 *
 * @param <T> Type of item data
 */
public interface IRecyclerViewItemClickListener<T> {

    /**
     * Fires when root view of applied viewholder is being clicked
     * @param data Source data
     * @param itemView ItemView that was clicked
     * @param itemPosition RecyclerView's view adapter position
     * @param adapter Binded adapter
     */
    void onItemClick(T data, View itemView, int itemPosition, MVPRecyclerAdapter<T> adapter);

}
