/*
 * An empty public class; it declares no members and holds no state.
 */
package de.renvivex.quizplattform;

public class DataBindingTriggerClass {
}
