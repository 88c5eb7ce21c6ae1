/*
 * Empty Application subclass that QuizplattformApplication extends; it adds no behaviour of its
 * own.
 */
package de.renvivex.quizplattform.app;

import android.app.Application;

public class BaseApplication extends Application {
}
