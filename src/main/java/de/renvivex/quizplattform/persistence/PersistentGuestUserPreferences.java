/*
 * Keeps the guest session in the guest_preferences SharedPreferences file: two boolean flags and
 * the guest user data stored as a JSON string. The Gson adapter that converts GuestUserData to and
 * from that JSON is built on first use and then reused by both the getter and the setter.
 */
package de.renvivex.quizplattform.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.TypeAdapter;

import de.renvivex.quizplattform.storage.GuestUserPreferences;
import de.renvivex.quizplattform.storage.models.GuestUserData;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PersistentGuestUserPreferences implements GuestUserPreferences {

    private final Lazy adapter;
    private final SharedPreferences sharedPreferences;

    public PersistentGuestUserPreferences(Context context) {
        // lazily created JSON adapter for the stored guest user data
        adapter = LazyKt.lazy(() -> new com.google.gson.GsonBuilder().create().getAdapter(GuestUserData.class));

        sharedPreferences = context.getSharedPreferences("guest_preferences", Context.MODE_PRIVATE);
    }

    private TypeAdapter<GuestUserData> getAdapter() {
        // Unchecked cast from the raw Lazy. Kotlin's lazy with a plain initializer is
        // synchronized, so concurrent first calls share one adapter.
        return (TypeAdapter<GuestUserData>) adapter.getValue();
    }

    @Override
    public boolean getJustSignedUp() {
        return sharedPreferences.getBoolean("KEY_JUST_SIGNED_UP", false);
    }

    @Override
    public GuestUserData getStoredGuestUserData() {
        // A missing key yields null rather than an exception, so callers must handle the case
        // where no guest is stored.
        String json = sharedPreferences.getString("KEY_GUEST_USER_DATA", null);
        try {
            return json != null ? getAdapter().fromJson(json) : null;
        } catch (java.io.IOException e) {
            // An IOException from parsing is rethrown unchecked, so a stored value the adapter
            // cannot read fails the caller.
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isLoggedInAsGuest() {
        return sharedPreferences.getBoolean("KEY_IS_LOGGED_IN_AS_GUEST", false);
    }

    @Override
    public void setJustSignedUp(boolean justSignedUp) {
        sharedPreferences.edit().putBoolean("KEY_JUST_SIGNED_UP", justSignedUp).apply();
    }

    @Override
    public void setLoggedInAsGuest(boolean loggedInAsGuest) {
        sharedPreferences.edit().putBoolean("KEY_IS_LOGGED_IN_AS_GUEST", loggedInAsGuest).apply();
    }

    @Override
    public void setStoredGuestUserData(GuestUserData guestUserData) {
        sharedPreferences.edit().putString("KEY_GUEST_USER_DATA", getAdapter().toJson(guestUserData)).apply();
    }
}
