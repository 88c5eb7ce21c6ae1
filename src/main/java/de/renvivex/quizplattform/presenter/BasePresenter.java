/*
 * Base presenter adding host helpers: finish and startActivity act only when the presenter has a
 * suitable context, and subscribe collects Rx disposables that are disposed when the host is
 * destroyed.
 */
package de.renvivex.quizplattform.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import de.renvivex.mvplib.annotations.MVPExcludeFromState;
import de.renvivex.mvplib.presenter.MVPPresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

class BasePresenter extends MVPPresenter {

    /**
     * CompositeDisposable.clear disposes every added subscription but keeps the container usable
     * for later subscribe calls.
     */
    @MVPExcludeFromState
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();


    /**
     * Does nothing when the context is not an Activity or is already destroyed.
     */
    protected void finish() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onHostDestroyed() {
        mCompositeDisposable.clear();
        super.onHostDestroyed();
    }

    protected void startActivity(Intent intent) {
        Context context = getContext();
        if (context != null) {
            context.startActivity(intent);
        }
    }

    void subscribe(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }
}
