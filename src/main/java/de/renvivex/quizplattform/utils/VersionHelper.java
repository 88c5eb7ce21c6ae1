package de.renvivex.quizplattform.utils;

/**
 * Compares dotted version names such as "1.1.0".
 */
public final class VersionHelper {

    public static final VersionHelper INSTANCE = new VersionHelper();

    private VersionHelper() {
    }

    /**
     * Tells whether version is the same as or newer than minimum. Parts compare as numbers from
     * left to right and missing parts count as 0, so "1.10" is newer than "1.9" and "1.1" equals
     * "1.1.0". A missing minimum is always met.
     */
    public boolean isEqualOrGreaterThan(String version, String minimum) {
        if (minimum == null || minimum.trim().isEmpty()) {
            return true;
        }
        String[] versionParts = version.trim().split("\\.");
        String[] minimumParts = minimum.trim().split("\\.");
        int length = Math.max(versionParts.length, minimumParts.length);
        for (int i = 0; i < length; i++) {
            long versionPart = i < versionParts.length ? parsePart(versionParts[i]) : 0;
            long minimumPart = i < minimumParts.length ? parsePart(minimumParts[i]) : 0;
            if (versionPart != minimumPart) {
                return versionPart > minimumPart;
            }
        }
        return true;
    }

    /**
     * Reads the leading digits of a part, e.g. 3 for "3-beta"; a part without digits counts as 0.
     */
    private static long parsePart(String part) {
        long value = 0;
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
            value = value * 10 + (part.charAt(i) - '0');
        }
        return value;
    }
}
