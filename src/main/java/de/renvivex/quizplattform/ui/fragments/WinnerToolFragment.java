/*
 * Hosts a web view that loads the URL stored by createInstance and pairs it with a
 * WinnerToolPresenter, which receives a WebViewInterface wrapper around that web view so it can
 * talk to the page. The presenter calls back through WinnerToolFragmentCallbacks, which this
 * fragment hands to it in onResume and replaces with null in onPause. The title and swipe
 * callbacks are passed on to the hosting activity when it implements the matching interface. A
 * global-layout listener estimates the soft keyboard height from the visible window frame and
 * sends each change to the page as a JSON rectangle. The presenter must exist before onCreateView
 * runs, because that method uses it without a null check.
 */
package de.renvivex.quizplattform.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.fragment.app.FragmentActivity;

import de.renvivex.quizplattform.databinding.FragmentWinnerToolBinding;
import de.renvivex.quizplattform.presenter.WinnerToolPresenter;
import de.renvivex.quizplattform.ui.BackPressListenable;
import de.renvivex.quizplattform.ui.activities.ChangeableToolbarActivity;
import de.renvivex.quizplattform.ui.views.MenuDrawerController;
import de.renvivex.webcontainer.bridge.WebContainerBridge;
import de.renvivex.webcontainer.bridge.WebViewInterface;

import timber.log.Timber;

