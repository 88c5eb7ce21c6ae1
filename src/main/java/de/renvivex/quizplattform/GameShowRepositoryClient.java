/*
 * Builds a reactive feed of game show metadata from the platform's info response, keeps local
 * storage in step with it and polls for changes. getGameShows starts a chain that fetches the
 * info, clamps the poll intervals, downloads the terms page and tile images, and runs the info
 * interceptors. It repeats on a timer or on forcePollRequest, and on each pass it removes shows no
 * longer listed and maps every show format into saved metadata, polling live status for shows that
 * start soon. The int array of intervals, the in-memory show cache and the four subjects are
 * shared across these steps. Errors are reported on the error subject and the whole chain is
 * retried after a delay.
 */
package de.renvivex.quizplattform;

import de.renvivex.quizplattform.managers.ContentDownloadManager;
import de.renvivex.quizplattform.managers.ContentUrlBuilder;
import de.renvivex.quizplattform.managers.GameShowAssetsUpdater;
import de.renvivex.quizplattform.models.GameShowMetadata;
import de.renvivex.quizplattform.network.HttpShowClusterApi;
import de.renvivex.quizplattform.network.QuizplattformApi;
import de.renvivex.quizplattform.network.ShowClusterApi;
import de.renvivex.quizplattform.network.models.ClientInfo;
import de.renvivex.quizplattform.network.models.QuizplattformInfoResponseModel;
import de.renvivex.quizplattform.network.models.ShowFormatResponseModel;
import de.renvivex.quizplattform.storage.GameShowIntegrityChecker;
import de.renvivex.quizplattform.storage.QuizplattformStorage;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Every public stream hands out a shared subject or shared state, so all subscribers of
 * getGameShows share one cache, one refresh trigger and one set of events.
 */
@SuppressWarnings("WeakerAccess")
public class GameShowRepositoryClient {

    // min allowed poll intervals
    private static final int MIN_POLL_INTERVAL_SECONDS = 10;
    // if the countdown is below this threshold (and above zero) the live status
    // of the show gets polled at the live poll interval
    private static final int START_LIVE_POLL_COUNTDOWN = 5 * 60;

    /**
     * The platform API is used only for the info request; per-show live status goes through
     * mShowClusterApi against each show's own base URL.
     */
    private final QuizplattformApi mQuizplattformApi;
    private final ShowClusterApi mShowClusterApi;
    private final QuizplattformStorage mQuizplattformStorage;
    private final GameShowAssetsUpdater mGameShowAssetsUpdater;
    /**
     * Gets one id per show that is installed but missing from the latest info, emitted just before
     * that show is deleted from storage.
     */
    private final Subject<String> mRemovedGameShowIds = PublishSubject.create();
    /**
     * Emits true when every listed show has been mapped, or at once when the info lists no shows.
     */
    private final Subject<Boolean> mReadyEvents = PublishSubject.create();
    private final Subject<Error> mErrorEvents = PublishSubject.create();
    /**
     * Emits each forcePollRequest; the poll timer merges it with the regular timer so either one
     * triggers the next fetch.
     */
    private final Subject<Boolean> mRefreshSubject = PublishSubject.create();
    /**
     * Seeded from storage in the constructor, cleared when each new info arrives, and refilled as
     * shows are mapped; getGameShows replays its contents to each new subscriber before any
     * network data.
     */
    private final Set<GameShowMetadata> mTempShowsCache =
            Collections.synchronizedSet(new HashSet<>(5));
    /**
     * Kept in the order they were added; each one receives the previous one's output.
     */
    private final List<QuizplattformInfoInterceptor> mQuizplattformInfoInterceptors =
            Collections.synchronizedList(new ArrayList<>());
    private final List<ShowFormatInterceptor> mShowFormatInterceptors =
            Collections.synchronizedList(new ArrayList<>());
    /**
     * Runs subscription, content downloads and every poll or live-poll timer, so the blocking
     * downloads stay on it.
     */
    private final Scheduler mScheduler;
    private final ConfigProvider mConfigProvider;
    private final ContentDownloadManager mContentDownloadManager;

