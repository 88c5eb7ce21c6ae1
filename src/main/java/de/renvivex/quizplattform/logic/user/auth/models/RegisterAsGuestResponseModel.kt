/*
 * Gson-parsed reply to guest registration, giving the session token, numeric user id and the
 * assigned username.
 */
package de.renvivex.quizplattform.logic.user.auth.models

import com.google.gson.annotations.SerializedName

data class RegisterAsGuestResponseModel(
  @SerializedName("userToken")
  val userToken: String,
  @SerializedName("userId")
  val userId: Int,
  @SerializedName("username")

  val username: String
)
