/*
 * Marks the end of a show's download and adds no fields, only its own toString label.
 */
package de.renvivex.quizplattform.managers.events;

public class GameShowAssetsDownloadFinishedEvent extends GameShowAssetsDownloadEvent {

    public GameShowAssetsDownloadFinishedEvent(String showSlug) {
        super(showSlug);
    }

    @Override
    public String toString() {
        return "GameShowDownloadFinishedEvent{} " + super.toString();
    }
}
