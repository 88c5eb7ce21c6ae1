/*
 * Gson request body for guest signup, pairing a chosen prefix and animal name with a password and
 * nested tracking data.
 */
package de.renvivex.quizplattform.logic.user.auth.models

import com.google.gson.annotations.SerializedName

data class RegisterAsGuestRequestModel(
  @SerializedName("prefix")
  var prefix: String,
  @SerializedName("animal")
  var animal: String,
  @SerializedName("password")
  var password: String,
  @SerializedName("trackingData")
  var trackingData: TrackingDataRequestModel
)