    /**
     * The updater is handed the cluster API and storage before anything else uses it, and
     * fillCache runs last so hasCachedData is already true for installed shows before the first
     * fetch.
     */
    GameShowRepositoryClient(QuizplattformApi quizplattformApi,
            ShowClusterApi showClusterApi,
            QuizplattformStorage quizplattformStorage,
            GameShowAssetsUpdater gameShowAssetsUpdater,
            Scheduler scheduler,
            ConfigProvider configProvider,
            ContentDownloadManager contentDownloadManager) {

        mQuizplattformApi = quizplattformApi;
        mShowClusterApi = showClusterApi;
        mQuizplattformStorage = quizplattformStorage;
        mGameShowAssetsUpdater = gameShowAssetsUpdater;
        mScheduler = scheduler;
        mConfigProvider = configProvider;
        mContentDownloadManager = contentDownloadManager;

        mGameShowAssetsUpdater.init(mShowClusterApi, mQuizplattformStorage);

        fillCache();
    }

    private SingleSource<QuizplattformInfoResponseModel> fetchInfo(String clusterUrl, ClientInfo clientInfo) {
        return mQuizplattformApi.getInfo(clientInfo, clusterUrl);
    }

    /**
     * Index 1 of the shared array holds the clamped live poll interval; index 0 holds the regular
     * one.
     */
    private Flowable<GameShowMetadata> mapShowFormat(final QuizplattformInfoResponseModel info,
            final int[] intervals,
            ShowFormatResponseModel format) {
        return mapShowFormatResponse(info.getBaseUrl(),
                String.valueOf(info.getFriendlistVersion()),
                format,
                intervals[1]);
    }

    /**
     * The cache is cleared by applyPollIntervals, so the size reaches the format count once the
     * last show of this pass is added; with three formats the third add makes the size 3 and ready
     * is signalled.
     */
    private void onShowMapped(QuizplattformInfoResponseModel info, GameShowMetadata showMetadata) {
        timber.log.Timber.d(showMetadata.toString());
        if (mTempShowsCache.size() == info.getShowFormats().size()) {
            mReadyEvents.onNext(true);
        }
    }

    /**
     * Only reports the error; retrying is left to handleErrors, which calls this after its delay.
     */
    private void onError(Throwable t) {
        timber.log.Timber.e(t);

        mErrorEvents.onNext(new Error(t));
    }

    private SingleSource<ClientInfo> getLiveClientInfo() {
        return Single.just(mConfigProvider.getClientInfo());
    }

    /**
     * Defers the blocking download until subscription on mScheduler, so each update runs off the
     * caller's thread, and an IOException surfaces as a stream error that fails the whole
     * content-update step.
     */
    private ObservableSource runContentUpdate(ContentUpdate contentUpdate) {
        return Observable.defer(() -> {
            contentUpdate.run();
            return Observable.just(true);
        }).subscribeOn(mScheduler);
    }

