/*
 * Holds only a private copy of the relative default avatar path and has no members that read it.
 */
package de.renvivex.quizplattform.logic;

//=============================================================================
public final class GameShowWebPageConfigProviderKt {

    private static final String DEFAULT_AVATAR_PATH = "../../avatars/avatar.png";

}
