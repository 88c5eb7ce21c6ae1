/*
 * Drives the game show overview screen by keeping an observable list of tile view models, sorted
 * by index. The repository client's game show stream fills that list while the host is started.
 * Asset updater events reach onNextEvent, are moved onto the UI thread, and switch each tile's
 * enabled, progress and error flags. A tile click does one of three things: retries a failed
 * download by forcing a poll, opens an external app, or checks integrity before launching the
 * internal game show, where a failed check schedules a delayed reinstall. init must run before
 * onStart, because the repository client and preferences used there are only assigned in init.
 */
package de.renvivex.quizplattform.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableList;

import de.renvivex.mvplib.annotations.MVPExcludeFromState;
import de.renvivex.mvplib.util.IRecyclerViewItemClickListener;
import de.renvivex.mvplib.view.MVPRecyclerAdapter;
import de.renvivex.quizplattform.GameShowRepositoryClient;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.user.common.CustomerConfigManager;
import de.renvivex.quizplattform.managers.GameShowAssetsUpdater;
import de.renvivex.quizplattform.managers.events.GameShowAssetsDownloadErrorEvent;
import de.renvivex.quizplattform.managers.events.GameShowAssetsDownloadEvent;
import de.renvivex.quizplattform.managers.events.GameShowAssetsDownloadFinishedEvent;
import de.renvivex.quizplattform.managers.events.GameShowAssetsDownloadProgressEvent;
import de.renvivex.quizplattform.managers.events.GameShowAssetsDownloadStartedEvent;
import de.renvivex.quizplattform.managers.events.GameShowAssetsUpdaterEvent;
import de.renvivex.quizplattform.models.GameShowMetadata;
import de.renvivex.quizplattform.network.models.QuizplattformInfoResponseModel;
import de.renvivex.quizplattform.presenter.models.GameShowViewModel;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.storage.GameShowIntegrityChecker;
import de.renvivex.quizplattform.storage.GuestUserPreferences;
import de.renvivex.quizplattform.storage.models.GuestUserData;
import de.renvivex.quizplattform.storage.models.LiveShowPushState;
import de.renvivex.quizplattform.ui.activities.AuthActivity;
import de.renvivex.quizplattform.ui.activities.GameShowActivity;
import de.renvivex.quizplattform.utils.MediaIntentHelper;
import de.renvivex.quizplattform.utils.VersionHelper;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.Set;
import timber.log.Timber;

public class OverviewPresenter extends BasePresenter implements GameShowAssetsUpdater.EventsObserver
{
    /**
     * Notified after every game show item update, once the list has been re-sorted.
     */
    public interface IGameShowOverviewCallbacks
    {
        void onGameShowRefreshed();
    }

    /**
     * Job id handed to doInBackground for the customer config fetch.
     */
    private static final int FETCH_CUSTOMER_CONFIG_JOB_ID = 104;

    /**
     * Setting the instance already held at index i returns early, so list listeners get no change
     * event for a replacement that changes nothing.
     */
    private final ObservableList<GameShowViewModel> mGameShows = new ObservableArrayList<GameShowViewModel>() {
        @Override
        public GameShowViewModel set(int i, GameShowViewModel object) {
            if (object == get(i))
                return object;

            return super.set(i, object);
        }
    };

    /**
     * Read once in init from the debug features preference and not changed afterwards.
     */
    private final ObservableBoolean mIsPullToRefreshEnabled = new ObservableBoolean();
    private final ObservableBoolean mIsRefreshing = new ObservableBoolean();
    /**
     * Set to true by showForceUpdateDialog; the view is expected to observe it.
     */
    private final ObservableBoolean mForceUpdateDialogVisible = new ObservableBoolean();

    @MVPExcludeFromState
    private GameShowRepositoryClient mGameShowRepositoryClient;
    @MVPExcludeFromState
    private AppPreferences mAppPreferences;
    
    @MVPExcludeFromState
    private Disposable mGameShowsDisposable;
    
    /**
     * Lets init run its registrations only once per presenter, even when the host calls init
     * again.
     */
    @MVPExcludeFromState
    private boolean mInit = false;

    /**
     * Becomes true once the customer config fetch has been scheduled, so later info responses do
     * not start another fetch.
     */
    @MVPExcludeFromState
    private Boolean mFetchedCustomerConfig = false;
    
    /**
     * Added to the repository client in init and removed in onHostDestroyed; this same instance
     * must be passed to both calls.
     */
    @MVPExcludeFromState
    private final GameShowRepositoryClient.QuizplattformInfoInterceptor mQuizplattformInfoInterceptor = new OverviewInterceptor(this);

