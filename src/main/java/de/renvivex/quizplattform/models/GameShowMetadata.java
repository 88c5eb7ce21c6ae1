/*
 * Carries one game show's settings in final fields, which are filled only through the nested
 * Builder. A builder starts either from an ID alone, with the defaults set on its fields, or from
 * an existing instance, so callers can change a few values and build a new object instead of
 * altering one. Setters return the builder for chaining. Each call to build() copies the builder's
 * current state into a fresh instance through the private constructor. Equality and hashing rest
 * on the ID alone.
 */
package de.renvivex.quizplattform.models;

import java.util.Map;
import java.util.Objects;

/**
 * Class which represents a meta information object for a game show.
 */
public class GameShowMetadata {

    /**
     * Static builder implementation.
     */
    public static final class Builder {

        // mandatory parameter
        private final String mId;
        // optional parameter
        private String mName = "";
        private String mMessage = "";
        private String mBackgroundImageUrl = "";
        /**
         * Defaults to -1 rather than 0, so a builder that never receives countdownSeconds yields a
         * negative countdown, which stays distinct from a countdown that has reached zero.
         */
        private long mCountdownSeconds = -1;
        private boolean mCountdownVisible = true;
        private String mExternalAppId = "";
        /**
         * This default applies when expandedRatio is never called. Values pass through unchecked,
         * so any float, including one outside 0 to 1, is kept as given.
         */
        private float mExpandedRatio = 0.4f;
        private int mIndex = 0;
        private String mClusterUrl = "";
        private String mCdnUrl = "";
        private String mCdnId = "";
        private String mFriendlistVersion = "";
        private boolean mReminderEnabled = true;
        /**
         * Stays null unless customSettings is called, so getCustomSettings can return null.
         */
        private Map<String, Object> mCustomSettings = null;
        /**
         * The only String field without an initializer, so quality is null rather than empty when
         * its setter never runs.
         */
        private String mQuality;
        private String mThemeId = "";
        private int mTargetAppVersion = 0;
        private int mTargetAssetsVersion = 0;
        private boolean mHideInProfile = false;
        private String mSSV = "";

        /**
         * Ctor.
         *
         * @param id Unique ID of the show.
         */
        public Builder(String id) {
            // The ID is not checked. A null ID is accepted, and equals and hashCode treat it as an
            // ordinary value: hashCode gives 0, and two null-ID instances compare equal.
            mId = id;
        }

        /**
         * Creates a builder initialized with all values of the given metadata.
         *
         * @param metadata Metadata to copy.
         */
        public Builder(GameShowMetadata metadata) {
            // Copies every field, so a caller can change selected values and build a variant. The
            // ID cannot change, since mId is final and has no setter.
            mId = metadata.mId;
            mName = metadata.mName;
            mMessage = metadata.mMessage;
            mBackgroundImageUrl = metadata.mBackgroundImageUrl;
            mCountdownSeconds = metadata.mCountdownSeconds;
            mCountdownVisible = metadata.mCountdownVisible;
            mExternalAppId = metadata.mExternalAppId;
            mExpandedRatio = metadata.mExpandedRatio;
            mIndex = metadata.mIndex;
            mClusterUrl = metadata.mClusterUrl;
            mCdnUrl = metadata.mCdnUrl;
            mCdnId = metadata.mCdnId;
            mFriendlistVersion = metadata.mFriendlistVersion;
            mReminderEnabled = metadata.mReminderEnabled;
            // Only the map reference is copied, so the source metadata, this builder and any
            // instance built from it share one map object.
            mCustomSettings = metadata.mCustomSettings;
            mQuality = metadata.mQuality;
            mThemeId = metadata.mThemeId;
            mTargetAppVersion = metadata.mTargetAppVersion;
            mTargetAssetsVersion = metadata.mTargetAssetsVersion;
            mHideInProfile = metadata.mHideInProfile;
            mSSV = metadata.mSSV;
        }

