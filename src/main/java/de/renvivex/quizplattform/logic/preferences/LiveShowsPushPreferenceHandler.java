/*
 * Reconciles the stored set of per-show push states with the show formats in the platform info
 * response, and hands the response back unchanged. A show whose CDN id has no stored entry gets a
 * new entry, and a stored entry with an empty title gets the server name as its title. Entries for
 * shows missing from the response are kept as they are. The global enabled flag is then set to
 * true, and only when the set changed is it written back and a RegistrationIntentService job
 * enqueued.
 */
package de.renvivex.quizplattform.logic.preferences;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import de.renvivex.quizplattform.GameShowRepositoryClient;
import de.renvivex.quizplattform.network.models.QuizplattformInfoResponseModel;
import de.renvivex.quizplattform.network.models.ShowFormatResponseModel;
import de.renvivex.quizplattform.services.fcm.RegistrationIntentService;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.storage.models.LiveShowPushState;

import java.util.Set;

public class LiveShowsPushPreferenceHandler implements GameShowRepositoryClient.QuizplattformInfoInterceptor {

    private final Context mContext;
    private final AppPreferences mAppPreferences;

    public LiveShowsPushPreferenceHandler(Context context, AppPreferences appPreferences) {
        mContext = context;
        mAppPreferences = appPreferences;
    }

    /**
     * Linear scan that returns the first state whose id equals the given CDN id, or null when none
     * matches, which the caller treats as a new show.
     */
    private LiveShowPushState findLiveShowPushStateForId(Set<LiveShowPushState> liveShowPushStates, String id) {
        for (LiveShowPushState liveShowPushState : liveShowPushStates) {
            if (liveShowPushState.getId().equals(id)) {
                return liveShowPushState;
            }
        }
        return null;
    }

    @Override
    public QuizplattformInfoResponseModel intercept(QuizplattformInfoResponseModel quizplattformInfoResponseModel) {
        Set<LiveShowPushState> liveShowPushStates = mAppPreferences.liveShows().get();
        // Read before the flag is forced to true further down, so new entries take the value
        // stored before this call, not the true written afterwards.
        Boolean areShowsEnabled = mAppPreferences.liveShowsEnabled().get();
        boolean somethingChanged = false;
        // set default state for all new shows
        for (ShowFormatResponseModel showFormatResponseModel : quizplattformInfoResponseModel.getShowFormats()) {
            LiveShowPushState liveShowPushStateById = findLiveShowPushStateForId(liveShowPushStates, showFormatResponseModel.getCdnId());
            if (liveShowPushStateById == null) { // completely new value
                // A new entry takes the global flag as its enabled value, starts with activated
                // false and uses the show name as its title.
                liveShowPushStates.add(new LiveShowPushState(showFormatResponseModel.getCdnId(), areShowsEnabled, false, showFormatResponseModel.getName()));
                somethingChanged = true;
            } else if (TextUtils.isEmpty(liveShowPushStateById.getTitle())) { // empty title
                // The old entry is removed and a rebuilt one is added with the same id, enabled
                // and activated values but the server name as its title.
                liveShowPushStates.remove(liveShowPushStateById);
                liveShowPushStates.add(new LiveShowPushState(liveShowPushStateById.getId(), liveShowPushStateById.isEnabled(), liveShowPushStateById.isActivated(), showFormatResponseModel.getName()));
                somethingChanged = true;
            }
        }
        mAppPreferences.liveShowsEnabled().set(true); // activate all live shows push messages by default
        if (somethingChanged) {
            // Writing and re-registering only on change means an info response with no new shows
            // or missing titles causes no preference write and no background job.
            mAppPreferences.liveShows().set(liveShowPushStates);
            Intent updateTopicsIntent = new Intent(mContext, RegistrationIntentService.class);
            RegistrationIntentService.enqueueWork(mContext, updateTopicsIntent);
        }
        return quizplattformInfoResponseModel;
    }
}
