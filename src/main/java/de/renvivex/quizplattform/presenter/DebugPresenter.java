/*
 * Backs a debug screen: it shows a text summary of the device, the installed game shows and the
 * signed-in profile, and it mirrors debug switches, URLs and a country code between observable
 * fields and the debug app preferences. init must run before anything else, because it sets the
 * application and preferences that every callback and click handler reads. Each property callback
 * compares the field with the stored preference and writes only when they differ, so loading
 * stored values into the fields in init does not write them back. Log uploads run in the
 * background and report the returned ID through an observable field, and onDestroy unregisters the
 * callbacks.
 */
package de.renvivex.quizplattform.presenter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.loader.app.LoaderManager;

import de.renvivex.mvplib.annotations.MVPExcludeFromState;
import de.renvivex.mvplib.util.ObservableString;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.logger.DebugTree;
import de.renvivex.quizplattform.logic.logger.LogsUploader;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.storage.ProfilePreferences;
import de.renvivex.quizplattform.storage.QuizplattformStorage;
import de.renvivex.quizplattform.ui.views.vo.BindValueList;
import de.renvivex.quizplattform.utils.SystemInfo;
import timber.log.Timber;

public class DebugPresenter extends BasePresenter {

    /**
     * Holds the summary text built once by initDebugInfo; it is not rebuilt later.
     */
    private final ObservableString mDebugInfo = new ObservableString();
    /**
     * Empty until an upload succeeds, then holds whatever LogsUploader.upload returned.
     */
    private final ObservableString mUploadedLogsId = new ObservableString();
    private final ObservableBoolean mStagingEnabled = new ObservableBoolean();
    private final ObservableBoolean mDebugWebViewUrlEnabled = new ObservableBoolean();
    private final ObservableBoolean mDebugFriendListUrlEnabled = new ObservableBoolean();
    private final ObservableField<String> mDebugWebViewUrl = new ObservableField<>();
    private final ObservableField<String> mDebugFriendListUrl = new ObservableField<>();
    @MVPExcludeFromState
    private QuizplattformApplication mApplication;
    @MVPExcludeFromState
    private AppPreferences mAppPreferences;
    @MVPExcludeFromState
    private BindValueList<String, String> mCountryIsoCodes;
    @MVPExcludeFromState
    private final DebugClickEvents mEventListener;
    @MVPExcludeFromState
    private final Observable.OnPropertyChangedCallback mStagingEnabledCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            AppPreferences.DebugAppPreferences debugAppPreferences = mAppPreferences.getDebugAppPreferences();

            boolean isStaging = debugAppPreferences.isStaging().get();
            // Returning when the field already matches the preference lets init load the stored
            // value into the field without a write or a process kill.
            if (isStaging == mStagingEnabled.get()) {
                return;
            }

