/*
 * Holds a fixed table of avatar drawables with German animal names and a list of name prefixes,
 * each read by zero-based index.
 */
package de.renvivex.quizplattform.logic.user.auth

import de.renvivex.quizplattform.R

object SignupInfo {
  private val avatars = arrayOf(
    AvatarInfo(R.drawable.avatar01, "Frosch"),
    AvatarInfo(R.drawable.avatar02, "Ente"),
    AvatarInfo(R.drawable.avatar03, "Maus"),
    AvatarInfo(R.drawable.avatar04, "Drache"),
    AvatarInfo(R.drawable.avatar05, "Hase"),
    AvatarInfo(R.drawable.avatar06, "Bär"),
    AvatarInfo(R.drawable.avatar07, "Katze")
  )
  private val prefix = arrayOf("Mega", "Cool", "Crazy", "Show", "Wiss", "KiKA", "Supi", "Blöd")

  private data class AvatarInfo(val resId: Int, val name: String)

  /**
   * Must match the array sizes by hand, 7 avatars and 8 prefixes; an index outside them throws
   * ArrayIndexOutOfBoundsException.
   */
  const val numAvatars = 7
  const val numPrefix = 8

  fun avatarImage(index: Int) = avatars[index].resId
  fun avatarName(index: Int) = avatars[index].name
  fun prefixName(index: Int) = prefix[index]
}
