/*
 * Marks the start of a show's download and adds nothing but its own toString label.
 */
package de.renvivex.quizplattform.managers.events;

public class GameShowAssetsDownloadStartedEvent extends GameShowAssetsDownloadEvent {

    public GameShowAssetsDownloadStartedEvent(String showSlug) {
        super(showSlug);
    }

    @Override
    public String toString() {
        return "GameShowDownloadStartedEvent{} " + super.toString();
    }
}
