/*
 * Fullscreen host for a GameShowFragment, chosen from intent extras and swapped in onNewIntent or
 * navigateToGameShow. It keeps the window in immersive mode and measures the soft keyboard from
 * global layout passes. It reports keyboard height changes to the application's shared web
 * container bridge as a JSON bounds string. A MenuDrawerController handed to each attaching
 * GameShowFragment stores dynamic menu items and opens MainMenuDialogFragment with them. Menu
 * choices come back through onHandleMenuEntry: dynamic items run their JavaScript callback, and
 * HOME leaves for the overview.
 */
package de.renvivex.quizplattform.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.renvivex.mvplib.presenter.MVPPresenter;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.databinding.ActivityGameShowBinding;
import de.renvivex.quizplattform.services.fcm.PushMessage;
import de.renvivex.quizplattform.ui.BackPressListenable;
import de.renvivex.quizplattform.ui.DefaultMenuClickListener;
import de.renvivex.quizplattform.ui.Navigator;
import de.renvivex.quizplattform.ui.StaticMenuEntry;
import de.renvivex.quizplattform.ui.fragments.GameShowFragment;
import de.renvivex.quizplattform.ui.fragments.MainMenuDialogFragment;
import de.renvivex.quizplattform.ui.views.MenuDrawer;
import de.renvivex.quizplattform.ui.views.MenuDrawerController;
import de.renvivex.webcontainer.WebContainerComponent;
import de.renvivex.webcontainer.bridge.WebContainerBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import timber.log.Timber;

public class GameShowActivity extends BaseActivity<MVPPresenter> implements Navigator, GameShowFragment.GameShowFragmentCallbacks, MainMenuDialogFragment.Actions {

    private static final String EXTRA_DEEP_LINK = "deeplink";
    private static final String EXTRA_GAME_SHOW_ID = "gameShowId";
    private static final String EXTRA_FORMAT = "format";
    private static final String EXTRA_GAME_SHOW_PUSH = "gameShowPush";
    private static final String EXTRA_PUSH = "push";

    private ActivityGameShowBinding mBinding;

    /**
     * Listeners are added and removed through the controller below. The synchronized wrapper
     * serializes those calls if they come from different threads.
     */
    final List<MenuDrawerController.DynamicEntryClickListener> mDynamicEntryClickListeners = Collections.synchronizedList(new ArrayList<>());

    /**
     * Replaced wholesale by setDynamicMenuEntries and passed as-is to each newly opened main menu
     * dialog.
     */
    private ArrayList<MenuDrawer.DynamicMenuItem> dynamicMenuEntries = new ArrayList<>();

    private WebContainerComponent mWebContainer;

    private WebContainerBridge mWebContainerController;

    private final MenuDrawerController mDrawerDynamicEntriesController = new MenuDrawerController() {
        @Override
        public void addDynamicEntryClickListener(MenuDrawerController.DynamicEntryClickListener dynamicEntryClickListener) {
            mDynamicEntryClickListeners.add(dynamicEntryClickListener);
        }

        @Override
        public void removeDynamicEntryClickListener(MenuDrawerController.DynamicEntryClickListener dynamicEntryClickListener) {
            mDynamicEntryClickListeners.remove(dynamicEntryClickListener);
        }

        @Override
        public void open(String title, String themeId) {
            MainMenuDialogFragment mainMenuDialogFragment = MainMenuDialogFragment.newInstance(title, themeId, dynamicMenuEntries);

            mainMenuDialogFragment.show(getSupportFragmentManager(), null);
        }

        // The list is stored by reference, not copied. Callers must pass an ArrayList, or the cast
        // throws ClassCastException.
        @Override
        public void setDynamicMenuEntries(List<MenuDrawer.DynamicMenuItem> dynamicMenuItems) {
            dynamicMenuEntries = (ArrayList<MenuDrawer.DynamicMenuItem>) dynamicMenuItems;
        }

    };

