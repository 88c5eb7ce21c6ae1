package de.renvivex.quizplattform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import de.renvivex.backendstub.BackendStandIn;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.AsyncGameShowAssetsUpdater;
import de.renvivex.quizplattform.logic.tiles.TileConfigProvider;
import de.renvivex.quizplattform.models.GameShowMetadata;
import de.renvivex.quizplattform.models.ZipBundle;
import de.renvivex.quizplattform.network.HttpShowClusterApi;
import de.renvivex.quizplattform.network.QuizplattformApi;
import de.renvivex.quizplattform.network.ShowClusterApi;
import de.renvivex.quizplattform.persistence.DiskContentDownloadManager;
import de.renvivex.quizplattform.persistence.games.PersistentQuizplattformStorage;
import de.renvivex.quizplattform.storage.QuizplattformStorage;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.TestScheduler;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The show catalogue polling of the app's GameShowRepositoryClient against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameShowRepositoryClientTest {

    /**
     * Shared by both tests: started once in startStandIn and stopped once in stopStandIn.
     */
    private static BackendStandIn sStandIn;
    private static Path sData;
    /**
     * The unedited catalogue text, written back before each test.
     */
    private static String sCatalogue;

    @BeforeClass
    public static void startStandIn() throws IOException {
        // A temporary copy, so catalogue edits never change the project's data files.
        sData = Files.createTempDirectory("j5data");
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
    public void resetCatalogue() throws IOException {
        // Restores the catalogue so edits made by one test do not carry into the next.
        Files.write(sData.resolve("catalogue.json"), sCatalogue.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void pollStoresShowsAndTilesAndRemovesShowsThatLeftTheCatalogue() throws Exception {
        QuizplattformApplication app = (QuizplattformApplication) RuntimeEnvironment.getApplication();
        // The application's own client, wired from the host properties set in startStandIn.
        GameShowRepositoryClient client = app.getGameShowRepositoryClient();
        Map<String, GameShowMetadata> shows = new ConcurrentHashMap<>();
        List<String> removed = new CopyOnWriteArrayList<>();
        Disposable removals = client.getRemovedGameShowIds().subscribe(removed::add);
        // Keyed by id, so repeated emissions of a show do not raise the count.
        Disposable polling = client.getGameShows().subscribe(show -> shows.put(show.getId(), show));
        try {
            // 2 is quizabend and tierquiz.
            waitFor(() -> shows.size() == 2);

            QuizplattformStorage storage = client.getQuizplattformStorage();
            GameShowMetadata tierquiz = storage.findGameShowById("tierquiz");
            assertEquals("Tierquiz", tierquiz.getName());
            assertEquals("Jederzeit spielen", tierquiz.getMessage());
            assertEquals(1, tierquiz.getIndex());
            assertEquals("orange", tierquiz.getThemeId());
            assertEquals(2, tierquiz.getTargetAppVersion());
            assertEquals(3, tierquiz.getTargetAssetsVersion());
            assertEquals(sStandIn.baseUrl() + "cdn", tierquiz.getCdnUrl());
            assertEquals(sStandIn.baseUrl() + "cluster/tierquiz/", tierquiz.getClusterUrl());
            // The tile JPG was downloaded before the show was mapped.
            assertTrue(new File(URI.create(tierquiz.getBackgroundImageUrl())).length() > 0);
            assertEquals(sStandIn.baseUrl() + "cdn", app.getAppPreferences().cdnUrl().get());

            // Index 1 of formats is tierquiz; quizabend stays at index 0.
            editCatalogue(catalogue -> catalogue.getJSONArray("formats").remove(1));
            // Starts a poll at once instead of waiting for the next interval.
            client.forcePollRequest();
            waitFor(() -> removed.contains("tierquiz"));
            assertNull(storage.findGameShowById("tierquiz"));
            assertTrue(storage.getInstalledGameShowIds().contains("quizabend"));
        } finally {
            polling.dispose();
            removals.dispose();
        }
    }

    /**
     * Info polling every p s and live polling every lp s, both at least 10 s; live status is asked
     * only for 0 < cd < 300; "true" means LIVE (countdown 0) and 404 ends the live polling.
     */
    @Test
    public void pollIntervalsHaveA10sMinimumAndLiveStatusIsPolledOnlyInsideTheWindow() throws Exception {
        QuizplattformApplication app = (QuizplattformApplication) RuntimeEnvironment.getApplication();
        // quizabend starts in 900 s (outside the window), tierquiz has no live window (cd -1).
        editCatalogue(catalogue -> {
            // Both intervals are set below the 10 s minimum to show they get raised.
            catalogue.put("p", 3).put("lp", 3);
            // 900 s lies outside the 0 < cd < 300 window, so no live status is asked.
            live(catalogue, 0).put("startsInSeconds", 900);
        });
        TestScheduler scheduler = new TestScheduler();
        Map<String, AtomicInteger> liveRequests = new ConcurrentHashMap<>();
        ShowClusterApi http = new HttpShowClusterApi(app.getOkHttpClient());
        ShowClusterApi clusterApi = new ShowClusterApi() {
            @Override
            public Single<ShowLiveStatus> isLive(String clusterUrl) {
                return Single.defer(() -> {
                    // Inside defer the counter rises on each subscription, not once when the
                    // Single is built, so every live request is counted.
                    liveRequests.computeIfAbsent(clusterUrl, url -> new AtomicInteger()).incrementAndGet();
                    return http.isLive(clusterUrl);
                });
            }

            @Override
            public ZipBundle getBundleZip(String url) throws IOException {
                return http.getBundleZip(url);
            }
        };
        QuizplattformApi api = new Retrofit.Builder().client(app.getOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(sStandIn.baseUrl()).build().create(QuizplattformApi.class);
        // A separate storage root, so this client does not share stored shows with the app's own
        // client.
        File root = new File(app.getFilesDir(), "rules");
        // The TestScheduler drives the client's timers, so time moves only when the test advances
        // it.
        GameShowRepositoryClient client = new GameShowRepositoryClient(api, clusterApi,
                new PersistentQuizplattformStorage(root, PreferenceManager.getDefaultSharedPreferences(app)),
                new AsyncGameShowAssetsUpdater(), scheduler, new TileConfigProvider(app),
                new DiskContentDownloadManager(app.getOkHttpClient(), new File(root, "content")));
        AtomicInteger infoRequests = new AtomicInteger();
        client.addInfoInterceptor(info -> {
            infoRequests.incrementAndGet();
            return info;
        });
        List<GameShowMetadata> emitted = new CopyOnWriteArrayList<>();
        Disposable polling = client.getGameShows().subscribe(emitted::add);
        String cluster = sStandIn.baseUrl() + "cluster/quizabend/";
        try {
            // Runs the work due at virtual time 0, which is the first info poll.
            scheduler.triggerActions();
            assertEquals(1, infoRequests.get());
            // At 9 s nothing more is due; at 10 s the second poll runs, so the 3 s setting was
            // raised to 10 s.
            scheduler.advanceTimeBy(9, TimeUnit.SECONDS);
            assertEquals(1, infoRequests.get());
            scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
            assertEquals("p=3 is raised to 10 s", 2, infoRequests.get());
            assertTrue("no live polls outside 0<cd<300: " + liveRequests, liveRequests.isEmpty());

            // quizabend now starts in ~240 s: the next round polls its live status every 10 s (lp=3).
            editCatalogue(catalogue -> {
                // With p=45 no scheduled info poll falls inside the 30 s and then 20 s that the
                // test advances after each forced poll, so infoRequests changes only on
                // forcePollRequest: 3, then 4.
                catalogue.put("p", 45);
                live(catalogue, 0).put("startsInSeconds", 240);
            });
            client.forcePollRequest();
            scheduler.triggerActions();
            assertEquals(3, infoRequests.get());
            // The forced round asks for quizabend's live status straight away.
            assertEquals(1, liveRequests.get(cluster).get());
            scheduler.advanceTimeBy(9, TimeUnit.SECONDS);
            assertEquals(1, liveRequests.get(cluster).get());
            scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
            assertEquals(2, liveRequests.get(cluster).get());
            // Only quizabend's cluster is polled; tierquiz, at -1, never is.
            assertEquals(1, liveRequests.size());

            // The show's live window is gone: 404 stops the live polling.
            editCatalogue(catalogue -> catalogue.getJSONArray("formats").getJSONObject(0).remove("live"));
            scheduler.advanceTimeBy(10, TimeUnit.SECONDS);
            // The request at 30 s gets the 404 and is counted; after it live polling stops, so 10
            // s later the count is still 3.
            assertEquals(3, liveRequests.get(cluster).get());
            scheduler.advanceTimeBy(10, TimeUnit.SECONDS);
            assertEquals(3, liveRequests.get(cluster).get());

            // The cluster reports live: the show is emitted with countdown 0 (LIVE) and live polling ends.
            editCatalogue(catalogue -> catalogue.getJSONArray("formats").getJSONObject(0)
                    .put("live", new JSONObject().put("startsInSeconds", 240).put("durationSeconds", 600)));
            client.forcePollRequest();
            scheduler.triggerActions();
            // A forced poll with the window back restarts live polling: request 4.
            assertEquals(4, liveRequests.get(cluster).get());
            // Starting now with a very long duration makes the cluster report live on the next
            // request.
            editCatalogue(catalogue -> live(catalogue, 0).put("startsInSeconds", 0).put("durationSeconds", 100000));
            // Cleared so emitted holds only what the live result produces.
            emitted.clear();
            scheduler.advanceTimeBy(10, TimeUnit.SECONDS);
            assertEquals(5, liveRequests.get(cluster).get());
            assertEquals("quizabend", emitted.get(0).getId());
            assertEquals(0, emitted.get(0).getCountdownSeconds());
            scheduler.advanceTimeBy(10, TimeUnit.SECONDS);
            // After LIVE the live polling has ended, so the count stays 5, and infoRequests is
            // still 4 from the two forced polls.
            assertEquals(5, liveRequests.get(cluster).get());
            assertEquals(4, infoRequests.get());
        } finally {
            polling.dispose();
        }
    }

    private static JSONObject live(JSONObject catalogue, int format) throws Exception {
        // format is an index into the formats array; a missing "live" object makes getJSONObject
        // throw.
        return catalogue.getJSONArray("formats").getJSONObject(format).getJSONObject("live");
    }

    /**
     * Lets edits throw the checked JSONException, which lambdas for the standard functional
     * interfaces cannot.
     */
    private interface Edit {
        void apply(JSONObject catalogue) throws Exception;
    }

    private static void editCatalogue(Edit edit) throws Exception {
        Path file = sData.resolve("catalogue.json");
        // Read, edit, write back: the whole file is replaced with the edited JSON.
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        edit.apply(catalogue);
        Files.write(file, catalogue.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock limit of 10 s; the assert inside the loop fails the test once it passes.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Runs the work posted to the main looper; the sleep gives background threads time to
            // move on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void copyTree(Path from, Path to) throws IOException {
        try (java.util.stream.Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                // The root relativizes to an empty path and resolves to the target folder itself;
                // Files.walk visits each folder before its contents, so folders exist before files
                // are copied into them.
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    // createDirectories accepts a folder that already exists, as the target root
                    // does.
                    Files.createDirectories(target);
                } else {
                    // Files.copy fails if the target file exists; the fresh temporary folder has
                    // none.
                    Files.copy(path, target);
                }
            }
        }
    }
}
