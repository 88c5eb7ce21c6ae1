/*
 * Assembles the settings handed to the game show web page from preferences, display metrics,
 * avatar state, game show metadata, the last push message and device info. The constructor only
 * stores the preference stores and managers. Each call to provideGameShowWebPageConfiguration
 * reads their current values again and feeds them into a GameShowWebPageConfiguration.Builder, so
 * the result is a snapshot taken at call time. Missing metadata or push messages become empty
 * strings, an empty map or null fields instead of errors. The accessibility watcher is used
 * without a null check and must be supplied.
 */
package de.renvivex.quizplattform.logic;

import android.content.Context;
import android.util.DisplayMetrics;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.enums.SpeechRecognitionStatus;
import de.renvivex.quizplattform.logic.models.GameShowWebPageConfiguration;
import de.renvivex.quizplattform.logic.user.common.CustomerConfigManager;
import de.renvivex.quizplattform.logic.user.profile.AvatarManager;
import de.renvivex.quizplattform.logic.webview.NativeWebViewInfoProvider;
import de.renvivex.quizplattform.models.GameShowMetadata;
import de.renvivex.quizplattform.persistence.WebViewPersistenceData;
import de.renvivex.quizplattform.services.fcm.PushMessage;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.storage.GuestUserPreferences;
import de.renvivex.quizplattform.storage.ProfilePreferences;
import de.renvivex.quizplattform.utils.SystemInfo;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/**
 * Class for creating a {@link GameShowWebPageConfiguration}
 */

//=============================================================================
public final class GameShowWebPageConfigProvider {

    // == Constants ============================================================

    private static final String DEFAULT_AVATAR_PATH = "../../avatars/avatar.png";

    // == Member ===============================================================

    private final Context context;
    /**
     * Read on every build for the CDN URL, the debug and staging flags, the sound and live comment
     * toggles, the resolution video sound flag and the friend list version.
     */
    private final AppPreferences appPreferences;
    /**
     * Supplies only the guest-account flag.
     */
    private final GuestUserPreferences userPreferences;
    /**
     * Supplies only the user token.
     */
    private final ProfilePreferences profilePreferences;
    /**
     * Its last-update timestamp decides whether any profile image fields are sent at all.
     */
    private final AvatarManager avatarManager;
    /**
     * Supplies the game rule URLs from whatever config is current when the page configuration is
     * built.
     */
    private final CustomerConfigManager customerConfigManager;

    //-------------------------------------------------------------------------
    //region CONSTRUCTORS
    //-------------------------------------------------------------------------

    public GameShowWebPageConfigProvider(
        Context context,
        AppPreferences appPreferences,
        GuestUserPreferences userPreferences,
        ProfilePreferences profilePreferences,
        AvatarManager avatarManager,
        CustomerConfigManager customerConfigManager) {
        this.context = context;
        this.appPreferences = appPreferences;
        this.userPreferences = userPreferences;
        this.profilePreferences = profilePreferences;
        this.avatarManager = avatarManager;
        this.customerConfigManager = customerConfigManager;
    }

    //endregion

    //-------------------------------------------------------------------------
    //region CREATOR
    //-------------------------------------------------------------------------