    @MVPExcludeFromState
    private IGameShowOverviewCallbacks mCallbacks = null;

    /**
     * Linear search by id; returns null when no tile has that id.
     */
    private GameShowViewModel findGameShowViewModelById(String gameShowId)
    {
        for (GameShowViewModel model : mGameShows) {
            if (model.getId().equals(gameShowId))
                return model;
        }

        return null;
    }

    /**
     * The id passed in is the tile's cdnId. Only a stored entry that exists and is not yet
     * activated is changed. A copy is built with the activated flag set, and the whole set is
     * written back to preferences.
     */
    private void activatePushForTile(String id)
    {
        Set<LiveShowPushState> allStates = mAppPreferences.liveShows().get();
        LiveShowPushState forId = findLiveShowPushStateForId(allStates, id);

        if (forId != null && !forId.isActivated()) {
            LiveShowPushState toPut = new LiveShowPushState(forId.getId(), forId.isEnabled(), true, forId.getTitle());
            // If the set already holds an element equal to the copy, add leaves the old element in
            // place, so it is removed and the copy added again.
            if (!allStates.add(toPut)) {
                allStates.remove(toPut);
                allStates.add(toPut);
            }
            mAppPreferences.liveShows().set(allStates);
        }
    }
    
    private LiveShowPushState findLiveShowPushStateForId(Set<LiveShowPushState> allStates, String id)
    {
        for (LiveShowPushState state : allStates)
        {
            if (state.getId().equals(id))
                return state;
        }
        
        return null;
    }

    /**
     * Does nothing while an update for this id is already running. Otherwise the tile is disabled
     * at once so it cannot be clicked, and the repository reinstall is started after 500 ms.
     */
    private void forceGameShowReinstall(String gameShowId)
    {
        Timber.d("Forcing game show reinstall: %s", gameShowId);

        if (mGameShowRepositoryClient.isUpdateInFlight(gameShowId))
        {
            Timber.d("Game show update is in flight, ignoring reinstall request");
            return;
        }

        GameShowViewModel model = findGameShowViewModelById(gameShowId);
        if (model != null)
            model.getEnabled().set(false);

        runDelayed(500L, () -> reinstallGameShow(gameShowId));

    }

    /**
     * Stops the refresh indicator and shows a modal alert built on the presenter's context.
     */
    private void handleConnectionError()
    {
        mIsRefreshing.set(false);

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle(R.string.general_error_header);
        alert.setMessage(R.string.connectivity_error);
        alert.setPositiveButton(R.string.general_ok, (dialog, which) -> dialog.dismiss());
        alert.create().show();
    }

    private void handleGameShowRemoval(String gameShowId)
    {
        Timber.d("Game show %s was removed", gameShowId);

        GameShowViewModel model = findGameShowViewModelById(gameShowId);
        if (model != null)
            mGameShows.remove(model);
    }

    /**
     * Only download events are handled, and events for ids with no tile are ignored. Started and
     * progress events disable the tile. Finished sets progress to 100 and, after 500 ms, lets an
     * integrity check decide the final state. Error hides the bar and shows the error flag, which
     * turns the next click into a retry.
     */
    private void handleGameShowUpdateEvent(GameShowAssetsUpdaterEvent event)
    {
        if (!(event instanceof GameShowAssetsDownloadEvent))
            return;

        GameShowAssetsDownloadEvent assetEvent = (GameShowAssetsDownloadEvent) event;

        Timber.d(assetEvent.toString());

        GameShowViewModel model = findGameShowViewModelById(assetEvent.getGameShowId());

        if (model == null)
            return;

        if (assetEvent instanceof GameShowAssetsDownloadStartedEvent) {
            model.getEnabled().set(false);
        } else if (assetEvent instanceof GameShowAssetsDownloadFinishedEvent) {
            model.getLoadingProgress().set(100f);
            runDelayed(500L, () -> updateTileAfterDownload(model));
        } else if (assetEvent instanceof GameShowAssetsDownloadProgressEvent) {
            model.getProgressBarVisible().set(true);
            model.getEnabled().set(false);
            model.getLoadingProgress().set(((GameShowAssetsDownloadProgressEvent) assetEvent).getProgress());
        } else if (assetEvent instanceof GameShowAssetsDownloadErrorEvent) {
            model.getProgressBarVisible().set(false);
            model.getEnabled().set(false);
            model.getDownloadErrorVisible().set(true);
        }
    }

