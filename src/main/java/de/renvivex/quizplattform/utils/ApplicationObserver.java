package de.renvivex.quizplattform.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import de.renvivex.quizplattform.logic.user.onlineState.OnlineStateManager;

/**
 * Observes the process lifecycle and reports the user as online while the app is in the
 * foreground.
 */
public class ApplicationObserver implements DefaultLifecycleObserver {

    private final OnlineStateManager mOnlineStateManager;

    public ApplicationObserver(OnlineStateManager onlineStateManager) {
        mOnlineStateManager = onlineStateManager;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        mOnlineStateManager.enterApp(false);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        mOnlineStateManager.leaveApp();
    }
}
