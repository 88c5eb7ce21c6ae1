/*
 * Builds the user profile model for the web page configuration from the application's profile, app
 * and guest preferences. One shared INSTANCE with a private constructor serves all callers. Each
 * call looks up the three stores through the application reached from the given context and copies
 * their current values, so the returned model is a snapshot.
 */
package de.renvivex.quizplattform.logic;

import android.content.Context;

import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.user.profile.models.UserDataModel;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.storage.GuestUserPreferences;
import de.renvivex.quizplattform.storage.ProfilePreferences;

/**
 * Provider for creating {@link UserDataModel}
 */

//=============================================================================
public final class UserDataModelProvider {

    // == Member ===============================================================

    public static final UserDataModelProvider INSTANCE = new UserDataModelProvider();

    //-------------------------------------------------------------------------
    //region CONSTRUCTORS
    //-------------------------------------------------------------------------

    private UserDataModelProvider() {
        // Only internal usage
    }

    //endregion

    //-------------------------------------------------------------------------
    //region PUBLIC METHODS
    //-------------------------------------------------------------------------

    public UserDataModel provideUserDataModel(Context context) {
        // Each store is fetched separately through the application of the given context; the
        // context must lead to the quiz application.
        ProfilePreferences profilePreferences = QuizplattformApplication
            .getApplication(context)
            .getProfilePreferences();
        AppPreferences preferences = QuizplattformApplication
            .getApplication(context)
            .getAppPreferences();
        GuestUserPreferences userPreferences = QuizplattformApplication
            .getApplication(context)
            .getGuestUserPreferences();

        AppPreferences.DebugAppPreferences debugAppPreferences = preferences.getDebugAppPreferences();

        // WithResolutionVideo is an inner class of UserDataModel, so it can only be created
        // through an enclosing UserDataModel instance.
        UserDataModel.WithResolutionVideo userData = new UserDataModel().new WithResolutionVideo();
        userData.setUserId(profilePreferences.userId().get());
        userData.setUserName(profilePreferences.userName().get());
        userData.setEmail(profilePreferences.email().get());
        userData.setGender(profilePreferences.gender().get());
        userData.setAge(profilePreferences.age().get());
        userData.setFedState(profilePreferences.state().get());
        userData.setParticipation(profilePreferences.participation().get());
        // Both resolution video flags come from app preferences, not from the profile.
        userData.setResolutionVideoActive(preferences.isResolutionVideoActive().get());
        userData.setResolutionVideoSoundActive(preferences.isResolutionVideoSoundActive().get());
        userData.setGuestAccount(userPreferences.isLoggedInAsGuest());
        // A user counts as a test user whenever debug features are enabled on the device; no
        // stored profile field is used.
        userData.setTestUser(debugAppPreferences.areDebugFeaturesEnabled().get());

        // Returned as UserDataModel, so the resolution video fields are reachable only through the
        // subtype.
        return userData;
    }

    //endregion

}
