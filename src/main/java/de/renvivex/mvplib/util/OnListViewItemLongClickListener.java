package de.renvivex.mvplib.util;

import de.renvivex.mvplib.view.MVPBaseAdapter;

/**
 * Long click listener for the items of a ListView with an MVPBaseAdapter
 *
 * @param <T> Type of item data
 */
public interface OnListViewItemLongClickListener<T> {

    /**
     * @return true if the long click was handled
     */
    boolean onItemLongClick(T item, int position, MVPBaseAdapter<T> adapter);

}