    /**
     * Starts from the stored show when there is one, so fields not set below keep their saved
     * values, and saves the merged show before deciding on live polling.
     */
    private Flowable<GameShowMetadata> mapShowFormatResponse(String cdnUrl,
            String friendlistVersion,
            ShowFormatResponseModel respModel,
            int livePollIntervalSec) {

        GameShowMetadata oldShow = mQuizplattformStorage.findGameShowById(respModel.getId());

        final GameShowMetadata.Builder builder = (oldShow == null)
                ? new GameShowMetadata.Builder(respModel.getId())
                : new GameShowMetadata.Builder(oldShow);

        // Tile images are downloaded in checkForContentUpdates, which runs earlier in the chain,
        // so a tile fetched on this pass is already found here.
        URI tileImageUri = mContentDownloadManager.getTileImagePathIfExists(respModel.getId());

        GameShowMetadata show = builder.name(respModel.getName())
                .message(respModel.getMessage())
                .backgroundImageUrl(tileImageUri != null ? tileImageUri.toString() : null)
                .countdownSeconds(respModel.getCountdownSeconds())
                .countdownVisible(respModel.isCountdownVisible())
                .externalAppId(respModel.getExternalAppId())
                .index(respModel.getIndex())
                .friendlistVersion(friendlistVersion)
                .cdnUrl(cdnUrl)
                .cdnId(respModel.getCdnId())
                .clusterUrl(respModel.getBaseUrl())
                .expandedRatio(respModel.getExpandedRatio())
                .customSettings(respModel.getCustomSettings())
                .quality(mConfigProvider.isHighResolution() ? "hi" : "lo")
                .themeId(getThemeId(respModel))
                .targetAppVersion(respModel.getAppVersion())
                .targetAssetsVersion(respModel.getAssetsVersion())
                .hideInProfile(respModel.getHideInProfile())
                .ssv(respModel.getSSV())
                .build();
        // Saved before any live polling, so storage holds the server's countdown and not the
        // zeroed countdown emitted once the show is live.
        mQuizplattformStorage.saveGameShow(show);
        // Live polling needs a cluster URL and a countdown strictly between 0 and 300 seconds: a
        // countdown of 120 polls, while 300 or 0 just emits the show once.
        if (respModel.getBaseUrl() != null &&
                livePollIntervalSec > 0 &&
                respModel.getCountdownSeconds() < START_LIVE_POLL_COUNTDOWN &&
                respModel.getCountdownSeconds() > 0) {
            // A one-element array lets the repeat handler read the status from the latest isLive
            // call, which doOnSuccess stores there.
            final ShowClusterApi.ShowLiveStatus[] liveStatus = new ShowClusterApi.ShowLiveStatus[] {null};
            // A failed live check becomes a fallback status instead of an error, so one bad
            // request cannot trigger the outer retry; a live status yields a copy with countdown
            // 0, and startWith emits the saved show first.
            return mShowClusterApi.isLive(respModel.getBaseUrl())
                    .onErrorReturn(error -> new ShowClusterApi.ShowLiveStatus(false, true))
                    .doOnSuccess(status -> liveStatus[0] = status)
                    .map(status -> new GameShowMetadata.Builder(show).countdownSeconds(
                            status.isLive() ? 0 : show.getCountdownSeconds()).build())
                    .repeatWhen(o -> createLivePollDelay(liveStatus, show, livePollIntervalSec, o))
                    .startWith(show);
        }
        return Flowable.just(show);
    }

    /**
     * Reads every installed id back from storage, so the cache reflects the last saved metadata
     * even before any network call.
     */
    private void fillCache() {
        for (String id : mQuizplattformStorage.getInstalledGameShowIds()) {
            mTempShowsCache.add(mQuizplattformStorage.findGameShowById(id));
        }
    }

    /**
     * Deletion happens only when no update for this show is running and the integrity check
     * reports anything but OK, and it comes before the updater is asked to compare app and assets
     * versions.
     */
    private void checkGameShowForUpdates(String baseUrl,
            ShowFormatResponseModel respModel) {
        timber.log.Timber.d("Checking game show for updates. baseUrl: %s, model %s", baseUrl, respModel);
        if (!isUpdateInFlight(respModel.getId()) &&
                (mQuizplattformStorage.checkIntegrity(respModel.getId(),
                        true) != GameShowIntegrityChecker.IntegrityCheckResult.OK)) {

            timber.log.Timber.d("%s: There are no updates in flight, but integrity check failed -> removing the app for clean install",
                    respModel.getId());
            mQuizplattformStorage.deleteGameShow(respModel.getId());
        }

        mGameShowAssetsUpdater.checkAppUpdate(buildAppBundleUrl(baseUrl, respModel),
                respModel.getId(),
                respModel.getAppVersion());
        mGameShowAssetsUpdater.checkAssetsUpdate(buildAssetsBundleUrl(baseUrl, respModel),
                respModel.getId(),
                respModel.getAssetsVersion());
    }

