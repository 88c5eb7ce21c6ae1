package de.renvivex.mvplib.async;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import de.renvivex.mvplib.presenter.MVPPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs an operation off the main thread through a loader of the presenter's loader manager and
 * hands its result, or its exception, to the added callbacks on the main thread.
 *
 * @param <T> Type of the result
 */
public class AsyncOperation<T> {

    /**
     * The work to run in the background thread
     */
    public interface IDoInBackground<T> {
        T doInBackground() throws Exception;
    }

    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    public interface OnErrorListener {
        void onError(Exception e);
    }

    private final int mLoaderID;
    private final MVPPresenter mPresenter;
    private final IDoInBackground<T> mOperation;
    private final List<OnSuccessListener<T>> mOnSuccessListeners = new ArrayList<>();
    private final List<OnErrorListener> mOnErrorListeners = new ArrayList<>();
    private final LoaderManager.LoaderCallbacks<Result<T>> mCallbacks = new LoaderManager.LoaderCallbacks<Result<T>>() {
        @Override
        public Loader<Result<T>> onCreateLoader(int id, Bundle args) {
            return new OperationLoader<>(mPresenter.getContext(), mOperation);
        }

        @Override
        public void onLoadFinished(Loader<Result<T>> loader, Result<T> data) {
            // Copies, so a callback that adds callbacks does not disturb the iteration.
            if (data.mError != null) {
                for (OnErrorListener listener : new ArrayList<>(mOnErrorListeners)) {
                    listener.onError(data.mError);
                }
            } else {
                for (OnSuccessListener<T> listener : new ArrayList<>(mOnSuccessListeners)) {
                    listener.onSuccess(data.mValue);
                }
            }
            mPresenter.resultDelivered(loader);
        }

        @Override
        public void onLoaderReset(Loader<Result<T>> loader) {

        }
    };

    public AsyncOperation(int loaderID, MVPPresenter presenter, IDoInBackground<T> op) {
        mLoaderID = loaderID;
        mPresenter = presenter;
        mOperation = op;
    }

    public int getLoaderID() {
        return mLoaderID;
    }

    public LoaderManager.LoaderCallbacks<?> getCallbacks() {
        return mCallbacks;
    }

    /**
     * Drops the callbacks, so a result that still arrives is not handed to anyone
     */
    public void destroy() {
        mOnSuccessListeners.clear();
        mOnErrorListeners.clear();
    }

    public AsyncOperation<T> addOnSuccess(OnSuccessListener<T> listener) {
        mOnSuccessListeners.add(listener);
        return this;
    }

    public AsyncOperation<T> addOnError(OnErrorListener listener) {
        mOnErrorListeners.add(listener);
        return this;
    }

    /**
     * Starts the operation through the presenter, replacing a loader with the same ID
     */
    public void execute() {
        mPresenter.executeAsyncOperation(this, getCallbacks());
    }

    /**
     * Either the result or the exception of the operation
     */
    private static class Result<T> {
        private T mValue;
        private Exception mError;
    }

    private static class OperationLoader<T> extends AsyncTaskLoader<Result<T>> {

        private final IDoInBackground<T> mOperation;
        private Result<T> mResult;

        OperationLoader(Context context, IDoInBackground<T> operation) {
            super(context);
            mOperation = operation;
        }

        @Override
        protected void onStartLoading() {
            if (mResult != null) {
                deliverResult(mResult);
            } else {
                forceLoad();
            }
        }

        @Override
        public Result<T> loadInBackground() {
            Result<T> result = new Result<>();
            try {
                result.mValue = mOperation.doInBackground();
            } catch (Exception e) {
                result.mError = e;
            }
            return result;
        }

        @Override
        public void deliverResult(Result<T> data) {
            mResult = data;
            super.deliverResult(data);
        }
    }
}
