package de.renvivex.mvplib.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;

import de.renvivex.mvplib.presenter.MVPPresenter;

/**
 * Activity that creates a presenter in onCreate and forwards its lifecycle to it. Each activity
 * instance gets a new presenter; its state is carried through the saved instance state.
 *
 * @param <P> Type of the presenter
 */
public abstract class MVPActivity<P extends MVPPresenter> extends AppCompatActivity {

    protected P mPresenter;

    public abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = createPresenter();
        mPresenter.init(this, LoaderManager.getInstance(this));
        mPresenter.onPresenterCreated();
        mPresenter.onRestoreInstance(savedInstanceState);
        mPresenter.initLoaders();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onHostDestroyed();
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