    private void onConnectionError(GameShowRepositoryClient.Error error)
    {
        handleConnectionError();
    }

    /**
     * The error check must come before the enabled check. Error tiles are also disabled, so with
     * the order reversed a click on a failed tile would be ignored instead of forcing a new poll.
     */
    private void onItemClicked(GameShowViewModel model, View view, int position, MVPRecyclerAdapter adapter)
    {
        if (model.getDownloadErrorVisible().get()) {
            mGameShowRepositoryClient.forcePollRequest();
            return;
        }

        if (!model.getEnabled().get())
            return;

        // Push activation is keyed by cdnId, not by the tile id used for launching.
        activatePushForTile(model.getCdnId());

        if (!TextUtils.isEmpty(model.getExternalAppId())) {
            launchExternalGameShow(model.getExternalAppId());
        } else {
            Timber.d("Internal game show tile (%s) was clicked", model.getId());

            launchInternalGameShow(model.getId());
        }
    }

    /**
     * The id is a semicolon-separated list; for example "a;b" becomes {"a", "b"}, which is passed
     * whole to the helper.
     */
    private void launchExternalGameShow(String deviceVariantLinksWithFallback)
    {
        Timber.d("Launching external game show - %s", deviceVariantLinksWithFallback);

        String[] deviceBasedLinks = deviceVariantLinksWithFallback.split(";");

        MediaIntentHelper.launchExternalApp(getContext(), deviceBasedLinks);
    }

    /**
     * Returns without launching when the context is null. The activity currently parenting the
     * shared web container is finished before the check. The check runs with reinstall on, so a
     * damaged game show is reinstalled instead of launched.
     */
    private void launchInternalGameShow(String gameShowId)
    {
        final Context context = getContext();
        if (context == null)
            return;

        // Close the activity that currently hosts the shared web container
        ViewGroup webContainerParent = (ViewGroup) QuizplattformApplication.getApplication(context).getWebContainer().getParent();
        if (webContainerParent != null && webContainerParent.getContext() instanceof Activity)
            ((Activity) webContainerParent.getContext()).finish();

        Timber.d("Launching internal game show - %s", gameShowId);

        checkIntegrity(gameShowId, true, result -> launchGameShowIfIntact(context, gameShowId, result));
    }

    /**
     * Reinstall is off here, so a failed check after a download only marks the tile with an error.
     * Turning it on could start a download, check, reinstall cycle.
     */
    private void updateTileAfterDownload(GameShowViewModel model)
    {
        checkIntegrity(model.getId(), false, result -> {
            boolean enabled = result == GameShowIntegrityChecker.IntegrityCheckResult.OK;
            model.getEnabled().set(enabled);
            model.getProgressBarVisible().set(false);
            model.getDownloadErrorVisible().set(!enabled);
        });
    }

    /**
     * Any result other than OK returns without launching. On OK the game show activity is started
     * and then finish() is called.
     */
    private void launchGameShowIfIntact(Context context, String gameShowId, GameShowIntegrityChecker.IntegrityCheckResult result)
    {
        if (result != GameShowIntegrityChecker.IntegrityCheckResult.OK)
            return;

        Intent launchIntent = GameShowActivity.createLaunchIntent(context, gameShowId);
        startActivity(launchIntent);

        finish();
    }

    private void showForceUpdateDialog()
    {
        mForceUpdateDialogVisible.set(true);
    }

    /**
     * Sorts ascending by index; for example tiles with indexes 3, 1, 2 end up ordered 1, 2, 3.
     */
    private void sortGameShowList()
    {
        Collections.sort(mGameShows, (left, right) -> Integer.compare(left.getIndex(), right.getIndex()));
    }

