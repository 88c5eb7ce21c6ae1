package de.renvivex.quizplattform.ui.adapters;

import de.renvivex.mvplib.view.MVPRecyclerAdapter;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.models.DebugDirectoryItemPresenter;

/**
 * Binds each DebugDirectoryItemPresenter to an item_debug_file row through the variable id given
 * to the base constructor.
 */
public class DebugDirectoryRecyclerAdapter extends MVPRecyclerAdapter<DebugDirectoryItemPresenter> {
    public DebugDirectoryRecyclerAdapter(){
        // 2 is the data binding variable id
        super(2, R.layout.item_debug_file);
    }
}
