package de.renvivex.mvplib.util;

import de.renvivex.mvplib.view.MVPBaseAdapter;

/**
 * Click listener for the items of a ListView with an MVPBaseAdapter
 *
 * @param <T> Type of item data
 */
public interface OnListViewItemClickListener<T> {

    void onItemClick(T item, int position, MVPBaseAdapter<T> adapter);

}
