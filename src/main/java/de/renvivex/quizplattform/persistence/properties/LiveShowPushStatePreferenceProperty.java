package de.renvivex.quizplattform.persistence.properties;

import android.content.SharedPreferences;

import de.renvivex.quizplattform.storage.PreferenceProperty;
import de.renvivex.quizplattform.storage.models.LiveShowPushState;

import java.util.HashSet;
import java.util.Set;

/**
 * Handles push state information per live show for the client's user
 */
public class LiveShowPushStatePreferenceProperty extends PreferenceProperty<Set<LiveShowPushState>> {

    private final SharedPreferences mSharedPreferences;
    private final String mKey;
    private final Set<LiveShowPushState> mDefaultValue;

    public LiveShowPushStatePreferenceProperty(SharedPreferences sharedPreferences, String key, Set<LiveShowPushState> defaultValue) {
        this.mSharedPreferences = sharedPreferences;
        this.mKey = key;
        this.mDefaultValue = defaultValue;
    }

    @Override
    public Set<LiveShowPushState> get() {
        // The value is persisted as a set of colon separated entries.
        Set<String> persisted = mSharedPreferences.getStringSet(mKey, null);

        // The default set instance itself is returned, not a copy.
        if (persisted == null) {
            // If there is no persisted state, we return our default value.
            return mDefaultValue;
        }

        Set<LiveShowPushState> set = new HashSet<>(persisted.size());

        for (String entry : persisted) {
            // The expected format is <showId>:<enabled>:<activated>:<title>, with the <activated>
            // and <title> pieces being optional.
            String[] pieces = entry.split(":", 4);

            // Entries with fewer than two pieces are skipped. Any value other than "true"
            // (ignoring case) reads as false.
            if (pieces.length == 2) {
                set.add(new LiveShowPushState(pieces[0], Boolean.valueOf(pieces[1]), false, ""));
            } else if (pieces.length == 3) {
                set.add(new LiveShowPushState(pieces[0], Boolean.valueOf(pieces[1]), Boolean.valueOf(pieces[2]), ""));
            } else if (pieces.length == 4) {
                set.add(new LiveShowPushState(pieces[0], Boolean.valueOf(pieces[1]), Boolean.valueOf(pieces[2]), pieces[3]));
            }
        }
        return set;
    }

    @Override
    public void set(Set<LiveShowPushState> value) {
        Set<String> persistable = new HashSet<>(value.size());

        for (LiveShowPushState state : value) {
            // Always writes all four pieces. An empty title leaves a trailing colon, which the
            // split keeps as an empty fourth piece.
            persistable.add(String.format("%s:%s:%s:%s", state.getId(), state.isEnabled(),
                    state.isActivated(), state.getTitle()));
        }
        mSharedPreferences.edit().putStringSet(mKey, persistable).apply();
        super.set(value);
    }
}
