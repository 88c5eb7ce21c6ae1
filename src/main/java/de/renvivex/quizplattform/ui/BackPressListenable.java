package de.renvivex.quizplattform.ui;

/**
 * Implemented by fragments that want to handle the back button before their activity does.
 */
public interface BackPressListenable {

    /**
     * @return true if the press was handled and the activity must not handle it
     */
    boolean onBackPressed();
}
