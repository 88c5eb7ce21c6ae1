/*
 * Download event that reports a show's progress as a float. Unlike the other event fields, it can
 * be changed after construction through setProgress.
 */
package de.renvivex.quizplattform.managers.events;

public class GameShowAssetsDownloadProgressEvent extends GameShowAssetsDownloadEvent {

    private float mProgress;

    public GameShowAssetsDownloadProgressEvent(String showSlug, float progress) {
        super(showSlug);
        mProgress = progress;
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        mProgress = progress;
    }

    @Override
    public String toString() {
        return "GameShowDownloadProgressEvent{" +
                "mProgress=" + mProgress +
                "} " + super.toString();
    }
}
