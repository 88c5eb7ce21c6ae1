/*
 * Checks that recreating an MVPActivity builds a new presenter whose fields hold the old
 * presenter's values, while a field marked MVPExcludeFromState comes back null. The test sets a
 * String, an int, an ObservableField and an ArrayList of CharSequence, so each of these field
 * kinds gets one round trip through controller.recreate().
 */
package de.renvivex.mvplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import androidx.databinding.ObservableField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import de.renvivex.mvplib.annotations.MVPExcludeFromState;
import de.renvivex.mvplib.presenter.MVPPresenter;
import de.renvivex.mvplib.view.MVPActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MVPActivityStateTest {

    public static class StatePresenter extends MVPPresenter {
        String mTitle;
        int mCount;
        ObservableField<String> mName = new ObservableField<>();
        ArrayList<CharSequence> mLines = new ArrayList<>();
        @MVPExcludeFromState
        String mNotSaved;
    }

    public static class StateActivity extends MVPActivity<StatePresenter> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public StatePresenter createPresenter() {
            return new StatePresenter();
        }

        StatePresenter presenter() {
            return mPresenter;
        }
    }

    @Test
    public void presenterFieldsSurviveRecreationExceptExcludedOnes() {
        ActivityController<StateActivity> controller = Robolectric.buildActivity(StateActivity.class).setup();
        StatePresenter presenter = controller.get().presenter();
        presenter.mTitle = "title";
        presenter.mCount = 7;
        presenter.mName.set("name");
        presenter.mLines.add("line");
        presenter.mNotSaved = "transient";

        // Saves instance state, destroys the activity and creates a new one from the saved bundle;
        // the new presenter can only get the values from that state.
        controller.recreate();

        StatePresenter restored = controller.get().presenter();
        // A different presenter instance shows that the values below were restored rather than
        // kept on the same object.
        assertNotSame(presenter, restored);
        assertEquals("title", restored.mTitle);
        assertEquals(7, restored.mCount);
        assertEquals("name", restored.mName.get());
        assertEquals(List.of("line"), restored.mLines);
        // Left out of the saved state, so the new presenter keeps the field's default of null.
        assertNull(restored.mNotSaved);
    }
}
