/*
 * Hosts one full-size web view inside a frame layout and hands out a bridge object for it. Either
 * constructor builds the view, stretches it to fill the parent, adds it as the only child and
 * wraps it in a WebViewInterface, which getWebContainerController then returns.
 */
package de.renvivex.webcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import de.renvivex.webcontainer.bridge.WebContainerBridge;
import de.renvivex.webcontainer.bridge.WebViewInterface;
import de.renvivex.webcontainer.views.MultiTouchDisabledWebView;

public class WebContainerComponent extends FrameLayout {

    private WebContainerBridge controller;

    public WebContainerComponent(Context context) {
        super(context);
        setupWebView();
    }
    public WebContainerComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    private void setupWebView() {
        MultiTouchDisabledWebView webView = new MultiTouchDisabledWebView(getContext()) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // The back key is reported as unhandled without being passed to the web view, so
                // the page never sees it and the key is left to the enclosing views.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                return super.dispatchKeyEvent(event);
            }
        };

        LayoutParams matchParentParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        webView.setLayoutParams(matchParentParams);
        addView(webView);
        // The bridge is created once per component and holds the same view that was just added, so
        // every later bridge call acts on this child.
        controller = new WebViewInterface(webView);
    }

    public WebContainerBridge getWebContainerController() {
        return controller;
    }

    public void setDebuggable(boolean debuggable) {
        // This static switch applies to every web view in the app process, not only the one built
        // by this component.
        WebView.setWebContentsDebuggingEnabled(debuggable);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

}
