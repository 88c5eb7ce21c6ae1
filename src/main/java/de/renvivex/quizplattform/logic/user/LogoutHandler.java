/*
 * Signs the user out. It first reports leaving the app to the server with the stored user token.
 * It then clears the guest flag, all profile preferences and the stored avatar, in that order.
 */
package de.renvivex.quizplattform.logic.user;

import de.renvivex.quizplattform.logic.user.onlineState.OnlineStateManager;
import de.renvivex.quizplattform.logic.user.profile.AvatarManager;
import de.renvivex.quizplattform.storage.GuestUserPreferences;
import de.renvivex.quizplattform.storage.ProfilePreferences;

public final class LogoutHandler {

    private final ProfilePreferences profilePreferences;
    private final GuestUserPreferences guestUserPreferences;
    private final OnlineStateManager onlineStateManager;
    private final AvatarManager avatarManager;

    public LogoutHandler(
            ProfilePreferences profilePreferences,
            GuestUserPreferences guestUserPreferences,
            OnlineStateManager onlineStateManager,
            AvatarManager avatarManager
    ) {
        this.profilePreferences = profilePreferences;
        this.guestUserPreferences = guestUserPreferences;
        this.onlineStateManager = onlineStateManager;
        this.avatarManager = avatarManager;
    }

    public final void signOut() {
        // The token is read before clearAll runs, so leaveApp receives the token stored at
        // sign-out time rather than whatever remains after clearing.
        String userToken = profilePreferences.userToken().get();

        // inform server we will logout
        onlineStateManager.leaveApp(userToken);

        // delete all preferences concerning a user
        guestUserPreferences.setLoggedInAsGuest(false);
        profilePreferences.clearAll();
        avatarManager.removeAvatar();
    }

}
