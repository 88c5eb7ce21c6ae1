/*
 * Applies XML-bound settings to a WebView: the URL to load, zoom controls, JavaScript, initial
 * scale, and the page and chrome clients. The clients are given as instances or as class names
 * created by reflection. Null URLs and null client instances leave the view unchanged; failures
 * with class names are only logged.
 */
package de.renvivex.mvplib.bindings;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.BindingAdapter;

/**
 * DataBinding biniding class.
 * This class is getting referenced in the databinding xmls
 * Note that a app:samplename will be translated into samplename for the binding and the attributes has to match the name exactly.
 */
@SuppressWarnings("unused")
public class WebViewBindings {

    private static final String TAG = WebViewBindings.class.getSimpleName();

    @BindingAdapter("url")
    public static void loadUrl(WebView view, String url) {
        if (url != null)
            view.loadUrl(url);
    }


    /**
     * support pinch to zoom
     */
    @BindingAdapter("builtInZoomControls")
    public static void setBuiltInZoomControls(WebView view, boolean builtInZoomControls) {
        view.getSettings().setBuiltInZoomControls(builtInZoomControls);
    }

    @BindingAdapter("javaScriptEnabled")
    public static void setJavaScriptEnabled(WebView view, boolean javaScriptEnabled) {
        view.getSettings().setJavaScriptEnabled(javaScriptEnabled);
    }

    @BindingAdapter("webViewClient")
    public static void setWebViewClient(WebView view, String client) {

        try {
            // The named class needs a public no-arg constructor and must extend WebViewClient; a
            // failed lookup, construction or cast is logged and the current client stays.
            WebViewClient wvc = (WebViewClient) Class.forName(client).newInstance();
            view.setWebViewClient(wvc);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @BindingAdapter("webChromeClient")
    public static void setWebChromeClient(WebView view, String client) {

        try {
            WebChromeClient wcc = (WebChromeClient) Class.forName(client).newInstance();
            view.setWebChromeClient(wcc);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Shares the webViewClient attribute with the class-name overload; the bound value's type
     * decides which one runs.
     */
    @BindingAdapter("webViewClient")
    public static void setWebViewClient(WebView view, WebViewClient client) {

        if (client != null) {

            view.setWebViewClient(client);

        }
    }

    @BindingAdapter("webChromeClient")
    public static void setWebChromeClient(WebView view, WebChromeClient client) {

        if (client != null) {

            view.setWebChromeClient(client);

        }
    }


    @BindingAdapter("initialZoom")
    public static void setInitialScale(WebView view, int initialScaleInPercent) {

        // The value is a percentage: 100 shows the page at 100%, while 0 leaves the WebView's
        // default scaling.
        view.setInitialScale(initialScaleInPercent);

    }


}
