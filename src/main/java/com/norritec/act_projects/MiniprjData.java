/*
 * Holds a project's display name and web address. It can travel in a Parcel by writing the name
 * and then the URL, and reading them back in the same order. NameComparator orders entries by
 * name, ignoring case, and Activity_miniproject uses it to sort its list.
 */
package com.norritec.act_projects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class MiniprjData implements Parcelable {
    String name;
    String url;
    public MiniprjData(String name, String url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here fixes the read order in the Parcel constructor, and the two must
        // stay in step.
        dest.writeString(this.name);
        dest.writeString(this.url);
    }

    public static final Parcelable.Creator<MiniprjData> CREATOR =
            new Parcelable.Creator<MiniprjData>() {
                @Override
                public MiniprjData createFromParcel(Parcel in) {
                    return new MiniprjData(in);
                }

                @Override
                public MiniprjData[] newArray(int size) {
                    return new MiniprjData[size];
                }
            };

    /**
     * Reads name then url, matching writeToParcel. Swapping these lines would swap the two fields
     * after unparcelling.
     */
    public MiniprjData(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
    }

    /**
     * Raw Comparator: compare casts both arguments to MiniprjData. A null name throws
     * NullPointerException in compareToIgnoreCase.
     */
    public static class NameComparator implements Comparator {
        public int compareByName(MiniprjData a, MiniprjData b) {
            return a.name.compareToIgnoreCase(b.name);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByName((MiniprjData) o1, (MiniprjData) o2);
        }
    }
}
