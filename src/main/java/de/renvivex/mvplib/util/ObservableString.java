/*
 * Wraps a String in an ObservableField that can also be written to and read from a Parcel, storing
 * only the single string value.
 */
package de.renvivex.mvplib.util;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.ObservableField;

/**
 * Parcelable wrapper class for ObservableField<String>
 */
public class ObservableString extends ObservableField<String> implements Parcelable {

    public ObservableString(final String value) {
        super(value);
    }

    public ObservableString() {

    }

    /**
     * Reads exactly the one string that writeToParcel writes, so both must stay in step; a null
     * value round-trips as null.
     */
    protected ObservableString(Parcel in) {
        set(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(get());
    }

    public static final Creator<ObservableString> CREATOR = new Creator<ObservableString>() {
        @Override
        public ObservableString createFromParcel(Parcel in) {
            return new ObservableString(in);
        }

        @Override
        public ObservableString[] newArray(int size) {
            return new ObservableString[size];
        }
    };
}
