package de.renvivex.quizplattform.ui;

/**
 * Implemented by activities that can switch to another game show or back to the overview.
 */
public interface Navigator {

    void navigateToGameShow(String showId, String deeplink);

    void navigateToShowsOverview();
}
