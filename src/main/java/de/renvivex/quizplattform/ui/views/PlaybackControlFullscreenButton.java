/*
 * An image view with a semi-transparent black background and a centered image that plays a short
 * pulse each time it is set visible.
 */
package de.renvivex.quizplattform.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class PlaybackControlFullscreenButton extends AppCompatImageView {
    public PlaybackControlFullscreenButton(Context context) {
        super(context);
        init();
    }

    public PlaybackControlFullscreenButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // ARGB colour: alpha 0x88 (about 53%) over black.
        setBackgroundColor(0x88000000);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Pulse effect: scale up while fading out
            animate().cancel();
            setScaleX(1f);
            setScaleY(1f);
            setAlpha(0.5f);

            // Over 300 ms the view grows to 1.5 times its size and fades from alpha 0.5 to 0, so
            // it ends invisible while its visibility is still VISIBLE.
            animate()
                    .scaleXBy(0.5f)
                    .scaleYBy(0.5f)
                    .alpha(0f)
                    .setDuration(300)
                    .start();
        }
    }
}