    /**
     * Installed ids minus the ids in the response: installed {a, b, c} and listed {a, c} leaves b,
     * which is emitted and then deleted.
     */
    private void checkForOutdatedGameShows(List<ShowFormatResponseModel> showModelList) {
        final Set<String> outdatedShowIds = new HashSet<>(
                mQuizplattformStorage.getInstalledGameShowIds());
        for (ShowFormatResponseModel it : showModelList) {
            outdatedShowIds.remove(it.getId());
        }

        for (String id : outdatedShowIds) {
            mRemovedGameShowIds.onNext(id);
            mQuizplattformStorage.deleteGameShow(id);
        }
    }

    /**
     * Merges one terms-page update with one tile update per format, runs them all through flatMap
     * so they can overlap, waits for every one via toList, then drops the results and returns the
     * original info; the terms page is fetched even when no formats are listed.
     */
    private Single<QuizplattformInfoResponseModel> checkForContentUpdates(
            QuizplattformInfoResponseModel info) {
        final String baseUrl = info.getBaseUrl();

        return Observable.merge(Observable.fromArray(
                new ContentUpdate[] {() -> downloadTermsPage(baseUrl, info)}),
                Observable.fromIterable(info.getShowFormats())
                        .map(format -> createTileUpdate(baseUrl, format)))
                .flatMap(this::runContentUpdate)
                .toList()
                .map(new ShowFormatsMapper(info));
    }

    private void downloadTermsPage(String baseUrl,
            QuizplattformInfoResponseModel info) throws IOException {
        mContentDownloadManager.downloadHtmlPageIfNotExists(
                ContentUrlBuilder.HtmlContentPage.TERMS,
                ContentUrlBuilder.buildTermsPageUrl(baseUrl, info.getTermsVersion()));
    }

    private ContentUpdate createTileUpdate(String baseUrl,
            ShowFormatResponseModel formatResponseModel) {
        return () -> downloadTileImage(formatResponseModel, baseUrl);
    }

    private void downloadTileImage(ShowFormatResponseModel format,
            String baseUrl) throws IOException {
        mContentDownloadManager.downloadTileImageIfNotExists(format.getId(),
                buildTileUrl(baseUrl, format));
    }

    /**
     * With base "b", cdnId "c", tile version 3, ratio 1.5 and high resolution, this gives
     * "b/c/pics/tiles/v3/1.5hi.jpg"; low resolution drops the "hi" suffix.
     */
    private String buildTileUrl(String baseUrl, ShowFormatResponseModel respModel) {
        return String.format(Locale.ENGLISH,
                "%s/%s/pics/tiles/v%d/%s%s.jpg",
                baseUrl,
                respModel.getCdnId(),
                respModel.getTileVersion(),
                mConfigProvider.getTileImageSizeRatio(respModel.getExpandedRatio()),
                mConfigProvider.isHighResolution() ? "hi" : "");
    }

    /**
     * The version goes through %d, so it must be an integer type or String.format throws; the last
     * path segment is "hi" or "lo".
     */
    private String buildAssetsBundleUrl(String baseUrl,
            ShowFormatResponseModel respModel) {
        return String.format(Locale.ENGLISH,
                "%s/%s/assets/v%d/%s/asset.zip",
                baseUrl,
                respModel.getCdnId(),
                respModel.getAssetsVersion(),
                mConfigProvider.isHighResolution() ? "hi" : "lo");
    }

    private String buildAppBundleUrl(String baseUrl,
            ShowFormatResponseModel respModel) {
        return String.format(Locale.ENGLISH,
                "%s/%s/app/android/v%d/app.zip",
                baseUrl,
                respModel.getCdnId(),
                respModel.getAppVersion());
    }

