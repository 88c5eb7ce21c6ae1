package de.renvivex.quizplattform.utils;

import com.google.android.exoplayer2.Player;

/**
 * A player listener that ignores every event; subclasses override only the events they need.
 */
public class ExoPlayerEventListenerAdapter implements Player.EventListener {
}
