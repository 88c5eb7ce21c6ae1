/*
 * Holds one player command handler and two listeners, so code that shares this object can reach
 * whichever implementations were installed last. Each setter replaces the previous reference, each
 * getter returns null until its setter has run, and nothing synchronizes access to the fields.
 */
package de.renvivex.quizplattform.logic.video;

import de.renvivex.webcontainer.bridge.WebContainerBridge;
import de.renvivex.webcontainer.bridge.WebContainerModels.VideoPlaybackStatus;

public class VideoComponentController {

    private VideoPlayerCommandHandler mPlayerCommandHandler;
    private StreamStatusListener mStreamStatusListener;
    private VideoPlayerEventListener mVideoPlayerEventListener;

    public VideoPlayerCommandHandler getPlayerCommandHandler() {
        return mPlayerCommandHandler;
    }

    public StreamStatusListener getStreamStatusListener() {
        return mStreamStatusListener;
    }

    public VideoPlayerEventListener getVideoPlayerEventListener() {
        return mVideoPlayerEventListener;
    }

    public void setPlayerCommandHandler(VideoPlayerCommandHandler commandHandler) {
        mPlayerCommandHandler = commandHandler;
    }

    public void setStreamStatusListener(StreamStatusListener streamStatusListener) {
        mStreamStatusListener = streamStatusListener;
    }

    public void setVideoPlayerEventListener(VideoPlayerEventListener videoPlayerEventListener) {
        mVideoPlayerEventListener = videoPlayerEventListener;
    }

    /**
     * Commands sent to a video player: reading the current stream and VOD positions, seeking,
     * setting playback options, starting, pausing and stopping a stream, remote sound, vibration
     * and muting. The positions are boxed Long values, so an implementation may return null.
     */
    public interface VideoPlayerCommandHandler {

        Long getCurrentStreamTime();

        Long getCurrentVODTime();

        void seekTo(Double timestamp);

        void setOptions(VideoPlaybackStatus status);

        void startStream(String streamUrl);

        void pauseStream();

        void stopStream();

        void playSoundRemotely(String url);

        void vibrate(int duration);

        void mute(Boolean mute);

    }

    /**
     * Receives changes in a stream's playback status as WebContainerBridge.PlaybackStatus values.
     */
    public interface StreamStatusListener {

        void onStateChange(WebContainerBridge.PlaybackStatus state);

    }

    /**
     * Receives player errors, player state changes and, through finishSeeking, whether a seek
     * succeeded.
     */
    public interface VideoPlayerEventListener {

        void onError(WebContainerBridge.VideoPlayerError error);

        void onStateChange(WebContainerBridge.VideoPlayerState state);

        void finishSeeking(boolean success);

    }

}
