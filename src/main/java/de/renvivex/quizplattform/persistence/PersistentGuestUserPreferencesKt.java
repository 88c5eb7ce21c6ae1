/*
 * Declares the three SharedPreferences key names for the guest login state, the sign-up flag and
 * the guest data JSON.
 */
package de.renvivex.quizplattform.persistence;

public final class PersistentGuestUserPreferencesKt {
    private static final String KEY_IS_LOGGED_IN_AS_GUEST = "KEY_IS_LOGGED_IN_AS_GUEST";
    private static final String KEY_JUST_SIGNED_UP = "KEY_JUST_SIGNED_UP";
    private static final String KEY_GUEST_USER_DATA = "KEY_GUEST_USER_DATA";
}