    private String getThemeId(ShowFormatResponseModel respModel) {
        return respModel.getColor();
    }

    /**
     * Deleting first and then forcing a poll makes the next pass run the update checks against a
     * missing install.
     */
    public void forceGameShowReinstall(String gameShowId) {
        mQuizplattformStorage.deleteGameShow(gameShowId);
        forcePollRequest();
    }

    public boolean isUpdateInFlight(String gameShowId) {
        return mGameShowAssetsUpdater.isUpdateInFlight(gameShowId);
    }

    public Observable<String> getRemovedGameShowIds() {
        return mRemovedGameShowIds;
    }

    public boolean isUpdateInFlight() {
        return mGameShowAssetsUpdater.isUpdateInFlight();
    }

    public void addEventsObserver(GameShowAssetsUpdater.EventsObserver observer) {
        mGameShowAssetsUpdater.addEventsObserver(observer);
    }

    public void removeEventsObserver(GameShowAssetsUpdater.EventsObserver observer) {
        mGameShowAssetsUpdater.removeEventsObserver(observer);
    }

    public void addInfoInterceptor(QuizplattformInfoInterceptor infoInterceptor) {
        mQuizplattformInfoInterceptors.add(infoInterceptor);
    }

    public void removeInfoInterceptor(QuizplattformInfoInterceptor infoInterceptor) {
        mQuizplattformInfoInterceptors.remove(infoInterceptor);
    }

    public void addShowFormatInterceptor(ShowFormatInterceptor showFormatInterceptor) {
        mShowFormatInterceptors.add(showFormatInterceptor);
    }

    public void removeShowFormatInterceptor(ShowFormatInterceptor showFormatInterceptor) {
        mShowFormatInterceptors.remove(showFormatInterceptor);
    }

    public Flowable<GameShowMetadata> getGameShows() {
        return getGameShows(null, true);
    }

    /**
     * The interval array starts as 60 and 10 seconds and is overwritten by every info response;
     * the cluster URL chooses between the default info request and the one aimed at a given
     * cluster.
     */
    public Flowable<GameShowMetadata> getGameShows(String clusterUrl,
            boolean autoRefreshOutdatedGameShows) {
        final int[] intervals = new int[] {60, 10};

        // Single.defer reads the client info on each subscription, so every repeat or retry sends
        // the current configuration.
        Single<QuizplattformInfoResponseModel> infoObs =
                clusterUrl == null ? Single.defer(this::getDefaultClientInfo)
                        .flatMap(mQuizplattformApi::getInfo)
                        : Single.defer(this::getLiveClientInfo)
                                .flatMap(clientInfo -> fetchInfo(clusterUrl, clientInfo));

        // switchMap drops the previous pass's format mapping, including any live polls, when a new
        // info arrives; retryWhen resubscribes the whole chain from the info request.
        return infoObs
                .doOnSuccess(info -> applyPollIntervals(intervals, info))
                .flatMap(this::checkForContentUpdates)
                .flatMap(this::applyInfoInterceptors)
                .repeatWhen(o -> pollOnRefresh(intervals, o))
                .doOnNext(info -> checkOutdatedIfRequested(autoRefreshOutdatedGameShows, info))
                .doOnNext(this::signalReadyIfEmpty)
                .switchMap(info -> fetchShowFormats(intervals, info))
                .retryWhen(this::handleErrors)
                .subscribeOn(mScheduler)
                .startWith(mTempShowsCache);
    }

    private SingleSource<ClientInfo> getDefaultClientInfo() {
        return Single.just(mConfigProvider.getClientInfo());
    }

