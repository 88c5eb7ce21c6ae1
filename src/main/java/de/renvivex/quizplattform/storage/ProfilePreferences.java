/*
 * Declares the signed-in user's profile fields and user token as observable PreferenceProperty
 * values, with clearAll to reset them.
 */
package de.renvivex.quizplattform.storage;

public interface ProfilePreferences {

    void clearAll();

    PreferenceProperty <String> userToken();

    PreferenceProperty <Integer> userTokenKeyGeneration();

    PreferenceProperty <String> imageUrl();

    PreferenceProperty <Integer> userId();

    PreferenceProperty <String> userName();

    PreferenceProperty <String> age();

    PreferenceProperty <String> gender();

    PreferenceProperty <String> email();

    PreferenceProperty <String> state();

    PreferenceProperty <String> participation();
}
