/*
 * Embeds a video player view in a host container and drives it from commands that arrive through
 * the controller's command handler, reporting player state and errors back through the
 * controller's listeners. The constructor builds the view tree first, then the player, then
 * registers a sound-preference observer that sets the volume. The player lives only between
 * onResume and onPause: releasePlayer saves the window, position, autoplay flag and volume, and
 * initializePlayer restores them and re-prepares the last media source. Showing and hiding is done
 * by horizontal translation: a hidden view is pushed right by the container's measured width, and
 * a visible one sits at the x last requested through setOptions.
 */
package de.renvivex.quizplattform.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.video.VideoComponentController;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.storage.PreferenceProperty;
import de.renvivex.quizplattform.ui.views.PlaybackControlFullscreenButton;
import de.renvivex.quizplattform.utils.ExoPlayerEventListenerAdapter;
import de.renvivex.webcontainer.bridge.WebContainerBridge;
import de.renvivex.webcontainer.bridge.WebContainerModels;

import timber.log.Timber;

public class VideoComponent {

    /**
     * Used only by the vibrate command; any running vibration is cancelled in onPause and dispose.
     */
    private final Vibrator vibrator;

    private final ViewGroup mContainer;
    private final VideoComponentController mVideoComponentController;

    /**
     * Built once in the constructor and shared by the audio, HLS and progressive loaders, so every
     * source uses the same user agent and bandwidth meter.
     */
    private final DataSource.Factory mDataSourceFactory;
    private final DefaultTrackSelector mTrackSelector;

    /**
     * Null between onPause and onResume; every command except vibrate returns early while it is
     * null.
     */
    private SimpleExoPlayer mPlayer;
    /**
     * Holds 1 or 0 from the sound preferences, or the volume saved by mute or releasePlayer;
     * initializePlayer applies it to each new player.
     */
    private float mVolume = 1f;

    private PlayerView mPlayerView;
    private LinearLayout mPlayerViewContainer;
    private ProgressBar mLoadingIcon;

    /**
     * Autoplay flag, resume point and last source survive releasePlayer so that initializePlayer
     * can rebuild playback where it stopped.
     */
    private boolean mShouldAutoPlay = false;
    private int mResumeWindow;
    private long mResumePosition;
    private MediaSource mVideoSource;

    /**
     * Until the first global layout reports the container width, the hidden offset is 9999 pixels,
     * which is far enough to push the view off screen.
     */
    private boolean isVisible = false;
    private int mViewHiddenX = 9999;
    private int mViewActualX = 0;

    /**
     * Kept in a field so that the same instance can be moved between preferences in setOptions and
     * removed in dispose.
     */
    private final PreferenceProperty.PreferencePropertyObserver<Boolean> mSoundsObserver;

