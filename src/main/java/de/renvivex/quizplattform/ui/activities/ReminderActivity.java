/*
 * Lists game show reminders by binding the layout to a ReminderPresenter and keeping one inflated
 * row for each entry of the presenter's observable game show list. initViews renders the list once
 * and registers a callback that renders it again on every change. The rows live inside the
 * container between the game shows divider and the notifications divider. Each render removes
 * every view between the two dividers and inserts fresh rows, so the visible rows always mirror
 * the latest list.
 */
package de.renvivex.quizplattform.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.databinding.ActivityReminderBinding;
import de.renvivex.quizplattform.databinding.ViewGameShowReminderItemBinding;
import de.renvivex.quizplattform.presenter.ReminderPresenter;
import de.renvivex.quizplattform.presenter.models.GameShowReminderViewModel;

import java.util.List;

public class ReminderActivity extends BaseActivity<ReminderPresenter> {

    private ActivityReminderBinding mBinding;

    public static Intent createLaunchIntent(Context context) {
        return new Intent(context, ReminderActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_reminder);
        mBinding.setModel(mPresenter);
        getWindow().setBackgroundDrawable(null); // removes overdraw

        initViews();
    }

    @Override
    public ReminderPresenter createPresenter() {
        return new ReminderPresenter();
    }

    private void initViews() {
        mPresenter.mGameShows.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The callback reports only later changes, so the current list is also rendered
                // once right after registering it.
                setGameShowItems(mPresenter.mGameShows.get());
            }
        });
        setGameShowItems(mPresenter.mGameShows.get());
    }

    private void setGameShowItems(List<GameShowReminderViewModel> gameShows) {
        // Rows sit strictly between the two dividers. With the game shows divider at index 2 and
        // the notifications divider at 6, itemPosition is 3 and lastItemPosition is 5, so three
        // rows are removed. With no rows, lastItemPosition is itemPosition minus one and nothing
        // is removed.
        int itemPosition = mBinding.container.indexOfChild(mBinding.gameShowsGroupDivider) + 1;
        int lastItemPosition = mBinding.container.indexOfChild(mBinding.notificationsGroupDivider)-1;

        // remove all current gameShow items, if any
        // Each removal shifts the next row to itemPosition.
        for (int i=itemPosition; i<=lastItemPosition; i++) {
            mBinding.container.removeViewAt(itemPosition);
        }

        // add new items
        LayoutInflater inflater = getLayoutInflater();
        // Every row is inserted at the same itemPosition, which pushes earlier inserts down, so
        // walking the list backwards keeps its order. For [A, B], B goes in first and A is then
        // placed above it.
        for (int i = gameShows.size()-1; i>=0; i--){
            // Not attached on inflate because addView below attaches the row at an explicit index.
            ViewGameShowReminderItemBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.view_game_show_reminder_item, mBinding.container, false);
            itemBinding.setModel(gameShows.get(i));
            mBinding.container.addView(itemBinding.getRoot(), itemPosition);
        }
    }
}
