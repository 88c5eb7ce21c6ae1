/*
 * Base for download events that carry the ID of the show they concern. The constructor is
 * package-private, so only classes in this package can call it.
 */
package de.renvivex.quizplattform.managers.events;

public class GameShowAssetsDownloadEvent extends GameShowAssetsUpdaterEvent {

    private String gameShowId;

    GameShowAssetsDownloadEvent(String gameShowId) {
        this.gameShowId = gameShowId;
    }

    public String getGameShowId() {
        return gameShowId;
    }

    @Override
    public String toString() {
        return "GameShowDownloadEvent{" +
                "gameShowId='" + gameShowId + '\'' +
                '}';
    }
}
