/*
 * Holds a resistance, a capacitance and a pulse value tied by pulse = 1.1 × R × C, and solve
 * recomputes whichever value is chosen from the other two. It also formats each value as a
 * two-line label for display. It is Parcelable so it can travel in Bundles, writing and reading
 * its three doubles in a fixed order.
 */
package com.norritec.act_calculator.timer555.synonix;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.norritec.timer555calculator.R;

import app.format.TimerFormat;

public class Synonix implements Parcelable {
    double resistance;
    double capacitance;
    double pulse;
    final String label = "timer555";


    /**
     * The flag picks the unknown: 0 solves R, 1 solves C and 2 solves the pulse. A value outside
     * 0–2 returns at once and leaves every field unchanged.
     */
    public void solve(int fix_flag_in) {

        if (fix_flag_in < 0 || fix_flag_in >= 3) return;
        switch (fix_flag_in) {
            case 0:            //fix C  solve R
                // Example: pulse 1.1 and C 0.0001 give R = 1.1 / 1.1 / 0.0001 = 10000.
                resistance = pulse / 1.1 / capacitance;
                break;
            case 1:            //fix R  solve C
                capacitance = pulse / 1.1 / resistance;
                break;
            case 2:            //fix R,C solve Pulse Width
                pulse = resistance * 1.1 * capacitance;
                break;
        }
    }

    /**
     * The pulse is derived immediately. For example, R = 10000 and C = 0.0001 give pulse = 10000 ×
     * 1.1 × 0.0001 = 1.1.
     */
    public Synonix(double r, double c) {
        this.resistance = r;
        this.capacitance = c;
        solve(2);
    }

    public double getCapacitance() {
        return capacitance;
    }

    public String capacitanceText() {
        // A symbol line, then CRLF, then the value formatted with 3 as the digits argument.
        return "C\r\n" + TimerFormat.formatCapacitanceDigits(capacitance, 3);
    }

    public double getPulse() {
        return pulse;
    }

    public String pulseText(Context context) {
        return context.getString(R.string.pulse) + "\r\n" + TimerFormat.formatTime(pulse, 3);
    }

    public double getResistance() {
        return resistance;
    }

    public String resistanceText() {
        return "R\r\n" + TimerFormat.formatResistanceDigits(resistance, 3);
    }

    /**
     * The setters do not call solve, so the three fields can disagree until solve is called.
     */
    public void setCapacitance(double capacitance) {
        this.capacitance = capacitance;
    }

    public void setPulse(double pulse) {
        this.pulse = pulse;
    }

    public void setResistance(double resistance) {
        this.resistance = resistance;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order R, C, pulse must match the read order in the Parcel constructor, or the
        // values come back swapped.
        dest.writeDouble(resistance);
        dest.writeDouble(capacitance);
        dest.writeDouble(pulse);
    }

    /**
     * No solve here: the parcelled pulse is restored as stored rather than recomputed.
     */
    public Synonix(Parcel p) {
        resistance = p.readDouble();
        capacitance = p.readDouble();
        pulse = p.readDouble();
    }

    public static final Parcelable.Creator<Synonix> CREATOR
            = new Parcelable.Creator<Synonix>() {
        public Synonix createFromParcel(Parcel in) {
            return new Synonix(in);
        }

        public Synonix[] newArray(int size) {
            return new Synonix[size];
        }
    };
}
