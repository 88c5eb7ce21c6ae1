package de.renvivex.quizplattform.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import de.renvivex.backendstub.BackendStandIn;
import de.renvivex.quizplattform.GameShowRepositoryClient;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.managers.events.GameShowAssetsDownloadFinishedEvent;
import de.renvivex.quizplattform.managers.events.GameShowAssetsDownloadStartedEvent;
import de.renvivex.quizplattform.managers.events.GameShowAssetsUpdaterEvent;
import de.renvivex.quizplattform.models.ZipBundle;
import de.renvivex.quizplattform.network.ShowClusterApi;
import de.renvivex.quizplattform.storage.GameShowIntegrityChecker.IntegrityCheckResult;
import de.renvivex.quizplattform.storage.QuizplattformStorage;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Show bundles download, unzip into the pending folder, move into place and pass the integrity check. */
@RunWith(RobolectricTestRunner.class)
public class AsyncGameShowAssetsUpdaterTest {

    private static BackendStandIn sStandIn;
    private static Path sData;
    /**
     * Original catalogue text, written back before every test so a changed version does not carry
     * over into the next one.
     */
    private static String sCatalogue;

    private QuizplattformApplication mApp;
    private GameShowRepositoryClient mClient;
    private QuizplattformStorage mStorage;
    /**
     * JUnit creates a new instance per test, so this is null in tests that never subscribe, and
     * stopPolling then skips it.
     */
    private Disposable mPolling;

    @BeforeClass
    public static void startStandIn() throws IOException {
        sData = Files.createTempDirectory("j7data");
        copyTree(Paths.get("stubs", "backend", "data"), sData);
        sCatalogue = new String(Files.readAllBytes(sData.resolve("catalogue.json")), StandardCharsets.UTF_8);
        sStandIn = BackendStandIn.start(0, sData);
        for (String host : new String[] {"api", "media", "server", "terms"}) {
            System.setProperty("quizplattform." + host, sStandIn.baseUrl());
        }
    }

    @AfterClass
    public static void stopStandIn() {
        sStandIn.stop();
    }

    @Before
    public void appClient() throws IOException {
        Files.write(sData.resolve("catalogue.json"), sCatalogue.getBytes(StandardCharsets.UTF_8));
        mApp = (QuizplattformApplication) RuntimeEnvironment.getApplication();
        mClient = mApp.getGameShowRepositoryClient();
        mStorage = mClient.getQuizplattformStorage();
    }

    @org.junit.After
    public void stopPolling() {
        if (mPolling != null) {
            mPolling.dispose();
        }
    }

    @Test
    public void bundlesOfAPolledShowAreDownloadedMovedIntoPlaceAndPassTheIntegrityCheck() throws Exception {
        List<GameShowAssetsUpdaterEvent> events = new CopyOnWriteArrayList<>();
        // The observer is registered before polling starts, so no download event can be emitted
        // before it listens.
        mClient.addEventsObserver(events::add);
        // No error consumer is given, so a poll error goes to RxJava's global error handler.
        mPolling = mClient.getGameShows().subscribe(show -> { });
        waitFor(() -> installed("tierquiz") && installed("quizabend"));

        File show = mStorage.getGameShowRootDirectory("tierquiz");
        assertTrue(new File(show, "app/index.html").isFile());
        assertTrue(new File(show, "app/v2.txt").isFile());
        assertTrue(new File(show, "app/assets/v3.txt").isFile());
        assertArrayEquals(Files.readAllBytes(sData.resolve("show/assets/data/questions.json")),
                Files.readAllBytes(new File(show, "app/assets/data/questions.json").toPath()));
        // Versions 2 and 3 match the marker files v2.txt and assets/v3.txt checked above.
        assertEquals(2, mStorage.getGameShowAppVersion("tierquiz"));
        assertEquals(3, mStorage.getGameShowAssetsVersion("tierquiz"));
        // Nothing is left in the pending folder.
        String[] temp = new File(mStorage.getRootFolder(), "temp").list();
        assertTrue(temp == null || temp.length == 0);
        assertTrue(events.stream().anyMatch(e -> e instanceof GameShowAssetsDownloadStartedEvent
                && ((GameShowAssetsDownloadStartedEvent) e).getGameShowId().equals("tierquiz")));
        assertTrue(events.stream().anyMatch(e -> e instanceof GameShowAssetsDownloadFinishedEvent
                && ((GameShowAssetsDownloadFinishedEvent) e).getGameShowId().equals("tierquiz")));
    }

