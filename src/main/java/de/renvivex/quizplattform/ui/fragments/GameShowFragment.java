/*
 * Builds a GameShowPresenter from the fragment arguments and carries out that presenter's UI
 * requests. onCreateView moves the app's single web container out of any previous parent into this
 * binding's container and adds a video component. onViewCreated subscribes to the presenter's
 * splash, version-popup and dialog observables and renders their current values. onResume and
 * onPause set and clear this fragment as the presenter's callbacks. onDestroyView reverses the
 * subscriptions, closes dialogs and detaches the web container unless another fragment has claimed
 * it.
 */
package de.renvivex.quizplattform.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.fragment.app.FragmentActivity;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.databinding.FragmentGameShowBinding;
import de.renvivex.quizplattform.presenter.GameShowPresenter;
import de.renvivex.quizplattform.services.fcm.PushMessage;
import de.renvivex.quizplattform.ui.BackPressListenable;
import de.renvivex.quizplattform.ui.VideoComponent;
import de.renvivex.quizplattform.ui.activities.ChangeableToolbarActivity;
import de.renvivex.quizplattform.ui.views.MenuDrawerController;
import de.renvivex.quizplattform.utils.MediaIntentHelper;
import de.renvivex.webcontainer.WebContainerComponent;
import de.renvivex.webcontainer.bridge.WebContainerModels;

/**
 * Shows one game show page in the app-wide web container, which it attaches to its container
 * while its view exists. Page requests that need the UI (keyboard, dialogs, permissions, the
 * drawer lock) are carried out here.
 */