    /**
     * The order matters: createView must run before initializePlayer, because initializePlayer
     * attaches the player to mPlayerView. The resize and scaling modes can only be set once both
     * exist.
     */
    public VideoComponent(final ViewGroup container, VideoComponentController videoComponentController) {
        mContainer = container;
        mVideoComponentController = videoComponentController;

        Context context = container.getContext();

        mTrackSelector = new DefaultTrackSelector(context);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mDataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "appName"),
                new DefaultBandwidthMeter.Builder(context).build());

        createView(container);

        initializePlayer(context);

        // Zoom resize and crop-to-fit scaling together fill the view's whole area with video and
        // trim whatever overflows.
        mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        mPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

        // The observer is registered on the stream sound preference first; setOptions later moves
        // it to the resolution video sound preference.
        mSoundsObserver = (property, sounds) -> applySoundSetting(property, sounds);
        QuizplattformApplication.getApplication(context)
                .getAppPreferences()
                .streamSoundEnabled()
                .addObserver(mSoundsObserver);

        Timber.d("VideoComponent: init VideoComponent");
    }

    /**
     * Flips playWhenReady and then shows exactly one of the two overlay buttons according to the
     * new value; with no player, nothing happens.
     */
    private void togglePlayback(PlaybackControlFullscreenButton exoPlay, PlaybackControlFullscreenButton exoPause, View view) {
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(!mPlayer.getPlayWhenReady());
            if (mPlayer.getPlayWhenReady()) {
                exoPlay.setVisibility(View.VISIBLE);
                exoPause.setVisibility(View.GONE);
            } else {
                exoPause.setVisibility(View.VISIBLE);
                exoPlay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stacks four children on the player view in insertion order: the play and pause buttons at
     * alpha 0, a loading spinner, and a transparent ImageView. The ImageView is added last, so it
     * lies on top and receives every tap.
     */
    private void addPlaybackNotificationIcons(PlayerView playerView) {
        Context context = playerView.getContext();

        ViewGroup.LayoutParams overlayLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        PlaybackControlFullscreenButton exoPlay = new PlaybackControlFullscreenButton(context);
        exoPlay.setImageResource(R.drawable.exo_controls_play);
        exoPlay.setLayoutParams(overlayLayoutParams);
        exoPlay.setAlpha(0f);
        playerView.addView(exoPlay);

        PlaybackControlFullscreenButton exoPause = new PlaybackControlFullscreenButton(context);
        exoPause.setImageResource(R.drawable.exo_controls_pause);
        exoPause.setLayoutParams(overlayLayoutParams);
        exoPause.setAlpha(0f);
        playerView.addView(exoPause);

        mLoadingIcon = new ProgressBar(context);
        // 32 dp is converted to pixels, so a screen with density 3 gets a 96 by 96 pixel spinner.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, context.getResources().getDisplayMetrics());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        layoutParams.gravity = Gravity.CENTER;
        mLoadingIcon.setLayoutParams(layoutParams);
        // Stays hidden until the player listener reports buffering; it is hidden again when the
        // player becomes ready.
        mLoadingIcon.setVisibility(ProgressBar.GONE);
        playerView.addView(mLoadingIcon);

        ImageView videoOverlay = new ImageView(context);
        videoOverlay.setLayoutParams(overlayLayoutParams);
        playerView.addView(videoOverlay);

        videoOverlay.setOnClickListener((view) -> {
            togglePlayback(exoPlay, exoPause, view);
        });
    }

    /**
     * Removing and re-adding the wrapper at index 1 lifts it above the child at index 0, where
     * createView first placed it. On API 24 and lower, the video surface is also ordered on top of
     * the window. The cast relies on the player view using a SurfaceView for video.
     */
    private void bringVideoContainerToFront() {
        mContainer.removeView(mPlayerViewContainer);
        mContainer.addView(mPlayerViewContainer, 1);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            ((SurfaceView)mPlayerView.getVideoSurfaceView()).setZOrderOnTop(true);
        }
    }

    /**
     * Runs on every global layout of the container. With a measured width of 1080, a hidden view
     * is translated to x 1080, just past the right edge.
     */
    private void updateHiddenOffset(ViewGroup container) {
        mViewHiddenX = container.getMeasuredWidth();
        if (!isVisible) {
            mPlayerView.setTranslationX(mViewHiddenX);
        }
    }

    /**
     * A width or height of -1 is stored as WRAP_CONTENT, and other values are used as given. The
     * new x is always remembered, but it is applied only while the view is visible, because a
     * hidden view must keep its hidden offset. The y value is applied in both cases.
     */
    private void changeLayout(int x, int y, int width, int height) {
        // Change layout params
        ViewGroup.LayoutParams layoutParams = mPlayerView.getLayoutParams();
        layoutParams.width = width == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : width;
        layoutParams.height = height == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        mPlayerView.setLayoutParams(layoutParams);
        mViewActualX = x;

        // Update offsets afterwards
        if (isVisible) {
            mPlayerView.setTranslationX(x);
        }
        mPlayerView.setTranslationY(y);
    }

    /**
     * Wraps the player view in a vertical LinearLayout that fills the container and inserts it at
     * index 0, so it starts behind the container's other children. The built-in playback
     * controller is turned off, so the overlays added last provide the only touch control.
     */
    private void createView(ViewGroup container) {
        Context context = container.getContext();

        mPlayerViewContainer = new LinearLayout(context);
        ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPlayerViewContainer.setLayoutParams(linearLayoutParams);
        mPlayerViewContainer.setOrientation(LinearLayout.VERTICAL);

        // Create PlayerView
        mPlayerView = new PlayerView(context);
        mPlayerView.setUseController(false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPlayerView.setLayoutParams(layoutParams);
        // Keeps the hidden offset in step with the container width whenever the layout changes,
        // for example on rotation.
        container.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    updateHiddenOffset(container);
                });

        mPlayerViewContainer.addView(mPlayerView);
        container.addView(mPlayerViewContainer, 0);

        addPlaybackNotificationIcons(mPlayerView);
    }

    /**
     * Maps the preference to full or zero volume. The value is stored even without a player, so
     * the next initializePlayer applies it.
     */
    private void applySoundSetting(PreferenceProperty property, Boolean sounds) {
        mVolume = sounds ? 1f : 0f;
        if (mPlayer != null) {
            mPlayer.setVolume(mVolume);
        }
    }

    /**
     * Does nothing while a player exists, so repeated onResume calls are harmless. A new player
     * gets the saved autoplay flag and volume, the view, the listeners and the command handler
     * before any source is prepared.
     */
    private void initializePlayer(Context context) {
        if (mPlayer == null) {
            mPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(mTrackSelector).build();
            mPlayer.setPlayWhenReady(mShouldAutoPlay);
            mPlayer.setVolume(mVolume);
            mPlayerView.setPlayer(mPlayer);
            mPlayerView.invalidate();
            setupListeners();
            if (mVideoSource != null) {
                // A saved position other than -1 makes the player seek to the saved window first.
                // prepare is then told not to reset the position so that the seek holds, while
                // resetState false keeps the rest of the player state.
                boolean haveResumePosition = mResumePosition != -1L;
                if (haveResumePosition) {
                    mPlayer.seekTo(mResumeWindow, mResumePosition);
                }
                mPlayer.prepare(mVideoSource, !haveResumePosition, false);
            }
        }
    }

    /**
     * Builds a progressive source with the default extractors. It is stored as mVideoSource, so a
     * player rebuilt after onResume replays it, and it is prepared at once when a player exists.
     */
    private void loadAudioUrl(String uriString) {
        if (mDataSourceFactory != null) {
            ProgressiveMediaSource.Factory sourceFactory = new ProgressiveMediaSource.Factory(mDataSourceFactory);
            sourceFactory.setExtractorsFactory(new DefaultExtractorsFactory());
            MediaSource videoSource = sourceFactory.createMediaSource(Uri.parse(uriString));
            mVideoSource = videoSource;

            if (mPlayer != null) {
                mPlayer.prepare(videoSource);
            }
        }
    }

    /**
     * HLS source that may use chunkless preparation, letting the player finish preparing from
     * playlist information without first loading media segments. It replaces mVideoSource just as
     * the other loaders do.
     */
    private void loadStreamUrl(String uriString) {
        if (mDataSourceFactory != null) {
            HlsMediaSource.Factory sourceFactory = new HlsMediaSource.Factory(mDataSourceFactory);
            sourceFactory.setAllowChunklessPreparation(true);
            HlsMediaSource hlsMediaSource = sourceFactory.createMediaSource(Uri.parse(uriString));
            mVideoSource = hlsMediaSource;

            if (mPlayer != null) {
                mPlayer.prepare(hlsMediaSource);
            }
        }
    }

    /**
     * Same path as loadAudioUrl, but the factory keeps its default extractor setup.
     */
    private void loadVideoUrl(String uriString) {
        if (mDataSourceFactory != null) {
            MediaSource videoSource = new ProgressiveMediaSource.Factory(mDataSourceFactory)
                    .createMediaSource(Uri.parse(uriString));
            mVideoSource = videoSource;

            if (mPlayer != null) {
                mPlayer.prepare(videoSource);
            }
        }
    }

    /**
     * Visibility is only a horizontal translation: the view stays in the layout and keeps playing
     * while it is moved off screen.
     */
    private void onVisibilityChanged(boolean visible) {
        isVisible = visible;
        mPlayerView.setTranslationX(isVisible ? mViewActualX : mViewHiddenX);
    }

    /**
     * Releases the player, cancels vibration and clears the command handler, so the controller
     * stops calling into this component. The observer is removed from both preferences because
     * setOptions may have moved it from one to the other.
     */
    public void dispose() {
        if (mPlayer != null) {
            mPlayer.release();
        }
        vibrator.cancel();
        mVideoComponentController.setPlayerCommandHandler(null);
        AppPreferences appPreferences = QuizplattformApplication.getApplication(mPlayerView.getContext()).getAppPreferences();
        appPreferences.streamSoundEnabled().removeObserver(mSoundsObserver);
        appPreferences.isResolutionVideoSoundActive().removeObserver(mSoundsObserver);
    }

    /**
     * Releasing here frees the decoder while in the background; onResume rebuilds the player from
     * the saved state.
     */
    public void onPause() {
        vibrator.cancel();
        releasePlayer();
    }

    public void onResume() {
        initializePlayer(mPlayerView.getContext());
    }

    /**
     * Position, autoplay flag and volume are read before release() and the null assignment, since the
     * player is gone afterwards.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            updateResumePosition();
            mShouldAutoPlay = mPlayer.getPlayWhenReady();
            mVolume = mPlayer.getVolume();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Called from initializePlayer after each new player is built. It maps player callbacks onto
     * the bridge's error, state and status enums and reinstalls the command handler, so the
     * handler's closures always act on the current mPlayer.
     */
    private void setupListeners() {
        if (mPlayer != null) {
            mPlayer.addListener(new ExoPlayerEventListenerAdapter() {
                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    VideoComponentController.VideoPlayerEventListener listener = mVideoComponentController.getVideoPlayerEventListener();
                    // Renderer and source failures map to their own bridge errors. Unexpected
                    // errors are logged and then fall into the default branch, which reports
                    // ERROR_UNKNOWN for every other type.
                    switch (error.type) {
                        case ExoPlaybackException.TYPE_RENDERER:
                            Timber.d("videoPlayerError: %s", error.getRendererException().getMessage());
                            listener.onError(WebContainerBridge.VideoPlayerError.ERROR_RENDERER);
                            break;
                        case ExoPlaybackException.TYPE_SOURCE:
                            Timber.d("videoPlayerError: %s", error.getSourceException().getMessage());
                            listener.onError(WebContainerBridge.VideoPlayerError.ERROR_SOURCE);
                            break;
                        case ExoPlaybackException.TYPE_UNEXPECTED:
                            Timber.d("videoPlayerError: %s", error.getMessage());
                            // falls through
                        default:
                            listener.onError(WebContainerBridge.VideoPlayerError.ERROR_UNKNOWN);
                            break;
                    }
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    VideoComponentController.VideoPlayerEventListener videoPlayerEventListener = mVideoComponentController.getVideoPlayerEventListener();
                    VideoComponentController.StreamStatusListener streamStatusListener = mVideoComponentController.getStreamStatusListener();

                    // READY always sends STATE_READY and then either STATE_PLAYING with
                    // STATUS_PLAYING or only STATUS_PAUSED. BUFFERING sends BUFFERING and WAITING
                    // and shows the spinner. ENDED sends ENDED. IDLE sends nothing.
                    switch (playbackState) {
                        case Player.STATE_READY:
                            videoPlayerEventListener.onStateChange(WebContainerBridge.VideoPlayerState.STATE_READY);
                            if (playWhenReady) {
                                videoPlayerEventListener.onStateChange(WebContainerBridge.VideoPlayerState.STATE_PLAYING);
                                streamStatusListener.onStateChange(WebContainerBridge.PlaybackStatus.STATUS_PLAYING);
                            } else {
                                streamStatusListener.onStateChange(WebContainerBridge.PlaybackStatus.STATUS_PAUSED);
                            }
                            mLoadingIcon.setVisibility(ProgressBar.GONE);
                            break;
                        case Player.STATE_BUFFERING:
                            videoPlayerEventListener.onStateChange(WebContainerBridge.VideoPlayerState.STATE_BUFFERING);
                            streamStatusListener.onStateChange(WebContainerBridge.PlaybackStatus.STATUS_WAITING);
                            mLoadingIcon.setVisibility(ProgressBar.VISIBLE);
                            break;
                        case Player.STATE_ENDED:
                            videoPlayerEventListener.onStateChange(WebContainerBridge.VideoPlayerState.STATE_ENDED);
                            streamStatusListener.onStateChange(WebContainerBridge.PlaybackStatus.STATUS_ENDED);
                            break;
                    }
                }

                @Override
                public void onSeekProcessed() {
                    // Every processed seek is reported as a finished seek with true, whether it
                    // came from seekTo, setOptions or initializePlayer.
                    mVideoComponentController.getVideoPlayerEventListener().finishSeeking(true);
                }
            });
        }

        // Commands from the web container arrive here; most act on mPlayer directly, and vibrate
        // uses only the vibrator.
        mVideoComponentController.setPlayerCommandHandler(new VideoComponentController.VideoPlayerCommandHandler() {
            @Override
            public void startStream(String url) {
                if (mPlayer == null) {
                    return;
                }
                // Loads the HLS source, asks for autoplay and slides the view into place; the view
                // is shown before the stream is ready.
                loadStreamUrl(url);
                mPlayer.setPlayWhenReady(true);
                onVisibilityChanged(true);
            }

            @Override
            public void stopStream() {
                if (mPlayer == null) {
                    return;
                }
                // Pauses and hides the view but keeps the source loaded, so a later setOptions
                // with playing true resumes it. pauseStream below pauses without hiding.
                mPlayer.setPlayWhenReady(false);
                onVisibilityChanged(false);
            }

            @Override
            public void pauseStream() {
                if (mPlayer == null) {
                    return;
                }
                mPlayer.setPlayWhenReady(false);
            }

            @Override
            public void mute(Boolean mute) {
                if (mPlayer == null) {
                    return;
                }
                // Muting saves the current volume before setting 0, so unmuting restores it. For
                // example, a volume of 1 is saved as 1, the player drops to 0, and unmute sets 1
                // again.
                if (mute) {
                    mVolume = mPlayer.getVolume();
                    Timber.d("mute: old volume = " + mVolume);
                    mPlayer.setVolume(0f);
                } else {
                    mPlayer.setVolume(mVolume);
                    Timber.d("unmute: volume = " + mVolume);
                }
            }

            @Override
            public void playSoundRemotely(String url) {
                if (mPlayer == null) {
                    return;
                }
                // playWhenReady is set before the audio source is prepared, so playback starts as
                // soon as the player is ready. The view is hidden because only sound is wanted.
                mPlayer.setPlayWhenReady(true);
                onVisibilityChanged(false);
                loadAudioUrl(url);
            }

            @Override
            public void setOptions(WebContainerModels.VideoPlaybackStatus options) {
                if (mPlayer == null) {
                    return;
                }
                // From now on the volume follows the resolution video sound preference, and the
                // observer moves there, so later changes to that preference keep setting the
                // volume.
                AppPreferences appPreferences = QuizplattformApplication.getApplication(mPlayerView.getContext()).getAppPreferences();
                mVolume = appPreferences.isResolutionVideoSoundActive().get() ? 1f : 0f;
                mPlayer.setVolume(mVolume);
                appPreferences.streamSoundEnabled().removeObserver(mSoundsObserver);
                appPreferences.isResolutionVideoSoundActive().addObserver(mSoundsObserver);

                // A visibility of true also lifts the video wrapper above its siblings; false only
                // slides it off screen.
                if (options.getVisible() != null) {
                    Boolean visible = options.getVisible();
                    onVisibilityChanged(visible);
                    if (visible) {
                        bringVideoContainerToFront();
                    }
                }
                if (options.getPlaying() != null) {
                    mPlayer.setPlayWhenReady(options.getPlaying());
                }

                Integer x = options.getX();
                Integer y = options.getY();
                Integer width = options.getWidth();
                Integer height = options.getHeight();
                ViewGroup.LayoutParams layoutParams = mPlayerView.getLayoutParams();
                // Only runs when at least one of x, y, width or height is given. Missing values
                // keep the current position or size.
                if (x != null || y != null || width != null || height != null) {
                    // While hidden the translation holds the hidden offset, so the stored x is kept.
                    int newX = x != null ? x : mViewActualX;
                    int newY = y != null ? y : (int) mPlayerView.getTranslationY();
                    // A missing width or height keeps its current value, except WRAP_CONTENT,
                    // which is passed as MATCH_PARENT. Since MATCH_PARENT is -1, changeLayout
                    // turns it back into WRAP_CONTENT, so an unset wrap-content size stays wrap
                    // content.
                    int newWidth = width != null ? width : layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.MATCH_PARENT : layoutParams.width;
                    int newHeight = height != null ? height : layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.MATCH_PARENT : layoutParams.height;
                    changeLayout(newX, newY, newWidth, newHeight);
                }

                // A new URL is always loaded as a progressive video and replaces whatever source
                // was prepared before.
                if (options.getUrl() != null) {
                    loadVideoUrl(options.getUrl());
                }

                Long position = options.getPosition();
                if (position != null) {
                    // The target is capped at 1000 below the duration, e.g. 60000 and position 70000
                    // gives 59000.
                    mPlayer.seekTo(Math.min(position, mPlayer.getDuration() - 1000));
                }
            }

            // The duration is in milliseconds. API 26 and later use a one-shot effect at the
            // default amplitude; older versions use the plain duration call.
            @Override
            public void vibrate(int time) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(time);
                }
            }

            @Override
            public void seekTo(Double seconds) {
                if (mPlayer == null) {
                    return;
                }
                // The seek is relative: seconds become milliseconds and are added to the position. For
                // example, 2.5 adds 2500 and -2 subtracts 2000.
                Double millis = seconds * 1000;
                mPlayer.seekTo(mPlayer.getCurrentPosition() + millis.longValue());
            }

            // Returns milliseconds, or 0 without a player. For example, a position of 5000 in a
            // window whose windowStartTimeMs is W gives W + 5000.
            @Override
            public Long getCurrentStreamTime() {
                if (mPlayer == null) {
                    return 0L;
                }
                long currentTime = mPlayer.getCurrentPosition();
                com.google.android.exoplayer2.Timeline timeline = mPlayer.getCurrentTimeline();
                // The window's windowStartTimeMs is added only when the timeline is not empty.
                if (!timeline.isEmpty()) {
                    return currentTime + timeline
                            .getWindow(mPlayer.getCurrentWindowIndex(), new com.google.android.exoplayer2.Timeline.Window())
                            .windowStartTimeMs;
                }
                return currentTime;
            }

            // Returns whole seconds, or 0 without a player. Integer division truncates, so 61500
            // ms becomes 61.
            @Override
            public Long getCurrentVODTime() {
                if (mPlayer == null) {
                    return 0L;
                }
                long currentTime = mPlayer.getCurrentPosition();
                com.google.android.exoplayer2.Timeline timeline = mPlayer.getCurrentTimeline();
                if (!timeline.isEmpty()) {
                    // A video on demand has no window start time (TIME_UNSET), so nothing is added.
                    final long windowStartTimeMs = timeline
                            .getWindow(mPlayer.getCurrentWindowIndex(), new com.google.android.exoplayer2.Timeline.Window())
                            .windowStartTimeMs;
                    if (windowStartTimeMs != C.TIME_UNSET) {
                        currentTime += windowStartTimeMs;
                    }
                }
                return currentTime / 1000;
            }
        });
    }

    /**
     * Called only from releasePlayer, before the player is released. A non-seekable window stores
     * TIME_UNSET as the position.
     */
    private void updateResumePosition() {
        if (mPlayer != null) {
            mResumeWindow = mPlayer.getCurrentWindowIndex();
            // Math.max stores 0 instead of a negative position.
            mResumePosition = mPlayer.isCurrentWindowSeekable() ? Math.max(0, mPlayer.getCurrentPosition()) : C.TIME_UNSET;
        }
    }
}