public class WinnerToolFragment extends BaseFragment<WinnerToolPresenter> implements BackPressListenable,
        WinnerToolPresenter.WinnerToolFragmentCallbacks {

    private static final String TAG = WinnerToolFragment.class.getSimpleName();
    /**
     * Key under which createInstance stores the page URL; onCreateView reads it back from the
     * arguments.
     */
    private static final String ARG_URL = "url";

    private FragmentWinnerToolBinding mBinding;

    private MenuDrawerController mDrawerDynamicEntriesController;
    /**
     * Kept in a field so onDestroyView can unregister the same listener instance that onCreateView
     * added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardLayoutListener;

    /**
     * Use this factory rather than the bare constructor: onCreateView calls getArguments() without
     * a check and needs the URL entry put there.
     */
    public static WinnerToolFragment createInstance(String url) {
        WinnerToolFragment winnerToolFragment = new WinnerToolFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        winnerToolFragment.setArguments(bundle);
        return winnerToolFragment;
    }

    @Override
    public void changeToolbarTitle(String title) {
        // Does nothing when the fragment is detached (null activity) or the activity cannot change
        // its toolbar title.
        FragmentActivity activity = getActivity();
        if (activity instanceof ChangeableToolbarActivity) {
            ((ChangeableToolbarActivity) activity).setToolbarTitle(title);
        }
    }

    @Override
    public void closeKeyboard() {
        try {
            // getContext() and getActivity() return null once the fragment is detached; the
            // resulting NullPointerException is caught and logged instead of reaching the caller.
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        } catch (NullPointerException e) {
            Log.e(TAG, "Couldn't hide keyboard.", e);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so the caller handles back itself, when there is no presenter or the web
        // view has no history; only otherwise does the presenter decide.
        boolean isHandled = false;
        if (mPresenter != null && mBinding.webView.canGoBack()) {
            isHandled = mPresenter.onBackPressed();
        }
        return isHandled;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentWinnerToolBinding.inflate(inflater, container, false);

        // The same bridge instance goes to the presenter and is captured by the keyboard listener
        // below, so both talk to this one web view.
        WebContainerBridge webContainerController = new WebViewInterface(mBinding.webView);
        mPresenter.setWebContainerController(webContainerController);
        mBinding.webView.loadUrl(getArguments().getString(ARG_URL));

        final View root = mBinding.getRoot();

        final Rect visibleFrame = new Rect();
        mKeyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Last reported height, -1 until the first report; repeats are suppressed so the page
            // hears only about changes.
            private float lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(visibleFrame);
                int screenHeight = root.getHeight();
                // Height covered at the bottom by something outside the visible frame, taken as
                // the keyboard. Example: a root height of 1920 and a visible bottom of 1100 give
                // 820.
                int keyboardHeight = screenHeight - visibleFrame.bottom;
                int keyboardHeightThreshold = 150; // 150px
                // Heights from 1 to 150 are ignored as too small to be a keyboard; zero and
                // negative values count as the keyboard being hidden.
                if (keyboardHeight > keyboardHeightThreshold || (keyboardHeight <= 0)) {
                    // Skips an unchanged height and also the very first zero, so the page never
                    // hears that the keyboard closed before it opened. Trace: 820 after -1 is
                    // sent, a second 820 is not, then 0 is sent.
                    if (keyboardHeight != lastHeight && !(keyboardHeight == 0 && lastHeight == -1)) {
                        lastHeight = keyboardHeight;
                        // Set rectangle with dimensions of 0 if the keyboard is gone
                        String keyboardFrame = "{\"x\":0,\"y\":0,\"height\":0,\"width\":0}";
                        // Negative heights also send the zero rectangle, while lastHeight records
                        // the negative value.
                        if (keyboardHeight > 0) {
                            keyboardFrame = "{\"x\":0,\"y\":0,\"height\":" + keyboardHeight + ",\"width\":0}";
                        }
                        Timber.d("KeyBoardHeight: %d", keyboardHeight);
                        Timber.d(keyboardFrame);
                        webContainerController.onKeyboardSizeChange(keyboardFrame);
                    }
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardLayoutListener);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Attaching merged the listener into the window's observer, which outlives this view.
        requireActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardLayoutListener);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Cleared before the base pause and set again after the base resume in onResume, so while
        // paused the presenter has been given null instead of this fragment.
        mPresenter.setWinnerToolFragmentCallbacks(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.setWinnerToolFragmentCallbacks(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Show the splash image while the presenter reports it as visible
        mPresenter.getSplashScreenVisible().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                // Runs only when the observable reports a change; until then the image keeps the
                // visibility set by its layout.
                if (mPresenter.getSplashScreenVisible().get()) {
                    mBinding.splashImage.setVisibility(View.VISIBLE);
                } else {
                    mBinding.splashImage.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void openKeyboard() {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Shows rather than toggles, so a keyboard already shown stays open.
            inputMethodManager.showSoftInput(mBinding.webView, InputMethodManager.SHOW_FORCED);
        } catch (NullPointerException e) {
            Log.e(TAG, "Couldn't open keyboard.", e);
        }
    }

    @Override
    public void setIsSwipeEnabled(boolean enable) {
        // Passes the presenter's request on only when the activity implements this class's nested
        // callback interface; otherwise the request is dropped.
        FragmentActivity activity = getActivity();
        if (activity instanceof WinnerToolFragment.WinnerToolFragmentCallbacks) {
            ((WinnerToolFragment.WinnerToolFragmentCallbacks) activity).setIsSwipeEnabled(enable);
        }
    }

    /**
     * Only createPresenter reads this field, so a controller set after the presenter exists never
     * reaches it.
     */
    public void setMenuDrawerDynamicEntriesController(MenuDrawerController menuDrawerController) {
        mDrawerDynamicEntriesController = menuDrawerController;
    }

    @Override
    public void openOSSettings() {
    }

    @Override
    public void requestReview() {
    }

    @Override
    public void startRecord(String fileName) {
    }

    @Override
    public void askForAudioRecordPermission() {
    }

    @Override
    public WinnerToolPresenter createPresenter() {
        // The drawer controller is passed only if one was set beforehand; a null field leaves the
        // presenter without one.
        WinnerToolPresenter winnerToolPresenter = new WinnerToolPresenter(getNavigator());
        if (mDrawerDynamicEntriesController != null) {
            winnerToolPresenter.setMenuDrawerController(mDrawerDynamicEntriesController);
        }
        if (mDrawerDynamicEntriesController != null) {
            winnerToolPresenter.setMenuDrawerController(mDrawerDynamicEntriesController);
        }
        return winnerToolPresenter;
    }

    public interface WinnerToolFragmentCallbacks {
        void setIsSwipeEnabled(boolean isEnabled);
    }
}
