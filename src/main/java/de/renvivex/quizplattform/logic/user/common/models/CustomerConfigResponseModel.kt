/*
 * Holds a customer configuration that Gson fills from JSON, and exposes its content links through
 * accessor methods that walk appSettings, then contentUrl, then the named entry, so callers never
 * touch the nested classes directly.
 */
package de.renvivex.quizplattform.logic.user.common.models

import com.google.gson.annotations.SerializedName

data class CustomerConfigResponseModel(
    @SerializedName("appSettings") private val appSettings: AppSettings
) {

    fun imprintUrl() = appSettings.contentUrls.imprint.url

    fun privacyUrl() = appSettings.contentUrls.privacy.url

    /**
     * Only the privacy entry's initialText is surfaced, and it is nullable, so callers must handle
     * a missing text.
     */
    fun privacyText() = appSettings.contentUrls.privacy.text

    fun faqUrl() = appSettings.contentUrls.faq.url

    fun gameRuleUrls() = appSettings.contentUrls.gameRuleUrls

    data class AppSettings(
        @SerializedName("contentUrl") val contentUrls: ContentUrls
    )

    data class ContentUrls(
        @SerializedName("imprint") val imprint: ContentUrl,
        @SerializedName("faq") val faq: ContentUrl,
        @SerializedName("privacy") val privacy: ContentUrl,
        @SerializedName("gamerules") val gameRuleUrls: List<GameRuleUrl>
    )

    data class ContentUrl(
        @SerializedName("url") val url: String,
        @SerializedName("initialText") val text: String?
    )

    data class GameRuleUrl(
        @SerializedName("id") val text: String,
        @SerializedName("url") val url: String
    )
}
