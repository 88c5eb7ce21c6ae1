package de.renvivex.quizplattform.logic.models;

import android.util.Base64;

import d.b.c.a0.a;
import d.b.c.a0.b_2;
import d.b.c.f_2;
import d.b.c.g_2;
import d.b.c.v;
import d.b.c.x.c_2;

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

    /**
     * Instances come only from Builder.build and hold the builder's values at that moment. The
     * annotation strings are the names asJson writes, not the field names.
     */
    @c_2("managementUrl")
    private final String mManagementUrl;

    @c_2("clusterUrl")
    private final String mClusterUrl;

    @c_2("cdnUrl")
    private final String mCdnUrl;

    @c_2("buildEnvironment")
    private final String mBuildEnvironment;

    @c_2("useStaging")
    private final boolean mUseStaging;

    /**
     * Written and read through the string adapter registered in the constructor, not by constant
     * name.
     */
    @c_2("bandwidth")
    private final WebContainerBridge.NetworkType mBandwidth;

    @c_2("deviceIdentifier")
    private final String mDeviceIdentifier;

    @c_2("deviceHeight")
    private final String mDeviceHeight;

    @c_2("displayDensity")
    private final String mDensity;

    @c_2("physicalDensity")
    private final String mPhysicalDensity;

    @c_2("fontScale")
    private final String mFontScale;

    @c_2("target")
    private final String mTarget;

    @c_2("token")
    private final String mToken;

    @c_2("topBarHeight")
    private final int mTopBarHeight;

    @c_2("profileImageVersion")
    private final String mProfileImageVersion;

    @c_2("userData")
    private final UserDataModel mUserData;

    @c_2("customSettings")
    private final Map<String, Object> mCustomSettings;

    @c_2("assetQuality")
    private final String mAssetQuality;

    @c_2("profileImageUrl")
    private final String mProfileImageUrl;

    @c_2("appVersion")
    private final String mAppVersion;

    /**
     * Written under the short name "flv", unlike the other fields.
     */
    @c_2("flv")
    private final String mFriendlistVersion;

    @c_2("externalVersion")
    private final String mExternalVersion;

    @c_2("countryIso")
    private final String mCountryIso;

    @c_2("isScreenReaderEnabled")
    private final boolean mScreenReaderEnabled;

    @c_2("isLiveCommentFeatureEnabled")
    private final boolean mLiveCommentsEnabled;

    /**
     * The three mute flags are independent, and each defaults to false.
     */
    @c_2("isStreamMuted")
    private final boolean mIsStreamMuted;

    @c_2("isGameSoundMuted")
    private final boolean mIsGameSoundMuted;

    @c_2("isAnswerVideoMuted")
    private final boolean mIsAnswerVideoMuted;

    @c_2("speechRecognitionStatus")
    private final String mSpeechRecognitionStatus;

    @c_2("chromeMajorVersion")
    private final String mChromeMajorVersion;

    @c_2("isGuestAccount")
    private final boolean mIsGuestAccount;

    /**
     * The maps and the list are stored as given, so later changes by the caller show up in the
     * next asJson output.
     */
    @c_2("persistedItems")
    private final Map<String, Object> mPersistedItems;

    @c_2("gameRuleUrls")
    private final List<CustomerConfigResponseModel.GameRuleUrl> mGameRuleUrls;

    /**
     * transient keeps the converter itself out of the JSON that asJson produces from this object.
     */
    private final transient f_2 mGson;

    public static final class Builder {

        private String mManagementUrl;

        private String mClusterUrl;

        private String mCdnUrl;

        /**
         * These defaults apply when a setter is never called. Most strings default to empty or
         * "0", while target, token, the profile fields, userData and the collections default to
         * null.
         */
        private String mBuildEnvironment = "test";

        /**
         * Staging is on unless useStaging(false) is called.
         */
        private boolean mUseStaging = true;

        /**
         * With no bandwidth set, the page receives the offline value.
         */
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
         * The management URL is fixed here rather than passed in. clusterUrl and cdnUrl must be
         * non-null, or sanitizeUrl throws on endsWith.
         */
        public Builder(final String clusterUrl, final String cdnUrl) {
            mManagementUrl = sanitizeUrl("https://server.example/");
            mClusterUrl = sanitizeUrl(clusterUrl);
            mCdnUrl = sanitizeUrl(cdnUrl);
        }

        /**
         * Makes sure there is no trailing slash
         */
        private static String sanitizeUrl(String mClusterUrl) {
            final boolean endsWithSlash = mClusterUrl.endsWith("/");

            if (endsWithSlash) {
                mClusterUrl = mClusterUrl.substring(0, mClusterUrl.length() - 1);
            }
            return mClusterUrl;
        }

        /**
         * Setters store values without checks, so passing null replaces a non-null default. Each
         * setter returns this for chaining.
         */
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
            // The builder is not reset, so it can build again. Objects built from it share any
            // maps and lists it holds.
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
        // Flag 2 gives one line with no line breaks. The JSON bytes use the platform default
        // charset.
        return Base64.encodeToString(asJson().getBytes(), 2 /* Base64.NO_WRAP */);
    }

    public String asJson() {
        // Uses the converter built for this instance, so bandwidth goes out as its string value.
        return mGson.s(this);
    }

    /**
     * Private, so build() is the only way to construct this. Each instance builds its own
     * converter.
     */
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
        final g_2 gsonBuilder = new g_2();
        gsonBuilder.c();
        gsonBuilder.d(WebContainerBridge.NetworkType.class, new v<WebContainerBridge.NetworkType>() {
            @Override
            public WebContainerBridge.NetworkType read(final a reader) {
                // A null token yields null rather than the offline fallback.
                if (reader.G0() == b_2.NULL) {
                    reader.C0();
                    return null;
                }

                final String networkTypeString = reader.E0();
                // The comparison is case-sensitive, so a value that differs only in case also
                // falls back. If two constants share a value, the first in values() order wins.
                for (final WebContainerBridge.NetworkType networkType : WebContainerBridge.NetworkType.values()) {
                    if (networkType.getValue().equals(networkTypeString)) {
                        return networkType;
                    }
                }

                return WebContainerBridge.NetworkType.TYPE_OFFLINE;
            }

            @Override
            public void write(final d.b.c.a0.c_2 writer, final WebContainerBridge.NetworkType value) throws IOException {
                // Writes the same getValue() string that read matches on. Output therefore reads
                // back to the same constant while the values stay distinct.
                writer.I0(value.getValue());
            }
        });

        mGson = gsonBuilder.b();
    }
}
