/*
 * Holds a resistance, a capacitance and a pulse width as doubles. It moves them between
 * PreferenceStore, under three fixed keys, and a Parcel used across activity recreation.
 */
package com.norritec.timer.act_synonix;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.PreferenceStore;

/**
 * Holds the synonix inputs, which are persisted in preferences and parcelled across recreation.
 */
public class MonoData implements Parcelable {
    double resistance, capacitance, pulseWidth;

    public MonoData(Context context) {
        load(context);
    }

    public void load(Context context) {
        // The defaults passed here are 10 kΩ, 0.1 µF and 1 ms.
        resistance = PreferenceStore.getDouble(context, "KEY_MONO_RES", 10e3);
        capacitance = PreferenceStore.getDouble(context, "KEY_MONO_CAP", 0.1e-6);
        pulseWidth = PreferenceStore.getDouble(context, "KEY_MONO_PULASE", 0.001);
    }

    public void save(Context context) {
        PreferenceStore.putDouble(context, "KEY_MONO_RES", resistance);
        PreferenceStore.putDouble(context, "KEY_MONO_CAP", capacitance);
        PreferenceStore.putDouble(context, "KEY_MONO_PULASE", pulseWidth);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order in the Parcel constructor, or the fields swap
        // values.
        parcel.writeDouble(resistance);
        parcel.writeDouble(capacitance);
        parcel.writeDouble(pulseWidth);
    }

    public static final Parcelable.Creator<MonoData> CREATOR = new Parcelable.Creator<MonoData>() {

        @Override
        public MonoData createFromParcel(Parcel parcel) {
            return new MonoData(parcel);
        }


        @Override
        public MonoData[] newArray(int i) {
            return new MonoData[i];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel writes them. No preferences are touched on
     * this path.
     */
    public MonoData(Parcel p) {
        resistance = p.readDouble();
        capacitance = p.readDouble();
        pulseWidth = p.readDouble();
    }
}
