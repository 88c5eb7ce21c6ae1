/*
 * Backs the app settings with Android SharedPreferences. Each setting is a typed property object
 * bound to the app_preferences file, its key and a default, and the accessors hand out those
 * objects for callers to get or set. Debug settings live in a second file, managed by an inner
 * class, so the two stores are cleared independently. Construction also reconciles the speech
 * recognition flag with the current record audio permission and writes the result back.
 */
package de.renvivex.quizplattform.persistence;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import de.renvivex.quizplattform.persistence.properties.BooleanPreferenceProperty;
import de.renvivex.quizplattform.persistence.properties.IntegerPreferenceProperty;
import de.renvivex.quizplattform.persistence.properties.LiveShowPushStatePreferenceProperty;
import de.renvivex.quizplattform.persistence.properties.StringPreferenceProperty;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.storage.PreferenceProperty;
import de.renvivex.quizplattform.storage.models.LiveShowPushState;

import java.util.HashSet;
import java.util.Set;

public class PersistentAppPreferences implements AppPreferences {
    /**
     * Shared by every property below; clearAll wipes this whole file.
     */
    private final SharedPreferences mSharedPreferences;

    /**
     * Each field wraps one stored key. The key strings, not the field names, identify stored data:
     * mGameSoundsEnabled, for example, lives under sounds. Changing a key string loses users'
     * saved values.
     */
    private final PreferenceProperty<Boolean> mLiveShowEnabled;
    private final PreferenceProperty<Set<LiveShowPushState>> mLiveShows;
    private final PreferenceProperty<Boolean> mNewsEnabled;
    private final PreferenceProperty<Boolean> mGameSoundsEnabled;
    private final PreferenceProperty<Boolean> mStreamSoundEnabled;
    private final PreferenceProperty<Boolean> mIsResolutionVideoSoundActive;
    private final PreferenceProperty<Boolean> mIsResolutionVideoActive;
    private final PreferenceProperty<Boolean> mPushReminderEnabled;
    private final PreferenceProperty<Boolean> mKeepScreenOnEnabled;
    private final PreferenceProperty<Boolean> mLiveCommentsEnabled;
    private final PreferenceProperty<Boolean> mSpeechRecognitionEnabled;
    private final PreferenceProperty<Boolean> mCalendarReminderEnabled;
    private final PreferenceProperty<Integer> mAcceptedPrivacyPolicyVersion;
    private final PreferenceProperty<Integer> mAcceptedTermsVersion;
    private final PreferenceProperty<Boolean> mTrackingEnabled;
    /**
     * mCdnUrl, mFriendListUrl, mWinnerToolUrl and mActiveProgram use an empty string as the
     * default, so an empty result means either nothing was stored or an empty string was.
     */
    private final PreferenceProperty<String> mCdnUrl;
    private final PreferenceProperty<Integer> mFriendListVersion;
    private final PreferenceProperty<String> mFriendListUrl;
    private final PreferenceProperty<Integer> mWinnerToolVersion;
    private final PreferenceProperty<String> mWinnerToolUrl;
    private final PreferenceProperty<String> mActiveProgram;
    private final PreferenceProperty<Boolean> mWasSpeechRecognitionRequestedByJS;
    private final PreferenceProperty<Boolean> mShouldShowRateAppDialog;
    private final PreferenceProperty<Boolean> mIsIncreasedFontSizeEnabled;

    private final DebugAppPreferences mDebugAppPreferences;

