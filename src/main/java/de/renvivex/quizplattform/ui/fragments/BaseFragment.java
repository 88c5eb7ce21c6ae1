package de.renvivex.quizplattform.ui.fragments;

import androidx.fragment.app.FragmentActivity;

import de.renvivex.mvplib.presenter.MVPPresenter;
import de.renvivex.mvplib.view.MVPFragment;
import de.renvivex.quizplattform.ui.Navigator;

/**
 * A base class for fragments of the app
 */
public abstract class BaseFragment<T extends MVPPresenter> extends MVPFragment<T> {
    /**
     * Shortcut to extract a {@link Navigator} instance from the activity lying behind the fragment
     * @return an instance of Navigator or null if not implemented in the activity parent component
     */
    protected Navigator getNavigator() {
        // getActivity is null while the fragment is detached. instanceof is false for null, so
        // callers get null then and must check.
        final FragmentActivity activity = getActivity();
        if(activity instanceof Navigator) {
            return  (Navigator) activity;
        }
        return null;
    }
}
