/*
 * Contract for a component that checks for and schedules per-show asset and app updates. It
 * reports to registered observers through GameShowAssetsUpdaterEvent objects and tells whether an
 * update is running for one show or for any show. init supplies the API and storage that it works
 * with.
 */
package de.renvivex.quizplattform.managers;

import de.renvivex.quizplattform.managers.events.GameShowAssetsUpdaterEvent;
import de.renvivex.quizplattform.network.ShowClusterApi;
import de.renvivex.quizplattform.storage.QuizplattformStorage;

public interface GameShowAssetsUpdater {
    void scheduleAssetsUpdate(String showSlug, String assetsUrl, int assetsVersion);
    void scheduleAppUpdate(String showSlug, String appVersionUrl, int appVersion);
    void init(ShowClusterApi api, QuizplattformStorage storage);
    void addEventsObserver(EventsObserver observer);
    void removeEventsObserver(EventsObserver observer);
    boolean isUpdateInFlight(String showSlug);
    boolean isUpdateInFlight();

    /**
     * Callback that receives each updater event after it is registered with addEventsObserver.
     */
    interface EventsObserver {
        void onNextEvent(GameShowAssetsUpdaterEvent event);

    }

    boolean checkAssetsUpdate(String showSlug, String assetsUrl, int assetsVersion);

    boolean checkAppUpdate(String showSlug, String appVersionUrl, int appVersion);
}
