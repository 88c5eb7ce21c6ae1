/*
 * Builds the settings screen: one switch per live show from the presenter's list, a confirmation
 * dialog for deleting the account, and the microphone permission flow behind the speech
 * recognition toggle. The presenter calls into this fragment through ISettingsCallbacks. Those
 * callbacks are registered in onResume and cleared in onPause. After a permission request, a
 * resume or a disable request, the current permission status is computed as a string and passed to
 * the web container's bridge through onRecordPermissionAsk. When the user opens the OS settings
 * from the permission dialog, a flag is raised. The next onResume reads it to decide whether a
 * newly granted permission may switch the feature on, then clears it.
 */
package de.renvivex.quizplattform.ui.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.databinding.Observable;

import de.renvivex.mvplib.view.MVPFragment;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.databinding.FragmentSettingsBinding;
import de.renvivex.quizplattform.enums.SpeechRecognitionStatus;
import de.renvivex.quizplattform.presenter.SettingsPresenter;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.utils.MediaIntentHelper;
import de.renvivex.webcontainer.WebContainerComponent;
import de.renvivex.webcontainer.bridge.WebContainerBridge;

public class SettingsFragment extends MVPFragment<SettingsPresenter> implements SettingsPresenter.ISettingsCallbacks {

    /**
     * Matched in onRequestPermissionsResult; results for any other request code are ignored there.
     */
    private static final int REQUEST_PERMISSION_RECORD_AUDIO = 1;

    private FragmentSettingsBinding mBinding;

    /**
     * True only between tapping the settings button in the permission dialog and the next
     * onResume, which clears it.
     */
    private boolean mUserWasNavigatedToSettings = false;

    /**
     * May be null; each use below checks it before asking for the bridge.
     */
    private WebContainerComponent mWebContainer;
    /**
     * Kept in a field so onDestroyView can unregister this exact instance.
     */
    private Observable.OnPropertyChangedCallback mLiveShowsCallback;

