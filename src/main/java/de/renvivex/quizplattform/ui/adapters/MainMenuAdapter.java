package de.renvivex.quizplattform.ui.adapters;

import de.renvivex.mvplib.view.MVPRecyclerAdapter;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.models.MainMenuItemPresenter;

/**
 * Binds each MainMenuItemPresenter to an item_main_menu row through the variable id given to the
 * base constructor.
 */
public class MainMenuAdapter extends MVPRecyclerAdapter<MainMenuItemPresenter> {
    public MainMenuAdapter(){
        // 2 is the data binding variable id
        super(2, R.layout.item_main_menu);
    }

}