            debugAppPreferences.isStaging().set(mStagingEnabled.get());
            boolean shouldKillProcess = debugAppPreferences.areDebugFeaturesEnabled().get();
            if (shouldKillProcess) {
                runDelayed(1000, () -> Process.killProcess(Process.myPid()));
            }
        }
    };
    @MVPExcludeFromState
    private final Observable.OnPropertyChangedCallback mDebugWebViewUrlEnabledCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            AppPreferences.DebugAppPreferences debugAppPreferences = mAppPreferences.getDebugAppPreferences();

            boolean isEnabled = debugAppPreferences.isWebViewUrlEnabled().get();
            if (isEnabled == mDebugWebViewUrlEnabled.get()) {
                return;
            }

            debugAppPreferences.isWebViewUrlEnabled().set(mDebugWebViewUrlEnabled.get());
        }
    };
    @MVPExcludeFromState
    private final Observable.OnPropertyChangedCallback mDebugFriendListViewUrlEnabledCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            AppPreferences.DebugAppPreferences debugAppPreferences = mAppPreferences.getDebugAppPreferences();

            boolean isEnabled = debugAppPreferences.isFriendListUrlEnabled().get();
            if (isEnabled == mDebugFriendListUrlEnabled.get()) {
                return;
            }

            debugAppPreferences.isFriendListUrlEnabled().set(mDebugFriendListUrlEnabled.get());
        }
    };
    @MVPExcludeFromState
    private final Observable.OnPropertyChangedCallback mCountryIsoCodesCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            AppPreferences.DebugAppPreferences debugAppPreferences = mAppPreferences.getDebugAppPreferences();
            debugAppPreferences.countryIso().set(mCountryIsoCodes.getRawValue().get());
        }
    };

    /**
     * The listener receives the show-cache-files click; the presenter does not handle that click
     * itself.
     */
    public DebugPresenter(DebugClickEvents eventListener) {
        mEventListener = eventListener;
    }

    public ObservableString getUploadedLogsId() {
        return mUploadedLogsId;
    }

    private void setUploadedLogsId(String uploadedLogsId) {
        mUploadedLogsId.set(uploadedLogsId);
    }

    public ObservableBoolean getStagingEnabled() {
        return mStagingEnabled;
    }

    public ObservableBoolean getDebugWebViewUrlEnabled() {
        return mDebugWebViewUrlEnabled;
    }

    public ObservableField<String> getDebugWebViewUrl() {
        return mDebugWebViewUrl;
    }

    public ObservableBoolean getDebugFriendListViewUrlEnabled() {
        return mDebugFriendListUrlEnabled;
    }

    public ObservableField<String> getDebugFriendListViewUrl() {
        return mDebugFriendListUrl;
    }

    /**
     * Must run after mAppPreferences is set, which is why init calls it last.
     */
    private void initCountryIsoValue() {
        final String[] ISO_CODES = new String[]{"Default", "DE", "CH", "AT"};
        // The first lambda turns a stored code into a displayed one and the second turns a
        // displayed one back: a stored "" shows as "Default", choosing "Default" stores "", and
        // choosing "CH" stores "CH" in both directions.
        mCountryIsoCodes = new BindValueList<String, String>((s) ->
                s.isEmpty() ? ISO_CODES[0] : s,
                (v) -> v.equals(ISO_CODES[0]) ? "" : v) {

            @Override
            public String[] getDisplayValues() {
                return ISO_CODES;
            }
        };

        // The stored code is set before the callback is added, so loading it does not write it
        // straight back to the preferences.
        ObservableField<String> isoCode = mCountryIsoCodes.getRawValue();
        isoCode.set(mAppPreferences.getDebugAppPreferences().countryIso().get());
        isoCode.addOnPropertyChangedCallback(mCountryIsoCodesCallback);
    }

    @Override
    public void init(Context context, LoaderManager loaderManager) {
        super.init(context, loaderManager);
        mApplication = QuizplattformApplication.getApplication(context);
        mAppPreferences = mApplication.getAppPreferences();
        AppPreferences.DebugAppPreferences debugAppPreferences = mAppPreferences.getDebugAppPreferences();

        initDebugInfo();

        mStagingEnabled.addOnPropertyChangedCallback(mStagingEnabledCallback);
        mDebugWebViewUrlEnabled.addOnPropertyChangedCallback(mDebugWebViewUrlEnabledCallback);
        // The field and the preference hold the same value here, so the callback returns early
        // without writing.
        mDebugWebViewUrlEnabled.set(debugAppPreferences.isWebViewUrlEnabled().get());

        mDebugFriendListUrlEnabled.addOnPropertyChangedCallback(mDebugFriendListViewUrlEnabledCallback);
        mDebugFriendListUrlEnabled.set(debugAppPreferences.isFriendListUrlEnabled().get());

        // Setting the staging field from the preference calls its callback only when the value
        // changes, and then finds it already equal to the preference, so opening the screen never
        // kills the process.
        mStagingEnabled.set(debugAppPreferences.isStaging().get());
        mDebugWebViewUrlEnabled.set(debugAppPreferences.isWebViewUrlEnabled().get());
        mDebugFriendListUrlEnabled.set(debugAppPreferences.isFriendListUrlEnabled().get());
        mDebugWebViewUrl.set(debugAppPreferences.webViewUrl().get());
        mDebugFriendListUrl.set(debugAppPreferences.friendListUrl().get());

        initCountryIsoValue();
    }

    /**
     * Reads mApplication, so init has to set it before calling this.
     */
    private void initDebugInfo() {
        StringBuilder sb = new StringBuilder();

        sb.append(new SystemInfo().getSummary());
        sb.append("\n");
        // A fixed label, written on the line after the system summary.
        sb.append("prod");
        sb.append("\n\n\n");

        QuizplattformApplication application = mApplication;
        QuizplattformStorage quizplattformStorage = application.getGameShowRepositoryClient().getQuizplattformStorage();
        // Adds one block per installed game show: the ID, app and assets versions each with the
        // version read from disk in brackets, and the integrity check result, followed by a blank
        // line.
        for (String gameShowId : quizplattformStorage.getInstalledGameShowIds()) {
            SpannableString text = new SpannableString(gameShowId);
            // Both spans cover the whole ID, from index 0 to its length.
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, gameShowId.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new RelativeSizeSpan(1.1f), 0, gameShowId.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            sb.append(text);
            sb.append("\n");
            sb.append("App version: ")
                    .append(quizplattformStorage.getGameShowAppVersion(gameShowId))
                    .append(" (disk ")
                    .append(quizplattformStorage.getGameShowAppVersionFromDisk(gameShowId))
                    .append(")");
            sb.append("\n");
            sb.append("Assets version: ")
                    .append(quizplattformStorage.getGameShowAssetsVersion(gameShowId))
                    .append(" (disk ")
                    .append(quizplattformStorage.getGameShowAssetsVersionFromDisk(gameShowId))
                    .append(")");
            sb.append("\n");
            sb.append("Integrity check: ")
                    .append(quizplattformStorage.checkIntegrity(gameShowId, true));

            sb.append("\n\n");
        }

        ProfilePreferences profilePreferences = application.getProfilePreferences();
        // The token is kept in a variable so the logged copy below can have it replaced.
        String userToken = profilePreferences.userToken().get();
        sb.append("User id: ").append(profilePreferences.userId().get()).append("\n")
                .append("User token: ").append(userToken).append("\n")
                .append("User token key generation: ").append(profilePreferences.userTokenKeyGeneration().get()).append("\n");

        sb.append("\n\n");
        String info = sb.toString();
        mDebugInfo.set(info);

        // the user token is shown on screen but kept out of the logs
        Timber.d(userToken == null || userToken.isEmpty() ? info : info.replace(userToken, "<hidden>"));
    }

    public ObservableString getDebugInfo() {
        return mDebugInfo;
    }

    public BindValueList<String, String> getCountryIsoCodes() {
        return mCountryIsoCodes;
    }

    /**
     * Reads the context on the calling thread and returns if the presenter has none, since the
     * background task and the error toast both need it.
     */
    public void onUploadLogsClicked(View view) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        doInBackground(101, () -> {
            // Starts as an empty string so an upload is still sent when the application has no
            // DebugTree.
            String logs = "";
            DebugTree debugTree = QuizplattformApplication.getApplication(context).getDebugTree();
            if (debugTree != null) {
                logs = debugTree.allLogs();
            }
            return new LogsUploader().upload(logs);
        })
                .addOnSuccess(this::setUploadedLogsId)
                .addOnError(throwable -> {
                    // A failed upload is logged and shown in a long toast with the exception
                    // message.
                    Timber.e(throwable);
                    Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_LONG).show();
                })
                .execute();
    }

    /**
     * Handled by the DebugClickEvents listener passed to the constructor.
     */
    public void onShowCacheFilesClicked(View view) {
        mEventListener.onShowDebugCacheFilesClicked();
    }

    /**
     * Clears the cache of the application's web container; nothing on this presenter changes.
     */
    public void onClearWebViewCacheClicked(View view) {
        mApplication.getWebContainer().getWebContainerController().clearCache();
    }

    /**
     * Only the new text is read; start, before and count are not used.
     */
    public void onDebugWebViewUrlChanged(CharSequence s, int start, int before, int count) {
        String url = s.toString();
        // Compared with the stored value, so text that differs from it, including a return to the
        // value loaded in init, is written on every change.
        String existingUrl = mAppPreferences.getDebugAppPreferences().webViewUrl().get();
        if (url.equals(existingUrl)) {
            return;
        }
        mAppPreferences.getDebugAppPreferences().webViewUrl().set(url);
    }

    /**
     * Only the new text is read; the other parameters are not used.
     */
    public void onDebugFriendListViewUrlChanged(CharSequence s, int start, int before, int count) {
        String url = s.toString();
        // This follows the same rule as the web view URL, against the stored friend list URL.
        String existingUrl = mAppPreferences.getDebugAppPreferences().friendListUrl().get();
        if (url.equals(existingUrl)) {
            return;
        }
        mAppPreferences.getDebugAppPreferences().friendListUrl().set(url);
    }

    @Override
    public void onDestroy() {
        mStagingEnabled.removeOnPropertyChangedCallback(mStagingEnabledCallback);
        mDebugWebViewUrlEnabled.removeOnPropertyChangedCallback(mDebugWebViewUrlEnabledCallback);
        mDebugFriendListUrlEnabled.removeOnPropertyChangedCallback(mDebugFriendListViewUrlEnabledCallback);
        mCountryIsoCodes.getRawValue().removeOnPropertyChangedCallback(mCountryIsoCodesCallback);
        super.onDestroy();
    }

    /**
     * Implemented by the constructor's caller to receive clicks the presenter cannot handle
     * itself.
     */
    public interface DebugClickEvents {

        void onShowDebugCacheFilesClicked();
    }
}
