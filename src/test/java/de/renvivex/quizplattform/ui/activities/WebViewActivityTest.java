package de.renvivex.quizplattform.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import de.renvivex.backendstub.BackendStandIn;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** FAQ, Privacy and Imprint pages and the generic WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Setup and teardown both read this one list, so every property that is set is also cleared.
     */
    private static final String[] HOSTS = {"api", "media", "server", "terms"};
    private static BackendStandIn sStandIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sStandIn = BackendStandIn.start(0, Paths.get("stubs", "backend", "data"));
        for (String host : HOSTS) {
            System.setProperty("quizplattform." + host, sStandIn.baseUrl());
        }
    }

    @AfterClass
    public static void stopStandIn() {
        for (String host : HOSTS) {
            System.clearProperty("quizplattform." + host);
        }
        sStandIn.stop();
    }

    @Test
    public void infoPagesLoadTheCustomerConfigUrlsUnderTheirTitles() {
        QuizplattformApplication app = (QuizplattformApplication) RuntimeEnvironment.getApplication();
        app.getUserApiFacade().getCustomerConfigManager().fetch(sStandIn.baseUrl() + "cdn/global/customerconfig.json");
        // The three lists run in parallel: index 1, for example, pairs PrivacyActivity with
        // R.string.privacy_header and privacy.html.
        List<Class<? extends Activity>> pages = Arrays.asList(FaqActivity.class, PrivacyActivity.class, ImprintActivity.class);
        List<Integer> titles = Arrays.asList(R.string.faq_header, R.string.privacy_header, R.string.imprint_header);
        List<String> files = Arrays.asList("faq", "privacy", "imprint");
        for (int i = 0; i < pages.size(); i++) {
            Activity page = Robolectric.buildActivity(pages.get(i)).setup().get();
            // This runs the work each page posted during setup, so its title and URL load are done
            // before the assertions.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page.getString(titles.get(i)), ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertEquals(sStandIn.baseUrl() + "cdn/global/pages/" + files.get(i) + ".html",
                    shadowOf(webView(page)).getLastLoadedUrl());
        }
    }

    @Test
    public void givenHtmlIsShownAndLaterLinksMailAndPhoneLeaveTheView() {
        Intent intent = WebViewActivity.createLaunchIntentWithContent(RuntimeEnvironment.getApplication(),
                "<html><x-background>#112233</x-background>Hallo</html>", "Regeln");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = webView(activity);
        assertEquals("Regeln", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("<html><x-background>#112233</x-background>Hallo</html>",
                shadowOf(webView).getLastLoadDataWithBaseURL().data);
        // The tag's #112233 comes back with full alpha as 0xff112233, as Color.parseColor does for
        // six-digit colours.
        assertEquals(0xff112233, overlayColor(activity));

        // Calling shouldOverrideUrlLoading directly stands in for the page navigating; the return
        // value says whether the app took the URL away from the WebView.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The first navigation returns false and the WebView loads it itself, with no intent
        // started. After that, web links go to ACTION_VIEW, mailto to ACTION_SENDTO and tel to
        // ACTION_DIAL, and each returns true.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://quiz.example/first"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://quiz.example/later"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:quiz@example.org"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0123"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());

        // A short colour, which the tag's pattern takes but parseColor does not, shows no colour.
        WebViewActivity shortColour = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createLaunchIntentWithContent(
                RuntimeEnvironment.getApplication(), "<x-background>#fff</x-background>", "Regeln")).setup().get();
        // Color.TRANSPARENT is 0, so the overlay's ColorDrawable holds no colour at all.
        assertEquals(Color.TRANSPARENT, overlayColor(shortColour));
    }

    /**
     * The overlay's background is cast to ColorDrawable; any other background type makes the cast
     * throw and the test fail.
     */
    private static int overlayColor(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.overlay).getBackground()).getColor();
    }

    private static WebView webView(Activity activity) {
        return findWebView(activity.getWindow().getDecorView());
    }

    /**
     * The search is depth-first in child order and returns the first WebView it meets, or null if
     * the tree has none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