    /**
     * Both intervals are clamped to at least 10 seconds: a response with 5 and 30 gives 10 and 30.
     * Clearing the cache here restarts the ready count in onShowMapped.
     */
    private void applyPollIntervals(int[] intervals, QuizplattformInfoResponseModel info) {
        intervals[0] = Math.max(MIN_POLL_INTERVAL_SECONDS, info.getRegularPollIntervalSeconds());
        intervals[1] = Math.max(MIN_POLL_INTERVAL_SECONDS, info.getLivePollIntervalSeconds());
        mTempShowsCache.clear();
        timber.log.Timber.d(info.toString());
    }

    /**
     * The refresh subject uses the DROP strategy, so refresh signals that arrive while nothing is
     * requested are lost instead of buffered.
     */
    private org.reactivestreams.Publisher createPollTimer(final int[] intervals, Object o) {
        return Flowable.merge(mRefreshSubject.observeOn(mScheduler).toFlowable(io.reactivex.BackpressureStrategy.DROP),
                Flowable.timer(intervals[0], TimeUnit.SECONDS, mScheduler));
    }

    /**
     * Each completed fetch starts a new wait, and switchMap cancels any wait still running from an
     * earlier completion.
     */
    private org.reactivestreams.Publisher pollOnRefresh(final int[] intervals, Flowable<?> completions) {
        return completions.switchMap(o -> createPollTimer(intervals, o));
    }

    private void checkOutdatedIfRequested(boolean autoRefreshOutdatedGameShows,
            QuizplattformInfoResponseModel info) {
        if (autoRefreshOutdatedGameShows) {
            checkForOutdatedGameShows(info.getShowFormats());
        }
    }

    private void signalReadyIfEmpty(QuizplattformInfoResponseModel info) {
        if (info.getShowFormats().isEmpty()) {
            mReadyEvents.onNext(true);
        }
    }

    /**
     * Iterates a copy so interceptors added or removed while it runs do not disturb the loop.
     */
    private SingleSource<QuizplattformInfoResponseModel> applyInfoInterceptors(QuizplattformInfoResponseModel info) {
        QuizplattformInfoResponseModel response = info;

        List<QuizplattformInfoInterceptor> list = new ArrayList<>(mQuizplattformInfoInterceptors);

        for (QuizplattformInfoInterceptor it : list) {
            response = it.intercept(response);
        }

        return Single.just(response);
    }

    /**
     * Update checks run on the raw format before the interceptors see it; flatMap lets live-poll
     * updates from several shows interleave in the output.
     */
    private org.reactivestreams.Publisher<GameShowMetadata> fetchShowFormats(final int[] intervals, final QuizplattformInfoResponseModel info) {
        return Flowable.fromIterable(info.getShowFormats())
                .doOnNext(it -> checkUpdatesForFormat(info, it))
                .flatMap(this::applyFormatInterceptors)
                .flatMap(it -> mapShowFormat(info, intervals, it))
                .doOnNext(mTempShowsCache::add)
                .doOnNext(it -> onShowMapped(info, it));
    }

    private void checkUpdatesForFormat(QuizplattformInfoResponseModel info,
            ShowFormatResponseModel format) {
        checkGameShowForUpdates(info.getBaseUrl(), format);
    }

    /**
     * Each failure waits 5 seconds, is logged and emitted as an Error, and its emission then makes
     * retryWhen resubscribe, so retries never stop.
     */
    private org.reactivestreams.Publisher handleErrors(Flowable<Throwable> errors) {
        return errors.delay(5, TimeUnit.SECONDS)
                .doOnNext(this::onError);
    }

    /**
     * Works like applyInfoInterceptors, on a copy of the list, and each format is wrapped in a
     * one-item Flowable so flatMap can chain it.
     */
    private org.reactivestreams.Publisher<ShowFormatResponseModel> applyFormatInterceptors(ShowFormatResponseModel respModel) {
        ShowFormatResponseModel response = respModel;

        List<ShowFormatInterceptor> list = new ArrayList<>(mShowFormatInterceptors);

        for (ShowFormatInterceptor it : list) {
            response = it.intercept(response);
        }

        return Flowable.just(response);
    }

