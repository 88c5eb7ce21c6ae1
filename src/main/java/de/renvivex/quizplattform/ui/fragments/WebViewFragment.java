/*
 * Shows either a URL or a supplied HTML string in a WebView with JavaScript, DOM storage and file
 * access enabled. A colored overlay covers the WebView until the first page finishes loading. The
 * static factories store their inputs in the argument bundle, and onCreateView reads them back;
 * supplied content takes precedence over the URL. The WebViewClient handles navigation: mailto and
 * tel links go to system apps, the first page loads inside the WebView and later links open in
 * other apps. When the increased font preference is on, a stylesheet is injected after each page
 * finishes.
 */
package de.renvivex.quizplattform.ui.fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import de.renvivex.mvplib.presenter.MVPPresenter;
import de.renvivex.mvplib.view.MVPFragment;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.databinding.FragmentWebViewBinding;
import de.renvivex.quizplattform.logic.webview.WebPageBackgroundColorExtractor;
import de.renvivex.quizplattform.storage.AppPreferences;
import timber.log.Timber;

public class WebViewFragment extends MVPFragment<MVPPresenter> {

    /**
     * Bundle keys shared by the factories and onCreateView.
     */
    private static final String ARG_URL = "url";
    private static final String ARG_BACKGROUND_COLOR = "backgroundColor";
    private static final String ARG_CONTENT = "content";
    private AppPreferences appPreferences;

    private FragmentWebViewBinding mBinding;

    @Override
    public MVPPresenter createPresenter() {
        // An anonymous presenter with no behaviour, required only by the MVPFragment base type.
        return new MVPPresenter() {
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBinding = FragmentWebViewBinding.inflate(inflater, container, false);

        appPreferences = QuizplattformApplication.getApplication(getContext())
                .getAppPreferences();

        final WebSettings webViewSettings = mBinding.webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setAllowFileAccess(true);

        mBinding.webView.setWebViewClient(new WebViewClient() {
            // Null until the first URL has been let through or a page has finished; afterwards
            // every further link is handed off.
            private String mCurrentUrl;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs on every finished page, so each load appends another copy of the style
                // element.
                if (appPreferences.isIncreasedFontSizeEnabled().get()) {
                    injectCSSForIncreasedFontSize(view);
                }

                mCurrentUrl = url;

                // Hides the overlay 200 ms after a page finishes while it is still visible; later
                // page loads skip this.
                if (mBinding.overlay.getVisibility() == View.VISIBLE) {
                    view.postDelayed(this::hideOverlay, 200);
                }
            }

            private void hideOverlay() {
                mBinding.overlay.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString());
            }

            // the first URL loads inside the WebView, later links are handed to other apps
            private boolean handleUrl(String url) {
                try {
                    // The mailto and tel checks come before the first-URL check, so even a first
                    // link of these kinds goes to another app.
                    if (url.startsWith("mailto:")) {
                        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                    } else if (url.startsWith("tel:")) {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    } else if (mCurrentUrl == null) {
                        mCurrentUrl = url;

                        // Returning false lets the WebView load this URL itself.
                        return false;
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                } catch (Exception exception) {
                    // If no app can handle the intent, for example, the exception is logged and
                    // true is still returned, so the WebView does not navigate.
                    Timber.e(exception);
                }

                return true;
            }
        });

        mBinding.overlay.setVisibility(View.GONE);

        final Bundle argBundle = getArguments();

        // The color int 0 is fully transparent, so without the background color flag the overlay
        // shows no color.
        int bgColor = 0;

        // Assumes arguments are set, as every factory here does. An empty content string falls
        // through to the URL branch.
        final String content = argBundle.getString(ARG_CONTENT, "");
        if (!TextUtils.isEmpty(content)) {
            // The base URL serves as the origin for relative references in the supplied HTML.
            mBinding.webView.loadDataWithBaseURL("https://base", content, "text/html", "UTF-8", null);
            bgColor = argBundle.getBoolean(ARG_BACKGROUND_COLOR, false)
                    ? WebPageBackgroundColorExtractor.extractFromHtml(content)
                    : 0;
        } else {
            final String url = argBundle.getString(ARG_URL, "about:blank");
            // Only the path of the URL is passed to the color extractor.
            final String path = Uri.parse(url).getPath();

            bgColor = argBundle.getBoolean(ARG_BACKGROUND_COLOR, false)
                    ? WebPageBackgroundColorExtractor.extract(path)
                    : 0;

            mBinding.webView.loadUrl(getArguments().getString(ARG_URL));
        }

        mBinding.overlay.setBackgroundColor(bgColor);
        mBinding.overlay.setVisibility(View.VISIBLE);

        return mBinding.getRoot();
    }

    /**
     * Private builder behind the two public URL factories; its flag controls whether a background
     * color is extracted.
     */
    private static WebViewFragment createInstance(String url, boolean backgroundColor) {
        final WebViewFragment fragment = new WebViewFragment();
        final Bundle b = new Bundle();
        b.putString(ARG_URL, url);
        b.putBoolean(ARG_BACKGROUND_COLOR, backgroundColor);
        fragment.setArguments(b);
        return fragment;
    }

    public static WebViewFragment createInstance(String url) {
        return createInstance(url, false);
    }

    public static WebViewFragment createInstanceWithBackgroundColor(String url) {
        return createInstance(url, true);
    }

    /**
     * The content variant always asks for a background color, taken from the HTML itself.
     */
    public static Fragment createInstanceWithContent(String content) {
        final Fragment fragment = new WebViewFragment();
        final Bundle b = new Bundle();
        b.putString(ARG_CONTENT, content);
        b.putBoolean(ARG_BACKGROUND_COLOR, true);
        fragment.setArguments(b);
        return fragment;
    }

    // adds a stylesheet to the loaded page that enlarges its font
    private void injectCSSForIncreasedFontSize(WebView view) {

        // A javascript: URL runs in the current page and appends the style to the first head
        // element. It overrides margin, font size, font, background and link color.
        String js =
                "javascript:" +
                        "(function() {" +
                        "var style = document.createElement('style');" +
                        "style.innerText = ('" +
                        "body { margin: 0.5em; font-size: 1.2em; font-family: Helvetica; background-color: #1B72B5; color: #fff; hyphens: auto; }" +
                        "a{ color:#FFD800;}" +
                        "');" +
                        " document.getElementsByTagName('head')[0].appendChild(style);" +
                        "})()";

        view.loadUrl(js);
    }
}