    /**
     * A game show id takes precedence over a format. The format branch passes the format string in
     * the id position and never a push message. With neither extra the result is null, and
     * onNewIntent then keeps the current fragment.
     */
    private Fragment createFragment(Intent intent) {
        Fragment fragment = null;

        String deepLink = intent.getStringExtra(EXTRA_DEEP_LINK);

        if (intent.hasExtra(EXTRA_GAME_SHOW_ID)) {
            fragment = GameShowFragment.createInstance(intent.getStringExtra(EXTRA_GAME_SHOW_ID), deepLink, intent.getParcelableExtra(EXTRA_GAME_SHOW_PUSH));
        } else if (intent.hasExtra(EXTRA_FORMAT)) {
            fragment = GameShowFragment.createInstance(intent.getStringExtra(EXTRA_FORMAT), deepLink, null);
        }

        return fragment;
    }

    public static Intent createLaunchIntent(Context context, String gameShowId) {
        Intent launchIntent = new Intent(context, GameShowActivity.class);
        launchIntent.putExtra(EXTRA_GAME_SHOW_ID, gameShowId);
        return launchIntent;
    }

    public static Intent createLaunchIntent(Context context, String gameShowId, String deeplink) {
        Intent launchIntent = new Intent(context, GameShowActivity.class);
        launchIntent.putExtra(EXTRA_GAME_SHOW_ID, gameShowId);
        launchIntent.putExtra(EXTRA_DEEP_LINK, deeplink);
        return launchIntent;
    }

    public static Intent createLaunchIntent(Context context, String gameShowId, PushMessage pushMessage) {
        Intent launchIntent = new Intent(context, GameShowActivity.class);
        launchIntent.putExtra(EXTRA_GAME_SHOW_ID, gameShowId);
        launchIntent.putExtra(EXTRA_GAME_SHOW_PUSH, pushMessage);
        return launchIntent;
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPPresenter() {
        };
    }

    /**
     * commitAllowingStateLoss lets the swap proceed even after the state has been saved, at the
     * cost of the transaction being lost if the activity is then recreated.
     */
    @Override
    public void navigateToGameShow(String showId, String deeplink) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        GameShowFragment gameShowFragment = GameShowFragment.createInstance(showId, deeplink, null);
        transaction.replace(R.id.content_container, gameShowFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void navigateToShowsOverview() {
        // onNewIntent never calls setIntent, so this checks the intent that first launched the
        // activity. A deep-link launch goes back through SplashActivity, any other launch goes to
        // OverviewActivity, and both paths finish this activity.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_DEEP_LINK)) {
            Intent newIntent = SplashActivity.createLaunchIntent(this);
            startActivity(newIntent);
        } else {
            Intent newIntent = OverviewActivity.createLaunchIntent(this);
            startActivity(newIntent);
        }
        finish();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Wiring happens at attach time, so fragments recreated by the fragment manager also get
        // the controller.
        if (fragment instanceof GameShowFragment) {
            ((GameShowFragment) fragment).setMenuDrawerDynamicEntriesController(mDrawerDynamicEntriesController);
        }
    }

    @Override
    public void onBackPressed() {
        // A popped back stack entry consumes the press. Otherwise each BackPressListenable
        // fragment is offered it until one returns true. If none does, nothing happens, because
        // super.onBackPressed is never called.
        if (getSupportFragmentManager().popBackStackImmediate()) return;

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if ((fragment instanceof BackPressListenable) && ((BackPressListenable) fragment).onBackPressed()) {
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QuizplattformApplication application = QuizplattformApplication.getApplication(this);

        mWebContainer = application.getWebContainer();

        mWebContainerController = mWebContainer.getWebContainerController();

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_game_show);

        // The push extra is checked here as well as in onNewIntent, which covers launches that
        // arrive through onCreate.
        if (getIntent().hasExtra(EXTRA_PUSH)) {
            handleOpenViaPush();
        }

        final Window window = getWindow();

        window.setBackgroundDrawable(null);

        // make fullscreen
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                (visibility) -> onSystemUiVisibilityChanged(visibility));

