/*
 * Holds the astable timer inputs (two resistor values, a capacitance, a frequency and a
 * whole-number duty cycle) and moves them between preferences and Parcels. The Context constructor
 * loads the values from PreferenceStore at once, and save writes the same five keys back.
 * writeToParcel and the Parcel constructor carry the fields between Android components.
 */
package com.norritec.timer.act_astable;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.PreferenceStore;

public class AstableData implements Parcelable {
    public double resistorA;
    public double resistorB;
    public double capacitance;
    public double frequency;
    public int dutyCycle;
    /**
     * Android calls CREATOR to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<AstableData> CREATOR = new Creator<AstableData>() {
        @Override
        public AstableData createFromParcel(Parcel in) {
            return new AstableData(in);
        }

        @Override
        public AstableData[] newArray(int size) {
            return new AstableData[size];
        }
    };


    public AstableData(Context context) {
        load(context);
    }

    public void load(Context context) {
        // Defaults apply when a key has no stored value: 10e3 for each resistor, 1e-6 capacitance,
        // 22e3 frequency and 50 duty cycle. The keys must stay identical to those in save, or
        // stored values are not found.
        resistorA = PreferenceStore.getDouble(context, "KEY_ASTABLE_RA", 10e3);
        resistorB = PreferenceStore.getDouble(context, "KEY_ASTABLE_RB", 10e3);
        capacitance = PreferenceStore.getDouble(context, "KEY_ASTABLE_CAP", 1e-6);
        frequency = PreferenceStore.getDouble(context, "KEY_ASTABLE_FREQ", 22e3);
        dutyCycle = PreferenceStore.getInt(context, "KEY_ASTABLE_DC", 50);
    }

    public void save(Context context) {
        PreferenceStore.putDouble(context, "KEY_ASTABLE_RA", resistorA);
        PreferenceStore.putDouble(context, "KEY_ASTABLE_RB", resistorB);
        PreferenceStore.putDouble(context, "KEY_ASTABLE_CAP", capacitance);
        PreferenceStore.putDouble(context, "KEY_ASTABLE_FREQ", frequency);
        PreferenceStore.putInt(context, "KEY_ASTABLE_DC", dutyCycle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order in the Parcel constructor, because a Parcel
        // holds values by position; swapping two writes would load each value into the other
        // field.
        parcel.writeDouble(resistorA);
        parcel.writeDouble(resistorB);
        parcel.writeDouble(capacitance);
        parcel.writeDouble(frequency);
        parcel.writeInt(dutyCycle);
    }

    public AstableData(Parcel in) {
        resistorA = in.readDouble();
        resistorB = in.readDouble();
        capacitance = in.readDouble();
        frequency = in.readDouble();
        dutyCycle = in.readInt();
    }
}
