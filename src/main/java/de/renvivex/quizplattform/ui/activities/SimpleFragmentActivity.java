/*
 * Base for screens that host one fragment under a toolbar. onCreate inflates the shared layout,
 * installs its toolbar as the action bar with the subclass title and an up arrow, and on first
 * creation puts the subclass's fragment into the content container. Subclasses supply
 * getToolbarTitle and createFragment, both called from this onCreate, so they run before the rest
 * of the subclass's own onCreate. Back presses are first offered to visible fragments, and the up
 * arrow closes the activity.
 */
package de.renvivex.quizplattform.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.renvivex.mvplib.presenter.MVPPresenter;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.databinding.ActivitySimpleFragmentBinding;
import de.renvivex.quizplattform.ui.BackPressListenable;

import java.util.List;

public abstract class SimpleFragmentActivity extends BaseActivity<MVPPresenter> {
    /**
     * Set in onCreate; subclasses may use it only after super.onCreate has returned.
     */
    protected ActivitySimpleFragmentBinding mBinding;

    protected abstract String getToolbarTitle();

    protected abstract Fragment createFragment();

    @Override
    public MVPPresenter createPresenter() {
        return new MVPPresenter() {
        };
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            // Each visible fragment that implements BackPressListenable gets the press in the
            // manager's list order. The first one returning true consumes it; if none does, the
            // default back handling runs.
            for (Fragment f: fragments) {
                if ((f instanceof BackPressListenable) && f.isVisible()) {
                    if (((BackPressListenable)f).onBackPressed()) {
                        return;
                    }
                }
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mBinding = DataBindingUtil.setContentView(this, R.layout.activity_simple_fragment);
        getWindow().setBackgroundDrawable(null);
        this.setSupportActionBar(this.mBinding.actionBar);
        this.mBinding.actionBar.setTitle(this.getToolbarTitle());
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With saved state, the fragment manager restores the earlier fragment itself, so a new
        // one is created only on first launch and the restored fragment is not replaced.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_container, this.createFragment());
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up finishes this activity rather than navigating to a parent screen.
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
