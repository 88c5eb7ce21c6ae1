/*
 * Builds the process-wide objects when the application starts and exposes them through getters
 * that other code reaches via getApplication(context). onCreate loads the persistent preferences
 * first, because their debug flag decides whether Timber logging, staging URL rewriting, HTTP body
 * logging and web container debugging are switched on. One OkHttpClient, adjusted for TLS 1.2 on
 * some older Android versions, is shared by the repository client, the user API facade and the
 * disk content downloader. Interceptors are then registered on the repository client; one of them
 * feeds every info response back into applyInfoResponse, which writes its values to the app
 * preferences.
 */
package de.renvivex.quizplattform.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import de.renvivex.quizplattform.GameShowRepositoryClient;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.logic.ApplicationRunStateProvider;
import de.renvivex.quizplattform.logic.AsyncGameShowAssetsUpdater;
import de.renvivex.quizplattform.logic.GameShowWebPageConfigProvider;
import de.renvivex.quizplattform.logic.PendingBundlesWatcher;
import de.renvivex.quizplattform.logic.logger.DebugTree;
import de.renvivex.quizplattform.logic.notifications.DefaultPushNotificationHandler;
import de.renvivex.quizplattform.logic.preferences.LiveShowsPushPreferenceHandler;
import de.renvivex.quizplattform.logic.tiles.TileConfigProvider;
import de.renvivex.quizplattform.logic.user.UserApiFacade;
import de.renvivex.quizplattform.logic.user.auth.UserTokenRenewalHandler;
import de.renvivex.quizplattform.logic.webview.WebViewCacheHandler;
import de.renvivex.quizplattform.managers.ContentUrlBuilder;
import de.renvivex.quizplattform.network.models.QuizplattformInfoResponseModel;
import de.renvivex.quizplattform.persistence.DiskContentDownloadManager;
import de.renvivex.quizplattform.persistence.PersistentAppPreferences;
import de.renvivex.quizplattform.persistence.PersistentGuestUserPreferences;
import de.renvivex.quizplattform.persistence.PersistentProfilePreferences;
import de.renvivex.quizplattform.persistence.games.PersistentQuizplattformStorage;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.storage.GuestUserPreferences;
import de.renvivex.quizplattform.storage.ProfilePreferences;
import de.renvivex.quizplattform.ui.activities.SplashActivity;
import de.renvivex.quizplattform.utils.ApplicationObserver;
import de.renvivex.quizplattform.utils.Tls12SocketFactory;
import de.renvivex.quizplattform.utils.leaks.InputMethodManagerLeakingActivity;
import de.renvivex.quizplattform.utils.leaks.SemEmergencyManagerLeakingActivity;
import de.renvivex.webcontainer.WebContainerComponent;

