/*
 * Deprecated long-click callback for recycler items that returns a boolean, unlike the click
 * variant.
 */
package de.renvivex.mvplib.util;

import de.renvivex.mvplib.view.MVPRecyclerAdapter;

@Deprecated
public interface OnRecyclerViewItemLongClickListener<T> {

    @Deprecated
    boolean onItemLongClick(T data, int itemPosition, MVPRecyclerAdapter<T> adapter);

}