    /**
     * Creates a tile for an unknown id, otherwise updates the existing one. External tiles are
     * always enabled. Internal tiles stay disabled while an update is running, or get their
     * enabled state later from an asynchronous integrity check that may reinstall. The download
     * error flag is cleared on every update, and the list is re-sorted after each single item.
     */
    private void updateGameShowItem(GameShowMetadata updateModel)
    {
        String id = updateModel.getId();
        String name = updateModel.getName();
        String cdnId = updateModel.getCdnId();

        GameShowViewModel model = findGameShowViewModelById(id);
        if (model == null) {
            model = new GameShowViewModel(id, cdnId, name);
            mGameShows.add(model);
        }

        String externalAppId = updateModel.getExternalAppId();

        if (TextUtils.isEmpty(externalAppId))
        {
            if (mGameShowRepositoryClient.isUpdateInFlight(id))
                model.getEnabled().set(false);
            else {
                // Copied into a local that is never reassigned, because model is reassigned above
                // and a lambda can only capture effectively final variables.
                GameShowViewModel checkedModel = model;
                checkIntegrity(id, true, result -> checkedModel.getEnabled().set(result == GameShowIntegrityChecker.IntegrityCheckResult.OK));
            }
        }
        else
        {
            model.getEnabled().set(true);
        }

        model.getBackgroundImageUrl().set(updateModel.getBackgroundImageUrl());
        model.setIndex(updateModel.getIndex());
        model.getExpandedRatio().set(updateModel.getExpandedRatio());
        model.getCountdownSeconds().set(updateModel.getCountdownSeconds());
        model.getCountdownVisible().set(updateModel.isCountdownVisible());
        model.getMessage().set(updateModel.getMessage());
        model.setExternalAppId(updateModel.getExternalAppId());

        model.getDownloadErrorVisible().set(false);

        sortGameShowList();
        
        if (mCallbacks != null)
            mCallbacks.onGameShowRefreshed();
    }

    /**
     * Skipped when the fetch was already scheduled, the context is null, or the response has no
     * config URL. In the last two cases the flag stays false, so a later response can still start
     * the fetch.
     */
    private void fetchCustomerConfig(QuizplattformInfoResponseModel response)
    {
        if (!mFetchedCustomerConfig && getContext() != null && response.getCustomerConfigUrl() != null)
        {
            QuizplattformApplication app = QuizplattformApplication.getApplication(getContext());
            CustomerConfigManager customerConfigManager = app.getUserApiFacade().getCustomerConfigManager();

            doInBackground(FETCH_CUSTOMER_CONFIG_JOB_ID, () -> customerConfigManager.fetch(response.getCustomerConfigUrl())).execute();
            mFetchedCustomerConfig = true;
        }
    }

    /**
     * The fixed version "1.1.0" is compared against the server minimum; when it is not equal to or
     * greater than that minimum, the force update flag is raised. Both follow-up steps go through
     * runDelayed with zero delay rather than running inline.
     */
    private QuizplattformInfoResponseModel onInfoResponse(QuizplattformInfoResponseModel response) {
        if (!VersionHelper.INSTANCE.isEqualOrGreaterThan("1.1.0", response.getMinimumAppVersion())) {
            runDelayed(0, () -> showForceUpdateDialog());
        }

        runDelayed(0, () -> fetchCustomerConfig(response));

        return response;
    }
    
    /**
     * Shows the refresh indicator, forces a poll, and then waits for one outcome. The first ready
     * event clears the indicator, and the first error event before a ready event shows the
     * connection alert. Both results are delivered on the main thread.
     */
    public void forceRefresh()
    {
        Timber.d("Poll request is scheduled");
        mIsRefreshing.set(true);

        mGameShowRepositoryClient.forcePollRequest();

        subscribe(mGameShowRepositoryClient.getReadyEvents()
                .take(1)
                .doOnNext(ready -> Timber.d("Poll request is completed"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPollCompleted));

        // A poll that completes ends the wait for its error as well.
        subscribe(mGameShowRepositoryClient.getErrorEvents()
                .takeUntil(mGameShowRepositoryClient.getReadyEvents())
                .take(1)
                .doOnNext(error -> Timber.d("Connection Error handled"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConnectionError));
    }
    
    public ObservableBoolean getForceUpdateDialogVisible()
    {
        return mForceUpdateDialogVisible;
    }

    public ObservableList<GameShowViewModel> getGameShows()
    {
        return mGameShows;
    }

    public IRecyclerViewItemClickListener<GameShowViewModel> getItemClickListener()
    {
        return this::onItemClicked;
    }

    /**
     * The base init runs on every call, but everything after the guard runs only on the first
     * call.
     */
    @Override
    public void init(Context context, androidx.loader.app.LoaderManager loaderManager)
    {
        super.init(context, loaderManager);

        if (mInit)
            return;
        mInit = true;

        QuizplattformApplication appInstance = QuizplattformApplication.getApplication(context);
        mGameShowRepositoryClient = appInstance.getGameShowRepositoryClient();
        mAppPreferences = appInstance.getAppPreferences();

        mGameShowRepositoryClient.addEventsObserver(this);
        mGameShowRepositoryClient.addInfoInterceptor(mQuizplattformInfoInterceptor);

        subscribe(
                mGameShowRepositoryClient.getRemovedGameShowIds()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleGameShowRemoval, Throwable::printStackTrace));

        // Pull to refresh is offered only when debug features are enabled.
        mIsPullToRefreshEnabled.set(mAppPreferences.getDebugAppPreferences().areDebugFeaturesEnabled().get());
    }

    public ObservableBoolean isPullToRefreshEnabled()
    {
        return mIsPullToRefreshEnabled;
    }

    public ObservableBoolean isRefreshing()
    {
        return mIsRefreshing;
    }

    /**
     * Unregisters the observer and the interceptor that init added, then lets the base class
     * finish tearing down.
     */
    @Override
    public void onHostDestroyed()
    {
        mGameShowRepositoryClient.removeEventsObserver(this);
        mGameShowRepositoryClient.removeInfoInterceptor(mQuizplattformInfoInterceptor);
        super.onHostDestroyed();
    }

    /**
     * Handling is posted to the UI thread of the host activity, and the event is dropped when the
     * context is not an Activity.
     */
    @Override
    public void onNextEvent(GameShowAssetsUpdaterEvent event)
    {
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(() -> handleUpdaterEventOnUiThread(event));
        }
    }

