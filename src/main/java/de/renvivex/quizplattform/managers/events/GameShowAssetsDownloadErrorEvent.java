/*
 * Download event for one show that also carries the Throwable describing the failure; toString
 * puts its own field before the parent's text.
 */
package de.renvivex.quizplattform.managers.events;

public class GameShowAssetsDownloadErrorEvent extends GameShowAssetsDownloadEvent {

    private final Throwable mThrowable;

    public GameShowAssetsDownloadErrorEvent(String showSlug, Throwable throwable) {
        super(showSlug);
        mThrowable = throwable;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    @Override
    public String toString() {
        return "GameShowDownloadErrorEvent{" +
                "mThrowable=" + mThrowable +
                "} " + super.toString();
    }
}
