/*
 * Splash screen bound to a SplashPresenter. It tells the presenter when it was opened via push,
 * both on creation and when a new intent reaches the running instance. It also mirrors the
 * presenter's connection error flag into a blocking spinner dialog. The dialog is built once in
 * onCreate, shown when the flag turns true, dismissed when it turns false, and dismissed on
 * destroy if it is still showing.
 */
package de.renvivex.quizplattform.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.databinding.ActivitySplashBinding;
import de.renvivex.quizplattform.presenter.SplashPresenter;

public class SplashActivity extends BaseActivity<SplashPresenter> {

    /**
     * Only the presence of this key matters; its value is never read.
     */
    private static final String EXTRA_PUSH = "push";

    private ProgressDialog mConnectivityErrorDialog;

    private ActivitySplashBinding mBinding;

    public static Intent createLaunchIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    /**
     * Runs as the dialog's show listener, looking the spinner up in the shown dialog; when no
     * progress view is found, nothing is tinted.
     */
    private void tintProgressBar(DialogInterface dialogInterface) {
        ProgressBar progressBar = mConnectivityErrorDialog.findViewById(android.R.id.progress);
        if (progressBar != null) {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_splash);

        mBinding.setModel(mPresenter);

        if (getIntent().hasExtra(EXTRA_PUSH)) {
            mPresenter.handleOpenViaPush();
        }

        mConnectivityErrorDialog = new ProgressDialog(this);
        mConnectivityErrorDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mConnectivityErrorDialog.setMessage(getString(R.string.connectivity_error));
        mConnectivityErrorDialog.setIndeterminate(true);
        // Neither back nor an outside touch can close it, so it stays up until the presenter
        // clears the flag.
        mConnectivityErrorDialog.setCancelable(false);
        mConnectivityErrorDialog.setCanceledOnTouchOutside(false);
        mConnectivityErrorDialog.setOnShowListener(this::tintProgressBar);

        // The callback fires only on later changes; a flag that is already true at this point does
        // not show the dialog on its own.
        mPresenter.getConnectionErrorVisible().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (mPresenter.getConnectionErrorVisible().get()) {
                    mConnectivityErrorDialog.show();
                } else {
                    mConnectivityErrorDialog.dismiss();
                }
            }
        });
    }

    @Override
    public SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing while its activity is destroyed leaks its window, so it is
        // dismissed before super.onDestroy.
        if (mConnectivityErrorDialog.isShowing()) {
            mConnectivityErrorDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // onNewIntent does not replace getIntent, so the new intent itself is checked for the push
        // key.
        if (intent.hasExtra(EXTRA_PUSH)) {
            mPresenter.handleOpenViaPush();
        }
    }
}
