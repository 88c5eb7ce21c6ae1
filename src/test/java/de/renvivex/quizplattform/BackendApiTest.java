package de.renvivex.quizplattform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import de.renvivex.backendstub.BackendStandIn;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.AsyncGameShowAssetsUpdater;
import de.renvivex.quizplattform.logic.user.UserApiFacade;
import de.renvivex.quizplattform.logic.user.auth.AuthManager;
import de.renvivex.quizplattform.logic.user.auth.models.RegisterAsGuestResponseModel;
import de.renvivex.quizplattform.logic.user.auth.models.RenewUserTokenResponseModel;
import de.renvivex.quizplattform.logic.user.common.models.ErrorResponseModel;
import de.renvivex.quizplattform.logic.user.common.models.UserApiResult;
import de.renvivex.quizplattform.managers.ContentUrlBuilder;
import de.renvivex.quizplattform.models.GameShowMetadata;
import de.renvivex.quizplattform.network.models.ClientInfo;
import de.renvivex.quizplattform.network.models.QuizplattformInfoResponseModel;
import de.renvivex.quizplattform.persistence.DiskContentDownloadManager;
import de.renvivex.quizplattform.persistence.games.PersistentQuizplattformStorage;

import io.reactivex.disposables.Disposable;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the app's own API clients against the backend stand-in (stubs/backend): guest sign-up, token
 * renewal and one poll of the show info, each checked against what the stand-in computes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackendApiTest {

    private BackendStandIn mStandIn;

    @Before
    public void startStandIn() throws Exception {
        // Maven runs the tests in the project folder.
        mStandIn = BackendStandIn.start(0, Paths.get("stubs", "backend", "data"));
        System.setProperty("quizplattform.api", mStandIn.baseUrl());
    }

    @After
    public void stopStandIn() {
        System.clearProperty("quizplattform.api");
        mStandIn.stop();
    }

    @Test
    public void guestSignUpRenewalAndInfoPollGetTheStandInsAnswers() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Read the way QuizplattformApplication reads it.
        String api = System.getProperty("quizplattform.api", "https://api.example/");
        String base = mStandIn.baseUrl();
        // The 30 s read timeout matches the 30 s the test later waits for both shows.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build();

        // Guest sign-up: the first guest of a prefix/animal pair gets number 1 and user id 1.
        AuthManager authManager = new UserApiFacade(withAppContext(application), okHttpClient, api).getAuthManager();
        UserApiResult<RegisterAsGuestResponseModel> signUp = authManager.registerAsGuest("Mega", "Frosch", "s3cretPassw0rd16");
        assertNull(signUp.getErrorModel());
        RegisterAsGuestResponseModel guest = signUp.getResponseModel();
        // The username joins the two name parts with the guest number, here 1.
        assertEquals("MegaFrosch1", guest.getUsername());
        assertEquals(1, guest.getUserId());
        assertEquals(32, guest.getUserToken().length());

        // Token renewal: a new token one key generation up; the replaced token is refused.
        UserApiResult<RenewUserTokenResponseModel> renewal = authManager.renewUserToken(guest.getUserToken());
        assertNull(renewal.getErrorModel());
        RenewUserTokenResponseModel renewed = renewal.getResponseModel();
        assertEquals(guest.getUserId(), renewed.getUserId());
        assertEquals(1, renewed.getKeyGeneration());
        assertNotEquals(guest.getUserToken(), renewed.getUserToken());
        // Sending the replaced token again must fail; the errors map is keyed by error name, so
        // the check looks for the "InvalidToken" key.
        ErrorResponseModel refused = authManager.renewUserToken(guest.getUserToken()).getErrorModel();
        assertNotNull(refused);
        assertTrue(refused.getErrors().containsKey("InvalidToken"));

        // One info poll through the repository client, sent with the renewed token.
        File filesDir = application.getFilesDir();
        DiskContentDownloadManager downloads = new DiskContentDownloadManager(okHttpClient, new File(filesDir, "content"));
        // The terms page has a fixed outside address without a setting; a cached copy keeps the
        // poll from going there.
        String termsUrl = ContentUrlBuilder.buildTermsPageUrl(null, 0);
        File terms = new File(downloads.getHtmlPagePath(ContentUrlBuilder.HtmlContentPage.TERMS, termsUrl));
        // The cache folder may not exist yet; mkdirs creates it, and its return value is ignored
        // because the folder may already be there.
        terms.getParentFile().mkdirs();
        Files.write(terms.toPath(), "<html></html>".getBytes(StandardCharsets.UTF_8));

        GameShowRepositoryClient repository = new GameShowRepositoryClient(okHttpClient, api,
                new PersistentQuizplattformStorage(filesDir, application.getSharedPreferences("shows", Context.MODE_PRIVATE)),
                new AsyncGameShowAssetsUpdater(),
                new FixedConfigProvider(renewed.getUserToken()),
                downloads);
        AtomicReference<QuizplattformInfoResponseModel> polledInfo = new AtomicReference<>();
        repository.addInfoInterceptor(info -> {
            // compareAndSet keeps only the first info if the interceptor runs again; returning
            // info unchanged lets the repository go on with it.
            polledInfo.compareAndSet(null, info);
            return info;
        });
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        Map<String, GameShowMetadata> shows = new ConcurrentHashMap<>();
        // Counts down once per distinct show id: put returns null only for the first emission of
        // an id, so repeated emissions cannot release the latch early.
        CountDownLatch bothShows = new CountDownLatch(2);
        Disposable errorEvents = repository.getErrorEvents().subscribe(error -> errors.add(error.getThrowable()));
        Disposable polling = repository.getGameShows().subscribe(show -> {
            if (shows.put(show.getId(), show) == null) {
                bothShows.countDown();
            }
        }, errors::add);
        try {
            assertTrue("no shows from the poll, errors: " + errors, bothShows.await(30, TimeUnit.SECONDS));
        } finally {
            // Disposing in finally stops polling and the error subscription even when the await
            // fails.
            polling.dispose();
            errorEvents.dispose();
        }

        QuizplattformInfoResponseModel info = polledInfo.get();
        assertEquals(base + "cdn", info.getBaseUrl());
        assertEquals(renewed.getKeyGeneration(), info.getKeyGeneration());
        assertEquals(base + "cdn/global/customerconfig.json", info.getCustomerConfigUrl());
        assertEquals("abend", info.getActiveProgram());
        assertEquals(2, info.getShowFormats().size());

        // catalogue.json: "quizabend" goes live 240 s after the stand-in started, "tierquiz" has no live window.
        GameShowMetadata quizabend = shows.get("quizabend");
        assertEquals("Quizabend", quizabend.getName());
        assertEquals("abend", quizabend.getCdnId());
        assertEquals(base + "cdn", quizabend.getCdnUrl());
        assertEquals(base + "cluster/quizabend/", quizabend.getClusterUrl());
        assertTrue(quizabend.getCountdownSeconds() > 0 && quizabend.getCountdownSeconds() <= 240);
        // The tile image the stand-in drew was stored before the show was mapped.
        assertNotNull(quizabend.getBackgroundImageUrl());
        // -1 is the countdown for a show without a live window.
        assertEquals(-1, shows.get("tierquiz").getCountdownSeconds());
        assertEquals(2, shows.get("tierquiz").getTargetAppVersion());
    }

    /**
     * The API managers look the application up through getApplicationContext(); an application
     * object that was never started stands in for it (its preferences stay null, which only
     * OnlineStateManager.enterApp/leaveApp would read).
     */
    private static Context withAppContext(Context context) {
        // Created directly, so none of its startup code runs.
        QuizplattformApplication application = new QuizplattformApplication();
        // Only getApplicationContext is overridden; every other call goes to the Robolectric
        // application.
        return new ContextWrapper(context) {
            @Override
            public Context getApplicationContext() {
                return application;
            }
        };
    }

    private static final class FixedConfigProvider implements GameShowRepositoryClient.ConfigProvider {
        private final String mUserToken;

        FixedConfigProvider(String userToken) {
            mUserToken = userToken;
        }

        @Override
        public boolean isHighResolution() {
            return false;
        }

        @Override
        public float getTileImageSizeRatio(float expandedValue) {
            // Returns 2.0 whatever expandedValue is.
            return 2.0f;
        }

        @Override
        public ClientInfo getClientInfo() {
            // The renewed token goes into the client info sent with the poll; the other values are
            // fixed.
            return new ClientInfo("1.1.0", mUserToken, "35", "robolectric", "DE", "");
        }
    }
}
