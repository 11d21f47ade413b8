package com.norritec.act_calculator.timer555.astable;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.norritec.timer555calculator.R;

import app.format.TimerFormat;

/**
 * Astable 555 class that represent  State of form, used to keep value of the form
 * It also contains function to solve the value of one component from other 2 components.
 */
public class Astable implements Parcelable {
    final String logTag = "timer555";
    double resistorA;    //resistor A
    double resistorB;    //resistor B
    double capacitance;    //capacitor C
    double frequency;        //frequency

    /**
     * create astable object and solve the frequency by default with given resistorA,resistorB and capacitance
     */
    public Astable(double resA, double resB, double capacitor) {
        resistorA = resA;
        resistorB = resB;
        capacitance = capacitor;
        // Derives frequency from the three arguments. With zero capacitance or Ra + 2Rb equal to
        // zero, double division gives a non-finite frequency instead of throwing.
        solve(3);    //solve frequency
    }

    /**
     * accessing functions
     */
    public void setResistorA(double resistorA) {
        this.resistorA = resistorA;
    }

    public double getResistorA() {
        return resistorA;
    }

    public void setResistorB(double resistorB) {
        this.resistorB = resistorB;
    }

    public double getResistorB() {
        return resistorB;
    }

    public void setCapacitance(double val) {
        this.capacitance = val;
    }

    public double getCapacitance() {
        return capacitance;
    }

    public void setFrequency(double val) {
        this.frequency = val;
    }

    public double getFrequency() {
        return frequency;
    }
    /**
     * This function sets the value of targetVar to ideal value as calculated from the other 3 vars
     * eg,   freq=1.44/((ra + rb*2)C) => capacitance = 1.44 / (resistorA + resistorB*2) / freq
     *
     * @param targetVar 0: resistorA 1:resistorB 2:capacitance 3:frequency
     */
    public void solve(int targetVar) {

        // Indices outside 0..3 leave every field unchanged.
        if (targetVar < 0 || targetVar >= 4) return;

        // Worked example: Ra=1000, Rb=10000 ohm, C=1e-6 F gives f = 1.44/21000/1e-6 ≈ 68.6 Hz.
        switch (targetVar) {
            case 0:                // solve ra,    ra=1.44/C/f - resistorB*2
                // The result is negative when 1.44/(C·f) is below 2·Rb. Nothing limits it.
                resistorA = 1.44 / capacitance / frequency - resistorB * 2;
                break;
            case 1:                // solve rb     rb = (1.44 /Cf - ra) *0.5
                // Halved because Rb counts twice in Ra + 2Rb.
                resistorB = (1.44 / capacitance / frequency - resistorA) * 0.5;
                break;
            case 2:                // solve C,    C = 1.44/(ra + rb*2)/f
                capacitance = 1.44 / (resistorA + resistorB * 2) / frequency;
                break;
            case 3:                // solve frequency
                frequency = 1.44 / (resistorA + resistorB * 2) / capacitance;
                break;
        }
    }

    /**
     * return parcel data to android. This is needed by Parcelable object. Used by bundle put object
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * write data to parcel => used by parcelable object
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in Astable(Parcel). logTag is not written.
        dest.writeDouble(resistorA);
        dest.writeDouble(resistorB);
        dest.writeDouble(capacitance);
        dest.writeDouble(frequency);
    }

    /**
     * This is CREATOR needed by the Parcelable object.
     * Used by Intent - putExtra -> getParcelableExtra
     */
    public static final Parcelable.Creator<Astable> CREATOR = new Parcelable.Creator<Astable>() {
        public Astable createFromParcel(Parcel in) {
            return new Astable(in);
        }

        public Astable[] newArray(int size) {
            return new Astable[size];
        }
    };

    /**
     * This is the constructor to re-create our object from parcel data
     *
     * @param in parcel holding the saved values
     */
    public Astable(Parcel in) {
        // Fields are read in writeToParcel order. solve is not called, so frequency is restored as
        // written even if it no longer fits the components.
        super();
        resistorA = in.readDouble();
        resistorB = in.readDouble();
        capacitance = in.readDouble();
        frequency = in.readDouble();
    }

    //--------------Capacitance related functions ---------------------

    /**
     * format into 3 sig digits string
     */
    public String getCapacitanceText() {
        // CRLF puts the label and value on separate lines.
        return "C\r\n" + TimerFormat.formatCapacitanceDigits(capacitance, 3);
    }

    //----------Resistor related functions--------------------------------

    /**
     * Resistor A text with 3 significant digits
     */
    public String getResistorAText() {
        return "Ra\r\n" + TimerFormat.formatResistanceDigits(resistorA, 3);
    }

    /**
     * Resistor B text with 3 significant digits
     */
    public String getResistorBText() {
        return "Rb\r\n" + TimerFormat.formatResistanceDigits(resistorB, 3);
    }

    //----------Frequency related functions--------------------------------

    /**
     * Frequency getText, get the frequency text according to the set value
     */
    public String getFrequencyText(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.Frequency)).append("\r\n").append(TimerFormat.formatFrequency(frequency));
        return sb.toString();
    }


}
