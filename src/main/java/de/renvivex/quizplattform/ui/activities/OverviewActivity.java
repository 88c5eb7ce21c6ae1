/*
 * Shows overview screen. It inflates activity_overview with its action bar and enqueues
 * RegistrationIntentService work on every creation. On Android 13 and later it also requests
 * POST_NOTIFICATIONS and only logs the result. The options menu opens ReminderActivity or
 * MainMenuDialogFragment. Static entries chosen in that dialog are processed by
 * DefaultMenuClickListener, while dynamic entries are ignored. The static createLaunchIntent
 * delegates to the nested Companion holder.
 */
package de.renvivex.quizplattform.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;

import de.renvivex.mvplib.presenter.MVPPresenter;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.databinding.ActivityOverviewBinding;
import de.renvivex.quizplattform.services.fcm.RegistrationIntentService;
import de.renvivex.quizplattform.ui.DefaultMenuClickListener;
import de.renvivex.quizplattform.ui.StaticMenuEntry;
import de.renvivex.quizplattform.ui.fragments.MainMenuDialogFragment;
import de.renvivex.quizplattform.ui.views.MenuDrawer;
import timber.log.Timber;

public final class OverviewActivity extends BaseActivity<MVPPresenter> implements MainMenuDialogFragment.Actions {

    /**
     * The only Companion instance, since its constructor is private.
     */
    public static final Companion Companion = new Companion();

    private ActivityOverviewBinding binding;

    private final ActivityResultLauncher<String> notificationPermissionLauncher;

    public OverviewActivity() {
        super();
        // registerForActivityResult must run before the activity reaches STARTED, so the launcher
        // is registered in the constructor and only launched in onCreate.
        notificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), (isGranted) -> {
            Timber.d("notification permision granted: " + isGranted);
        });
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPPresenter() {
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_overview);
        getWindow().setBackgroundDrawable(null);
        // When binding is null the support action bar is set to null.
        setSupportActionBar(binding != null ? binding.actionBar : null);

        Intent intent = new Intent(this, RegistrationIntentService.class);
        // Registration work is enqueued on each onCreate, including recreation after a
        // configuration change.
        RegistrationIntentService.enqueueWork(this, intent);
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Older versions
        // make no request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onHandleMenuEntry(StaticMenuEntry staticMenuEntry) {
        staticMenuEntry.process(new DefaultMenuClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.reminder) {
            startActivity(ReminderActivity.createLaunchIntent(this));
        } else if(item.getItemId() == R.id.main_menu) {
            new MainMenuDialogFragment().show(getSupportFragmentManager(), null);
        }
        // super runs for every item, including the two handled above, so its return value decides
        // whether the selection counts as consumed.
        return super.onOptionsItemSelected(item);
    }

    public static final Intent createLaunchIntent(Context context) {
        return Companion.createLaunchIntent(context);
    }

    /**
     * Holder for factory methods
     */
    public static final class Companion {
        private Companion() {
        }

        public final Intent createLaunchIntent(Context context) {
            return new Intent(context, OverviewActivity.class);
        }
    }

    @Override
    public void onHandleMenuEntry(MenuDrawer.DynamicMenuItem entry) {
    }
}