    @Override
    public SettingsPresenter createPresenter() {
        return new SettingsPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentSettingsBinding.inflate(inflater, container, false);
        mBinding.setModel(mPresenter);

        mWebContainer = QuizplattformApplication.getApplication(getContext()).getWebContainer();

        // Sizes shared by every generated row: each switch is 60 dp high and each divider 1 dp,
        // converted to pixels for the current display.
        final LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                        getContext().getResources().getDisplayMetrics()));

        final LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                        getContext().getResources().getDisplayMetrics()));

        mLiveShowsCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Every change rebuilds the whole container from the current list; an empty list
                // leaves it empty.
                mBinding.gameShowsContainer.removeAllViews();

                // Themed wrappers make the generated switches and dividers take their style
                // attributes from these styles.
                final ContextThemeWrapper switchContext = new ContextThemeWrapper(getContext(), R.style.SettingsGroupItemSwitch);
                final ContextThemeWrapper dividerContext = new ContextThemeWrapper(getContext(), R.style.SettingsDivider);

                for (SettingsPresenter.LiveShowViewModel viewModel : mPresenter.getLiveShows().get()) {
                    SwitchCompat switchCompat = new SwitchCompat(switchContext);
                    switchCompat.setText(viewModel.getTitle());
                    // The checked state is set before the listener is attached, so filling in the
                    // initial value does not write back into the view model.
                    switchCompat.setChecked(viewModel.getEnabled().get());
                    switchCompat.setLayoutParams(linearLayoutParams);
                    TextViewCompat.setTextAppearance(switchCompat, R.style.SettingsGroupItemSwitch);

                    // A toggle writes into the view model's flag. Later changes to that flag do
                    // not move the switch unless the list notifies again and the rows are rebuilt.
                    switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> viewModel.getEnabled().set(isChecked));
                    mBinding.gameShowsContainer.addView(switchCompat);

                    // A divider follows every switch, including the last one.
                    final View divider = new View(dividerContext);
                    divider.setLayoutParams(dividerLayoutParams);
                    divider.setBackgroundResource(R.color.settingsDivider);
                    mBinding.gameShowsContainer.addView(divider);
                }
            }
        };
        mPresenter.getLiveShows().addOnPropertyChangedCallback(mLiveShowsCallback);
        // The presenter filled the list in onCreate, before this callback existed.
        mPresenter.getLiveShows().notifyChange();

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The presenter can outlive this view; a new view registers its own callback.
        mPresenter.getLiveShows().removeOnPropertyChangedCallback(mLiveShowsCallback);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause so the presenter stops calling into the fragment while it
        // is paused.
        mPresenter.setFragmentCallbacks(null);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_RECORD_AUDIO:
                {
                    WebContainerBridge bridge = null;
                    if (mWebContainer != null) {
                        bridge = mWebContainer.getWebContainerController();
                    }
                    final Context context = getContext();
                    // Without a context the method returns before anything is updated, including
                    // the requested flag in the preferences.
                    if( context == null) return;

                    AppPreferences preferences =
                            QuizplattformApplication.getApplication(context).getAppPreferences();
                    // An empty result array, as for an interrupted request, is handled as a
                    // denial.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mPresenter.setSpeechRecognitionEnabled(true);
                    } else {
                        mPresenter.setSpeechRecognitionEnabled(false);
                        // After a denial, a false rationale answer means the system will not show
                        // its prompt again. The dialog then offers the OS settings as the only way
                        // left to grant it.
                        final boolean neverAskAgainTicked = !shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
                        if (neverAskAgainTicked) {
                            createMicrophonePermissionDialog();
                        }
                    }

                    // The status string is computed after the presenter has been updated, so the
                    // bridge receives the outcome of this request.
                    if (bridge != null && getContext() != null) {
                        bridge.onRecordPermissionAsk(
                                SpeechRecognitionStatus.getPermissionStatusAsString(context,
                                        QuizplattformApplication.getApplication(context).getAppPreferences())
                        );
                    }
                    // Set whether or not the permission was granted.
                    preferences.wasSpeechRecognitionRequestedByJS().set(true);
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        mPresenter.setFragmentCallbacks(this);

        final Context context = getContext();
        if (context == null) return;

        final boolean permissionGranted =
                ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED;

        // Compares the stored toggle with the actual permission; when they already agree there is
        // nothing to do.
        final boolean stateHasChanged = mPresenter.getSpeechRecognitionEnabled().get() != permissionGranted;

        if (!stateHasChanged) return;

        // only enable when it was already on or the user went to the OS settings to grant it
        final boolean isLegit = mPresenter.getSpeechRecognitionEnabled().get() || mUserWasNavigatedToSettings;

        // Examples: toggle on and permission revoked in the OS, so granted is false and the toggle
        // is turned off. Toggle off and permission granted after the settings dialog, so the flag
        // makes it legit and the toggle is turned on. Toggle off and permission granted without
        // the dialog, so the toggle is set to false and stays off.
        final boolean enableSpeechRecognition = permissionGranted && isLegit;
        mPresenter.setSpeechRecognitionEnabled(enableSpeechRecognition);

        WebContainerBridge bridge = null;

        if (mWebContainer != null) {
            bridge = mWebContainer.getWebContainerController();
        }

        if (getContext() != null && bridge != null) {
            bridge.onRecordPermissionAsk(
                    SpeechRecognitionStatus.getPermissionStatusAsString(
                            getContext(),
                            QuizplattformApplication.getApplication(getContext())
                                    .getAppPreferences()
                    )
            );
        }

        // Reset so a later resume is not treated as a return from the OS settings.
        mUserWasNavigatedToSettings = false;
    }

    @Override
    public void askForRecordAudioPermission() {
        final Context context = getContext();
        if(context == null) return;
        // When the permission is already granted, no system prompt is shown and the feature is
        // enabled at once.
        final int audioPermissionCode = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        if (audioPermissionCode != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, REQUEST_PERMISSION_RECORD_AUDIO);
        } else {
            mPresenter.setSpeechRecognitionEnabled(true);

            if (mWebContainer != null) {
                final WebContainerBridge bridge = mWebContainer.getWebContainerController();
                if (getContext() != null) {
                    bridge.onRecordPermissionAsk(
                            SpeechRecognitionStatus.getPermissionStatusAsString(
                                    getContext(),
                                    QuizplattformApplication.getApplication(getContext())
                                            .getAppPreferences()
                            )
                    );
                }
            }
        }
    }

    @Override
    public void deleteAccount() {
        // Only the positive button reaches the presenter; the negative button, back or a touch
        // outside just cancel.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(getString(R.string.settings_delete_account_dialog_header));
        builder.setMessage(getString(R.string.settings_delete_account_dialog_text));
        builder.setCancelable(true);

        builder.setPositiveButton(
                getString(R.string.general_delete),
                (dialog, which) -> onDeleteAccountConfirmed(dialog, which));

        builder.setNegativeButton(
                getString(R.string.general_no),
                (dialog, which) -> dialog.cancel());

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void disableSpeechRecognition() {
        WebContainerBridge bridge = null;
        if (mWebContainer != null) {
            bridge = mWebContainer.getWebContainerController();
            if( bridge == null || getContext() == null) return;
            bridge.onRecordPermissionAsk(
                    SpeechRecognitionStatus.getPermissionStatusAsString(getContext(),
                            QuizplattformApplication.getApplication(getContext()).getAppPreferences())
            );
        }
    }

    private void onDeleteAccountConfirmed(DialogInterface dialog, int which) {
        mPresenter.deleteAccount();
    }

    private void onOpenSettingsClicked(DialogInterface dialog, int which) {
        // Raised before leaving so the next onResume accepts a permission granted in the OS
        // settings.
        mUserWasNavigatedToSettings = true;
        MediaIntentHelper.openOSSettings(getContext());
    }

    /**
     * Shown only after a denial for which the system will no longer prompt.
     */
    private void createMicrophonePermissionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(getString(R.string.settings_permission_dialog_title));
        builder.setMessage(getString(R.string.settings_permission_dialog_text));

        builder.setCancelable(true);

        builder.setPositiveButton(
                getString(R.string.settings_permission_dialog_settings),
                (dialog, which) -> onOpenSettingsClicked(dialog, which));

        builder.setNegativeButton(
                getString(R.string.settings_permission_dialog_abort),
                (dialog, which) -> dialog.cancel());

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Public entry point that forwards taps to the presenter.
     */
    public void handleDebugModeTap() {
        mPresenter.handleDebugModeTap();
    }
}