    public PersistentAppPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        mSharedPreferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);

        // Booleans default to true, except speech recognition, the JS request flag and increased
        // font size, which default to false. Integer versions default to 0 and strings to an empty
        // string.
        mLiveShowEnabled = new BooleanPreferenceProperty(mSharedPreferences, "liveShow", true);
        // The default is a single HashSet created here and handed to the property object, stored
        // under the liveShows key.
        mLiveShows = new LiveShowPushStatePreferenceProperty(mSharedPreferences, "liveShows", new HashSet<>());
        mNewsEnabled = new BooleanPreferenceProperty(mSharedPreferences, "news", true);
        mGameSoundsEnabled = new BooleanPreferenceProperty(mSharedPreferences, "sounds", true);
        mStreamSoundEnabled = new BooleanPreferenceProperty(mSharedPreferences, "streamSound", true);
        mIsResolutionVideoSoundActive = new BooleanPreferenceProperty(mSharedPreferences, "resolutionVideoSound", true);
        mIsResolutionVideoActive = new BooleanPreferenceProperty(mSharedPreferences, "resolutionVideo", true);
        mPushReminderEnabled = new BooleanPreferenceProperty(mSharedPreferences, "pushReminder", true);
        mKeepScreenOnEnabled = new BooleanPreferenceProperty(mSharedPreferences, "keepScreenOn", true);
        mLiveCommentsEnabled = new BooleanPreferenceProperty(mSharedPreferences, "liveCommentsEnabled", true);
        mSpeechRecognitionEnabled = new BooleanPreferenceProperty(mSharedPreferences, "speechRecognition", false);
        mCalendarReminderEnabled = new BooleanPreferenceProperty(mSharedPreferences, "calendarReminder", true);
        mAcceptedPrivacyPolicyVersion = new IntegerPreferenceProperty(mSharedPreferences, "privacyPolicy", 0);
        mAcceptedTermsVersion = new IntegerPreferenceProperty(mSharedPreferences, "terms", 0);
        mTrackingEnabled = new BooleanPreferenceProperty(mSharedPreferences, "tracking", true);
        mCdnUrl = new StringPreferenceProperty(mSharedPreferences, "cdnUrl", "");
        mFriendListVersion = new IntegerPreferenceProperty(mSharedPreferences, "friendListVersion", 0);
        mFriendListUrl = new StringPreferenceProperty(mSharedPreferences, "friendListUrl", "");
        mWinnerToolVersion = new IntegerPreferenceProperty(mSharedPreferences, "winnerToolVersion", 0);
        mWinnerToolUrl = new StringPreferenceProperty(mSharedPreferences, "winnerToolUrl", "");
        mActiveProgram = new StringPreferenceProperty(mSharedPreferences, "activeProgram", "");
        mWasSpeechRecognitionRequestedByJS = new BooleanPreferenceProperty(mSharedPreferences, "wasSpeechRecognitionRequestedByJS", false);
        mShouldShowRateAppDialog = new BooleanPreferenceProperty(mSharedPreferences, "shouldShowRateAppDialog", true);
        mIsIncreasedFontSizeEnabled = new BooleanPreferenceProperty(mSharedPreferences, "isIncreasedFontSizeEnabled", false);

        // Opens its own debug_app_preferences file and does not share mSharedPreferences with the
        // app properties.
        mDebugAppPreferences = new PersistentDebugPreferences(context);

        // only consider SR activating if permission is granted
        boolean isRecordAudioGranted = ContextCompat.checkSelfPermission(
                context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        // Runs on every construction. Stored true with permission granted stays true, stored true
        // without permission is overwritten with false, and stored false stays false. Once the
        // permission is revoked the flag is cleared for good, so granting it again does not turn
        // speech recognition back on by itself.
        mSpeechRecognitionEnabled.set(mSpeechRecognitionEnabled.get() && isRecordAudioGranted);
    }

    /**
     * Each accessor returns the same property instance created in the constructor on every call.
     */
    @Override
    public PreferenceProperty<Integer> acceptedPrivacyPolicyVersion() {
        return mAcceptedPrivacyPolicyVersion;
    }

    @Override
    public PreferenceProperty<Integer> acceptedTermsVersion() {
        return mAcceptedTermsVersion;
    }

    @Override
    public PreferenceProperty<String> activeProgram() {
        return mActiveProgram;
    }

    @Override
    public PreferenceProperty<Boolean> calendarReminderEnabled() {
        return mCalendarReminderEnabled;
    }

    @Override
    public PreferenceProperty<String> cdnUrl() {
        return mCdnUrl;
    }

    @Override
    public void clearAll() {
        // Removes every key in app_preferences; apply updates memory at once and writes to disk in
        // the background. Debug settings survive, since they sit in another file with its own
        // clearAll.
        mSharedPreferences.edit().clear().apply();
    }

    @Override
    public PreferenceProperty<Integer> friendListVersion() {
        return mFriendListVersion;
    }

    @Override
    public PreferenceProperty<String> friendlistUrl() {
        return mFriendListUrl;
    }

    @Override
    public PreferenceProperty<Boolean> gameSoundsEnabled() {
        return mGameSoundsEnabled;
    }

    /**
     * Returns the debug store, whose properties are not touched by this class's clearAll.
     */
    @Override
    public DebugAppPreferences getDebugAppPreferences() {
        return mDebugAppPreferences;
    }

    @Override
    public PreferenceProperty<Boolean> isIncreasedFontSizeEnabled() {
        return mIsIncreasedFontSizeEnabled;
    }

    @Override
    public PreferenceProperty<Boolean> isResolutionVideoActive() {
        return mIsResolutionVideoActive;
    }

    @Override
    public PreferenceProperty<Boolean> isResolutionVideoSoundActive() {
        return mIsResolutionVideoSoundActive;
    }

    @Override
    public PreferenceProperty<Boolean> keepScreenOnEnabled() {
        return mKeepScreenOnEnabled;
    }

    @Override
    public PreferenceProperty<Boolean> liveCommentsEnabled() {
        return mLiveCommentsEnabled;
    }

    @Override
    public PreferenceProperty<Set<LiveShowPushState>> liveShows() {
        return mLiveShows;
    }

    @Override
    public PreferenceProperty<Boolean> liveShowsEnabled() {
        return mLiveShowEnabled;
    }

    @Override
    public PreferenceProperty<Boolean> newsEnabled() {
        return mNewsEnabled;
    }

    @Override
    public PreferenceProperty<Boolean> pushReminderEnabled() {
        return mPushReminderEnabled;
    }

    @Override
    public PreferenceProperty<Boolean> shouldShowRateAppDialog() {
        return mShouldShowRateAppDialog;
    }

    /**
     * The value here reflects the permission check made at construction, but not permission
     * changes made while this object lives.
     */
    @Override
    public PreferenceProperty<Boolean> speechRecognitionEnabled() {
        return mSpeechRecognitionEnabled;
    }

    @Override
    public PreferenceProperty<Boolean> streamSoundEnabled() {
        return mStreamSoundEnabled;
    }

    @Override
    public PreferenceProperty<Boolean> trackingEnabled() {
        return mTrackingEnabled;
    }

    /**
     * Defaults to false and, unlike mSpeechRecognitionEnabled, is not adjusted for the audio
     * permission.
     */
    @Override
    public PreferenceProperty<Boolean> wasSpeechRecognitionRequestedByJS() {
        return mWasSpeechRecognitionRequestedByJS;
    }

    @Override
    public PreferenceProperty<String> winnerToolUrl() {
        return mWinnerToolUrl;
    }

    @Override
    public PreferenceProperty<Integer> winnerToolVersion() {
        return mWinnerToolVersion;
    }

    /**
     * Holds debug-only switches in the separate debug_app_preferences file. As a non-static inner
     * class, each instance holds a reference to the enclosing PersistentAppPreferences.
     */
    private class PersistentDebugPreferences implements DebugAppPreferences {
        /**
         * Shadows the outer mSharedPreferences, so inside this class the name refers to the debug
         * file, not app_preferences.
         */
        private SharedPreferences mSharedPreferences;
        private final PreferenceProperty<Boolean> mDebugFeaturesEnabled;
        private final PreferenceProperty<Boolean> mStaging;
        private final PreferenceProperty<Boolean> mWebViewUrlEnabled;
        private final PreferenceProperty<Boolean> mFriendListUrlEnabled;
        private final PreferenceProperty<String> mWebViewUrl;
        private final PreferenceProperty<String> mFriendListUrl;
        private final PreferenceProperty<String> mCountryIso;

        PersistentDebugPreferences(Context context) {
            mSharedPreferences = context.getSharedPreferences("debug_app_preferences", Context.MODE_PRIVATE);

            // Every debug switch defaults to false and every debug string to empty, so debug
            // behaviour stays off until it is set explicitly.
            mDebugFeaturesEnabled = new BooleanPreferenceProperty(mSharedPreferences, "debugFeaturesEnabled", false);
            mStaging = new BooleanPreferenceProperty(mSharedPreferences, "staging", false);
            mWebViewUrlEnabled = new BooleanPreferenceProperty(mSharedPreferences, "webviewUrlEnabled", false);
            mFriendListUrlEnabled = new BooleanPreferenceProperty(mSharedPreferences, "friendListUrlEnabled", false);
            mWebViewUrl = new StringPreferenceProperty(mSharedPreferences, "webviewUrl", "");
            // Stored as debugFriendListUrl, apart from the app's own friendListUrl key, which
            // lives in the other file.
            mFriendListUrl = new StringPreferenceProperty(mSharedPreferences, "debugFriendListUrl", "");
            mCountryIso = new StringPreferenceProperty(mSharedPreferences, "countryIso", "");
        }

        @Override
        public PreferenceProperty<Boolean> areDebugFeaturesEnabled() {
            return mDebugFeaturesEnabled;
        }

        @Override
        public void clearAll() {
            // Clears only the debug file, leaving app_preferences untouched.
            mSharedPreferences.edit().clear().apply();
        }

        @Override
        public PreferenceProperty<String> countryIso() {
            return mCountryIso;
        }

        @Override
        public PreferenceProperty<String> friendListUrl() {
            return mFriendListUrl;
        }

        @Override
        public PreferenceProperty<Boolean> isFriendListUrlEnabled() {
            return mFriendListUrlEnabled;
        }

        @Override
        public PreferenceProperty<Boolean> isStaging() {
            return mStaging;
        }

        @Override
        public PreferenceProperty<Boolean> isWebViewUrlEnabled() {
            return mWebViewUrlEnabled;
        }

        @Override
        public PreferenceProperty<String> webViewUrl() {
            return mWebViewUrl;
        }
    }
}
