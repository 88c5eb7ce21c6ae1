package de.renvivex.quizplattform.utils.leaks;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Samsung devices keep the first Activity that asks for SemEmergencyManager in a static instance,
 * which leaks it. When an Activity is destroyed and that instance still holds it, the reference is
 * replaced with the application.
 */
public final class SemEmergencyManagerLeakingActivity {

    private SemEmergencyManagerLeakingActivity() {
    }

    public static void applyFix(final Application application) {
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new ActivityDestroyedCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                try {
                    Class<?> managerClass = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");
                    Field instanceField = managerClass.getDeclaredField("sInstance");
                    instanceField.setAccessible(true);
                    Object instance = instanceField.get(null);
                    if (instance == null) {
                        return;
                    }
                    Field contextField = managerClass.getDeclaredField("mContext");
                    contextField.setAccessible(true);
                    if (contextField.get(instance) == activity) {
                        contextField.set(instance, application);
                    }
                } catch (Throwable ignored) {
                    // Not present on this device or not accessible: nothing to fix.
                }
            }
        });
    }
}
