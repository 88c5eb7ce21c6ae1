/*
 * Plays one video full screen from the URL in the launch intent and then moves on into the app.
 * onCreate builds an ExoPlayer that starts as soon as it is prepared, attaches it to the player
 * view, and listens for the ended state. Both the end of playback and the skip button lead to
 * launchApp. When a survey id is present, launchApp checks the stored game show data and starts
 * either the game show or the splash screen as a fresh task, then finishes. The window is kept in
 * sticky immersive mode, playback pauses on stop, and the player is released on destroy.
 */
package de.renvivex.quizplattform.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.core.app.TaskStackBuilder;
import androidx.databinding.DataBindingUtil;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import de.renvivex.mvplib.presenter.MVPPresenter;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.databinding.ActivityVideoPlayerBinding;
import de.renvivex.quizplattform.logic.notifications.video.VideoPushFileUtils;
import de.renvivex.quizplattform.storage.GameShowIntegrityChecker;
import de.renvivex.quizplattform.utils.ExoPlayerEventListenerAdapter;

import timber.log.Timber;

public class VideoPlayerActivity extends BaseActivity<MVPPresenter> {

    private static final String EXTRA_VIDEO_URL = "videoUrl";
    private static final String EXTRA_SURVEY_ID = "surveyId";
    private static final String EXTRA_DEEP_LINK = "deepLink";

    /**
     * All three extras are put even when a value is null, so every intent built here has the
     * survey id key that launchApp tests for.
     */
    public static Intent createLaunchIntent(Context context, String videoUrl, String surveyId, String deepLink) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        intent.putExtra(EXTRA_SURVEY_ID, surveyId);
        intent.putExtra(EXTRA_DEEP_LINK, deepLink);
        return intent;
    }

    /**
     * Created in onCreate and used afterwards by the touch handler, onStop and onDestroy;
     * mVideoUrl feeds both the media source and the cached file deletion.
     */
    private SimpleExoPlayer mPlayer;
    private String mVideoUrl;

    @Override
    public MVPPresenter createPresenter() {
        return new MVPPresenter() {};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.d("Video activity created");

        ActivityVideoPlayerBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_video_player);
        getWindow().setBackgroundDrawable(null);

        // Must be read before createPlayer, which parses mVideoUrl into the media source.
        mVideoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);

        PlayerView exoplayerView = binding.exoplayerView;

        exoplayerView.setOnTouchListener((v, event) -> onPlayerTouch(v, event));
        exoplayerView.requestFocus();
        // mPlayer is assigned here, inside the call, so the listener registration below can use
        // it.
        exoplayerView.setPlayer(mPlayer = createPlayer());

        mPlayer.addListener(new ExoPlayerEventListenerAdapter() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Timber.d("Video activity player state changed: playbackState %d", playbackState);
                // playback ended
                if (playbackState == Player.STATE_ENDED) {
                    // The listener removes itself on the ended state, so this path calls launchApp
                    // only once; the skip button is a separate path.
                    mPlayer.removeListener(this);
                    launchApp();
                }
            }
        });

        Window window = getWindow();
        window.setBackgroundDrawable(null);
        // Whenever the system reports non-zero UI visibility flags, immersive mode is applied
        // again.
        window.getDecorView().setOnSystemUiVisibilityChangeListener((vis) -> onUiVisibilityChanged(vis));

        immersiveMode();

        binding.btnSkip.setOnClickListener(v -> onSkipClicked(v));
    }

    private SimpleExoPlayer createPlayer() {
        // One bandwidth meter is shared by the data source and the player, so the player's
        // bandwidth estimates come from the same downloads.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), bandwidthMeter);

        // A single progressive stream built from the URL; the extractors factory detects the
        // container format.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(Uri.parse(mVideoUrl));

        SimpleExoPlayer player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
        // Play-when-ready is set before prepare, so playback starts as soon as enough data is
        // buffered.
        player.setPlayWhenReady(true);
        player.prepare(mediaSource);
        return player;
    }

    private boolean onPlayerTouch(View v, MotionEvent event) {
        // Each finger lift toggles play and pause. Returning true consumes every touch event, so
        // the view's own touch handling is skipped; performClick is still called for
        // accessibility.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mPlayer.setPlayWhenReady(!mPlayer.getPlayWhenReady());
            v.performClick();
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after a system dialog, can bring the bars back, so
        // immersive mode is reapplied.
        if (hasFocus) {
            immersiveMode();
        }
    }

    @Override
    protected void onStop() {
        // make sure we're not playing in background
        mPlayer.setPlayWhenReady(false);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Each creation builds its own player, so it is released on every destroy. The cached video
        // file is deleted only when the activity is finishing, not when it is recreated.
        mPlayer.release();
        if (isFinishing()) {
            VideoPushFileUtils.deleteCachedVideoFile(mVideoUrl);
        }

        super.onDestroy();
    }

    private void immersiveMode() {
        // Hides the navigation bar; sticky means a swipe shows the bars only for a while before
        // they hide again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void onUiVisibilityChanged(int vis) {
        if (vis != 0) {
            immersiveMode();
        }
    }

    private void launchApp() {
        Intent intent = getIntent();

        // Without a survey id key nothing new is started and the activity simply finishes.
        if (intent != null && intent.hasExtra(EXTRA_SURVEY_ID)) {
            String surveyId = intent.getStringExtra(EXTRA_SURVEY_ID);
            String deepLink = intent.getStringExtra(EXTRA_DEEP_LINK);

            Timber.d("Launching main app: surveyId %s, deepLink: %s", surveyId, deepLink);

            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);

            // start the game show only if its stored data passes the integrity check, otherwise the splash screen
            GameShowIntegrityChecker.IntegrityCheckResult res = QuizplattformApplication.getApplication(this)
                    .getGameShowRepositoryClient()
                    .getQuizplattformStorage()
                    .checkIntegrity(surveyId, false);

            Timber.d("Integrity check result: %s", res);

            // Any result other than OK sends the user to the splash screen instead of the game
            // show.
            if (res == GameShowIntegrityChecker.IntegrityCheckResult.OK) {
                Intent gameShowIntent = GameShowActivity.createLaunchIntent(this, surveyId, deepLink);
                // CLEAR_TASK with NEW_TASK makes the started activity the only one in a new task,
                // so back does not return to this video.
                gameShowIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

                taskStackBuilder.addNextIntent(gameShowIntent);
            } else {
                Intent splashIntent = SplashActivity.createLaunchIntent(this);
                splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

                taskStackBuilder.addNextIntent(splashIntent);
            }

            taskStackBuilder.startActivities();
        }

        // Finishes in every case, including when nothing was started.
        finish();
    }

    private void onSkipClicked(View v) {
        // Skipping takes the same path as the end of playback; the player is released when the
        // finishing activity is destroyed.
        launchApp();
    }
}
