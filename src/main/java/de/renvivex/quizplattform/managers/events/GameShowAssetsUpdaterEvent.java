/*
 * Root type of every event passed to EventsObserver.onNextEvent; it has no state.
 */
package de.renvivex.quizplattform.managers.events;

public class GameShowAssetsUpdaterEvent {

    public GameShowAssetsUpdaterEvent() {
    }
}
