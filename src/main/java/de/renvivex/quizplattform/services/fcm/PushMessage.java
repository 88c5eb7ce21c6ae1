/*
 * Immutable value object holding one push's fields plus the whole data map as JSON, made
 * Parcelable so it can travel as an intent extra. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them. equals and hashCode cover every field, so two
 * messages built from the same data compare equal and hash alike.
 */
package de.renvivex.quizplattform.services.fcm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

public class PushMessage implements Parcelable {
    @SuppressWarnings("unused")
    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    private final String mTitle;
    private final String mMessage;
    private final String mDeepLink;
    private final String mFormatId;
    private final String mTag;
    private final String mUrl;
    private final String mVideoId;
    /**
     * The service fills this from downloadMaxDelay, or with 0 when that value is missing or not a
     * number.
     */
    private final int mMaxFetchDelay;
    /**
     * Holds the full data map as JSON, so keys not modeled as fields stay available.
     */
    private final String mJsonData;

    /**
     * Package-private, so only code in this package can build messages from raw values.
     */
    PushMessage(String title, String message, String deepLink, String formatId, String tag, String url, String videoId, int maxFetchDelay, String jsonData) {
        mTitle = title;
        mMessage = message;
        mDeepLink = deepLink;
        mFormatId = formatId;
        mTag = tag;
        mUrl = url;
        mVideoId = videoId;
        mMaxFetchDelay = maxFetchDelay;
        mJsonData = jsonData;
    }

    /**
     * The read order must match writeToParcel exactly; swapping two reads would put values into
     * the wrong fields, and a new field needs matching lines in both places.
     */
    private PushMessage(Parcel in) {
        mTitle = in.readString();
        mMessage = in.readString();
        mDeepLink = in.readString();
        mFormatId = in.readString();
        mTag = in.readString();
        mUrl = in.readString();
        mVideoId = in.readString();
        mMaxFetchDelay = in.readInt();
        mJsonData = in.readString();
    }


    @SuppressWarnings("unused")
    public String getDeepLink() {
        return mDeepLink;
    }

    @SuppressWarnings("unused")
    public String getFormatId() {
        return mFormatId;
    }

    @SuppressWarnings("unused")
    public String getJsonData() {
        return mJsonData;
    }

    public int getMaxFetchDelay() {
        return mMaxFetchDelay;
    }

    public String getMessage() {
        return mMessage;
    }

    @SuppressWarnings("unused")
    public String getTag() {
        return mTag;
    }

    public String getTitle() {
        return mTitle;
    }

    @SuppressWarnings("unused")
    public String getUrl() {
        return mUrl;
    }

    @SuppressWarnings("unused")
    public String getVideoId() {
        return mVideoId;
    }

    /**
     * True for any video id that is neither null nor empty.
     */
    public boolean isVideoPush() {
        return !TextUtils.isEmpty(mVideoId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and an int, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mTitle);
        parcel.writeString(mMessage);
        parcel.writeString(mDeepLink);
        parcel.writeString(mFormatId);
        parcel.writeString(mTag);
        parcel.writeString(mUrl);
        parcel.writeString(mVideoId);
        parcel.writeInt(mMaxFetchDelay);
        parcel.writeString(mJsonData);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PushMessage that = (PushMessage)o;
        // Compares the int directly and each string null-safely through Objects.equals, so two
        // null fields count as equal.
        return mMaxFetchDelay == that.mMaxFetchDelay &&
            Objects.equals(mTitle, that.mTitle) &&
            Objects.equals(mMessage, that.mMessage) &&
            Objects.equals(mDeepLink, that.mDeepLink) &&
            Objects.equals(mFormatId, that.mFormatId) &&
            Objects.equals(mTag, that.mTag) &&
            Objects.equals(mUrl, that.mUrl) &&
            Objects.equals(mVideoId, that.mVideoId) &&
            Objects.equals(mJsonData, that.mJsonData);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal messages always get equal
        // hashes.
        return Objects.hash(mTitle, mMessage, mDeepLink, mFormatId, mTag, mUrl, mVideoId, mMaxFetchDelay, mJsonData);
    }
}
