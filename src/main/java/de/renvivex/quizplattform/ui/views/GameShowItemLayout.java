/*
 * FrameLayout whose height is a settable fraction, 0.4 by default, of the height its parent
 * offers.
 */
package de.renvivex.quizplattform.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class GameShowItemLayout extends FrameLayout {

    private float mExpandedRatio = 0.4f;

    public GameShowItemLayout(Context context) {
        super(context);
    }

    public GameShowItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getExpandedRatio() {
        return mExpandedRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always measures exactly, whatever the spec mode; for example an offered 1001 px at 0.4
        // gives ceil(400.4) = 401 px, and a spec of size 0 gives 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) Math.ceil(MeasureSpec.getSize(heightMeasureSpec) * mExpandedRatio), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setExpandedRatio(float expandedRatio) {
        mExpandedRatio = expandedRatio;
        requestLayout();
    }
}
