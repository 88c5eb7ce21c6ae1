/*
 * Vertical list that rebuilds one underlined TextView per game show from a collection of view
 * models, skipping those marked as hidden in the profile. Each row shows the model's text and its
 * selected state as read at build time. A tap passes that row's model to whatever ClickListener is
 * set at the moment of the tap. The view models compare and hash by id alone.
 */
package de.renvivex.quizplattform.ui.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;

import de.renvivex.quizplattform.R;

import java.util.Collection;

public class GameShowsParticipationListView extends LinearLayout {

    private ClickListener mClickListener;

    /**
     * Created once from the constructor's context and reused for every row.
     */
    private final LayoutInflater mLayoutInflater;

    public GameShowsParticipationListView(Context context) {
        this(context, null, 0);
    }

    public GameShowsParticipationListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GameShowsParticipationListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);

        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Taps are dropped while no listener is set; the listener can be set or replaced after the
     * rows are built.
     */
    private void handleGameShowClick(GameShowViewModel gameShowViewModel, View view) {
        if (mClickListener != null) {
            mClickListener.onGameShowClicked(gameShowViewModel);
        }
    }

    private void inflateGameShowView(GameShowViewModel gameShowViewModel) {
        if (!gameShowViewModel.getHideInProfile()) {
            // Inflated with this view as parent for its layout params but not attached; addView
            // below appends it, keeping collection order.
            TextView textView = (TextView) mLayoutInflater.inflate(R.layout.view_game_show_participation_list_item, this, false);
            SpannableString spannableString = new SpannableString(gameShowViewModel.getText());
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(spannableString);
            // The selected flag is read once; later changes to the ObservableBoolean do not update
            // this row until setGameShows runs again.
            textView.setSelected(gameShowViewModel.getIsSelected().get());
            textView.setOnClickListener(view -> {
                handleGameShowClick(gameShowViewModel, view);
            });
            addView(textView);
        }
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setGameShows(Collection<GameShowViewModel> gameShowViewModelCollection) {
        // Every previous row is removed first, so each call replaces the list rather than adding
        // to it; an empty collection leaves it empty.
        removeAllViews();

        for (GameShowViewModel gameShowViewModel : gameShowViewModelCollection) {
            inflateGameShowView(gameShowViewModel);
        }
    }

    public static class GameShowViewModel {

        /**
         * Only the selected flag can change after construction, held as an ObservableBoolean.
         */
        private final boolean mHideInProfile;
        private final ObservableBoolean mIsSelected;
        private final String mId;
        private final String mText;

        public GameShowViewModel(String id, String text, boolean isSelected,
                                 boolean hideInProfile) {
            this.mId = id;
            this.mText = text;
            this.mIsSelected = new ObservableBoolean(isSelected);
            this.mHideInProfile = hideInProfile;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || getClass() != other.getClass()) {
                return false;
            }
            GameShowViewModel that = (GameShowViewModel) other;
            // Id alone decides equality, matching hashCode, while text and flags are ignored; both
            // methods need a non-null id on this instance.
            return mId.equals(that.mId);
        }

        public boolean getHideInProfile() {
            return mHideInProfile;
        }

        public String getId() {
            return mId;
        }

        public ObservableBoolean getIsSelected() {
            return mIsSelected;
        }

        public String getText() {
            return mText;
        }

        @Override
        public int hashCode() {
            return mId.hashCode();
        }

        @Override
        public String toString() {
            return "GameShowViewModel{" +
                    "mId='" + mId + '\'' +
                    ", mText='" + mText + '\'' +
                    ", mIsSelected=" + mIsSelected +
                    ", mHideInProfile=" + mHideInProfile +
                    '}';
        }
    }

    public interface ClickListener {

        void onGameShowClicked(GameShowViewModel gameShowViewModel);
    }
}
