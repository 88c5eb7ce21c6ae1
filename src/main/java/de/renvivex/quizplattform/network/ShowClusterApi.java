/*
 * Declares the cluster calls: downloading a bundle zip and a reactive live check, whose result
 * says whether a show is live and whether polling should end.
 */
package de.renvivex.quizplattform.network;

import de.renvivex.quizplattform.models.ZipBundle;

import io.reactivex.Single;

import java.io.IOException;

public interface ShowClusterApi {

    // Live status of a show and whether polling should stop
    class ShowLiveStatus {

        private boolean isLive;
        private boolean stopPoll;

        public ShowLiveStatus(boolean isLive, boolean stopPoll) {
            this.isLive = isLive;
            this.stopPoll = stopPoll;
        }

        public boolean isLive() {
            return isLive;
        }

        /**
         * Can be true while isLive is false, as in the 404 case of the live check.
         */
        public boolean shouldStopPoll() {
            return stopPoll;
        }
    }

    ZipBundle getBundleZip(String url) throws IOException;

    Single<ShowLiveStatus> isLive(String clusterUrl);

}