import timber.log.Timber;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public class QuizplattformApplication extends BaseApplication {
    private AppPreferences         mAppPreferences;
    private GuestUserPreferences   mGuestUserPreferences;
    private ProfilePreferences     mProfilePreferences;
    private DebugTree              mDebugTree;
    /**
     * Player of the splash sound; null until playSplashScreenSound creates one, and also null if
     * MediaPlayer.create could not load the sound.
     */
    private MediaPlayer            mMediaPlayer;
    /**
     * One client is built in onCreate and passed to the repository client, the user API facade and
     * the content download manager, so all of them share its timeout, interceptors and TLS setup.
     */
    private OkHttpClient           mOkHttpClient;
    private GameShowRepositoryClient mGameShowRepositoryClient;
    private WebContainerComponent  mWebContainerComponent;
    private UserApiFacade          mUserApiFacade;
    private GameShowWebPageConfigProvider    mGameShowWebPageConfigProvider;

    /**
     * Casts the application context, so it works from any Context of this process; the cast throws
     * ClassCastException if the process runs a different Application class.
     */
    public static QuizplattformApplication getApplication(Context context) {
        return (QuizplattformApplication) context.getApplicationContext();
    }

    /**
     * Each getter returns the instance assigned in onCreate, so calls made before onCreate has run
     * return null.
     */
    public AppPreferences getAppPreferences() {
        return mAppPreferences;
    }

    public DebugTree getDebugTree() {
        return mDebugTree;
    }

    public GameShowRepositoryClient getGameShowRepositoryClient() {
        return mGameShowRepositoryClient;
    }

    public GameShowWebPageConfigProvider getGameShowWebPageConfigProvider() {
        return mGameShowWebPageConfigProvider;
    }

    public GuestUserPreferences getGuestUserPreferences() {
        return mGuestUserPreferences;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public ProfilePreferences getProfilePreferences() {
        return mProfilePreferences;
    }

    public UserApiFacade getUserApiFacade() {
        return mUserApiFacade;
    }

    public WebContainerComponent getWebContainer() {
        return mWebContainerComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The preferences are created first because the debug flag read just below, and several
        // later constructors, depend on them.
        mProfilePreferences = new PersistentProfilePreferences(this);
        mGuestUserPreferences = new PersistentGuestUserPreferences(this);
        mAppPreferences = new PersistentAppPreferences(this);

        // The Boolean is unboxed by the if tests below, so the preference has to yield a non-null
        // value.
        Boolean debugFeaturesEnabled = mAppPreferences.getDebugAppPreferences().areDebugFeaturesEnabled().get();

        if (debugFeaturesEnabled) {
            // mDebugTree stays null when debug features are off, so callers of getDebugTree have
            // to handle null.
            mDebugTree = new DebugTree();
            Timber.plant(mDebugTree);
        }
        System.out.println("DEBUGFEATURES " + debugFeaturesEnabled);

        // Reads time out after 30 seconds; the connect and write timeouts keep OkHttp's defaults.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS);

        if (debugFeaturesEnabled) {
            // Staging URL rewrite and request logging for debug builds
            okHttpClientBuilder.addInterceptor(chain -> rewriteForStaging(chain));
            // Added after the staging rewrite, so the logger records the rewritten URL. The BODY
            // level logs the headers and full bodies of every request and response sent through
            // this client.
            okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
            loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
            okHttpClientBuilder.addInterceptor(loggingInterceptor);
        }
        // The TLS settings are applied to the builder before build, so the client and every
        // component that shares it use them.
        OkHttpClient okHttpClient = enableTls12OnPreLollipop(okHttpClientBuilder).build();
        mOkHttpClient = okHttpClient;
        // The API base comes from the system property quizplattform.api, with a fixed default when
        // it is unset; downloaded content is stored in a content folder inside the app's files
        // directory.
        mGameShowRepositoryClient = new GameShowRepositoryClient(
                okHttpClient,
                System.getProperty("quizplattform.api", "https://api.example/"),
                new PersistentQuizplattformStorage(getFilesDir(), PreferenceManager.getDefaultSharedPreferences(this)),
                new AsyncGameShowAssetsUpdater(),
                new TileConfigProvider(this),
                new DiskContentDownloadManager(mOkHttpClient, new File(getFilesDir(), "content")));

        // Uses the same property and the same default as the repository client, so both send
        // requests to one API base.
        mUserApiFacade = new UserApiFacade(this, mOkHttpClient, System.getProperty("quizplattform.api", "https://api.example/"));
        mWebContainerComponent = new WebContainerComponent(this);
        if (debugFeaturesEnabled) {
            mWebContainerComponent.setDebuggable(true);
        }

        // getUserApiFacade needs mUserApiFacade, which is assigned above. This interceptor is
        // registered before AppInfoInterceptor and LiveShowsPushPreferenceHandler.
        mGameShowRepositoryClient.addInfoInterceptor(new UserTokenRenewalHandler(
                getUserApiFacade().getAuthManager(),
                mProfilePreferences));
        // Needs both the web container controller and the repository storage, so it can only be
        // created after both components exist.
        mGameShowRepositoryClient.addShowFormatInterceptor(
                new WebViewCacheHandler(
                        mWebContainerComponent.getWebContainerController(),
                        mGameShowRepositoryClient.getQuizplattformStorage()));
        // ViewPump gets a Calligraphy interceptor, so views it inflates use the font file from
        // assets as their default font.
        ViewPump.Builder viewPumpBuilder = ViewPump.builder();
        viewPumpBuilder.addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/TheSansC5-5_Plain.otf")
                        .build()));
        ViewPump.init(viewPumpBuilder.build());
        // Routes each info response into applyInfoResponse, which writes the response's values
        // into mAppPreferences.
        mGameShowRepositoryClient.addInfoInterceptor(new AppInfoInterceptor(this));
        mGameShowRepositoryClient.addInfoInterceptor(new LiveShowsPushPreferenceHandler(this, mAppPreferences));

        // The watcher is created without keeping a reference to it; its constructor receives the
        // repository client, the web container and a run-state provider.
        new PendingBundlesWatcher(
                mGameShowRepositoryClient,
                mWebContainerComponent,
                new ApplicationRunStateProvider(this));

        //Register dynamic push receiver
        IntentFilter intentFilter = new IntentFilter("pushMessageAction");
        // For ordered broadcasts of this action, priority 1 places this receiver ahead of
        // receivers with the default priority 0.
        intentFilter.setPriority(1);
        // Registered for the whole process lifetime and never unregistered here. Only this app may
        // send to it: not exported from API 33, below that behind the app's signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(new DefaultPushNotificationHandler(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new DefaultPushNotificationHandler(), intentFilter, getPackageName() + ".permission.PUSH_MESSAGE", null);
        }

        // Errors that RxJava cannot deliver to a subscriber are logged through Timber, instead of
        // going to the thread's uncaught exception handler.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(Timber::e);

        //Work around the SemEmergencyManager leak
        SemEmergencyManagerLeakingActivity.applyFix(this);

        //Work around the InputMethodManager focused view leak
        InputMethodManagerLeakingActivity.fixFocusedViewLeak(this);

        //Let the online state manager follow the app's process lifecycle
        ApplicationObserver observer = new ApplicationObserver(mUserApiFacade.getOnlineStateManager());
        // ProcessLifecycleOwner reports the start and stop of the whole process, not of single
        // activities, to the observer.
        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);

        // Created last because it needs the avatar manager and the customer config manager from
        // mUserApiFacade, as well as all three preference stores.
        mGameShowWebPageConfigProvider = new GameShowWebPageConfigProvider(
                this,
                mAppPreferences,
                mGuestUserPreferences,
                mProfilePreferences,
                mUserApiFacade.getProfileManager().getAvatarManager(),
                mUserApiFacade.getCustomerConfigManager());
    }

    /**
     * A player left over from an earlier call is released before a new one is created, so repeated
     * calls do not pile up players.
     */
    public void playSplashScreenSound() {
        if (mMediaPlayer != null) {

            mMediaPlayer.release();

        }

        // MediaPlayer.create returns null when the resource cannot be prepared; in that case
        // nothing plays and mMediaPlayer stays null.
        mMediaPlayer = MediaPlayer.create(this, R.raw.splash_sound);

        if (mMediaPlayer != null) {
            // The player is released as soon as playback finishes.
            mMediaPlayer.setOnCompletionListener(mp -> {
                releasePlayer(mp);

            });
            mMediaPlayer.start();

        }
    }

    /**
     * Interceptor used only in debug builds. It rewrites a request only when its full URL string
     * equals the API base plus api/kiqa/info and staging is enabled; every other request goes
     * through unchanged. Because the whole string is compared, a query string or a different base
     * means no match.
     */
    private Response rewriteForStaging(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Boolean isStaging = mAppPreferences.getDebugAppPreferences().isStaging().get();

        // Redirect the info request to its staging path when staging is enabled
        if (request.url().toString().equals(System.getProperty("quizplattform.api", "https://api.example/") + "api/kiqa/info") && isStaging) {
            Request.Builder builder = request.newBuilder();
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            // addPathSegment appends after the last segment, so the path api/kiqa/info becomes
            // api/kiqa/info/staging.
            urlBuilder.addPathSegment("staging");
            builder.url(urlBuilder.build());
            request = builder.build();
        }
        return chain.proceed(request);
    }

    private QuizplattformInfoResponseModel saveInfoSettings(QuizplattformInfoResponseModel model) {
        // Store the content URLs, versions and active program from the info response
        getAppPreferences().cdnUrl().set(model.getBaseUrl());

        // The friend list version is stored on its own and is also used to build the friend list
        // URL. The winner tool version only goes into its URL and is not stored separately.
        getAppPreferences().friendListVersion().set(model.getFriendlistVersion());
        getAppPreferences().friendlistUrl().set(
                ContentUrlBuilder.buildFriendlistPageUrl(model.getBaseUrl(), model.getFriendlistVersion()));

        getAppPreferences().winnerToolUrl().set(
                ContentUrlBuilder.buildWinnerToolPageUrl(model.getBaseUrl(), model.getWinnerToolVersion()));
        getAppPreferences().activeProgram().set(model.getActiveProgram());
        return model;
    }

    /**
     * A failure while releasing is handed to Timber.e instead of being thrown into the completion
     * callback.
     */
    private void releasePlayer(MediaPlayer mediaPlayer) {
        try {
            mMediaPlayer.release();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Protocol name passed to SSLContext.getInstance below.
     */
    public static final String TLS_V12 = "TLSv1.2";

    /**
     * Changes the builder only on API 19 and 20, that is from KitKat up to but not including
     * Lollipop MR1. On every other version the builder is returned untouched. On those versions it
     * gets a wrapping socket factory and a connection spec list led by TLS 1.2. Any exception is
     * logged and the builder is returned anyway; if the exception comes after sslSocketFactory was
     * set, that setting remains.
     */
    public static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {

                SSLContext sc = SSLContext.getInstance(TLS_V12);
                // Nulls make the context use the default key managers, the default trust managers
                // and the default random source.
                sc.init(null, null, null);
                builder.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));

                // Copies the spec MODERN_TLS and restricts it to TLS 1.2.
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                // The TLS 1.2 spec goes first in the list, followed by COMPATIBLE_TLS and CLEARTEXT.
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                // CLEARTEXT keeps plain http URLs usable, because OkHttp refuses cleartext
                // connections unless that spec is in the list.
                specs.add(ConnectionSpec.CLEARTEXT);

                builder.connectionSpecs(specs);

            } catch (Exception exc) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }

        return builder;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context, such as a
     * receiver or the application itself.
     */
    public static Intent getAppLaunchIntent(Context context) {
        Intent launchIntent = new Intent(context, SplashActivity.class);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launchIntent;
    }

    /**
     * Called by AppInfoInterceptor for each info response; it returns the same model so the
     * interceptor chain can continue.
     */
    public QuizplattformInfoResponseModel applyInfoResponse(QuizplattformInfoResponseModel model) {
        saveInfoSettings(model);
        return model;
    }
}
