/*
 * Lets an activity have its toolbar title set from outside.
 */
package de.renvivex.quizplattform.ui.activities;

public interface ChangeableToolbarActivity {
    void setToolbarTitle(String title);
}
