/*
 * Collects URLs, device and display metrics, user data, mute and accessibility flags, and version
 * strings into one immutable object, and serializes it to JSON or to Base64 of that JSON. Callers
 * create a Builder with the cluster and CDN URLs, override defaults through chained setters, and
 * call build, which copies every builder field into the final fields. asJson hands the object to a
 * Gson instance made in the constructor. Each JSON key comes from the field's @SerializedName, not
 * from the Java name, so renaming a field leaves the output unchanged but editing an annotation
 * changes what the web page receives.
 */
package de.renvivex.quizplattform.logic.models;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import de.renvivex.quizplattform.logic.user.common.models.CustomerConfigResponseModel;
import de.renvivex.quizplattform.logic.user.profile.models.UserDataModel;
import de.renvivex.webcontainer.bridge.WebContainerBridge;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Object to pass quiz configurations from native version to the web version.
 */
public class GameShowWebPageConfiguration {

    @SerializedName("managementUrl")
    private final String mManagementUrl;

    @SerializedName("clusterUrl")
    private final String mClusterUrl;

    @SerializedName("cdnUrl")
    private final String mCdnUrl;

    @SerializedName("buildEnvironment")
    private final String mBuildEnvironment;

    @SerializedName("useStaging")
    private final boolean mUseStaging;

    /**
     * Serialized through the custom adapter as the enum's getValue string, not the constant name.
     */
    @SerializedName("bandwidth")
    private final WebContainerBridge.NetworkType mBandwidth;

    @SerializedName("deviceIdentifier")
    private final String mDeviceIdentifier;

    @SerializedName("deviceHeight")
    private final String mDeviceHeight;

    @SerializedName("displayDensity")
    private final String mDensity;

    @SerializedName("physicalDensity")
    private final String mPhysicalDensity;

    @SerializedName("fontScale")
    private final String mFontScale;

    /**
     * Gson leaves out null fields by default because serializeNulls is not enabled, so a target,
     * token, user data, map or list left null is absent from the JSON rather than written as null.
     */
    @SerializedName("target")
    private final String mTarget;

    @SerializedName("token")
    private final String mToken;

    @SerializedName("topBarHeight")
    private final int mTopBarHeight;

    @SerializedName("profileImageVersion")
    private final String mProfileImageVersion;

    @SerializedName("userData")
    private final UserDataModel mUserData;

    @SerializedName("customSettings")
    private final Map<String, Object> mCustomSettings;

    @SerializedName("assetQuality")
    private final String mAssetQuality;

    @SerializedName("profileImageUrl")
    private final String mProfileImageUrl;

    @SerializedName("appVersion")
    private final String mAppVersion;

    /**
     * The JSON key is the short form "flv", not the field name.
     */
    @SerializedName("flv")
    private final String mFriendlistVersion;

    @SerializedName("externalVersion")
    private final String mExternalVersion;

    @SerializedName("countryIso")
    private final String mCountryIso;

    @SerializedName("isScreenReaderEnabled")
    private final boolean mScreenReaderEnabled;

    @SerializedName("isLiveCommentFeatureEnabled")
    private final boolean mLiveCommentsEnabled;

    @SerializedName("isStreamMuted")
    private final boolean mIsStreamMuted;

    @SerializedName("isGameSoundMuted")
    private final boolean mIsGameSoundMuted;

    @SerializedName("isAnswerVideoMuted")
    private final boolean mIsAnswerVideoMuted;

    @SerializedName("speechRecognitionStatus")
    private final String mSpeechRecognitionStatus;

    @SerializedName("chromeMajorVersion")
    private final String mChromeMajorVersion;

    @SerializedName("isGuestAccount")
    private final boolean mIsGuestAccount;

    @SerializedName("persistedItems")
    private final Map<String, Object> mPersistedItems;

    @SerializedName("gameRuleUrls")
    private final List<CustomerConfigResponseModel.GameRuleUrl> mGameRuleUrls;

    /**
     * Marked transient so Gson skips it when serializing this object; every instance builds its
     * own Gson.
     */
    private final transient Gson mGson;

    /**
     * Fields not set through a setter keep these defaults: for example "test" environment, staging
     * on, offline bandwidth, "lo" asset quality, "0" for the three version strings and live
     * comments on. Setters do no validation, and passing null stores null.
     */
    public static final class Builder {

        private String mManagementUrl;

        private String mClusterUrl;

        private String mCdnUrl;

        private String mBuildEnvironment = "test";

        private boolean mUseStaging = true;

        private WebContainerBridge.NetworkType mBandwidth = WebContainerBridge.NetworkType.TYPE_OFFLINE;

        private String mDeviceIdentifier = "";

        private String mDeviceHeight = "";

        private String mDensity = "";

        private String mPhysicalDensity = "";

        private String mFontScale = "";

        private String mTarget = null;

        private String mToken = null;

