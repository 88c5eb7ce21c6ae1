/*
 * Displays DebugDirectoryItemPresenter entries in item_debug_file rows, registering BR.item as the
 * binding variable; all list behaviour is inherited from MVPRecyclerAdapter.
 */
package de.renvivex.quizplattform.ui.adapters;

import de.renvivex.mvplib.view.MVPRecyclerAdapter;
import de.renvivex.quizplattform.BR;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.models.DebugDirectoryItemPresenter;

public class DebugDirectoryRecyclerAdapter extends MVPRecyclerAdapter<DebugDirectoryItemPresenter> {
    public DebugDirectoryRecyclerAdapter(){
        super(BR.item, R.layout.item_debug_file);
    }
}
