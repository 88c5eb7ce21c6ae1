/*
 * Static helpers that report the device's country code and network type. getCountryIso returns a
 * debug override when debug features are on and the override is not empty. Otherwise it returns
 * the SIM country in upper case, with an empty string when the value is unknown or the lookup
 * fails. getCurrentNetworkType maps the active network to offline, Wi-Fi or cellular.
 */
package de.renvivex.quizplattform.logic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.webcontainer.bridge.WebContainerBridge;

import timber.log.Timber;

import java.util.Locale;

public class ConnectivityStatusProvider {

    public static String getCountryIso(Context context) {
        QuizplattformApplication application = QuizplattformApplication.getApplication(context);

        AppPreferences.DebugAppPreferences debugAppPrefs = application.getAppPreferences().getDebugAppPreferences();

        String debugCountryIso = debugAppPrefs.countryIso().get();

        if (debugAppPrefs.areDebugFeaturesEnabled().get() && !TextUtils.isEmpty(debugCountryIso)) {
            return debugCountryIso;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }

        String countryISO;
        // an empty value means that the country ISO is unknown
        try {
            countryISO = telephonyManager.getSimCountryIso();
            if (countryISO != null) {
                // Locale.US keeps the upper-casing independent of the device locale, so "it"
                // becomes "IT" even under a Turkish locale.
                countryISO = countryISO.toUpperCase(Locale.US);
            } else {
                countryISO = "";
            }
        } catch (Exception e) {
            Timber.e(e);
            countryISO = "";
        }
        return countryISO;
    }

    public static WebContainerBridge.NetworkType getCurrentNetworkType(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                if (!networkInfo.isConnected()) {
                    return WebContainerBridge.NetworkType.TYPE_OFFLINE;
                }

                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return WebContainerBridge.NetworkType.TYPE_WIFI;
                }

                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return WebContainerBridge.NetworkType.TYPE_CELLULAR;
                }
            }
        }

        // Reached when there is no connectivity service, no active network, or a connected type
        // other than Wi-Fi or mobile, and all of these are reported as offline.
        return WebContainerBridge.NetworkType.TYPE_OFFLINE;
    }

}
