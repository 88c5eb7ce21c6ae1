/*
 * Reads the version name of the installed Chrome package once, at construction, and keeps only the
 * part before the first dot. When the package is not found, or no package info comes back, the
 * value is an empty string.
 */
package de.renvivex.quizplattform.logic.webview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class NativeWebViewInfoProvider {

    private final String mChromeMajorVersion;

    public NativeWebViewInfoProvider(Context context) {
        PackageInfo pInfo;
        try {
            pInfo = context.getPackageManager().getPackageInfo("com.android.chrome", 0);
        } catch (PackageManager.NameNotFoundException e) {
            mChromeMajorVersion = "";
            return;
        }
        if (pInfo != null) {
            // For a version name "1.2.3", majorEnd is 1, so the stored major version is "1".
            int majorEnd = pInfo.versionName.indexOf(".");
            mChromeMajorVersion = pInfo.versionName.substring(0, majorEnd);
        } else {
            mChromeMajorVersion = "";
        }
    }

    public String getChromeMajorVersion() {
        return mChromeMajorVersion;
    }
}
