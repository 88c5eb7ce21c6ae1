package de.renvivex.mvplib.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import de.renvivex.mvplib.presenter.MVPPresenter;

/**
 * Fragment that creates a presenter in onCreate, after onAttach, and forwards its lifecycle to
 * it. Each fragment instance gets a new presenter; its state is carried through the saved
 * instance state.
 *
 * @param <P> Type of the presenter
 */
public abstract class MVPFragment<P extends MVPPresenter> extends Fragment {

    protected P mPresenter;

    public abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = createPresenter();
        mPresenter.init(getContext(), LoaderManager.getInstance(this));
        mPresenter.onPresenterCreated();
        mPresenter.onRestoreInstance(savedInstanceState);
        mPresenter.initLoaders();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        mPresenter.onHostDestroyed();
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
