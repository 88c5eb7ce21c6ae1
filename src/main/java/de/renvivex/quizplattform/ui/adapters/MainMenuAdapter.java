/*
 * Displays MainMenuItemPresenter entries in item_main_menu rows, registering BR.item as the
 * binding variable; everything else comes from MVPRecyclerAdapter.
 */
package de.renvivex.quizplattform.ui.adapters;

import de.renvivex.mvplib.view.MVPRecyclerAdapter;
import de.renvivex.quizplattform.BR;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.models.MainMenuItemPresenter;

public class MainMenuAdapter extends MVPRecyclerAdapter<MainMenuItemPresenter> {
    public MainMenuAdapter(){
        super(BR.item, R.layout.item_main_menu);
    }

}