    public GameShowWebPageConfiguration provideGameShowWebPageConfiguration(
        AccessibilityServiceWatcher accessibilityServiceWatcher, GameShowMetadata gameShowMetadata,
        PushMessage lastPushMessage, String gameShowFormat) {
        // Created per call and used only to read the Chrome major version.
        final NativeWebViewInfoProvider nativeWebViewInfoProvider = new NativeWebViewInfoProvider(context);
        final SystemInfo systemInfo = new SystemInfo();
        // Screen height and densities are sent as strings.
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // A timestamp of 0 or less sends no image version and no image URL, even when an avatar
        // file exists.
        final long avatarLastEditionTs = avatarManager.getLastAvatarUpdateTimestamp();
        // The page gets a fixed relative path rather than the file's location; the file only
        // decides whether a path is sent.
        final String avatarPath = avatarManager.getAvatarFile() != null ? DEFAULT_AVATAR_PATH : null;
        // The metadata-derived values are null when no metadata is given; the builder replaces a
        // null cluster URL or quality with "" and null settings with an empty map.
        final String clusterUrl = gameShowMetadata != null ? gameShowMetadata.getClusterUrl() : null;
        // A deep link from the last push message takes precedence over gameShowFormat as the page
        // target.
        final String deepLink = lastPushMessage != null ? lastPushMessage.getDeepLink() : null;
        final Map<String, Object> customSettings = gameShowMetadata != null ? gameShowMetadata.getCustomSettings() : null;
        final String quality = gameShowMetadata != null ? gameShowMetadata.getQuality() : null;

        // Physical density is xdpi divided by the 160 dpi baseline, so an xdpi of 480 gives "3.0".
        // Staging is used only when both the debug features flag and the staging flag are set. The
        // three muted values invert the stored enabled flags, so sound enabled = true sends muted
        // = false.
        final GameShowWebPageConfiguration.Builder builder = new GameShowWebPageConfiguration.Builder(
            clusterUrl != null ? clusterUrl : "",
            appPreferences.cdnUrl().get())
            .buildEnvironment(getBuildEnvironment())
            .deviceIdentifier(systemInfo.getDeviceName())
            .deviceHeight(String.valueOf(displayMetrics.heightPixels))
            .density(String.valueOf(displayMetrics.density))
            .physicalDensity(String.valueOf(displayMetrics.xdpi / DisplayMetrics.DENSITY_MEDIUM))
            .fontScale(String.valueOf(context.getResources().getConfiguration().fontScale))
            .bandwidth(ConnectivityStatusProvider.getCurrentNetworkType(context))
            .target(deepLink != null ? deepLink : gameShowFormat)
            .token(profilePreferences.userToken().get())
            .userData(UserDataModelProvider.INSTANCE.provideUserDataModel(context))
            .useStaging(appPreferences.getDebugAppPreferences().areDebugFeaturesEnabled().get()
                && appPreferences.getDebugAppPreferences().isStaging().get())
            .topBarHeight((int)context.getResources().getDimension(R.dimen.action_bar_size))
            .profileImageVersion(avatarLastEditionTs > 0 ? String.valueOf(avatarLastEditionTs) : null)
            .profileImageUrl(avatarLastEditionTs > 0 ? avatarPath : null)
            .appVersion("196")
            .friendlistVersion(String.valueOf(appPreferences.friendListVersion().get()))
            .externalVersion("1.1.0")
            .customSettings(customSettings != null
                ? customSettings : Collections.<String, Object>emptyMap())
            .assetQuality(quality != null ? quality : "")
            .countryIso(ConnectivityStatusProvider.getCountryIso(context))
            .screenReaderEnabled(accessibilityServiceWatcher.isEnabled())
            .liveCommentsEnabled(appPreferences.liveCommentsEnabled().get())
            .streamMuted(!appPreferences.streamSoundEnabled().get())
            .gameSoundMuted(!appPreferences.gameSoundsEnabled().get())
            .answerVideoMuted(!appPreferences.isResolutionVideoSoundActive().get())
            .speechRecognitionStatus(SpeechRecognitionStatus.getPermissionStatusAsString(
                context,
                appPreferences))
            .chromeMajorVersion(nativeWebViewInfoProvider.getChromeMajorVersion())
            .isGuestAccount(userPreferences.isLoggedInAsGuest())
            .persistedItems((java.util.Map<String, Object>) new WebViewPersistenceData(context).allItems())
            .gameRules(customerConfigManager.currentConfig().gameRuleUrls());

        return builder.build();
    }

    /**
     * Maps the lowercased environment string to UAT, PROD or DEV.
     */
    private String getBuildEnvironment() {
        // With the fixed input "prod", the "uat" check fails and the "prod" check matches, so the
        // result is "PROD".
        final String buildEnvString = "prod".toLowerCase(Locale.ROOT);
        if (buildEnvString.equalsIgnoreCase("uat")) {
            return "UAT";
        } else if (buildEnvString.equalsIgnoreCase("prod")) {
            return "PROD";
        } else {
            return "DEV";
        }
    }

    //endregion

}
