/*
 * Displays GameShowViewModel entries with the view_game_show_item layout, bound through BR.model.
 * It overrides view holder creation so that every item view fills its parent in both dimensions.
 */
package de.renvivex.quizplattform.ui.adapters;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.renvivex.mvplib.view.MVPRecyclerAdapter;
import de.renvivex.quizplattform.BR;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.models.GameShowViewModel;

public class GameShowAdapter extends MVPRecyclerAdapter<GameShowViewModel> {
    public GameShowAdapter() {
        super(BR.model, R.layout.view_game_show_item);
    }

    @Override
    public MVPViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MVPViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // Replaces the layout params set at inflation with MATCH_PARENT width and height, so each
        // created item is as large as its parent RecyclerView.
        viewHolder.itemView.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
        return viewHolder;
    }
}