        public Builder backgroundImageUrl(String backgroundImageUrl) {
            mBackgroundImageUrl = backgroundImageUrl;
            return this;
        }

        /**
         * Reads the builder's fields at the moment of the call, so setter calls made later affect
         * only instances built afterwards.
         */
        public GameShowMetadata build() {
            return new GameShowMetadata(this);
        }

        public Builder cdnId(String cdnId) {
            mCdnId = cdnId;
            return this;
        }

        public Builder cdnUrl(String cdnUrl) {
            mCdnUrl = cdnUrl;
            return this;
        }

        public Builder clusterUrl(String clusterUrl) {
            mClusterUrl = clusterUrl;
            return this;
        }

        public Builder countdownSeconds(long seconds) {
            mCountdownSeconds = seconds;
            return this;
        }

        public Builder countdownVisible(boolean visible) {
            mCountdownVisible = visible;
            return this;
        }

        /**
         * Stored as passed, without a copy, so later changes to the map show through every
         * instance built with it.
         */
        public Builder customSettings(Map<String, Object> customSettings) {
            mCustomSettings = customSettings;
            return this;
        }

        public Builder expandedRatio(float expandedRatio) {
            mExpandedRatio = expandedRatio;
            return this;
        }

        public Builder externalAppId(String externalAppId) {
            mExternalAppId = externalAppId;
            return this;
        }

        public Builder friendlistVersion(String friendlistVersion) {
            mFriendlistVersion = friendlistVersion;
            return this;
        }

        public Builder hideInProfile(boolean hideInProfile) {
            mHideInProfile = hideInProfile;
            return this;
        }

        public Builder index(int index) {
            mIndex = index;
            return this;
        }

        public Builder message(String message) {
            mMessage = message;
            return this;
        }

        public Builder name(String name) {
            mName = name;
            return this;
        }

        public Builder quality(String quality) {
            mQuality = quality;
            return this;
        }

        public Builder reminderEnabled(boolean enabled) {
            mReminderEnabled = enabled;
            return this;
        }

        public Builder ssv(String ssv) {
            mSSV = ssv;
            return this;
        }

        public Builder targetAppVersion(int targetAppVersion) {
            mTargetAppVersion = targetAppVersion;
            return this;
        }

        public Builder targetAssetsVersion(int targetAssetsVersion) {
            mTargetAssetsVersion = targetAssetsVersion;
            return this;
        }

        public Builder themeId(String themeId) {
            mThemeId = themeId;
            return this;
        }
    }

    public String getBackgroundImageUrl() {
        return mBackgroundImageUrl;
    }

    public String getCdnId() {
        return mCdnId;
    }

    public String getCdnUrl() {
        return mCdnUrl;
    }

    public String getClusterUrl() {
        return mClusterUrl;
    }

    public long getCountdownSeconds() {
        return mCountdownSeconds;
    }

