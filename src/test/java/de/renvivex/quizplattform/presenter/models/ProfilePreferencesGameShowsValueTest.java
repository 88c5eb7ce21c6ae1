package de.renvivex.quizplattform.presenter.models;

import static org.junit.Assert.assertEquals;

import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.models.GameShowMetadata;
import de.renvivex.quizplattform.storage.QuizplattformStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The installed shows' ids in a profile preference and their names, kept in sync both ways. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePreferencesGameShowsValueTest {

    @Test
    public void idsAndNamesFollowEachOtherAndUnknownOnesAreLeftOut() {
        QuizplattformApplication app = (QuizplattformApplication) RuntimeEnvironment.getApplication();
        QuizplattformStorage storage = app.getGameShowRepositoryClient().getQuizplattformStorage();
        storage.saveGameShow(new GameShowMetadata.Builder("tierquiz").name("Tierquiz").build());
        ProfilePreferencesGameShowsValue value = new ProfilePreferencesGameShowsValue(app);

        // Each side gets a new string from the other; the round trip stops at equal values.
        value.getRawValue().set("tierquiz");
        assertEquals("Tierquiz", value.getDisplayValue().get());

        // Nothing stored yet, or a show no longer installed.
        value.getRawValue().set("");
        assertEquals("", value.getDisplayValue().get());
        value.getRawValue().set("tierquiz,oelquiz");
        assertEquals("Tierquiz", value.getDisplayValue().get());
        value.getDisplayValue().set("Unbekannt");
        assertEquals("", value.getRawValue().get());
    }
}
