/*
 * Wraps a single text string so it can pass between components as a Parcelable; the text starts
 * empty and is the only value written to and read from the Parcel.
 */
package com.norritec.fm;

import android.os.Parcel;
import android.os.Parcelable;

public class FmData implements Parcelable {

    String text;

    public FmData() {
        text = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(text);
    }

    /**
     * Rebuilds the text from a Parcel written by writeToParcel.
     */
    public FmData(Parcel parcel) {
        text = parcel.readString();
    }

    public static final Creator<FmData> CREATOR = new Creator<FmData>() {
        @Override
        public FmData createFromParcel(Parcel in) {
            return new FmData(in);
        }

        @Override
        public FmData[] newArray(int size) {
            return new FmData[size];
        }
    };
}
