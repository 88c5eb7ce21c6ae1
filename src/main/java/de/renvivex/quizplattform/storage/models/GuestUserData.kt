package de.renvivex.quizplattform.storage.models

/**
 * Informationen zum Gast-User
 */
data class GuestUserData(
        val userName: String,

        val password: String)
