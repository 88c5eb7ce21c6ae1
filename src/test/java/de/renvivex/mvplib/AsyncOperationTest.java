/*
 * Runs a presenter's background operation inside a Robolectric activity and checks both outcomes:
 * a value computed off the main thread reaches the success callback on the main looper, and an
 * exception thrown by the work reaches the error callback instead. Each test builds the activity
 * with setup() and asks its presenter for an operation by an integer id. It chains addOnSuccess
 * and addOnError before execute, then polls with waitUntil, because delivery is posted to the main
 * looper, which the test has to drain itself.
 */
package de.renvivex.mvplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.renvivex.mvplib.annotations.MVPExcludeFromState;
import de.renvivex.mvplib.async.AsyncOperation;
import de.renvivex.mvplib.presenter.MVPPresenter;
import de.renvivex.mvplib.view.MVPActivity;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AsyncOperationTest {

    public static class AsyncPresenter extends MVPPresenter {
        @MVPExcludeFromState
        String mResult;
        @MVPExcludeFromState
        Exception mError;
        @MVPExcludeFromState
        boolean mResultOnMainThread;
    }

    public static class AsyncActivity extends MVPActivity<AsyncPresenter> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public AsyncPresenter createPresenter() {
            return new AsyncPresenter();
        }

        AsyncPresenter presenter() {
            return mPresenter;
        }
    }

    @Test
    public void deliversTheResultOnTheMainThread() throws Exception {
        AsyncPresenter presenter = Robolectric.buildActivity(AsyncActivity.class).setup().get().presenter();
        Thread mainThread = Thread.currentThread();

        AsyncOperation<String> operation = presenter.doInBackground(1, () -> {
            // mainThread was captured on the test thread, which runs the main looper here, so this
            // checks that the work was moved off it.
            assertTrue(Thread.currentThread() != mainThread);
            return "done";
        });
        operation.addOnSuccess(result -> {
                    presenter.mResult = result;
                    presenter.mResultOnMainThread = Looper.myLooper() == Looper.getMainLooper();
                })
                .addOnError(e -> presenter.mError = e)
                .execute();
        // Either field being set ends the wait; after 500 rounds of 10 ms, about five seconds, it
        // gives up and the assertions below report the failure.
        waitUntil(() -> presenter.mResult != null || presenter.mError != null);

        assertEquals("done", presenter.mResult);
        assertNull(presenter.mError);
        assertTrue(presenter.mResultOnMainThread);
        // The delivered operation is no longer active, so the ID gives a new one.
        assertNotSame(operation, presenter.doInBackground(1, () -> "again"));
    }

    @Test
    public void deliversTheError() throws Exception {
        AsyncPresenter presenter = Robolectric.buildActivity(AsyncActivity.class).setup().get().presenter();

        // T cannot be inferred from a lambda that only throws, and without the type argument the
        // assignment of result to the String field would not compile.
        presenter.<String>doInBackground(2, () -> {
                    throw new IOException("failed");
                })
                .addOnSuccess(result -> presenter.mResult = result)
                .addOnError(e -> presenter.mError = e)
                .execute();
        waitUntil(() -> presenter.mResult != null || presenter.mError != null);

        assertNull(presenter.mResult);
        assertTrue(presenter.mError instanceof IOException);
        assertEquals("failed", presenter.mError.getMessage());
    }

    private interface Condition {
        boolean isMet();
    }

    /**
     * The loader runs on a real background thread and posts its result to the paused main looper.
     */
    private static void waitUntil(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.isMet(); i++) {
            Thread.sleep(10);
            // Runs the tasks posted to the paused main looper, where the result is delivered;
            // without this the condition could never become true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
