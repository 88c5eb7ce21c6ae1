/*
 * Measures a MaxHeightFrameLayout holding a child that asks for 2000 px, first with an unspecified
 * height and then with an AT_MOST bound just under the cap. It checks that both the layout and its
 * child stop at the smaller of the 500 dp cap and the parent's bound.
 */
package de.renvivex.quizplattform.ui.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaxHeightFrameLayoutTest {

    @Test
    public void heightStaysWithinTheCapAndTheParentsBoundAndTheContentFitsIt() {
        Context context = RuntimeEnvironment.getApplication();
        MaxHeightFrameLayout layout = new MaxHeightFrameLayout(context);
        // Content that would be 2000px high, or as high as it is allowed.
        View content = new View(context);
        content.setMinimumHeight(2000);
        layout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int width = MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY);
        // The cap is 500 dp in pixels; at a density of 1.0 that is 500 px, well under the child's
        // 2000 px, so the cap is what limits the height.
        int cap = (int) (500 * context.getResources().getDisplayMetrics().density);

        layout.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(cap, layout.getMeasuredHeight());
        assertEquals(cap, content.getMeasuredHeight());

        // Here the bound is 100 px under the cap, so the parent's limit wins over the cap, and the
        // child is measured to that height too.
        layout.measure(width, MeasureSpec.makeMeasureSpec(cap - 100, MeasureSpec.AT_MOST));
        assertEquals(cap - 100, layout.getMeasuredHeight());
        assertEquals(cap - 100, content.getMeasuredHeight());
    }
}
