package de.renvivex.webcontainer.util;

/**
 * Helpers for URLs reported by the web view.
 */
public final class UrlHelper {

    private UrlHelper() {
    }

    /**
     * Tells whether two URLs name the same page. The fragment (the part after '#', which a page
     * may change while it runs) and a trailing '/' are ignored; the query counts.
     * Two nulls are the same; null and a URL are not.
     */
    public static boolean isSameUrl(String first, String second) {
        if (first == null || second == null) {
            return first == second;
        }
        return normalize(first).equals(normalize(second));
    }

    private static String normalize(String url) {
        int hash = url.indexOf('#');
        if (hash >= 0) {
            url = url.substring(0, hash);
        }
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
