/*
 * Deprecated click callback for recycler items, passing data, position and adapter.
 */
package de.renvivex.mvplib.util;

import de.renvivex.mvplib.view.MVPRecyclerAdapter;

@Deprecated
public interface OnRecyclerViewItemClickListener<T> {

    @Deprecated
    void onItemClick(T data, int itemPosition, MVPRecyclerAdapter<T> adapter);

}
