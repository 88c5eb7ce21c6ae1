/*
 * Shows the time left until a start moment as three two-line tiles, or a live button once that
 * moment has passed. setCountdownSeconds sets the start moment to now plus the given seconds. A
 * single Runnable posted on the view's own message queue redraws and then reposts itself every
 * second until the view detaches, and each setter or visibility change triggers an immediate
 * redraw. The sign of the seconds value and the visible flag decide what is shown, and the height
 * always comes from a dimension resource.
 */
package de.renvivex.quizplattform.ui.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.databinding.ViewCountdownTimerBinding;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CountdownTimerView extends FrameLayout {

    private ViewCountdownTimerBinding mBinding;

    private long mCountdownSeconds;
    private boolean mCountdownVisible;
    private long mStartTime;

    private int mHeight;

    /**
     * At most one copy is ever queued, because every post goes through rescheduleUpdateTimerTask,
     * which removes the pending one first.
     */
    private final Runnable mUpdateTimerTask = () -> {
        onTimerTick();
    };
    /**
     * getTimeInMillis returns epoch time whatever the zone, so the zone does not affect the
     * differences computed here.
     */
    private final TimeZone mTimeZoneUTC = TimeZone.getTimeZone("UTC");

    /**
     * Shared by every getTimeText call and cleared at its start, so each returned Spanned is this
     * same object, rebuilt by the next call.
     */
    private final SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();

    public CountdownTimerView(Context context) {
        super(context);
        init();
    }

    public CountdownTimerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void onTimerTick() {
        updateTimer();
        rescheduleUpdateTimerTask(false);
    }

    private Spanned getDaysText(int days) {
        String dayText;
        // Called only with days above zero, so 1 gets the singular label and 2 or more get the
        // plural.
        if (days > 1) {
            dayText = "TAGE";
        } else {
            dayText = "TAG";
        }
        return getTimeText(days, dayText);
    }

    private Spanned getHoursText(int hours) {
        return getTimeText(hours, "STD");
    }

    private Spanned getMinutesText(int minutes) {
        return getTimeText(minutes, "MIN");
    }

    private Spanned getSecondsText(int seconds) {
        return getTimeText(seconds, "SEK");
    }

    private Spanned getTimeText(int time, String text) {
        mSpannableStringBuilder.clear();
        // Pads to two digits and enlarges only the digits 2.8 times, with the unit on its own
        // line; for example 5 with MIN gives 05 above MIN.
        String timeText = String.format(Locale.getDefault(), "%02d", time);
        mSpannableStringBuilder.append(timeText);
        mSpannableStringBuilder.setSpan(new RelativeSizeSpan(2.8f), 0, mSpannableStringBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableStringBuilder.append("\n").append(text);
        return mSpannableStringBuilder;
    }

    private void init() {
        mBinding = ViewCountdownTimerBinding.inflate(LayoutInflater.from(getContext()), this, true);
        mBinding.left.setLineSpacing(0, 0.85f);
        mBinding.middle.setLineSpacing(0, 0.85f);
        mBinding.right.setLineSpacing(0, 0.85f);
        mHeight = this.getResources().getDimensionPixelSize(R.dimen.game_show_tile_countdown_height);
    }

    private void rescheduleUpdateTimerTask(boolean immediately) {
        removeCallbacks(mUpdateTimerTask);
        if (immediately) {
            post(mUpdateTimerTask);
        } else {
            postDelayed(mUpdateTimerTask, 1000L);
        }
    }

    private void updateTimer() {
        // Negative seconds hide the whole view; zero shows the live button in place of the timer.
        if (mCountdownSeconds < 0L) {
            setVisibility(View.GONE);
        } else if (mCountdownSeconds == 0L) {
            setVisibility(View.VISIBLE);
            mBinding.timer.setVisibility(View.GONE);
            mBinding.liveBtn.setVisibility(View.VISIBLE);
        } else {
            Calendar calendar = Calendar.getInstance(mTimeZoneUTC);
            // Positive seconds count down against the start moment, not against the stored
            // seconds, which are never decreased.
            long diffMillis = mStartTime - calendar.getTimeInMillis();
            // Once the moment has passed, the live button replaces the timer without changing this
            // view's own visibility.
            if (diffMillis <= 0L) {
                mBinding.timer.setVisibility(View.GONE);
                mBinding.liveBtn.setVisibility(View.VISIBLE);
            } else if (mCountdownVisible) {
                setVisibility(View.VISIBLE);
                mBinding.timer.setVisibility(View.VISIBLE);
                mBinding.liveBtn.setVisibility(View.GONE);
                // Example: 90061000 ms give 1 day, 1 hour, 1 minute and 1 second, shown as days,
                // hours and minutes; 3725000 ms give 0 days, so 01 hours, 02 minutes and 05
                // seconds are shown.
                int days = (int) (diffMillis / 86400000L);
                int hours = (int) (diffMillis / 3600000L % 24L);
                int minutes = (int) (diffMillis / 60000L % 60L);
                int seconds = (int) (diffMillis / 1000L % 60L);
                if (days > 0L) {
                    mBinding.left.setText(getDaysText(days));
                    mBinding.middle.setText(getHoursText(hours));
                    mBinding.right.setText(getMinutesText(minutes));
                } else {
                    mBinding.left.setText(getHoursText(hours));
                    mBinding.middle.setText(getMinutesText(minutes));
                    mBinding.right.setText(getSecondsText(seconds));
                }
            } else {
                setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the value last passed in, not the seconds still remaining.
     */
    public long getCountdownSeconds() {
        return mCountdownSeconds;
    }

    public boolean isCountdownVisible() {
        return mCountdownVisible;
    }

    @Override
    protected void onDetachedFromWindow() {
        this.removeCallbacks(mUpdateTimerTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height spec and always measures at the dimension's height; the
        // width spec is passed on unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Called for changes to this view or to an ancestor; redraws right away and restarts the
        // one-second cycle.
        rescheduleUpdateTimerTask(true);
    }

    public void setCountdownSeconds(long countdownSeconds) {
        mCountdownSeconds = countdownSeconds;

        Calendar calendar = Calendar.getInstance(mTimeZoneUTC);
        // Example: 90 seconds put the start moment 90000 ms after now; updateTimer later subtracts
        // the time current at each tick.
        mStartTime = calendar.getTimeInMillis() + countdownSeconds * 1000L;

        rescheduleUpdateTimerTask(true);
    }

    public void setCountdownVisible(boolean countdownVisible) {
        mCountdownVisible = countdownVisible;
        rescheduleUpdateTimerTask(true);
    }
}
