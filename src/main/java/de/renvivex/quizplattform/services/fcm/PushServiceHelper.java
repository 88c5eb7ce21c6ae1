/*
 * Derives the list of push tags a device should receive from app and profile preferences. It also
 * computes a hash over the user id, the news and live show settings, the allowed live show states,
 * the sorted tags and the user token, so any change to these changes the hash.
 */
package de.renvivex.quizplattform.services.fcm;

import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.storage.ProfilePreferences;
import de.renvivex.quizplattform.storage.models.LiveShowPushState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PushServiceHelper {

    /**
     * Calculate a hash of the current push configuration from application and user preferences.
     */
    static int getConfigHash(final AppPreferences appPreferences, final ProfilePreferences profilePreferences) {
        // Starts from the user id and folds in each value with the multiply-by-31 step; allowed
        // live show states go in their stored order, so reordering them changes the hash.
        int hash = profilePreferences.userId().get();
        hash = hash * 31 + appPreferences.newsEnabled().get().hashCode();
        hash = hash * 31 + appPreferences.liveShowsEnabled().get().hashCode();

        for (LiveShowPushState state : appPreferences.liveShows().get()) {
            if (state.isPushAllowed()) {
                hash = hash * 31 + state.hashCode();
            }
        }

        final List<String> pushTags = getPushTags(appPreferences, profilePreferences);
        // Sorting makes the tag list's share of the hash independent of the order in which tags
        // were added.
        Collections.sort(pushTags);
        hash = hash * 31 + pushTags.hashCode();

        String userToken = profilePreferences.userToken().get();
        hash = hash * 31 + (userToken != null ? userToken.hashCode() : 0);

        return hash;
    }

    static List<String> getPushTags(final AppPreferences appPreferences, final ProfilePreferences profilePreferences) {
        final List<String> tags = new ArrayList<>();
        // Every list starts with "silent"; for example, user 42 with news on and state "by" gets
        // silent, 42, the allowed live show ids, then news and by.
        tags.add("silent");
        if (profilePreferences.userId().get() > 0) {
            tags.add(String.valueOf(profilePreferences.userId().get()));
        }
        for (LiveShowPushState state : appPreferences.liveShows().get()) {
            if (state.isPushAllowed()) {
                tags.add(state.getId());
            }
        }
        if (appPreferences.newsEnabled().get()) {
            tags.add("news");
        }
        // An empty state and the undefined marker "-" add no tag.
        if (profilePreferences.state().get().length() > 0 && !profilePreferences.state().get().equals("-")) {
            tags.add(profilePreferences.state().get());
        }

        return tags;
    }
}