        private int mTopBarHeight = 0;

        private String mProfileImageVersion = null;

        private UserDataModel mUserData = null;

        private Map<String, Object> mCustomSettings = null;

        private String mAssetQuality = "lo";

        private String mProfileImageUrl = null;

        private String mAppVersion = "0";

        private String mFriendlistVersion = "0";

        private String mExternalVersion = "0";

        private String mCountryIso = "";

        private boolean mScreenReaderEnabled = false;

        private boolean mLiveCommentsEnabled = true;

        private boolean mIsStreamMuted = false;

        private boolean mIsGameSoundMuted = false;

        private boolean mIsAnswerVideoMuted = false;

        private String mSpeechRecognitionStatus = "";

        private String mChromeMajorVersion = "";

        private boolean mIsGuestAccount = false;

        private Map<String, Object> mPersistedItems = null;

        private List<CustomerConfigResponseModel.GameRuleUrl> mGameRuleUrls = null;

        /**
         * The management URL comes from the system property with a fallback and is always
         * sanitized. Both arguments must be non-null, because sanitizeUrl calls endsWith on them.
         */
        public Builder(final String clusterUrl, final String cdnUrl) {
            mManagementUrl = sanitizeUrl(System.getProperty("quizplattform.server", "https://server.example/"));
            mClusterUrl = sanitizeUrl(clusterUrl);
            mCdnUrl = sanitizeUrl(cdnUrl);
        }

        /**
         * Makes sure there is no trailing slash
         */
        private static String sanitizeUrl(String url) {
            final boolean endsWithSlash = url.endsWith("/");

            if (endsWithSlash) {
                url = url.substring(0, url.length() - 1);
            }
            return url;
        }

        public Builder answerVideoMuted(final boolean isAnswerVideoMuted) {
            mIsAnswerVideoMuted = isAnswerVideoMuted;
            return this;
        }

        public Builder appVersion(final String appVersion) {
            mAppVersion = appVersion;
            return this;
        }

        public Builder assetQuality(final String assetQuality) {
            mAssetQuality = assetQuality;
            return this;
        }

        public Builder bandwidth(final WebContainerBridge.NetworkType bandwidth) {
            mBandwidth = bandwidth;
            return this;
        }

        /**
         * @return The new Configuration object
         */
        public GameShowWebPageConfiguration build() {
            // Each call creates a new object from the builder's current values, so one builder can
            // produce several configurations. The maps, list and user data are stored by
            // reference, so later changes the caller makes to them appear in the JSON.
            return new GameShowWebPageConfiguration(this);
        }

        public Builder buildEnvironment(final String buildEnvironment) {
            mBuildEnvironment = buildEnvironment;
            return this;
        }

        public Builder chromeMajorVersion(final String chromeMajorVersion) {
            mChromeMajorVersion = chromeMajorVersion;
            return this;
        }

        public Builder countryIso(final String countryIso) {
            mCountryIso = countryIso;
            return this;
        }

        /**
         * The map is serialized as a nested JSON object; its values go through Gson by their
         * runtime types.
         */
        public Builder customSettings(final Map<String, Object> customSettings) {
            mCustomSettings = customSettings;
            return this;
        }

        public Builder density(final String density) {
            mDensity = density;
            return this;
        }

        public Builder deviceHeight(final String deviceHeight) {
            mDeviceHeight = deviceHeight;
            return this;
        }

        public Builder deviceIdentifier(final String deviceId) {
            mDeviceIdentifier = deviceId;
            return this;
        }

        public Builder externalVersion(final String externalVersion) {
            mExternalVersion = externalVersion;
            return this;
        }

        public Builder fontScale(final String fontScale) {
            mFontScale = fontScale;
            return this;
        }

        public Builder friendlistVersion(final String friendlistVersion) {
            mFriendlistVersion = friendlistVersion;
            return this;
        }

        /**
         * Stored under the "gameRuleUrls" key, even though the setter is named gameRules.
         */
        public Builder gameRules(final List<CustomerConfigResponseModel.GameRuleUrl> gameRuleUrls) {
            mGameRuleUrls = gameRuleUrls;
            return this;
        }

        public Builder gameSoundMuted(final boolean isGameSoundMuted) {
            mIsGameSoundMuted = isGameSoundMuted;
            return this;
        }

        public Builder isGuestAccount(final boolean isGuestAccount) {
            mIsGuestAccount = isGuestAccount;
            return this;
        }

        public Builder liveCommentsEnabled(final boolean liveCommentsEnabled) {
            mLiveCommentsEnabled = liveCommentsEnabled;
            return this;
        }

        public Builder persistedItems(final Map<String, Object> persistedItems) {
            mPersistedItems = persistedItems;
            return this;
        }

        public Builder physicalDensity(final String physicalDensity) {
            mPhysicalDensity = physicalDensity;
            return this;
        }