    /**
     * A completion seen while the last status asks to stop polling is filtered out, so no
     * resubscription follows and live polling ends for that show.
     */
    private org.reactivestreams.Publisher createLivePollDelay(ShowClusterApi.ShowLiveStatus[] liveStatus,
            GameShowMetadata show,
            int livePollSeconds,
            Flowable<?> o) {

        return o.filter(v -> !liveStatus[0].shouldStopPoll())
                .flatMap(v -> createCountdownDelay(show, livePollSeconds, v));
    }

    /**
     * A positive countdown waits one live interval before the next isLive call; the countdown
     * comes from the saved show and not from the zeroed copy.
     */
    private org.reactivestreams.Publisher createCountdownDelay(GameShowMetadata show, int livePollSeconds, Object v) {

        long countdownSecs = show.getCountdownSeconds();

        if (countdownSecs > 0) {
            return Flowable.timer(livePollSeconds, TimeUnit.SECONDS, mScheduler);
        }
        else {
            return Flowable.empty();
        }
    }

    public Observable<Boolean> getReadyEvents() {
        return mReadyEvents;
    }

    /**
     * True right after construction whenever storage has installed shows, because fillCache runs
     * in the constructor.
     */
    public boolean hasCachedData() {
        return !mTempShowsCache.isEmpty();
    }

    public Observable<Error> getErrorEvents() {
        return mErrorEvents;
    }

    public void forcePollRequest() {
        mRefreshSubject.onNext(true);
    }

    public QuizplattformStorage getQuizplattformStorage() {
        return mQuizplattformStorage;
    }

    public ContentDownloadManager getContentDownloadManager() {
        return mContentDownloadManager;
    }

    /**
     * Lets a download step throw IOException, which runContentUpdate turns into a stream error.
     */
    private interface ContentUpdate {
        void run() throws IOException;
    }

    /**
     * Read on each use, so resolution and client info changes take effect on the next poll or
     * mapping.
     */
    public interface ConfigProvider {
        boolean isHighResolution();
        float getTileImageSizeRatio(float expandedValue);
        ClientInfo getClientInfo();
    }

    public interface QuizplattformInfoInterceptor {
        QuizplattformInfoResponseModel intercept(QuizplattformInfoResponseModel info);
    }

    public interface ShowFormatInterceptor {
        ShowFormatResponseModel intercept(ShowFormatResponseModel responseModel);
    }

    /**
     * Wraps the failure that handleErrors passed on, which the error subject then emits.
     */
    public static class Error {
        final private Throwable mThrowable;

        public Error(Throwable throwable) {
            mThrowable = throwable;
        }

        public Throwable getThrowable() {
            return mThrowable;
        }
    }

    /**
     * Builds the platform API against cdnUrl and the cluster API on the same OkHttp client, and
     * runs everything on the RxJava io scheduler.
     */
    public GameShowRepositoryClient(OkHttpClient okHttpClient,
            String cdnUrl,
            QuizplattformStorage quizplattformStorage,
            GameShowAssetsUpdater gameShowAssetsUpdater,
            ConfigProvider configProvider, ContentDownloadManager contentDownloadManager) {
        this(createQuizplattformApi(okHttpClient, cdnUrl),
                new HttpShowClusterApi(okHttpClient),
                quizplattformStorage,
                gameShowAssetsUpdater,
                io.reactivex.schedulers.Schedulers.io(),
                configProvider,
                contentDownloadManager);
    }

    /**
     * Uses Gson for bodies and the RxJava2 adapter so calls return Singles; Retrofit's baseUrl
     * rejects a URL whose path does not end in a slash.
     */
    private static QuizplattformApi createQuizplattformApi(OkHttpClient okHttpClient, String cdnUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(okHttpClient);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        builder.baseUrl(cdnUrl);
        return builder.build().create(QuizplattformApi.class);
    }
}