        final View root = mBinding.getRoot();
        final Rect rect = new Rect();

        // Keyboard height is the root's height minus the bottom of the visible frame. Example:
        // root 2000, frame bottom 1200 gives 800; that is above 150, so
        // {"x":0,"y":0,"height":800,"width":0} is sent and lastHeight becomes 800. Closing the
        // keyboard gives 0, so zero-height bounds are sent. A difference from 1 to 150 px is not
        // reported, though it still reapplies immersive mode.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // -1 marks that nothing has been reported yet, so a first layout with height 0 is
            // skipped instead of sending an initial zero.
            private float lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(rect);

                int screenHeight = root.getHeight();

                if (screenHeight - rect.bottom > 0) {
                    immersiveMode();
                }

                if ((screenHeight - rect.bottom > 150) || (screenHeight - rect.bottom <= 0)) {
                    int height = screenHeight - rect.bottom;

                    // check if we really have a new height
                    if (height != lastHeight && (height != 0 || lastHeight != -1)) {
                        // A zero or negative difference is reported as height 0, and lastHeight
                        // keeps the raw value.
                        String boundsJson = "{\"x\":0,\"y\":0,\"height\":0,\"width\":0}";
                        if (height > 0)
                            boundsJson = "{\"x\":0,\"y\":0,\"height\":" + height + ",\"width\":0}";

                        Timber.d("KeyBoardHeight: %d", height);
                        Timber.d(boundsJson);
                        mWebContainerController.onKeyboardSizeChange(boundsJson);
                        lastHeight = height;
                    }
                }
            }
        });

        // On a fresh start the launch intent is routed through onNewIntent to create the first
        // fragment. After recreation the fragment manager restores the existing fragment, which is
        // not replaced.
        if (savedInstanceState == null) {
            onNewIntent(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Restores immersive mode when the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            immersiveMode();
        }
    }

    /**
     * Any visibility value other than exactly SYSTEM_UI_FLAG_FULLSCREEN, including 0 when the bars
     * reappear, hides the navigation again.
     */
    private void onSystemUiVisibilityChanged(int visibility) {
        if (visibility != View.SYSTEM_UI_FLAG_FULLSCREEN) {
            immersiveMode();
        }
    }

    private void immersiveMode() {
        // With IMMERSIVE_STICKY, a swipe shows the navigation bar only temporarily instead of
        // clearing the hide flag.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.hasExtra(EXTRA_PUSH)) {
            handleOpenViaPush();
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_container);
            // The current fragment is flagged before the replace below removes it, so its cleanup
            // of the shared web container is suppressed for this push-driven swap.
            if (f instanceof GameShowFragment) {
                ((GameShowFragment) f).setDoNotCleanupGlobalWebContainer(true);
            }
        }

        Fragment fragment = createFragment(intent);

        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onHandleMenuEntry(StaticMenuEntry staticMenuEntry) {
        // HOME goes through navigateToShowsOverview, which finishes this activity. Every other
        // static entry is processed by DefaultMenuClickListener.
        if(staticMenuEntry == StaticMenuEntry.HOME) {
            navigateToShowsOverview();
        } else {
            staticMenuEntry.process(new DefaultMenuClickListener(this));
        }
    }

    @Override
    public void onHandleMenuEntry(MenuDrawer.DynamicMenuItem dynamicMenuItem) {
        // The item's callback name is run in the web container with null for both further
        // arguments.
        mWebContainerController.callJavascript(dynamicMenuItem.getCallback(), null, null);
    }

    @Override
    public void setIsSwipeEnabled(boolean swipeEnabled) {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and ignores swipes. Unlocking restores
        // swipe-to-open.
        mBinding.drawerLayout.setDrawerLockMode(swipeEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void handleOpenViaPush() {
        QuizplattformApplication application = QuizplattformApplication.getApplication(this);

        // Marks the app as entered with true on the online state manager whenever the activity
        // opens from a push.
        application.getUserApiFacade().getOnlineStateManager().enterApp(true);
    }

}
