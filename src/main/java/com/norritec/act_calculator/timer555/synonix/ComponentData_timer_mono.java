/*
 * Holds one monostable result row, with values and display texts kept in pairs by its setters. It
 * writes itself to a Parcel so that result lists survive being saved and restored.
 */
package com.norritec.act_calculator.timer555.synonix;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One R/C pair found for a wanted pulse time: the values (Ω, F, error in percent, s) and their
 * display texts.
 */
public class ComponentData_timer_mono implements Parcelable {
    public double res, cap, delta, pulseWidth;
    public String resistanceText, capacitanceText, errorText, pulseTimeText;

    public ComponentData_timer_mono() {
    }

    public void setResistance(double res, String text) {
        this.res = res;
        resistanceText = text;
    }

    public void setCapacitance(double cap, String text) {
        this.cap = cap;
        capacitanceText = text;
    }

    public void setError(double delta, String text) {
        this.delta = delta;
        errorText = text;
    }

    public void setPulseTime(double pulseWidth, String text) {
        this.pulseWidth = pulseWidth;
        pulseTimeText = text;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order.
        dest.writeDouble(res);
        dest.writeDouble(cap);
        dest.writeDouble(delta);
        dest.writeDouble(pulseWidth);
        dest.writeString(resistanceText);
        dest.writeString(capacitanceText);
        dest.writeString(errorText);
        dest.writeString(pulseTimeText);
    }

    /**
     * Reads four doubles and then four strings, in writeToParcel's order. writeString accepts null
     * and readString returns it, so a text that was never set survives the round trip.
     */
    public ComponentData_timer_mono(Parcel in) {
        res = in.readDouble();
        cap = in.readDouble();
        delta = in.readDouble();
        pulseWidth = in.readDouble();
        resistanceText = in.readString();
        capacitanceText = in.readString();
        errorText = in.readString();
        pulseTimeText = in.readString();
    }

    /**
     * Android uses the static CREATOR to turn Parcel data back into this type, for example for a
     * parcelable ArrayList in a Bundle.
     */
    public static final Parcelable.Creator<ComponentData_timer_mono> CREATOR = new Parcelable.Creator<ComponentData_timer_mono>() {
        public ComponentData_timer_mono createFromParcel(Parcel in) {
            return new ComponentData_timer_mono(in);
        }

        // Lets the platform allocate a typed array before filling it.
        public ComponentData_timer_mono[] newArray(int size) {
            return new ComponentData_timer_mono[size];
        }
    };
}