    @Test
    public void brokenBundlesFailTheIntegrityCheckAndTheNextPollReinstallsThem() throws Exception {
        mPolling = mClient.getGameShows().subscribe(show -> { });
        waitFor(() -> installed("tierquiz"));
        File app = new File(mStorage.getGameShowRootDirectory("tierquiz"), "app");
        File questions = new File(app, "assets/data/questions.json");

        // A changed asset fails only the extended (manifest MD5) check.
        Files.write(questions.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        // questions.json stays rewritten for the rest of the test, and each step below adds damage
        // on top of the previous ones.
        assertEquals(IntegrityCheckResult.OK, mStorage.checkIntegrity("tierquiz", false));
        assertEquals(IntegrityCheckResult.ASSETS_MANIFEST_CHECK_FAILED, mStorage.checkIntegrity("tierquiz", true));
        // An empty or broken manifest fails the extended check instead of throwing.
        File manifest = new File(app, "assets/manifest.json");
        // The manifest is still present but empty, so it cannot be parsed.
        Files.write(manifest.toPath(), new byte[0]);
        assertEquals(IntegrityCheckResult.ASSETS_MANIFEST_CHECK_FAILED, mStorage.checkIntegrity("tierquiz", true));
        // A truncated JSON array, which cannot be parsed either.
        Files.write(manifest.toPath(), "{\"files\": [".getBytes(StandardCharsets.UTF_8));
        assertEquals(IntegrityCheckResult.ASSETS_MANIFEST_CHECK_FAILED, mStorage.checkIntegrity("tierquiz", true));
        // A missing version file or index.html fails the plain check.
        assertTrue(new File(app, "v2.txt").delete());
        assertEquals(IntegrityCheckResult.APP_VERSION_INCORRECT, mStorage.checkIntegrity("tierquiz", false));
        assertTrue(new File(app, "index.html").delete());
        assertEquals(IntegrityCheckResult.INDEX_HTML_MISSING, mStorage.checkIntegrity("tierquiz", false));
        // An assets bundle other than the catalogue's version fails as well.
        mStorage.setGameShowAssetsVersion("quizabend", 7);
        assertEquals(IntegrityCheckResult.ASSETS_VERSION_INCORRECT, mStorage.checkIntegrity("quizabend", false));

        // The forced poll must find both shows broken and reinstall them; the wait then requires
        // the extended check to pass again.
        mClient.forcePollRequest();
        waitFor(() -> installed("tierquiz") && installed("quizabend"));
        assertArrayEquals(Files.readAllBytes(sData.resolve("show/assets/data/questions.json")),
                Files.readAllBytes(questions.toPath()));
        assertFalse(mClient.isUpdateInFlight());
    }

    @Test
    public void aNewBundleOfTheRunningShowWaitsUntilItsWebViewIsDetached() throws Exception {
        mPolling = mClient.getGameShows().subscribe(show -> { });
        waitFor(() -> installed("tierquiz"));
        // The show runs: the web container is on screen with tierquiz loaded.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(mApp.getWebContainer());
        // Loads tierquiz into the web container that is now on screen; idling the looper lets the
        // load run.
        mApp.getWebContainer().getWebContainerController().loadUrl("file:///index.html", "tierquiz");
        shadowOf(Looper.getMainLooper()).idle();

        // tierquiz gets assets v4: downloaded and pending, but not moved into place while it runs.
        JSONObject catalogue = new JSONObject(sCatalogue);
        // Raises av to 4 in entry 1 of formats, the entry whose change the later assertions expect
        // on tierquiz.
        catalogue.getJSONArray("formats").getJSONObject(1).put("av", 4);
        Files.write(sData.resolve("catalogue.json"), catalogue.toString().getBytes(StandardCharsets.UTF_8));
        mClient.forcePollRequest();
        // Waits until the download has finished and the update is still pending.
        waitFor(() -> !mClient.isUpdateInFlight() && !mStorage.getPendingUpdateIds().isEmpty());
        File assets = new File(mStorage.getGameShowRootDirectory("tierquiz"), "app/assets");
        assertTrue(new File(assets, "v3.txt").isFile());
        assertEquals(List.of("tierquiz"), mStorage.getPendingUpdateIds());

        // Replacing the content view detaches the web container, which lets the pending update
        // move into place.
        host.setContentView(new View(host));
        waitFor(() -> mStorage.getPendingUpdateIds().isEmpty());
        assertTrue(new File(assets, "v4.txt").isFile());
        assertEquals(4, mStorage.getGameShowAssetsVersion("tierquiz"));
        assertEquals(IntegrityCheckResult.OK, mStorage.checkIntegrity("tierquiz", true));
    }

    @Test
    public void aNewerVersionOfTheBundleInFlightIsQueuedBehindIt() throws Exception {
        // The latch holds every bundle download in getBundleZip until it is counted down.
        CountDownLatch release = new CountDownLatch(1);
        ShowClusterApi api = new ShowClusterApi() {
            @Override
            public ZipBundle getBundleZip(String url) throws IOException {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                // An empty bundle of size 0; the proxy storage ignores its content.
                return new ZipBundle(0, new ByteArrayInputStream(new byte[0]));
            }

            @Override
            public Single<ShowLiveStatus> isLive(String clusterUrl) {
                return Single.never();
            }
        };
        List<Integer> saved = new CopyOnWriteArrayList<>();
        // The proxy records the fourth argument of each saveGameShowAppBundle call.
        // getPendingUpdateIds returns an empty list, int methods return 0, and every other method
        // returns null.
        QuizplattformStorage storage = (QuizplattformStorage) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {QuizplattformStorage.class}, (proxy, method, args) -> {
                    if (method.getName().equals("saveGameShowAppBundle")) {
                        saved.add((Integer) args[3]);
                    }
                    return method.getName().equals("getPendingUpdateIds") ? List.of() : method.getReturnType() == int.class ? 0 : null;
                });
        AsyncGameShowAssetsUpdater updater = new AsyncGameShowAssetsUpdater();
        updater.init(api, storage);

        // Starts the v2 download, which blocks in getBundleZip until the latch is released.
        updater.scheduleAppUpdate("app/v2", "tierquiz", 2);
        // While v2 is in flight, the v3 request returns true and is queued. After release both
        // saves run in order, giving [2, 3].
        assertTrue(updater.checkAppUpdate("app/v3", "tierquiz", 3));
        release.countDown();
        waitFor(() -> !updater.isUpdateInFlight());
        assertEquals(List.of(2, 3), saved);
    }

    @Test
    public void closingAZipBundleClosesItsSource() throws Exception {
        boolean[] closed = {false};
        ZipBundle bundle = new ZipBundle(100, new ByteArrayInputStream(new byte[100]) {
            @Override
            public void close() {
                closed[0] = true;
            }
        });
        bundle.close();
        assertTrue(closed[0]);
    }

    private boolean installed(String id) {
        // Installed means three things: no update for the id in flight, no pending updates for any
        // show, and the extended integrity check passing.
        return !mClient.isUpdateInFlight(id) && mStorage.getPendingUpdateIds().isEmpty()
                && mStorage.checkIntegrity(id, true) == IntegrityCheckResult.OK;
    }

    /**
     * Gives up after 15 s. Unlike idleFor, idle() runs only the main-looper tasks already due and
     * does not move the clock; the real sleep lets background work progress.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Files.walk returns a directory before its contents, so parents exist before files are copied
     * into them. Resolving the relative path through toString lets the source and target paths
     * come from different file systems. Files.copy without options fails if a target already
     * exists, which the fresh temp folder avoids.
     */
    private static void copyTree(Path from, Path to) throws IOException {
        try (java.util.stream.Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target);
                }
            }
        }
    }
}
