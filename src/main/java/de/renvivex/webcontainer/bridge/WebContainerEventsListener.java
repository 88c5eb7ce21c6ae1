/*
 * Carries the requests that web content makes of the native app to the host: title and navigation
 * changes, stream and show playback, recording, menus, dialogs, persisted values, file reads, the
 * keyboard and system actions. An implementation is registered through
 * WebContainerBridge.setWebContainerEventsListener. Most methods take the plain strings and
 * numbers of the JavaScript call, while three take WebContainerModels types instead: a
 * VideoPlaybackStatus, a list of MenuEntry and a DialogRequest.
 */
package de.renvivex.webcontainer.bridge;

import de.renvivex.webcontainer.bridge.WebContainerModels.DialogRequest;
import de.renvivex.webcontainer.bridge.WebContainerModels.MenuEntry;
import de.renvivex.webcontainer.bridge.WebContainerModels.VideoPlaybackStatus;

import java.util.List;

public interface WebContainerEventsListener {

    void changeTitle(String title);

    /**
     * isReloadTriggerDisabled is a boxed Boolean here, unlike the primitive in the bridge, so an
     * implementation must allow for null before unboxing it.
     */
    void launchUrl(String urlString, Boolean isReloadTriggerDisabled);

    void launchInternalUrl(String url, String title, String type);

    void startRecord(String fileName);

    /**
     * Boxed as well, so null is possible here too.
     */
    void mute(Boolean isMuted);

    void unmuteStreamInSettings();

    void onStartStream(String streamUrl);

    void onPauseStream();

    void onStopStream();

    void getProfile();

    void onHideSplashScreen();

    void onVideoPlayerOptionsSet(VideoPlaybackStatus status);

    void navigateBack();

    void onStartShow(String formatId, boolean isLive, String launchIntent);

    void playSoundRemotely(String soundFileName);

    /**
     * Boxed Double, while the bridge's seekTo takes a primitive double.
     */
    void seekTo(Double seconds);

    void requestReview();

    void onStopShow();

    void setUserData(String data);

    void onMenuEntriesSet(List<MenuEntry> menuEntries);

    void swapProfileImage(String image);

    void persistValue(String key, String value);

    void getPersistedValue(String key);

    void getFileContent(String fileName);

    void viewHtml(String html);

    void openGuestUpgradeView();

    void getInitConfiguration();

    void setIsSwipeEnabled(boolean isSwipeEnabled);

    void setIncreasedFontSize(boolean isIncreased);

    void openSettings();

    void openOSSettings();

    void askForAudioRecordPermission();

    void onCanOpenApp(String appUrl);

    void onDialogRequested(DialogRequest dialogRequest);

    void onOpenAppOrStore(String appId, String storeUrl, String fallbackUrl);

    void playSound(final String soundFileName);

    void vibrate(int duration);

    void closeKeyboard();

    void onDisplayMenu();

    void openKeyboard();

    void onCurrentStreamTime();

    void onShareContent(String subject, String text);

    void onBundlesUpdateRequested(String appBuild);

    void onCurrentVODTime();
}
