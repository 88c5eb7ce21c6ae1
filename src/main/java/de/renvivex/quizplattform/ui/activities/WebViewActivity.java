/*
 * Shows web content in a WebViewFragment inside the shared single fragment screen, either loading
 * a URL or rendering a given content string, under an optional toolbar title. Each builder here
 * puts either the url or the content extra, together with the title. createFragment uses content
 * when present and otherwise the URL. Launches that carry the push key, on creation or through a
 * new intent, call enterApp(true) on the online state manager.
 */
package de.renvivex.quizplattform.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.ui.fragments.WebViewFragment;

public class WebViewActivity extends SimpleFragmentActivity {

    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_PUSH = "push";

    public static Intent createLaunchIntent(Context context, String url) {
        // Passes a null title, which is still stored under the title key.
        return createLaunchIntent(context, url, null);
    }

    public static Intent createLaunchIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    public static Intent createLaunchIntentWithContent(Context context, String content) {
        return createLaunchIntentWithContent(context, content, null);
    }

    public static Intent createLaunchIntentWithContent(Context context, String content, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected String getToolbarTitle() {
        Intent intent = getIntent();
        // The empty title applies only when the intent has no title key at all; the builders here
        // always add that key, so a null title passes through as null.
        if (intent.hasExtra(EXTRA_TITLE)) {
            return intent.getStringExtra(EXTRA_TITLE);
        } else {
            return "";
        }
    }

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        // Content wins over a URL whenever the content key is present.
        if (intent.hasExtra(EXTRA_CONTENT)) {
            return WebViewFragment.createInstanceWithContent(intent.getStringExtra(EXTRA_CONTENT));
        } else {
            return WebViewFragment.createInstance(intent.getStringExtra(EXTRA_URL));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No builder in this class adds the push key; only intents that carry it are handled as
        // push launches.
        if (getIntent().hasExtra(EXTRA_PUSH)) {
            handleOpenViaPush();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent is checked directly, since onNewIntent leaves getIntent unchanged.
        if (intent.hasExtra(EXTRA_PUSH)) {
            handleOpenViaPush();
        }
    }

    private void handleOpenViaPush() {
        QuizplattformApplication.getApplication(this).getUserApiFacade().getOnlineStateManager().enterApp(true);
    }
}
