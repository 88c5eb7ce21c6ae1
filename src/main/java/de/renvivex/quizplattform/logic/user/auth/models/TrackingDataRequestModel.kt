/*
 * Gson-serialized device details sent inside the guest registration request; every field,
 * including bandwidth, travels as a string under its annotated key.
 */
package de.renvivex.quizplattform.logic.user.auth.models

import com.google.gson.annotations.SerializedName

data class TrackingDataRequestModel(
  @SerializedName("osVersion")
  var osVersion: String,
  @SerializedName("deviceType")
  var deviceType: String,
  @SerializedName("lang")
  var lang: String,
  @SerializedName("appVersion")
  var appVersion: String,
  @SerializedName("bandwidth")
  var bandwidth: String
)
