/*
 * Shows the overview list bound to an OverviewPresenter and keeps the pull-to-refresh widget, a
 * blocking update dialog and a "more content below" indicator in step with the presenter's
 * observable state. onCreateView wires each presenter property to its view and registers this
 * fragment as the presenter's callback target. The fragment removes that callback in onPause and
 * registers it again in onResume, so onGameShowRefreshed only arrives while the fragment is
 * resumed. The indicator's visibility comes from whether the list can still scroll down. That
 * check runs on scrolling, on adapter changes and once shortly after each resume.
 */
package de.renvivex.quizplattform.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.Observable;
import androidx.databinding.OnRebindCallback;
import androidx.recyclerview.widget.RecyclerView;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.databinding.FragmentOverviewBinding;
import de.renvivex.quizplattform.presenter.OverviewPresenter;

public class OverviewFragment extends BaseFragment<OverviewPresenter> implements OverviewPresenter.IGameShowOverviewCallbacks {

    /**
     * Set in onCreateView; every other method reads it and so assumes the view has been created.
     */
    private FragmentOverviewBinding mBinding;

    /**
     * Kept so onDestroy can close a still-open dialog without triggering its dismiss listener.
     */
    private AlertDialog mForceUpdateDialog;

    /**
     * A single instance is needed because removeCallbacks matches by identity; a fresh method
     * reference in onPause would not remove the one posted in onResume.
     */
    private final Runnable mInvalidateScrollStateRunnable = this::invalidateScrollIndicatorState;

    @Override
    public OverviewPresenter createPresenter() {
        return new OverviewPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBinding = FragmentOverviewBinding.inflate(inflater, container, false);
        mBinding.setModel(mPresenter);
        mPresenter.setCallbacks(this);

        mBinding.pullToRefresh.setOnRefreshListener(this::requestRefresh);

        mPresenter.isRefreshing().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The callback ignores sender and propertyId and copies the flag's current value
                // onto the widget.
                mBinding.pullToRefresh.setRefreshing(mPresenter.isRefreshing().get());
            }
        });

        // Applies the current value once, because the callback below only fires on later changes.
        mBinding.pullToRefresh.setEnabled(mPresenter.isPullToRefreshEnabled().get());
        mPresenter.isPullToRefreshEnabled().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                mBinding.pullToRefresh.setEnabled(mPresenter.isPullToRefreshEnabled().get());
            }
        });

        // The callback does not read the property's value; each change notification builds and
        // shows a new dialog.
        mPresenter.getForceUpdateDialogVisible().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.home_force_update_dialog_title);
                builder.setMessage(R.string.home_force_update_dialog_message);
                // Dismissing the dialog finishes the host activity, so closing it ends the screen
                // rather than returning to the overview.
                builder.setOnDismissListener(dialog -> onForceUpdateDismissed(dialog));
                // An empty listener is still passed so the dialog creates a positive button that
                // can be fetched and rewired below.
                builder.setPositiveButton(R.string.home_force_update_dialog_accept_btn, (dialog, which) -> {});

                // show() must run before getButton, because the dialog's buttons exist only once
                // it has been shown.
                mForceUpdateDialog = builder.show();
                final Button btnAccept = mForceUpdateDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // Only touches outside are blocked; the back key can still cancel, which dismisses
                // and therefore finishes the activity.
                mForceUpdateDialog.setCanceledOnTouchOutside(false);

                // replaces the default click handling so the dialog stays open
                btnAccept.setOnClickListener(v -> openPlayStore(v));
            }

            private void openPlayStore(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.triviaapp"));
                startActivity(intent);
            }

            private void onForceUpdateDismissed(DialogInterface dialog) {
                getActivity().finish();
            }
        });

        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Returns early while the indicator is still shifted down from its start position.
                // Only showScrollIndicator moves it to 0, so scrolling by itself never brings the
                // indicator in the first time.
                if (mBinding.scrollIndicatorWrapperLayout.getTranslationY() > 0) return;
                invalidateScrollIndicatorState();
            }
        });

        // The adapter comes from data binding and exists only after a bind. The observer is
        // therefore attached in onBound, and the callback then removes itself so the observer is
        // registered only once.
        mBinding.addOnRebindCallback(new OnRebindCallback<FragmentOverviewBinding>() {
            @Override
            public void onBound(FragmentOverviewBinding binding) {
                binding.recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        // Skips the check when the fragment is not resumed; onResume schedules its
                        // own check.
                        if (!isResumed()) return;
                        invalidateScrollIndicatorState();
                    }
                });
                binding.removeOnRebindCallback(this);
            }
        });

        // Converts 10 dp to pixels, for example 30 px at density 3.
        final float translatePx =
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10,
                        getContext().getResources().getDisplayMetrics()
                );

        // Starts hidden and 10 dp lower; showScrollIndicator fades it in and slides it to 0.
        mBinding.scrollIndicatorWrapperLayout.setTranslationY(translatePx);
        mBinding.scrollIndicatorWrapperLayout.setAlpha(0);
        mBinding.scrollIndicatorWrapperLayout.setOnClickListener(this::scrollToBottom);

        return mBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Dismissed here so the dialog window does not outlive the fragment. Its dismiss listener
        // is dropped first: a recreation must not finish the host activity.
        if (mForceUpdateDialog != null && mForceUpdateDialog.isShowing()) {
            mForceUpdateDialog.setOnDismissListener(null);
            mForceUpdateDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onGameShowRefreshed() {
        // The adapter can still be null if no binding pass has set it yet.
        final RecyclerView.Adapter adapter = mBinding.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.setCallbacks(null);

        final View view = getView();
        if (view != null) {
            // Drops a pending delayed check while the view still exists; onResume posts a new one.
            view.removeCallbacks(mInvalidateScrollStateRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.setCallbacks(this);
        final View view = getView();

        if (view != null) {
            // Re-evaluates the indicator 500 ms after resume, because no scroll or adapter event
            // may arrive to do it.
            view.postDelayed(mInvalidateScrollStateRunnable, 500);
        }
    }

    private void requestRefresh() {
        mPresenter.forceRefresh();
    }

    private void scrollToBottom(View v) {
        // Scrolls by one visible height of the list, which reaches the end only if less than one
        // screen remains.
        mBinding.recyclerView.smoothScrollBy(0, mBinding.recyclerView.getHeight());
    }

    private void invalidateScrollIndicatorState() {
        // Direction 1 means downward, so this is true while content remains below the visible
        // area.
        if (mBinding.recyclerView.canScrollVertically(1)) {
            showScrollIndicator();
        } else {
            hideScrollIndicator();
        }
    }

    public void hideScrollIndicator() {
        // An alpha of 0 means the indicator is already hidden, so no new animation is started.
        if (mBinding.scrollIndicatorWrapperLayout.getAlpha() == 0) return;

        final ViewPropertyAnimator animator = mBinding.scrollIndicatorWrapperLayout.animate();
        animator.cancel();
        animator.setDuration(200).alpha(0).start();
    }

    public void showScrollIndicator() {
        // Any alpha above 0 counts as visible. Setting 0.01 at once makes repeated calls during
        // the fade-in return here instead of restarting the animation.
        if (mBinding.scrollIndicatorWrapperLayout.getAlpha() > 0) return;

        mBinding.scrollIndicatorWrapperLayout.setAlpha(0.01f);
        final ViewPropertyAnimator animator = mBinding.scrollIndicatorWrapperLayout.animate();
        animator.cancel();
        animator.setDuration(200).alpha(1).translationY(0).start();
    }
}
