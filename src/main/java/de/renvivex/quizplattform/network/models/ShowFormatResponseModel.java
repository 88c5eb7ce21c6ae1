/*
 * Carries one show format entry read from JSON by Gson, mapping short wire keys onto descriptive
 * fields that are then only read through getters. The constructor lets code build the same model
 * by hand. Gson does not call it, because there is no no-argument constructor, so Gson allocates
 * the object and writes the fields directly. Keys missing from the JSON therefore leave null, 0 or
 * false rather than any value passed to the constructor.
 */
package de.renvivex.quizplattform.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ShowFormatResponseModel {
    /**
     * Each annotation names the JSON key for the field below it. Renaming a field is harmless, but
     * changing a key string stops that value from being read.
     */
    @SerializedName("id")
    private String mId;

    @SerializedName("cdnid")
    private String mCdnId;

    @SerializedName("n")
    private String mName;

    @SerializedName("m")
    private String mMessage;

    /**
     * Primitive fields such as this count hold 0 when the key is absent, and that cannot be told
     * apart from a real zero in the JSON.
     */
    @SerializedName("cd")
    private int mCountdownSeconds;

    @SerializedName("cdv")
    private boolean mCountdownVisible;

    @SerializedName("url")
    private String mBaseUrl;

    @SerializedName("tv")
    private int mTileVersion;

    @SerializedName("av")
    private int mAssetsVersion;

    @SerializedName("pva")
    private int mAppVersion;

    @SerializedName("idx")
    private int mIndex;

    /**
     * Read as a JSON number into a float, so a value like 0.5 is kept exactly while a decimal such
     * as 0.1 is rounded to float precision.
     */
    @SerializedName("xr")
    private float mExpandedRatio;

    @SerializedName("aida")
    private String mExternalAppId;

    /**
     * Values arrive in Gson's default Object form: JSON numbers become Double, so 3 is read back
     * as 3.0, and nested objects become maps.
     */
    @SerializedName("cs")
    private Map<String, Object> mCustomSettings;

    @SerializedName("col")
    private String mColor;

    @SerializedName("hip")
    private boolean mHideInProfile;

    @SerializedName("ssv")
    private String mSSV;

    public ShowFormatResponseModel(String id, String cdnid, String name, String message, int countdownSeconds, boolean countdownVisible, String baseUrl, int tileVersion, int assetsVersion, int appVersion, int index, float expandedRatio, String externalAppId, Map<String, Object> customSettings, String color, boolean hideInProfile, String SSV) {
        mId = id;
        mCdnId = cdnid;
        mName = name;
        mMessage = message;
        mCountdownSeconds = countdownSeconds;
        mCountdownVisible = countdownVisible;
        mBaseUrl = baseUrl;
        mTileVersion = tileVersion;
        mAssetsVersion = assetsVersion;
        mAppVersion = appVersion;
        mIndex = index;
        mExpandedRatio = expandedRatio;
        mExternalAppId = externalAppId;
        mCustomSettings = customSettings;
        mColor = color;
        mHideInProfile = hideInProfile;
        mSSV = SSV;
    }

    public int getAppVersion() {
        return mAppVersion;
    }

    public int getAssetsVersion() {
        return mAssetsVersion;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getCdnId() {
        return mCdnId;
    }

    public String getColor() {
        return mColor;
    }

    public int getCountdownSeconds() {
        return mCountdownSeconds;
    }

    /**
     * Returns the stored map itself, so a caller that modifies it changes this model.
     */
    public Map<String, Object> getCustomSettings() {
        return mCustomSettings;
    }

    public float getExpandedRatio() {
        return mExpandedRatio;
    }

    public String getExternalAppId() {
        return mExternalAppId;
    }

    public boolean getHideInProfile() {
        return mHideInProfile;
    }

    public String getId() {
        return mId;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getName() {
        return mName;
    }

    public String getSSV() {
        return mSSV;
    }

    public int getTileVersion() {
        return mTileVersion;
    }

    public boolean isCountdownVisible() {
        return mCountdownVisible;
    }

    /**
     * Debug text that lists every field under its Java name rather than its JSON key.
     */
    @Override
    public String toString() {
        return "ShowFormatResponseModel{" +
                "mId='" + mId + '\'' +
                ", mCdnId='" + mCdnId + '\'' +
                ", mName='" + mName + '\'' +
                ", mMessage='" + mMessage + '\'' +
                ", mCountdownSeconds=" + mCountdownSeconds +
                ", mCountdownVisible=" + mCountdownVisible +
                ", mBaseUrl='" + mBaseUrl + '\'' +
                ", mTileVersion=" + mTileVersion +
                ", mAssetsVersion=" + mAssetsVersion +
                ", mAppVersion=" + mAppVersion +
                ", mIndex=" + mIndex +
                ", mExpandedRatio=" + mExpandedRatio +
                ", mExternalAppId='" + mExternalAppId + '\'' +
                ", mCustomSettings=" + mCustomSettings +
                ", mColor='" + mColor + '\'' +
                ", mHideInProfile='" + mHideInProfile + '\'' +
                ", mSSV='" + mSSV + '\'' +
                '}';
    }
}
