/*
 * Stores whether the user is signed in as a guest, that guest's data, and a just-signed-up flag,
 * each through a getter and setter pair.
 */
package de.renvivex.quizplattform.storage;

import de.renvivex.quizplattform.storage.models.GuestUserData;

public interface GuestUserPreferences {

    boolean isLoggedInAsGuest();

    void setLoggedInAsGuest(boolean isGuest);

    GuestUserData getStoredGuestUserData();

    void setStoredGuestUserData(GuestUserData guestUserData);

    void setJustSignedUp(boolean justSignedUp);

    boolean getJustSignedUp();
}
