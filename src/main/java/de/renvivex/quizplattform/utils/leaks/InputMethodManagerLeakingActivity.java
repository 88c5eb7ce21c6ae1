package de.renvivex.quizplattform.utils.leaks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Up to Android 6.0 the InputMethodManager keeps the last focused views after their Activity is
 * destroyed, which leaks the Activity. When an Activity is destroyed, those fields are cleared if
 * they still point into it.
 */
public final class InputMethodManagerLeakingActivity {

    private static final String[] VIEW_FIELDS = {"mServedView", "mNextServedView", "mCurRootView"};

    private InputMethodManagerLeakingActivity() {
    }

    public static void fixFocusedViewLeak(Application application) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return;
        }
        final InputMethodManager inputMethodManager =
                (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new ActivityDestroyedCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                for (String fieldName : VIEW_FIELDS) {
                    try {
                        Field field = InputMethodManager.class.getDeclaredField(fieldName);
                        field.setAccessible(true);
                        Object value = field.get(inputMethodManager);
                        if (value instanceof View && ((View) value).getContext() == activity) {
                            field.set(inputMethodManager, null);
                        }
                    } catch (Throwable ignored) {
                        // The field does not exist on this Android version or is not accessible.
                    }
                }
            }
        });
    }
}
