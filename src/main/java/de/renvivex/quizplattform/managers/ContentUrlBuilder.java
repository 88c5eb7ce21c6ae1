/*
 * Static helpers that build page URLs by formatting a base URL and an assets version with
 * Locale.ENGLISH, so the version digits do not depend on the device locale.
 */
package de.renvivex.quizplattform.managers;

import java.util.Locale;

public class ContentUrlBuilder {

    private ContentUrlBuilder() {}

    public static String buildFriendlistPageUrl(String baseUrl, int assetsVersion) {
        // For example, base "B" and version 5 give "B/global/friendslist/v5/index.html".
        return String.format(Locale.ENGLISH, "%s/global/friendslist/v%d/index.html", baseUrl, assetsVersion);
    }

    public static String buildWinnerToolPageUrl(String baseUrl, int assetsVersion) {
        return String.format(Locale.ENGLISH, "%s/global/winnertool/v%d/index.html", baseUrl, assetsVersion);
    }

    public static String buildTermsPageUrl(String baseUrl, int assetsVersion) {
        // Uses neither parameter: the base comes from the quizplattform.terms system property,
        // with a fixed default when it is unset.
        return System.getProperty("quizplattform.terms", "https://www.broadcaster.example/") + "erwachsene/service/kontakt/index.html";
    }

    public enum HtmlContentPage {
        FRIENDLIST, FAQ, PRIVACY, TERMS, IMPRINT,
    }
}
