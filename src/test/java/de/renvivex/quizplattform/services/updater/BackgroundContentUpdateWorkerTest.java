/*
 * Checks on-demand content updates against a BackendStandIn that serves a temporary copy of the
 * stub data, so a test can move a folder without touching the source tree. The first test
 * initializes WorkManager, reports unmetered Wi-Fi and schedules the update for the v3 info file.
 * It then waits for the BackgroundContentUpdate unique work to succeed and install tierquiz. The
 * second test runs BackgroundContentUpdateJob directly and collects its boolean results: false for
 * a missing info file, then false again while the show folder is moved aside. Both tests wait
 * through waitFor, which pumps the main looper for up to 15 s.
 */
package de.renvivex.quizplattform.services.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import de.renvivex.backendstub.BackendStandIn;
import de.renvivex.quizplattform.GameShowRepositoryClient;
import de.renvivex.quizplattform.app.QuizplattformApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Content update on request (silent push worker and the page's requestBundlesUpdate job). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundContentUpdateWorkerTest {

    private static BackendStandIn sStandIn;
    /**
     * The served copy; the second test moves its show folder away and back.
     */
    private static Path sData;

    @BeforeClass
    public static void startStandIn() throws IOException {
        // A fresh temporary directory per test class, filled from the stub data before the backend
        // starts serving it.
        sData = Files.createTempDirectory("j10data");
        copyTree(Paths.get("stubs", "backend", "data"), sData);
        sStandIn = BackendStandIn.start(0, sData);
        for (String host : new String[] {"api", "media", "server", "terms"}) {
            System.setProperty("quizplattform." + host, sStandIn.baseUrl());
        }
    }

    @AfterClass
    public static void stopStandIn() {
        sStandIn.stop();
    }

    @Test
    public void scheduledUpdateFetchesTheAppInfoInstallsTheShowsAndSucceeds() throws Exception {
        QuizplattformApplication app = (QuizplattformApplication) RuntimeEnvironment.getApplication();
        // Robolectric does not run the manifest's androidx.startup provider, which initializes WorkManager.
        WorkManager.initialize(app, new Configuration.Builder().build());
        // The work needs an unmetered network: Wi-Fi.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // Schedules the work that state later finds under the unique name BackgroundContentUpdate.
        BackgroundContentUpdateWorker.scheduleUpdate(app, sStandIn.baseUrl() + "cdn/global/kiqaappinfo/v3.json");

        WorkManager workManager = WorkManager.getInstance(app);
        // isFinished is also true for FAILED and CANCELLED, so the wait ends on any outcome and
        // the next line tells success apart.
        waitFor(() -> state(workManager).isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, state(workManager));
        assertTrue(app.getGameShowRepositoryClient().getQuizplattformStorage().getInstalledGameShowIds().contains("tierquiz"));
    }

    @Test
    public void theJobReportsAnErrorForAMissingInfoFileOrABundleThatFailsToDownload() throws Exception {
        QuizplattformApplication app = (QuizplattformApplication) RuntimeEnvironment.getApplication();
        GameShowRepositoryClient client = app.getGameShowRepositoryClient();
        // Results arrive from a background thread while the test thread polls, hence a
        // copy-on-write list.
        List<Boolean> results = new CopyOnWriteArrayList<>();

        // The error event comes after the repository's 5 s retry delay.
        new BackgroundContentUpdateJob(client, sStandIn.baseUrl() + "cdn/global/kiqaappinfo/none.json", results::add);
        waitFor(() -> !results.isEmpty());
        // Exactly one result, and it is false.
        assertEquals(List.of(false), results);

        Path show = sData.resolve("show");
        Path away = sData.resolve("show-away");
        // With show moved out of the served copy, the job's download after the info file fails and
        // it reports false.
        Files.move(show, away);
        try {
            // Cleared so the second run's result is not mixed with the first.
            results.clear();
            new BackgroundContentUpdateJob(client, sStandIn.baseUrl() + "cdn/global/kiqaappinfo/v3.json", results::add);
            waitFor(() -> !results.isEmpty());
            assertEquals(false, results.get(0));
        } finally {
            // Restoring in finally keeps the served copy whole even when the assertion fails.
            Files.move(away, show);
        }
    }

    private static WorkInfo.State state(WorkManager workManager) throws Exception {
        List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork("BackgroundContentUpdate").get();
        // Throws IndexOutOfBoundsException if nothing has been enqueued yet, and waitFor passes
        // that on as a test failure.
        return infos.get(0).getState();
    }

    /**
     * Lets a wait condition throw the checked exceptions of Future.get.
     */
    private interface Condition {
        boolean holds() throws Exception;
    }

    private static void waitFor(Condition condition) throws Exception {
        // 15 s of wall time leaves room for the repository's 5 s retry delay before an error
        // result.
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void copyTree(Path from, Path to) throws IOException {
        try (java.util.stream.Stream<Path> paths = Files.walk(from)) {
            // Files.walk lists a directory before its contents, so each parent exists before its
            // files are copied.
            for (Path path : (Iterable<Path>) paths::iterator) {
                // Resolving by the relative path's string keeps the source's file system out of
                // the target path.
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    // Files.copy fails on an existing target; the freshly created temp directory
                    // holds none.
                    Files.copy(path, target);
                }
            }
        }
    }
}
