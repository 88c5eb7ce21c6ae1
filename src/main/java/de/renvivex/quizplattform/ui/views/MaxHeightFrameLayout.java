/*
 * FrameLayout that never reports a height above 500 dp unless its parent demands an exact height,
 * which is passed through unchanged.
 */
package de.renvivex.quizplattform.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MaxHeightFrameLayout extends FrameLayout {

    /**
     * Cap in density-independent pixels; init converts it to pixels once for the current display.
     */
    private final int MAX_HEIGHT_DP = 500;
    private int mMaxHeight;

    public MaxHeightFrameLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public MaxHeightFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaxHeightFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Example: 500 dp at a density of 2 gives 1000 px; applyDimension returns a float, which
        // the cast truncates.
        mMaxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_HEIGHT_DP,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height is honoured as given, even when it is above the cap.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Children are measured at most as high as the cap, or the parent's bound if lower,
            // so they fit within the height this view reports.
            int maxHeight = mMaxHeight;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                maxHeight = Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));

            int measuredHeight = this.getMeasuredHeight();
            // Makes sure the reported height never exceeds the cap, whatever super.onMeasure
            // produced.
            if (measuredHeight > mMaxHeight) {
                measuredHeight = mMaxHeight;
            }

            int measuredWidth = this.getMeasuredWidth();
            this.setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }
}
