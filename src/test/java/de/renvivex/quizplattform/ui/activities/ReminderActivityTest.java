/*
 * Checks that ReminderActivity writes its push, calendar and per-show switches through to the app
 * preferences and to game-show storage. Shows are saved straight into storage rather than
 * downloaded, so the test needs no server. Switches are found by walking the window's view tree
 * and matching their text. The last step reaches the activity's presenter by reflection and
 * republishes its show list to check that rows are replaced, not added.
 */
package de.renvivex.quizplattform.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.models.GameShowMetadata;
import de.renvivex.quizplattform.presenter.ReminderPresenter;
import de.renvivex.quizplattform.storage.QuizplattformStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** ReminderActivity's switches (it makes no HTTP calls). */
@RunWith(RobolectricTestRunner.class)
public class ReminderActivityTest {

    @Test
    public void pushCalendarAndPerShowSwitchesAreStored() {
        QuizplattformStorage storage = app().getGameShowRepositoryClient().getQuizplattformStorage();
        // Tierquiz is saved with its reminder on and Quizabend with the builder default, so only
        // the first should start checked.
        storage.saveGameShow(new GameShowMetadata.Builder("tierquiz").name("Tierquiz").reminderEnabled(true).build());
        storage.saveGameShow(new GameShowMetadata.Builder("quizabend").name("Quizabend").build());
        ReminderActivity reminders = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the current value instead of assuming a default, so the test holds whichever way
        // the switch starts.
        boolean push = app().getAppPreferences().pushReminderEnabled().get();
        CompoundButton pushSwitch = switchWithText(reminders, reminders.getString(R.string.reminder_push));
        pushSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the stored preference and the switch's own state must flip.
        assertEquals(!push, app().getAppPreferences().pushReminderEnabled().get());
        assertEquals(!push, pushSwitch.isChecked());

        boolean calendar = app().getAppPreferences().calendarReminderEnabled().get();
        switchWithText(reminders, reminders.getString(R.string.reminder_calendar)).performClick();
        assertEquals(!calendar, app().getAppPreferences().calendarReminderEnabled().get());

        CompoundButton show = switchWithText(reminders, "Tierquiz");
        // Checked because the show was saved with reminderEnabled(true) above.
        assertTrue(show.isChecked());
        show.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(storage.findGameShowById("tierquiz").isReminderEnabled());

        // A new list from the presenter replaces every row shown.
        ReminderPresenter presenter = ReflectionHelpers.getField(reminders, "mPresenter");
        // The copy holds the same two shows, so rows appended instead of replaced would give four
        // matching switches instead of two.
        presenter.mGameShows.set(new ArrayList<>(presenter.mGameShows.get()));
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = new ArrayList<>();
        collect(reminders.getWindow().getDecorView(), views);
        assertEquals(2, views.stream().filter(v -> v instanceof CompoundButton
                && List.of("Tierquiz", "Quizabend").contains(((CompoundButton) v).getText().toString())).count());
    }

    /**
     * Returns the first matching CompoundButton in tree order and fails the test with the missing
     * text if none matches.
     */
    private static CompoundButton switchWithText(android.app.Activity activity, String text) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        for (View view : found) {
            if (view instanceof CompoundButton && text.equals(((CompoundButton) view).getText().toString())) {
                return (CompoundButton) view;
            }
        }
        throw new AssertionError("no switch " + text);
    }

    private static void collect(View view, List<View> found) {
        // The root is added before its children, which are then visited depth-first.
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static QuizplattformApplication app() {
        return (QuizplattformApplication) RuntimeEnvironment.getApplication();
    }
}
