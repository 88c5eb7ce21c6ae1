/*
 * Checks that PersistentProfilePreferences keeps values beyond a single instance, and that
 * clearAll restores the defaults: token null, key generation -1, user id 0 and state "-".
 */
package de.renvivex.quizplattform.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PersistentProfilePreferencesTest {

    @Test
    public void clearAllDropsTheUserAndRestoresTheDefaults() {
        PersistentProfilePreferences preferences = new PersistentProfilePreferences(RuntimeEnvironment.getApplication());
        preferences.userToken().set("token");
        preferences.userTokenKeyGeneration().set(3);
        preferences.userId().set(42);
        // A second instance on the same context reads the token back, so values are stored rather
        // than held in the object.
        assertEquals("token", new PersistentProfilePreferences(RuntimeEnvironment.getApplication()).userToken().get());

        preferences.clearAll();

        assertNull(preferences.userToken().get());
        assertEquals(-1, (int) preferences.userTokenKeyGeneration().get());
        assertEquals(0, (int) preferences.userId().get());
        assertEquals("-", preferences.state().get());
    }
}
