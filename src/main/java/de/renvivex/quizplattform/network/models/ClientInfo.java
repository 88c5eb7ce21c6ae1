/*
 * Packs six client details, fixed at construction, into one pipe-separated line whose field order
 * follows the constructor's parameter order.
 */
package de.renvivex.quizplattform.network.models;

import java.util.Locale;

public class ClientInfo {
    private final String mAppVersion;
    private final String mUserToken;
    private final String mOsVersion;
    private final String mDeviceType;
    private final String mCountryIso;
    private final String mSystemInfo;

    public ClientInfo(String appVersion,
                      String userToken,
                      String osVersion,
                      String deviceType,
                      String countryIso,
                      String systemInfo) {
        mAppVersion = appVersion;
        mUserToken = userToken;
        mOsVersion = osVersion;
        mDeviceType = deviceType;
        mCountryIso = countryIso;
        mSystemInfo = systemInfo;
    }

    @Override
    public String toString() {
        // Output is appVersion|userToken|osVersion|deviceType|countryIso|systemInfo. A null part
        // prints as the text null, and a part that itself contains | makes the split points
        // ambiguous.
        return String.format(Locale.ENGLISH, "%s|%s|%s|%s|%s|%s",
                mAppVersion,
                mUserToken,
                mOsVersion,
                mDeviceType,
                mCountryIso,
                mSystemInfo);
    }
}
