/*
 * Describes platform info that Gson fills from JSON, mapping terse keys such as mva, k, p and lp
 * to readable property names; both poll intervals are whole seconds, and customerConfigUrl is the
 * only nullable field.
 */
package de.renvivex.quizplattform.network.models

import com.google.gson.annotations.SerializedName

data class QuizplattformInfoResponseModel(
    @SerializedName("baseUrl") val baseUrl: String,
    @SerializedName("mva") val minimumAppVersion: String,
    @SerializedName("k") val keyGeneration: Int,
    @SerializedName("p") val regularPollIntervalSeconds: Int,
    @SerializedName("lp") val livePollIntervalSeconds: Int,
    @SerializedName("flv") val friendlistVersion: Int,
    @SerializedName("wtv") val winnerToolVersion: Int,
    @SerializedName("tmv") val termsVersion: Int,
    @SerializedName("ap") val activeProgram: String,
    @SerializedName("kccu") val customerConfigUrl: String?,
    @SerializedName("formats") val showFormats: List<ShowFormatResponseModel>
)
