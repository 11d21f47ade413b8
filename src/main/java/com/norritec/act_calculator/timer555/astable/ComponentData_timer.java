/*
 * Holds one astable result row and can travel between components as a Parcelable. Each setter
 * stores a number together with the text shown for it, so the two stay paired. ComponentAdapter
 * reads only the texts.
 */
package com.norritec.act_calculator.timer555.astable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One Ra/Rb/C combination found for a wanted frequency: the values (Ω, F, duty cycle in percent,
 * Hz) and their display texts.
 */
public class ComponentData_timer implements Parcelable {
    public double ra, rb, cap, dutyCycle, freq;
    public String raText, rbText, capText, dutyCycleText, freqText;

    public ComponentData_timer() {
    }

    public void setResistorA(double ra, String text) {
        this.ra = ra;
        raText = text;
    }

    public void setResistorB(double rb, String text) {
        this.rb = rb;
        rbText = text;
    }

    public void setCapacitance(double cap, String text) {
        this.cap = cap;
        capText = text;
    }

    public void setDutyCycle(double dutyCycle, String text) {
        this.dutyCycle = dutyCycle;
        dutyCycleText = text;
    }

    public void setFrequency(double freq, String text) {
        this.freq = freq;
        freqText = text;
    }

    @Override
    public int describeContents() {
        // Zero, because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order.
        dest.writeDouble(ra);
        dest.writeDouble(rb);
        dest.writeDouble(cap);
        dest.writeDouble(dutyCycle);
        dest.writeDouble(freq);
        dest.writeString(raText);
        dest.writeString(rbText);
        dest.writeString(capText);
        dest.writeString(dutyCycleText);
        dest.writeString(freqText);
    }

    /**
     * Must read in exactly the order writeToParcel writes. A field added to one method needs the
     * same place in the other, or every later value is read shifted.
     */
    public ComponentData_timer(Parcel in) {
        ra = in.readDouble();
        rb = in.readDouble();
        cap = in.readDouble();
        dutyCycle = in.readDouble();
        freq = in.readDouble();
        raText = in.readString();
        rbText = in.readString();
        capText = in.readString();
        dutyCycleText = in.readString();
        freqText = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild objects from a Parcel, for example
     * from a saved Bundle.
     */
    public static final Parcelable.Creator<ComponentData_timer> CREATOR = new Parcelable.Creator<ComponentData_timer>() {
        public ComponentData_timer createFromParcel(Parcel in) {
            return new ComponentData_timer(in);
        }

        // Used for typed arrays when a whole array is read back.
        public ComponentData_timer[] newArray(int size) {
            return new ComponentData_timer[size];
        }
    };
}
