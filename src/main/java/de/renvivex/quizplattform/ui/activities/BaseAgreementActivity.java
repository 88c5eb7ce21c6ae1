/*
 * Abstract agreement screen that inflates activity_base_agreement and binds the activity itself as
 * the layout's data. Subclasses supply the title, text and button label and react to the accept
 * button. The defaults are empty strings and no action. Links tapped in the text reach launchUrl
 * through the shared LinkClickListener, which opens them in WebViewActivity.
 */
package de.renvivex.quizplattform.ui.activities;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import de.renvivex.mvplib.presenter.MVPPresenter;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.databinding.ActivityBaseAgreementBinding;
import de.renvivex.quizplattform.ui.views.LinkTextView;

public abstract class BaseAgreementActivity extends BaseActivity<MVPPresenter> {
    private ActivityBaseAgreementBinding mBinding;

    private final LinkTextView.LinkClickListener linkClickListener = new LinkTextView.LinkClickListener() {
        @Override
        public void onLinkClicked(String url) {
            launchUrl(url);
        }
    };

    public String getTitleText() {
        return "";
    }

    public String getText() {
        return "";
    }

    public String getButtonText() {
        return "";
    }

    /**
     * Called when the accept button is clicked.
     */
    public void onAcceptClicked() {
        // NOOP by default
    }

    /**
     * An empty anonymous presenter satisfies the base class, which expects one.
     */
    @Override
    public MVPPresenter createPresenter() {
        // No presenter needed in this MVP activity.
        return new MVPPresenter() {
        };
    }

    public final LinkTextView.LinkClickListener getLinkClickListener() {
        return linkClickListener;
    }

    protected final ActivityBaseAgreementBinding getMBinding() {
        return mBinding;
    }

    public void launchUrl(String url) {
        startActivity(WebViewActivity.createLaunchIntent(this, url));
    }

    /**
     * finishAffinity closes this activity and every activity below it in the task, so back leaves
     * the task instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_base_agreement);
        if (mBinding != null) {
            // Setting the activity on the binding lets the layout call the getters, the link
            // listener and onAcceptClicked.
            mBinding.setActivity(this);
        }
        getWindow().setBackgroundDrawable(null);
    }

    protected final void setMBinding(ActivityBaseAgreementBinding activityBaseAgreementBinding) {
        this.mBinding = activityBaseAgreementBinding;
    }
}
