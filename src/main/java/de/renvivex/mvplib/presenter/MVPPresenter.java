package de.renvivex.mvplib.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.loader.content.Loader;

import de.renvivex.mvplib.annotations.MVPExcludeFromState;
import de.renvivex.mvplib.async.AsyncOperation;
import de.renvivex.mvplib.util.bundler.InstanceStateBundler;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base class for presenters.
 * Provides auxiliary functions for communication
 * with the hosting view component.
 */
public abstract class MVPPresenter extends androidx.databinding.BaseObservable {

    private androidx.loader.app.LoaderManager mLoaderManager;
    private Context mContext;
    /**
     * Created lazily by runDelayed and dropped in onHostDestroyed. A later runDelayed creates a
     * new one.
     */
    private Handler mHandler;
    /*Contains loaderID - AsyncOperation pairs*/
    private SparseArray<AsyncOperation<?>> mActiveLoaders = new SparseArray<>();

    /**
     * Hook for the moment the presenter was created, empty by default
     */
    public void onPresenterCreated() {

    }

    /**
     * Initializes this presenter with a context and a loader manager, then calls {@link #onCreate()}
     *
     * @param context       Context
     * @param loaderManager Loader manager that is used to run async operations
     */
    public void init(Context context, androidx.loader.app.LoaderManager loaderManager) {
        // These fields are set before onCreate so that subclasses can use getContext and the
        // loader manager there.
        mContext = context;
        mLoaderManager = loaderManager;
        onCreate();
    }

    /**
     * Invoked from {@link #init(Context, androidx.loader.app.LoaderManager)}
     */
    public void onCreate() {

    }

    /**
     * Drops the references to the context, the loader manager and the handler
     */
    public void onHostDestroyed() {
        // Actions already posted by runDelayed stay queued. When they run, their wrapper sees the
        // null context and skips them.
        mContext = null;
        mLoaderManager = null;
        mHandler = null;
    }

    /**
     * A null bundle restores nothing. Only fields declared by the concrete class are read, not
     * inherited ones. The filter must match onSaveInstanceState so the keys line up.
     */
    public void onRestoreInstance(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Field[] fields = getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(MVPExcludeFromState.class) ||
                        Modifier.isStatic(field.getModifiers()) ||
                        Modifier.isFinal(field.getModifiers())) {
                    continue;
                }

                InstanceStateBundler.restoreFieldFromBundle(field, this, savedInstanceState);
            }
        }
    }

    /**
     * Every declared field that is not static, not final and not marked MVPExcludeFromState needs
     * a bundler, or saving throws UnsupportedOperationException.
     */
    public void onSaveInstanceState(Bundle outState) {
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(MVPExcludeFromState.class) ||
                    Modifier.isStatic(field.getModifiers()) ||
                    Modifier.isFinal(field.getModifiers())) {
                continue;
            }

            InstanceStateBundler.saveFieldToBundle(field, this, outState);
        }
    }

    /**
     * Start hook, empty by default.
     */
    public void onStart() {

    }

    /**
     * Resume hook, empty by default.
     */
    public void onResume() {

    }

    /**
     * Pause hook, empty by default.
     */
    public void onPause() {

    }

    /**
     * Stop hook, empty by default.
     */
    public void onStop() {

    }

    /**
     * Destroy hook, empty by default.
     */
    public void onDestroy() {

    }

    /**
     * Initializes all active loaders with the LoaderCallbacks of their
     * {@link AsyncOperation}
     */
    public void initLoaders() {
        for (int i = 0; i < mActiveLoaders.size(); i++) {
            int key = mActiveLoaders.keyAt(i);
            AsyncOperation<?> operation = mActiveLoaders.get(key);
            // This throws NullPointerException before init or after onHostDestroyed, because
            // mLoaderManager is null then.
            mLoaderManager.initLoader(key, null, operation.getCallbacks());
        }
    }

    /**
     * Returns the active operation for the given loader, or creates a new one
     *
     * @param loaderID          ID of Loader, should be unique
     * @param backgroundOperation Method implementation that will be invoked in background thread
     * @param <T>               Type of data to be returned by the background operation
     *
     * @return Active or new AsyncOperation instance
     */
    public <T> AsyncOperation<T> doInBackground(int loaderID,
                                                AsyncOperation.IDoInBackground<T> backgroundOperation) {
        // The cast is unchecked, so reusing a loader ID for another result type is not detected
        // here.
        AsyncOperation<T> operation = (AsyncOperation<T>) mActiveLoaders.get(loaderID);
        if (operation == null) {
            // A new operation is not stored here. It becomes active only through
            // executeAsyncOperation.
            operation = new AsyncOperation<>(loaderID, this, backgroundOperation);
        }

        return operation;
    }

    public void executeAsyncOperation(AsyncOperation asyncOperation, androidx.loader.app.LoaderManager.LoaderCallbacks<?> callbacks) {
        try {
            // The IllegalStateException is swallowed so that registering and starting the loader
            // still happen.
            mLoaderManager.destroyLoader(asyncOperation.getLoaderID());
        } catch (IllegalStateException ignored) {
            // ignored
        }

        // This replaces any operation already stored under the same ID.
        mActiveLoaders.put(asyncOperation.getLoaderID(), asyncOperation);
        mLoaderManager.restartLoader(asyncOperation.getLoaderID(), null, callbacks);
    }

    /**
     * Unregisters given loader
     */
    public void destroyLoader(int loaderID) {
        try {
            mLoaderManager.destroyLoader(loaderID);
        } catch (IllegalStateException ignored) {
            // ignored
        }

        // The operation is looked up before removal so it can still be destroyed. An unknown ID
        // destroys nothing.
        AsyncOperation<?> operation = mActiveLoaders.get(loaderID);
        mActiveLoaders.remove(loaderID);
        if (operation != null) {
            operation.destroy();
        }
    }

    /**
     * Destroys the given loader and removes it from the active loaders once its result was delivered
     *
     * @param loader Source loader
     */
    public void resultDelivered(Loader<?> loader) {
        try {
            mLoaderManager.destroyLoader(loader.getId());
        } catch (IllegalStateException ignored) {
            // ignored
        }

        // Unlike destroyLoader, this only removes the operation and does not destroy it.
        mActiveLoaders.remove(loader.getId());
    }

    /**
     * @return Context, or null once the host was destroyed
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Runs the action on the main thread after the given delay if the presenter was not destroyed
     * yet (the host was not destroyed)
     *
     * @param time     Delay in milliseconds
     * @param runnable Action to perform
     */
    protected void runDelayed(long time, final Runnable runnable) {
        if (mHandler == null) {
            // The handler is bound to the main looper, so the action runs on the main thread
            // whichever thread posts it.
            mHandler = new Handler(Looper.getMainLooper());
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The context is checked when the delay expires, not when posting. A host
                // destroyed in between suppresses the action.
                if (mContext != null) {
                    runnable.run();
                }
            }
        }, time);
    }

}
