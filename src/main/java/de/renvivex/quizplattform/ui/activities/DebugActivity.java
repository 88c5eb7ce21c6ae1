/*
 * Debug screen whose layout is bound to a DebugPresenter, which is created with this activity as
 * its click-event target. When the presenter's uploaded-log-id property changes, a non-cancelable
 * dialog shows the new id. The dialog is kept in a field so onDestroy can dismiss it if it is
 * still showing. The cache-files click opens DebugCacheFileDialogFragment.
 */
package de.renvivex.quizplattform.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import de.renvivex.mvplib.view.MVPActivity;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.databinding.ActivityDebugBinding;
import de.renvivex.quizplattform.presenter.DebugPresenter;
import de.renvivex.quizplattform.ui.fragments.DebugCacheFileDialogFragment;

public class DebugActivity extends MVPActivity<DebugPresenter> implements DebugPresenter.DebugClickEvents {

    private ActivityDebugBinding mBinding;
    private AlertDialog mUploadedLogsIdDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_debug);
        getWindow().setBackgroundDrawable(null);
        mBinding.setModel(mPresenter);

        // Each property change builds and shows a new dialog, and the field then refers to that
        // newest one.
        mPresenter.getUploadedLogsId().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                mUploadedLogsIdDialog = new AlertDialog.Builder(
                        DebugActivity.this).setMessage("Uploaded log id: " + mPresenter.getUploadedLogsId().get())
                        .setCancelable(false)
                        .setPositiveButton("Close", (dialog, which) -> dialog.dismiss())
                        .show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that no dialog stays attached to the
        // window of the finishing activity.
        if(mUploadedLogsIdDialog != null && mUploadedLogsIdDialog.isShowing())
            mUploadedLogsIdDialog.dismiss();

        super.onDestroy();
    }

    @Override
    public DebugPresenter createPresenter() {
        return new DebugPresenter(this);
    }

    public static Intent createLaunchIntent(Context context) {
        return new Intent(context, DebugActivity.class);
    }

    @Override
    public void onShowDebugCacheFilesClicked() {
        new DebugCacheFileDialogFragment().show(getSupportFragmentManager(), "DebugCacheFileFragment");
    }
}