public class GameShowFragment extends BaseFragment<GameShowPresenter> implements
        GameShowPresenter.GameShowCallbacks, BackPressListenable {

    private static final String TAG = GameShowFragment.class.getSimpleName();
    /**
     * Keys of the arguments bundle that createInstance writes and createPresenter reads back.
     */
    private static final String ARG_GAME_SHOW_ID = "gameShowId";
    private static final String ARG_DEEP_LINK = "deeplink";
    private static final String ARG_PUSH = "push";
    /**
     * Request code for the record audio permission request.
     */
    private static final int REQUEST_PERMISSION_RECORD_AUDIO = 1;

    /**
     * Created in onCreateView and still read in onDestroyView; the update methods draw through it,
     * so they may only run while the view exists.
     */
    private FragmentGameShowBinding mBinding;

    /**
     * The application-wide instance, not owned by this fragment; onDestroyView only detaches it
     * and never disposes it.
     */
    private WebContainerComponent mWebContainer;

    /**
     * Created fresh for each view and disposed in onDestroyView; onResume and onPause forward to
     * it.
     */
    private VideoComponent mVideoComponent;

    /**
     * Reaches the presenter only if set before createPresenter runs; a later call changes nothing
     * but this field.
     */
    private MenuDrawerController mDrawerDynamicEntriesController;

    /**
     * Set when the next fragment takes over the web container, which then stays attached.
     */
    private boolean mDoNotCleanupGlobalWebContainer = false;

    /**
     * Non-null while the version error dialog is showing, which stops a repeated flag change from
     * opening a second one.
     */
    private AlertDialog mIncorrectVersionDialog;

    /**
     * Non-null while a page dialog is showing, which keeps a second dialog from stacking on top.
     */
    private AlertDialog mRequestedDialog;

    /**
     * One callback serves both splash observables, since a change to either one redraws the whole
     * splash image.
     */
    private final Observable.OnPropertyChangedCallback mSplashCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            updateSplashScreen();
        }
    };

    private final Observable.OnPropertyChangedCallback mIncorrectVersionCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            updateIncorrectVersionPopup();
        }
    };

    private final Observable.OnPropertyChangedCallback mDialogRequestCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            updateRequestedDialog();
        }
    };

    /**
     * @param gameShowId  the show to open
     * @param deeplink    where the page should navigate to, or null
     * @param pushMessage the push the show was opened with, or null
     */
    public static GameShowFragment createInstance(String gameShowId, String deeplink, PushMessage pushMessage) {
        // Values go into the arguments bundle rather than fields so they survive fragment
        // recreation; the push message must therefore be Parcelable.
        GameShowFragment fragment = new GameShowFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_GAME_SHOW_ID, gameShowId);
        bundle.putString(ARG_DEEP_LINK, deeplink);
        bundle.putParcelable(ARG_PUSH, pushMessage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public GameShowPresenter createPresenter() {
        // Requires the arguments set by createInstance; with no bundle the getString calls below
        // would fail.
        Bundle arguments = getArguments();
        GameShowPresenter presenter = new GameShowPresenter(getNavigator(),
                arguments.getString(ARG_GAME_SHOW_ID),
                arguments.getString(ARG_DEEP_LINK),
                arguments.getParcelable(ARG_PUSH));
        // Both must be set before the presenter is initialized, which loads the page.
        presenter.setWebContainerController(QuizplattformApplication.getApplication(requireContext())
                .getWebContainer().getWebContainerController());
        // The drawer controller is optional; without one the presenter is given none.
        if (mDrawerDynamicEntriesController != null) {
            presenter.setMenuDrawerController(mDrawerDynamicEntriesController);
        }
        return presenter;
    }

    public void setMenuDrawerDynamicEntriesController(MenuDrawerController menuDrawerController) {
        mDrawerDynamicEntriesController = menuDrawerController;
    }

    @Override
    public void setDoNotCleanupGlobalWebContainer(boolean doNotCleanupGlobalWebContainer) {
        mDoNotCleanupGlobalWebContainer = doNotCleanupGlobalWebContainer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        mBinding = FragmentGameShowBinding.inflate(inflater, container, false);
        mBinding.setModel(mPresenter);

        // The web container is shared by all game show screens; it may still sit in the view of
        // the fragment this one replaces.
        mWebContainer = QuizplattformApplication.getApplication(requireContext()).getWebContainer();
        // A view can have only one parent, so addView would throw if the container still sat in
        // the previous fragment's view.
        ViewGroup previousParent = (ViewGroup) mWebContainer.getParent();
        if (previousParent != null) {
            previousParent.removeView(mWebContainer);
        }
        // Index 0 places the web page beneath every other child of the container.
        mBinding.container.addView(mWebContainer, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mVideoComponent = new VideoComponent(mBinding.container, mPresenter.getVideoComponentController());

        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPresenter.getSplashScreenVisible().addOnPropertyChangedCallback(mSplashCallback);
        mPresenter.getSplashScreenImageUrl().addOnPropertyChangedCallback(mSplashCallback);
        mPresenter.getIncorrectVersionPopupVisible().addOnPropertyChangedCallback(mIncorrectVersionCallback);
        mPresenter.getDialogRequest().addOnPropertyChangedCallback(mDialogRequestCallback);

        // Renders the current values once, because the callbacks fire only on later changes; a
        // version flag or dialog request left over from an earlier view is shown again here.
        updateSplashScreen();
        updateIncorrectVersionPopup();
        updateRequestedDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resumed fragment receives presenter callbacks; while paused the presenter holds
        // none.
        mPresenter.setGameShowFragmentCallbacks(this);
        mVideoComponent.onResume();
    }

    @Override
    public void onPause() {
        // Reverses onResume: the video is paused and the callbacks cleared before the base class
        // pauses.
        mVideoComponent.onPause();
        mPresenter.setGameShowFragmentCallbacks(null);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing first keeps later presenter changes from drawing into a binding that is
        // being torn down.
        mPresenter.getSplashScreenVisible().removeOnPropertyChangedCallback(mSplashCallback);
        mPresenter.getSplashScreenImageUrl().removeOnPropertyChangedCallback(mSplashCallback);
        mPresenter.getIncorrectVersionPopupVisible().removeOnPropertyChangedCallback(mIncorrectVersionCallback);
        mPresenter.getDialogRequest().removeOnPropertyChangedCallback(mDialogRequestCallback);
        dismissDialogs();

        mVideoComponent.dispose();

        // The parent check leaves alone a container that has already been moved into another
        // fragment's view; the flag keeps it attached for a next fragment that has claimed it.
        if (!mDoNotCleanupGlobalWebContainer && mWebContainer.getParent() == mBinding.container) {
            mBinding.container.removeView(mWebContainer);
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // After the presenter has let go of the web container there is no page to ask.
        if (mPresenter != null && mPresenter.getWebContainerController() != null) {
            return mPresenter.onBackPressed();
        }
        return false;
    }

    private void updateSplashScreen() {
        // A null URL clears the image, and visibility follows its own flag, so the splash can be
        // visible with no image.
        String imageUrl = mPresenter.getSplashScreenImageUrl().get();
        mBinding.splashImage.setImageURI(imageUrl != null ? Uri.parse(imageUrl) : null);
        mBinding.splashImage.setVisibility(mPresenter.getSplashScreenVisible().get() ? View.VISIBLE : View.GONE);
    }

    private void updateIncorrectVersionPopup() {
        // Opens a dialog only when the flag is true and none is showing; a flag that turns false
        // does not close an open dialog.
        if (!mPresenter.getIncorrectVersionPopupVisible().get() || mIncorrectVersionDialog != null) {
            return;
        }
        mIncorrectVersionDialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.general_error_header)
                .setMessage(R.string.general_error)
                .setPositiveButton(R.string.general_ok, null)
                .setOnDismissListener(dialog -> {
                    mIncorrectVersionDialog = null;
                    // Resetting the flag on dismiss lets a later true value open the dialog again.
                    mPresenter.getIncorrectVersionPopupVisible().set(false);
                })
                .show();
    }

    private void updateRequestedDialog() {
        final WebContainerModels.DialogRequest request = mPresenter.getDialogRequest().get();
        if (request == null || mRequestedDialog != null) {
            return;
        }
        // Every way of closing the dialog answers the page once and clears the request.
        mRequestedDialog = new AlertDialog.Builder(requireContext())
                .setTitle(request.getTitle())
                .setMessage(request.getMessage())
                .setPositiveButton(R.string.general_ok, (dialog, which) -> mPresenter.onDialogPositiveResult(request))
                .setNegativeButton(R.string.general_no, (dialog, which) -> mPresenter.onDialogNegativeResult(request))
                .setOnCancelListener(dialog -> mPresenter.onDialogNegativeResult(request))
                .setOnDismissListener(dialog -> {
                    mRequestedDialog = null;
                    // Setting null re-enters updateRequestedDialog through the callback, which
                    // returns early because the request is now null.
                    mPresenter.getDialogRequest().set(null);
                })
                .show();
    }

    /**
     * Closes the dialogs without answering; a pending request is shown again with the next view.
     */
    private void dismissDialogs() {
        if (mIncorrectVersionDialog != null) {
            // Without removing the listener first, dismiss would reset the presenter's flag and
            // request and lose them for the next view.
            mIncorrectVersionDialog.setOnDismissListener(null);
            mIncorrectVersionDialog.dismiss();
            mIncorrectVersionDialog = null;
        }
        if (mRequestedDialog != null) {
            mRequestedDialog.setOnDismissListener(null);
            mRequestedDialog.dismiss();
            mRequestedDialog = null;
        }
    }

    @Override
    public void closeKeyboard() {
        try {
            // getContext and getActivity return null once the fragment is detached; the resulting
            // NullPointerException is caught and only logged.
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        } catch (NullPointerException e) {
            Log.e(TAG, "Couldn't hide keyboard.", e);
        }
    }

    @Override
    public void openKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Shows rather than toggles, so a keyboard already shown stays open.
            inputMethodManager.showSoftInput(mWebContainer.findFocus(), InputMethodManager.SHOW_FORCED);
        } catch (NullPointerException e) {
            Log.e(TAG, "Couldn't open keyboard.", e);
        }
    }

    @Override
    public void openOSSettings() {
        // Does nothing when the fragment is detached.
        Context context = getContext();
        if (context != null) {
            MediaIntentHelper.openOSSettings(context);
        }
    }

    @Override
    public void askForAudioRecordPermission() {
        Context context = getContext();
        // Asks only when permission is not yet granted, so a granted permission brings up no
        // system dialog.
        if (context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION_RECORD_AUDIO);
        }
    }

    @Override
    public void setIsSwipeEnabled(boolean enabled) {
        FragmentActivity activity = getActivity();
        // instanceof is also false for a null activity, so when detached, or with a host that
        // lacks the interface, the request is dropped.
        if (activity instanceof GameShowFragmentCallbacks) {
            ((GameShowFragmentCallbacks) activity).setIsSwipeEnabled(enabled);
        }
    }

    @Override
    public void startRecord(String fileName) {
        // No recorder exists in the app; the page's request is ignored.
    }

    @Override
    public void changeToolbarTitle(String newTitle) {
        FragmentActivity activity = getActivity();
        // As above, a detached fragment or a host without toolbar support leaves the title
        // unchanged.
        if (activity instanceof ChangeableToolbarActivity) {
            ((ChangeableToolbarActivity) activity).setToolbarTitle(newTitle);
        }
    }

    @Override
    public void requestReview() {
        // No in-app review library is part of the app; the page's request is ignored.
    }

    /**
     * Implemented by the host activity to lock or unlock its drawer.
     */
    public interface GameShowFragmentCallbacks {
        void setIsSwipeEnabled(boolean isEnabled);
    }
}
