package de.renvivex.webcontainer.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that ignores multi-touch gestures such as pinch-to-zoom; single touches pass as usual.
 */
public class MultiTouchDisabledWebView extends WebView {

    public MultiTouchDisabledWebView(Context context) {
        super(context);
    }

    public MultiTouchDisabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events of a gesture with more than one pointer are dropped.
        if (event.getPointerCount() > 1) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
