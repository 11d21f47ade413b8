/*
 * A Parcelable with no state, so a list of headers can sit in a Bundle beside the result list.
 */
package com.norritec.act_calculator.timer555.synonix;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of the monostable results' header list. The header row shows fixed labels, so an entry
 * carries nothing; the list is only saved and restored with the results.
 */
public class Headerdata_timer_mono implements Parcelable {
    public Headerdata_timer_mono() {
    }

    /**
     * Reads nothing because writeToParcel writes nothing. A field added later must be written and
     * read in both places, in the same order.
     */
    public Headerdata_timer_mono(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android needs this to recreate entries from a Parcel.
     */
    public static final Parcelable.Creator<Headerdata_timer_mono> CREATOR = new Parcelable.Creator<Headerdata_timer_mono>() {
        public Headerdata_timer_mono createFromParcel(Parcel in) {
            return new Headerdata_timer_mono(in);
        }

        public Headerdata_timer_mono[] newArray(int size) {
            return new Headerdata_timer_mono[size];
        }
    };
}
