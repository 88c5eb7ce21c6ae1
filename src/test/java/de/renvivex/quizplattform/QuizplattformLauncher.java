package de.renvivex.quizplattform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.renvivex.backendstub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Starts the app the way Android does, with Robolectric as the host: not a test (no assertions; the
 * suite does not run it). Run: mvn -B -q test -Dtest=QuizplattformLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class QuizplattformLauncher {

    /** Each host step (screen shown) may take this long to settle. */
    private static final Duration SETTLE = Duration.ofSeconds(20);

    private static BackendStandIn sStandIn;

    /** Before Robolectric creates the application: the app reads its hosts there. */
    @BeforeClass
    public static void startBackend() throws Exception {
        sStandIn = BackendStandIn.start(0, Paths.get("stubs", "backend", "data"));
        for (String host : new String[] {"api", "media", "server", "terms"}) {
            System.setProperty("quizplattform." + host, sStandIn.baseUrl());
        }
    }

    @AfterClass
    public static void stopBackend() {
        sStandIn.stop();
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers at process start (Robolectric: on first use).
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".androidx-startup").close();
        System.out.println("Backend stand-in: " + sStandIn.baseUrl());

        // The task: bottom to top. The top activity is shown; one below is created when it is uncovered.
        Deque<Screen> task = new ArrayDeque<>();
        task.add(new Screen(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        int toasts = 0;
        for (int step = 0; step < 12 && !task.isEmpty(); step++) {
            Screen top = task.peekLast();
            if (top.show()) {
                System.out.println("== " + top.activity().getClass().getSimpleName());
            }
            List<Intent> started = settle(top.activity());
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  (toast) " + toast);
            }
            String screen = describe(top.activity());
            if (!quiet(screen).equals(top.printed)) {
                System.out.print(screen);
                top.printed = quiet(screen);
            }
            if (top.activity().isFinishing()) {
                System.out.println("  (finishes)");
                top.controller.pause().stop().destroy();
                task.removeLast();
            }
            for (Intent intent : new ArrayList<>(started)) {
                if (intent.getComponent() == null) {
                    // Not the app's own: the system's part (e.g. the notification permission request).
                    System.out.println("  (system: " + intent.getAction() + ")");
                    started.remove(intent);
                }
            }
            if (!started.isEmpty() && !top.activity().isFinishing()) {
                top.controller.pause().stop();
            }
            for (Intent intent : started) {
                task.add(new Screen(intent));
            }
            if (started.isEmpty() && !top.activity().isFinishing() && !actAsUser(top.activity())) {
                break;
            }
        }
    }

    /** The user's part, the least that gets past the gates: accept the privacy terms, start the guest sign-up. */
    private boolean actAsUser(Activity activity) {
        String name = activity.getClass().getSimpleName();
        int id = name.equals("PrivacyAgreementActivity") ? R.id.button : name.equals("AuthActivity") ? R.id.startButton : 0;
        View button = id == 0 ? null : activity.findViewById(id);
        if (button == null) {
            return false;
        }
        System.out.println("  user presses \"" + ((TextView) button).getText() + "\"");
        button.performClick();
        return true;
    }

    /**
     * Runs the main looper (its clock kept with the wall clock for background threads) until the
     * activity finishes, starts another, or its screen stays unchanged for 2 s; at most SETTLE.
     */
    private List<Intent> settle(Activity activity) throws InterruptedException {
        List<Intent> started = new ArrayList<>();
        long deadline = System.currentTimeMillis() + SETTLE.toMillis();
        String last = "";
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(0, intent);  // Robolectric hands the latest first
            }
            String now = quiet(describe(activity));
            if (!now.equals(last)) {
                last = now;
                quietSince = System.currentTimeMillis();
            }
            if ((activity.isFinishing() || !started.isEmpty()) && shadowOf(Looper.getMainLooper()).isIdle()
                    || System.currentTimeMillis() - quietSince > 2000) {
                break;
            }
        }
        return started;
    }

    /** A ticking countdown is no change. */
    private static String quiet(String screen) {
        return screen.replaceAll("\\d", "");
    }

    private static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        walk(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Texts, and as buttons the enabled views that take a click. */
    private static void walk(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (view.isClickable() && view.isEnabled() && !(view instanceof TextView && ((TextView) view).getMovementMethod() != null)) {
            text = text != null && text.length() > 0 ? text : view.getContentDescription();
            out.append("  [button] ").append(text != null && text.length() > 0 ? text : idName(view)).append('\n');
        } else if (text != null && text.length() > 0) {
            out.append("  ").append(text.toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String idName(View view) {
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
    }

    /** One activity of the task: created from its intent when it comes to the top. */
    private static final class Screen {
        final Intent intent;
        ActivityController<? extends Activity> controller;
        String printed;

        Screen(Intent intent) {
            this.intent = intent;
        }

        Activity activity() {
            return controller.get();
        }

        /** Creates the activity (true) or brings it back to the front (false). */
        @SuppressWarnings("unchecked")
        boolean show() throws ClassNotFoundException {
            if (controller == null) {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                controller = Robolectric.buildActivity(type, intent).setup();
                return true;
            }
            controller.restart().resume();
            return false;
        }
    }
}