    /**
     * Returns the stored map itself, or null when none was set.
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

    public String getFriendlistVersion() {
        return mFriendlistVersion;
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

    public String getQuality() {
        return mQuality;
    }

    public String getSSV() {
        return mSSV;
    }

    public int getTargetAppVersion() {
        return mTargetAppVersion;
    }

    public int getTargetAssetsVersion() {
        return mTargetAssetsVersion;
    }

    public String getThemeId() {
        return mThemeId;
    }

    public boolean isCountdownVisible() {
        return mCountdownVisible;
    }

    public boolean isReminderEnabled() {
        return mReminderEnabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GameShowMetadata that = (GameShowMetadata) o;
        // Only the ID is compared, so two instances with the same ID but different names, URLs or
        // settings are equal. For example, new Builder(m).name("x").build() equals m.
        return Objects.equals(mId, that.mId);
    }

    @Override
    public int hashCode() {
        // Hashes the ID alone, with 0 for a null ID, which keeps it consistent with equals: equal
        // instances always share a hash code.
        return mId != null ? mId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Intended for logging output. A null quality, theme or settings map prints as the text
        // null.
        return "GameShowMetadata{" +
                "mId='" + mId + '\'' +
                ", mName='" + mName + '\'' +
                ", mMessage='" + mMessage + '\'' +
                ", mBackgroundImageUrl='" + mBackgroundImageUrl + '\'' +
                ", mCountdownSeconds=" + mCountdownSeconds +
                ", mCountdownVisible=" + mCountdownVisible +
                ", mExternalAppId='" + mExternalAppId + '\'' +
                ", mExpandedRatio=" + mExpandedRatio +
                ", mIndex=" + mIndex +
                ", mClusterUrl='" + mClusterUrl + '\'' +
                ", mCdnUrl='" + mCdnUrl + '\'' +
                ", mCdnId='" + mCdnId + '\'' +
                ", mReminderEnabled=" + mReminderEnabled +
                ", mCustomSettings=" + mCustomSettings +
                ", mQuality='" + mQuality + '\'' +
                ", mThemeId=" + mThemeId +
                ", mTargetAppVersion=" + mTargetAppVersion +
                ", mTargetAssetsVersion=" + mTargetAssetsVersion +
                ", mHideInProfile=" + mHideInProfile +
                ", mSSV=" + mSSV +
                '}';
    }

    /**
     * Private, so Builder.build() is the only way to create an instance. Each builder field is
     * copied one to one, without validation.
     */
    private GameShowMetadata(Builder builder) {
        mId = builder.mId;
        mName = builder.mName;
        mMessage = builder.mMessage;
        mBackgroundImageUrl = builder.mBackgroundImageUrl;
        mCountdownSeconds = builder.mCountdownSeconds;
        mCountdownVisible = builder.mCountdownVisible;
        mExternalAppId = builder.mExternalAppId;
        mExpandedRatio = builder.mExpandedRatio;
        mIndex = builder.mIndex;
        mClusterUrl = builder.mClusterUrl;
        mCdnUrl = builder.mCdnUrl;
        mCdnId = builder.mCdnId;
        mFriendlistVersion = builder.mFriendlistVersion;
        mReminderEnabled = builder.mReminderEnabled;
        // Takes the builder's map reference, not a copy.
        mCustomSettings = builder.mCustomSettings;
        mQuality = builder.mQuality;
        mThemeId = builder.mThemeId;
        mTargetAppVersion = builder.mTargetAppVersion;
        mTargetAssetsVersion = builder.mTargetAssetsVersion;
        mHideInProfile = builder.mHideInProfile;
        mSSV = builder.mSSV;
    }

    // Unique ID of the show.
    private final String mId;
    // Name of the show.
    private final String mName;
    // Message of the show.
    private final String mMessage;
    // Background image URL of the show.
    private final String mBackgroundImageUrl;
    // Countdown in seconds until start of the show.
    private final long mCountdownSeconds;
    // Visibility of the countdown timer until start of the show.
    private final boolean mCountdownVisible;
    // External app ID associated with the show.
    private final String mExternalAppId;
    // Expanded ratio of the show.
    private final float mExpandedRatio;
    // Index of the show.
    private final int mIndex;
    // Base URL of the cluster associated with this show.
    private final String mClusterUrl;
    // CDN URL of the show.
    private final String mCdnUrl;
    // CDN ID of the show.
    private final String mCdnId;
    // Current version of the friendlist.
    private final String mFriendlistVersion;
    // Enables/Disables reminders for the show.
    private final boolean mReminderEnabled;
    // Custom settings of the show.
    private final Map<String, Object> mCustomSettings;
    // Quality associated with the show.
    private final String mQuality;
    // Theme ID of the show.
    private final String mThemeId;
    // Target app version associated with the show.
    private final int mTargetAppVersion;
    // Target assets version associated with the show.
    private final int mTargetAssetsVersion;
    // Is show hidden from Profile
    private final boolean mHideInProfile;
    // Server Side Validation (SSV) value of the show
    private final String mSSV;
}
