/*
 * Plays short sound files through one SoundPool, loading each path on first request and playing it
 * once the load completes. playSound and the load callback share a path-to-entry cache, and each
 * entry holds the pool's sound id and a loaded flag. Every play records its stream id so that stop
 * can halt everything still sounding.
 */
package de.renvivex.quizplattform.logic;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A simple wrapper around Android's SoundPool
 */

//=============================================================================
public class SoundPlayer {

    // == Member ===============================================================

    private static final int MAX_STREAMS = 3;

    /**
     * Pre-Lollipop devices get at most 6 simultaneous streams; newer devices get MAX_STREAMS.
     */
    private final SoundPool mSoundPool;
    private final float mPlaybackRate = 1.0f;
    /**
     * Keyed by file path; an entry is added before its load finishes, so a later call can tell
     * "loading" from "never requested".
     */
    private final Map<String, SoundEntry> mSoundCache = new ConcurrentHashMap<>(new HashMap<>());
    /**
     * Stream ids returned by play, which stop needs; sound ids are not stream ids.
     */
    private final Set<Integer> mStreamIds = ConcurrentHashMap.newKeySet();

    //-------------------------------------------------------------------------
    //region CONSTRUCTORS
    //-------------------------------------------------------------------------

    public SoundPlayer() {
        mSoundPool = initSoundPool();

        mSoundPool.setOnLoadCompleteListener(this::onSoundLoadComplete);
    }

    //endregion

    //-------------------------------------------------------------------------
    //region CALLBACKS
    //-------------------------------------------------------------------------

    private void onSoundLoadComplete(SoundPool soundPool, int id, int status) {
        // A status of 0 means the load succeeded; on failure the entry stays unloaded, so later
        // calls for that path play nothing.
        if (status == 0) {
            // Every entry with the finished sound id is marked as loaded, so later playSound calls
            // play it directly.
            for (SoundEntry soundEntry : mSoundCache.values()) {
                if (soundEntry.mId == id) {
                    soundEntry.mIsLoaded.set(true);
                }
            }

            // The sound is played right after loading, so the first playSound call for a path is
            // heard without a second call.
            mStreamIds.add(mSoundPool.play(id, 1.0f, 1.0f, 1, 0, mPlaybackRate));
        }
    }

    //endregion

    //-------------------------------------------------------------------------
    //region CREATOR
    //-------------------------------------------------------------------------

    private SoundPool initSoundPool() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

            return new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(MAX_STREAMS)
                .build();
        }

        return new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
    }

    //endregion

    //-------------------------------------------------------------------------
    //region PUBLIC METHODS
    //-------------------------------------------------------------------------

    public void playSound(String path) {
        // The first call loads the sound and the load callback plays it. A call made while that
        // load is running is dropped, since the callback plays the sound once anyway.
        final SoundEntry soundEntry = mSoundCache.get(path);
        if(soundEntry != null) {
            if(soundEntry.mIsLoaded.get()) {
                // Arguments are left and right volume, priority 1, loop 0 (play once), and
                // playback rate mPlaybackRate (1.0 is normal speed).
                mStreamIds.add(mSoundPool.play(soundEntry.mId, 1.0f, 1.0f, 1, 0, mPlaybackRate));
            } // else: the sound will be played once it was loaded
        } else {
            mSoundCache.put(path, new SoundEntry(mSoundPool.load(path, 1)));
        }
    }

    /**
     * Only streams started since the last stop are halted; loaded sounds stay in the cache and
     * play again without reloading.
     */
    public void stop() {
        for (Integer streamId : mStreamIds) {
            mSoundPool.stop(streamId);
        }
        mStreamIds.clear();
    }

    //endregion

    //=========================================================================
    //region NESTED CLASSES
    //=========================================================================

    // == SoundEntry ===========================================================

    private static final class SoundEntry {

        /**
         * Sound id returned by SoundPool.load, matched against the id passed to the load callback.
         */
        private final int mId;
        private final AtomicBoolean mIsLoaded = new AtomicBoolean(false);


        SoundEntry(int id) {
            mId = id;
        }
    }

    //endregion
}
