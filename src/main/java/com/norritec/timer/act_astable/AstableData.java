package com.norritec.timer.act_astable;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import common.shared.util.PrefUtil;

public class AstableData implements Parcelable {
    public double resistorA;
    public double resistorB;
    public double capacitance;
    public double frequency;
    public int dutyCycle;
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
        resistorA = PrefUtil.getDouble(context, "KEY_ASTABLE_RA", Double.valueOf(10e3));
        resistorB = PrefUtil.getDouble(context, "KEY_ASTABLE_RB", Double.valueOf(10e3));
        capacitance = PrefUtil.getDouble(context, "KEY_ASTABLE_CAP", Double.valueOf(1e-6));
        frequency = PrefUtil.getDouble(context, "KEY_ASTABLE_FREQ", Double.valueOf(22e3));
        dutyCycle = PrefUtil.getInt(context, "KEY_ASTABLE_DC", 50);
    }

    public void save(Context context) {
        PrefUtil.putDouble(context, "KEY_ASTABLE_RA", resistorA);
        PrefUtil.putDouble(context, "KEY_ASTABLE_RB", resistorB);
        PrefUtil.putDouble(context, "KEY_ASTABLE_CAP", capacitance);
        PrefUtil.putDouble(context, "KEY_ASTABLE_FREQ", frequency);
        PrefUtil.putInt(context, "KEY_ASTABLE_DC", dutyCycle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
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