    private void handleUpdaterEventOnUiThread(GameShowAssetsUpdaterEvent event) {
        handleGameShowUpdateEvent(event);
    }

    private void onPollCompleted(Boolean completed) {
        mIsRefreshing.set(false);
    }

    /**
     * A new game show subscription is made on every start and disposed in onStop, and it is set up
     * before the context check. A stored null user token sends the user to AuthActivity. Otherwise
     * a welcome toast appears once after sign-up, because the just-signed-up flag is cleared right
     * after showing it.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        mGameShowsDisposable = mGameShowRepositoryClient.getGameShows()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateGameShowItem, Throwable::printStackTrace);

        Context context = getContext();

        if (context == null)
            return;

        if (QuizplattformApplication.getApplication(context).getProfilePreferences().userToken().get() == null)
        {
            Timber.d("User token is empty, launching AuthActivity");

            startActivity(AuthActivity.createLaunchIntent(context));
        }
        else
        {
            GuestUserPreferences guestUserPreferences = QuizplattformApplication
                    .getApplication(context)
                    .getGuestUserPreferences();

            GuestUserData guestUserData = guestUserPreferences.getStoredGuestUserData();

            if (guestUserPreferences.getJustSignedUp() && guestUserData != null) {
                Toast.makeText(context,
                        context.getString(R.string.account_welcome, guestUserData.getUserName()),
                        Toast.LENGTH_LONG).show();
                guestUserPreferences.setJustSignedUp(false);
            }
        }
    }

    @Override
    public void onStop()
    {
        if (mGameShowsDisposable != null)
            mGameShowsDisposable.dispose();
        super.onStop();
    }

    /**
     * Runs the storage integrity check and sends its result through onIntegrityChecked, which
     * applies the reinstall rule before calling the given callback.
     */
    private void checkIntegrity(String gameShowId, boolean reinstall, GameShowIntegrityChecker.IntegrityCheckResultCallback callback)
    {
        mGameShowRepositoryClient.getQuizplattformStorage()
                .checkIntegrity(gameShowId,
                             false,
                             result -> onIntegrityChecked(gameShowId, reinstall, callback, result));
    }

    /**
     * When reinstall is requested and the result is not OK, a reinstall is started first. The
     * callback then always receives the result, including failing ones.
     */
    private void onIntegrityChecked(String gameShowId,
                                    boolean reinstall,
                                    GameShowIntegrityChecker.IntegrityCheckResultCallback callback,
                                    GameShowIntegrityChecker.IntegrityCheckResult result)
    {
        Timber.d("Checking game show integrity: %s - %s", gameShowId, result.toString());

        if (reinstall && result != GameShowIntegrityChecker.IntegrityCheckResult.OK)
        {
            Timber.d("Integrity check failed");
            forceGameShowReinstall(gameShowId);
        }

        callback.onIntegrityCheckResult(result);
    }

    private void reinstallGameShow(String gameShowId)
    {
        mGameShowRepositoryClient.forceGameShowReinstall(gameShowId);
    }

    public void setCallbacks(IGameShowOverviewCallbacks callbacks)
    {
        mCallbacks = callbacks;
    }

    /**
     * Calls onInfoResponse for its side effects and returns the response unchanged to the
     * repository client.
     */
    public QuizplattformInfoResponseModel interceptInfoResponse(QuizplattformInfoResponseModel response)
    {
        onInfoResponse(response);
        return response;
    }
}