        public Builder profileImageUrl(final String profileImageUrl) {
            mProfileImageUrl = profileImageUrl;
            return this;
        }

        public Builder profileImageVersion(final String profileImageVersion) {
            mProfileImageVersion = profileImageVersion;
            return this;
        }

        public Builder screenReaderEnabled(final boolean screenReaderEnabled) {
            mScreenReaderEnabled = screenReaderEnabled;
            return this;
        }

        public Builder speechRecognitionStatus(final String speechRecognitionStatus) {
            mSpeechRecognitionStatus = speechRecognitionStatus;
            return this;
        }

        public Builder streamMuted(final boolean isStreamMuted) {
            mIsStreamMuted = isStreamMuted;
            return this;
        }

        public Builder target(final String target) {
            mTarget = target;
            return this;
        }

        public Builder token(final String token) {
            mToken = token;
            return this;
        }

        public Builder topBarHeight(final int topBarHeight) {
            mTopBarHeight = topBarHeight;
            return this;
        }

        public Builder useStaging(final boolean useStaging) {
            mUseStaging = useStaging;
            return this;
        }

        public Builder userData(final UserDataModel userData) {
            mUserData = userData;
            return this;
        }

    }

    public String asBase64() {
        // NO_WRAP gives one line with no line breaks. The JSON bytes use the platform default
        // charset.
        return Base64.encodeToString(asJson().getBytes(), Base64.NO_WRAP);
    }

    /**
     * A new string is built on every call from the current field values; nothing is cached.
     */
    public String asJson() {
        return mGson.toJson(this);
    }

    private GameShowWebPageConfiguration(final Builder builder) {
        mManagementUrl = builder.mManagementUrl;
        mClusterUrl = builder.mClusterUrl;
        mCdnUrl = builder.mCdnUrl;

        mBuildEnvironment = builder.mBuildEnvironment;
        mUseStaging = builder.mUseStaging;

        mBandwidth = builder.mBandwidth;
        mDeviceIdentifier = builder.mDeviceIdentifier;
        mDeviceHeight = builder.mDeviceHeight;

        mDensity = builder.mDensity;
        mPhysicalDensity = builder.mPhysicalDensity;
        mFontScale = builder.mFontScale;

        mTarget = builder.mTarget;
        mToken = builder.mToken;
        mTopBarHeight = builder.mTopBarHeight;
        mProfileImageVersion = builder.mProfileImageVersion;
        mUserData = builder.mUserData;
        mCustomSettings = builder.mCustomSettings;
        mAssetQuality = builder.mAssetQuality;
        mProfileImageUrl = builder.mProfileImageUrl;
        mAppVersion = builder.mAppVersion;
        mFriendlistVersion = builder.mFriendlistVersion;
        mExternalVersion = builder.mExternalVersion;
        mCountryIso = builder.mCountryIso;
        mScreenReaderEnabled = builder.mScreenReaderEnabled;
        mLiveCommentsEnabled = builder.mLiveCommentsEnabled;
        mIsStreamMuted = builder.mIsStreamMuted;
        mIsGameSoundMuted = builder.mIsGameSoundMuted;
        mIsAnswerVideoMuted = builder.mIsAnswerVideoMuted;
        mSpeechRecognitionStatus = builder.mSpeechRecognitionStatus;
        mChromeMajorVersion = builder.mChromeMajorVersion;
        mIsGuestAccount = builder.mIsGuestAccount;
        mPersistedItems = builder.mPersistedItems;
        mGameRuleUrls = builder.mGameRuleUrls;

        // Network types are read and written by their string value; unknown values fall back to offline
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        gsonBuilder.registerTypeAdapter(WebContainerBridge.NetworkType.class, new TypeAdapter<WebContainerBridge.NetworkType>() {
            @Override
            public WebContainerBridge.NetworkType read(final JsonReader reader) throws IOException {
                // A JSON null must be consumed with nextNull so the reader moves past it before
                // returning null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                }

                final String networkTypeString = reader.nextString();
                // Compares getValue with the read string by equals, so matching is case-sensitive,
                // and the first matching constant in declaration order wins. For example, if "x"
                // equals one constant's value, that constant is returned; a string no constant
                // matches ends in TYPE_OFFLINE.
                for (final WebContainerBridge.NetworkType networkType : WebContainerBridge.NetworkType.values()) {
                    if (networkType.getValue().equals(networkTypeString)) {
                        return networkType;
                    }
                }

                return WebContainerBridge.NetworkType.TYPE_OFFLINE;
            }

            @Override
            public void write(final com.google.gson.stream.JsonWriter writer, final WebContainerBridge.NetworkType value) throws IOException {
                // Writes the same string that read matches, so a value written here reads back as
                // the same constant.
                writer.value(value.getValue());
            }
        });

        // The adapter must be registered before create, because later changes to gsonBuilder do
        // not affect the created Gson.
        mGson = gsonBuilder.create();
    }
}
