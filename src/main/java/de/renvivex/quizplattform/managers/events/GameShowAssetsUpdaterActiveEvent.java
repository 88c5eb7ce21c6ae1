/*
 * Updater event with no data and no show ID; only its type carries meaning.
 */
package de.renvivex.quizplattform.managers.events;

public class GameShowAssetsUpdaterActiveEvent extends GameShowAssetsUpdaterEvent {

}
