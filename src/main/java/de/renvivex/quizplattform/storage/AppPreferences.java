/*
 * Declares the app-wide settings as observable PreferenceProperty values. They cover sound,
 * display, tracking, live show, news and reminder switches, content URLs, and accepted terms and
 * privacy versions. A nested interface groups debug overrides: a staging switch, a country code,
 * and alternative web view and friend list URLs, each URL paired with its own enable flag. Each
 * interface has its own clearAll.
 */
package de.renvivex.quizplattform.storage;

import de.renvivex.quizplattform.storage.models.LiveShowPushState;

import java.util.Set;

public interface AppPreferences {

    void clearAll();

    PreferenceProperty <Boolean> isIncreasedFontSizeEnabled();

    PreferenceProperty<Boolean> isResolutionVideoActive();

    PreferenceProperty<Boolean> isResolutionVideoSoundActive();

    PreferenceProperty<Boolean> trackingEnabled();

    PreferenceProperty<Boolean> streamSoundEnabled();

    PreferenceProperty<Boolean> gameSoundsEnabled();

    PreferenceProperty<Boolean> speechRecognitionEnabled();

    PreferenceProperty<Boolean> keepScreenOnEnabled();

    PreferenceProperty<Boolean> liveShowsEnabled();

    PreferenceProperty<Boolean> liveCommentsEnabled();

    PreferenceProperty<Boolean> newsEnabled();

    PreferenceProperty<Boolean> calendarReminderEnabled();

    PreferenceProperty<Boolean> pushReminderEnabled();

    PreferenceProperty <String> activeProgram();

    PreferenceProperty <String> friendlistUrl();

    PreferenceProperty <String> cdnUrl();

    PreferenceProperty<Set<LiveShowPushState>> liveShows();

    PreferenceProperty <String> winnerToolUrl();

    PreferenceProperty <Integer> winnerToolVersion();

    PreferenceProperty <Integer> acceptedTermsVersion();

    PreferenceProperty <Integer> acceptedPrivacyPolicyVersion();

    PreferenceProperty <Boolean> wasSpeechRecognitionRequestedByJS();

    PreferenceProperty <Integer> friendListVersion();

    PreferenceProperty <Boolean> shouldShowRateAppDialog();

    /**
     * Debug settings are reached through a separate object that has its own clearAll.
     */
    DebugAppPreferences getDebugAppPreferences();

    interface DebugAppPreferences {

        void clearAll();

        PreferenceProperty <Boolean> areDebugFeaturesEnabled();

        PreferenceProperty <String> countryIso();

        PreferenceProperty<Boolean> isStaging();

        PreferenceProperty<String> webViewUrl();

        /**
         * Stored apart from webViewUrl, so the override can be switched off without losing the
         * URL.
         */
        PreferenceProperty<Boolean> isWebViewUrlEnabled();

        PreferenceProperty<String> friendListUrl();

        PreferenceProperty<Boolean> isFriendListUrlEnabled();
    }
}
