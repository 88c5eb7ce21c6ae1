/*
 * Inflates each data-bound layout through one themed inflater. For every layout it checks that the
 * result is the generated binding implementation, attached to its root, with all public view
 * fields filled. A table of cases gives each layout's resource, name, abstract binding class and
 * the parent kind a merge root needs. setUp builds a cloned inflater whose factory turns fragment
 * tags into plain views, and inflate() picks the parent from the case. Expected view counts are
 * looked up by layout name. Two further tests change observable model fields and check that the
 * switch row and the splash delay text follow after pending bindings run.
 */
package de.renvivex.quizplattform.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.SplashPresenter;
import de.renvivex.quizplattform.presenter.models.GameShowReminderViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A plain android.app.Application is configured, so the app's own application class is not created
 * for these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutBindingTest {

    /** Layouts whose root is a {@code <merge>}: they are inflated into a parent of this kind. */
    private enum Parent { NONE, FRAME, LINEAR }

    /**
     * One row of the table: the layout resource, the name used in messages and in
     * expectedViewCount, the expected binding class, and the parent to inflate into.
     */
    private static final class Case {
        final int layout;
        final String name;
        final Class<? extends ViewDataBinding> binding;
        final Parent parent;

        Case(int layout, String name, Class<? extends ViewDataBinding> binding, Parent parent) {
            this.layout = layout;
            this.name = name;
            this.binding = binding;
            this.parent = parent;
        }
    }

    /** Every layout that has a binding class, with that class. */
    private static final Case[] CASES = {
            new Case(R.layout.activity_auth, "activity_auth", ActivityAuthBinding.class, Parent.NONE),
            new Case(R.layout.activity_base_agreement, "activity_base_agreement", ActivityBaseAgreementBinding.class, Parent.NONE),
            new Case(R.layout.activity_debug, "activity_debug", ActivityDebugBinding.class, Parent.NONE),
            new Case(R.layout.activity_game_show, "activity_game_show", ActivityGameShowBinding.class, Parent.NONE),
            new Case(R.layout.activity_overview, "activity_overview", ActivityOverviewBinding.class, Parent.NONE),
            new Case(R.layout.activity_reminder, "activity_reminder", ActivityReminderBinding.class, Parent.NONE),
            new Case(R.layout.activity_simple_fragment, "activity_simple_fragment", ActivitySimpleFragmentBinding.class, Parent.NONE),
            new Case(R.layout.activity_splash, "activity_splash", ActivitySplashBinding.class, Parent.NONE),
            new Case(R.layout.activity_video_player, "activity_video_player", ActivityVideoPlayerBinding.class, Parent.NONE),
            new Case(R.layout.activity_winner_tool, "activity_winner_tool", ActivityWinnerToolBinding.class, Parent.NONE),
            new Case(R.layout.fragment_auth, "fragment_auth", FragmentAuthBinding.class, Parent.NONE),
            new Case(R.layout.fragment_cache_files, "fragment_cache_files", FragmentCacheFilesBinding.class, Parent.NONE),
            new Case(R.layout.fragment_game_show, "fragment_game_show", FragmentGameShowBinding.class, Parent.NONE),
            new Case(R.layout.fragment_main_menu, "fragment_main_menu", FragmentMainMenuBinding.class, Parent.NONE),
            new Case(R.layout.fragment_overview, "fragment_overview", FragmentOverviewBinding.class, Parent.NONE),
            new Case(R.layout.fragment_settings, "fragment_settings", FragmentSettingsBinding.class, Parent.NONE),
            new Case(R.layout.fragment_web_view, "fragment_web_view", FragmentWebViewBinding.class, Parent.NONE),
            new Case(R.layout.fragment_winner_tool, "fragment_winner_tool", FragmentWinnerToolBinding.class, Parent.NONE),
            new Case(R.layout.item_debug_file, "item_debug_file", ItemDebugFileBinding.class, Parent.NONE),
            new Case(R.layout.item_main_menu, "item_main_menu", ItemMainMenuBinding.class, Parent.NONE),
            new Case(R.layout.view_countdown_timer, "view_countdown_timer", ViewCountdownTimerBinding.class, Parent.FRAME),
            new Case(R.layout.view_game_show_item, "view_game_show_item", ViewGameShowItemBinding.class, Parent.NONE),
            new Case(R.layout.view_game_show_reminder_item, "view_game_show_reminder_item", ViewGameShowReminderItemBinding.class, Parent.NONE),
            new Case(R.layout.view_menu_entry, "view_menu_entry", ViewMenuEntryBinding.class, Parent.LINEAR),
            new Case(R.layout.view_toolbar, "view_toolbar", ViewToolbarBinding.class, Parent.FRAME),
    };

    private Context context;
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        // The wrapper applies AppTheme, so theme attributes used by the layouts resolve against
        // it.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // activity_overview declares OverviewFragment with a <fragment> tag, which only a
        // FragmentActivity's inflater can build. Here a plain view with the same attributes stands
        // in for it; every other tag is left to the inflater.
        inflater = LayoutInflater.from(context).cloneInContext(context);
        // The inflater is a clone because a factory can be set only once per inflater, and the
        // shared one from LayoutInflater.from may already have one.
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context viewContext,
                                     @NonNull AttributeSet attrs) {
                // Returning null for every other tag makes the inflater create those views itself.
                return "fragment".equals(name) ? new View(viewContext, attrs) : null;
            }

            @Override
            public View onCreateView(@NonNull String name, @NonNull Context viewContext, @NonNull AttributeSet attrs) {
                // The older entry point has no parent view and delegates with null.
                return onCreateView(null, name, viewContext, attrs);
            }
        });
    }

    @Test
    public void everyLayoutInflatesIntoItsBindingWithItsViewsBound() throws Exception {
        for (Case c : CASES) {
            ViewDataBinding binding = inflate(c);

            assertNotNull(c.name + ": no binding", binding);
            // The instance must extend the abstract binding class and, per the next check, be
            // exactly the class named after it plus Impl: ActivityAuthBinding must come back as
            // ActivityAuthBindingImpl.
            assertTrue(c.name + ": " + binding.getClass().getName(), c.binding.isInstance(binding));
            assertEquals(c.name, c.binding.getName() + "Impl", binding.getClass().getName());
            assertNotNull(c.name + ": root", binding.getRoot());
            // DataBindingUtil.getBinding returns the binding attached to the root view, so the
            // same instance must come back.
            assertSame(c.name + ": binding of the root", binding, DataBindingUtil.getBinding(binding.getRoot()));

            // Every view the binding class exposes (the views with an id) was found in the layout.
            int views = 0;
            // getDeclaredFields returns only fields declared on the abstract binding class, not
            // inherited ones from ViewDataBinding. Of those, only public fields whose type is a
            // View count.
            for (Field field : c.binding.getDeclaredFields()) {
                if (Modifier.isPublic(field.getModifiers()) && View.class.isAssignableFrom(field.getType())) {
                    // Reading through the Impl instance gives the value stored in the field the
                    // abstract class declares.
                    assertNotNull(c.name + ": view " + field.getName(), field.get(binding));
                    views++;
                }
            }
            // The tags the layout carried for the binding are cleared once it is bound.
            assertFalse(c.name + ": root tag left", binding.getRoot().getTag() instanceof String);
            // A layout missing from expectedViewCount expects 0. activity_splash, item_debug_file,
            // item_main_menu and view_game_show_reminder_item all rely on that default.
            assertEquals(c.name, expectedViewCount(c.name), views);
        }
        // The table holds 25 rows, so adding or removing a row means changing this number as well.
        assertEquals(25, CASES.length);

        // A menu row without an item binds without looking up resource 0.
        DataBindingUtil.inflate(inflater, R.layout.item_main_menu, null, false).executePendingBindings();
    }

    @Test
    public void reminderItemFollowsTheModelsEnabledField() {
        // Inflated with no parent; the root is the switch itself, as the cast below requires.
        ViewGameShowReminderItemBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.view_game_show_reminder_item, null, false);
        GameShowReminderViewModel model = new GameShowReminderViewModel("Quiz am Abend", true);

        binding.setModel(model);
        // executePendingBindings applies the model at once instead of on the next frame.
        binding.executePendingBindings();
        SwitchCompat row = (SwitchCompat) binding.getRoot();
        assertEquals("Quiz am Abend", row.getText().toString());
        assertTrue(row.isChecked());

        model.getEnabled().set(false);
        // Setting the field only marks the binding dirty; the switch stays checked until the
        // bindings run.
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();
        assertFalse(row.isChecked());

        // A click goes back to the model, which flips the field, which the switch follows.
        row.performClick();
        // Flushing after the click lets the last assertions see the field's value, which is true
        // again after starting from false.
        binding.executePendingBindings();
        assertTrue(model.getEnabled().get());
        assertTrue(row.isChecked());
    }

    @Test
    public void splashShowsTheDelayTextWhileTheModelAsksForIt() {
        ActivitySplashBinding binding = DataBindingUtil.inflate(inflater, R.layout.activity_splash, null, false);
        SplashPresenter model = new SplashPresenter();
        // The delay text is taken as child 0 of the root, so the root must be a ViewGroup with
        // that text first.
        TextView delayText = (TextView) ((ViewGroup) binding.getRoot()).getChildAt(0);

        binding.setModel(model);
        binding.executePendingBindings();
        // Before the flag is set to true, the text is GONE.
        assertEquals(View.GONE, delayText.getVisibility());

        model.getConnectionDelayVisible().set(true);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, delayText.getVisibility());

        // Setting the flag back checks the change in the other direction, VISIBLE to GONE.
        model.getConnectionDelayVisible().set(false);
        binding.executePendingBindings();
        assertEquals(View.GONE, delayText.getVisibility());
    }

    private ViewDataBinding inflate(Case c) {
        // A merge root can only be inflated into an existing parent with attachToRoot true. Those
        // cases get a new FrameLayout or LinearLayout; every other layout is inflated without a
        // parent.
        switch (c.parent) {
            case FRAME:
                return DataBindingUtil.inflate(inflater, c.layout, new FrameLayout(context), true);
            case LINEAR:
                return DataBindingUtil.inflate(inflater, c.layout, new LinearLayout(context), true);
            default:
                return DataBindingUtil.inflate(inflater, c.layout, null, false);
        }
    }

    /** How many views with an id each binding class exposes. */
    private static int expectedViewCount(String layout) {
        // Each count is the number of public View fields of the layout's binding class;
        // fragment_auth's 20 is the largest.
        switch (layout) {
            case "activity_auth": return 1;
            case "activity_base_agreement": return 5;
            case "activity_debug": return 5;
            case "activity_game_show": return 4;
            case "activity_overview": return 3;
            case "activity_reminder": return 3;
            case "activity_simple_fragment": return 3;
            case "activity_video_player": return 2;
            case "activity_winner_tool": return 2;
            case "fragment_auth": return 20;
            case "fragment_cache_files": return 1;
            case "fragment_game_show": return 2;
            case "fragment_main_menu": return 3;
            case "fragment_overview": return 3;
            case "fragment_settings": return 2;
            case "fragment_web_view": return 2;
            case "fragment_winner_tool": return 2;
            case "view_countdown_timer": return 5;
            case "view_game_show_item": return 2;
            case "view_menu_entry": return 2;
            case "view_toolbar": return 2;
            default: return 0;
        }
    }
}
