package com.norritec.act_calculator.timer555.astable_dc;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

import java.util.Locale;

import app.dialog.FrequencyFormatter;
import app.format.TimerFormat;

/**
 * Astable data in which the high time depends on Ra alone and the low time on Rb alone, with f =
 * 1.44/((Ra+Rb)C). The text fields hold preformatted values filled by setValues.
 */
public class AstableDC_Data implements Parcelable {
    public double resistorA;
    public double resistorB;
    public double capacitance;
    public double frequency;
    public double highTime;
    public  double lowTime;
    public   double dutyCycle;
    public   double errorPercent;
    public   String resistorAText;
    public    String resistorBText;
    public    String capacitanceText;
    public    String frequencyText;
    public    String errorPercentText;
    public    String dutyCycleText;

    /**
     * The doubles stay 0 and the texts stay null until setValues or solve fills them.
     */
    public AstableDC_Data() {
    }

    public AstableDC_Data(double resA, double resB, double capacitor) {
        resistorA = resA;
        resistorB = resB;
        capacitance = capacitor;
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
     * dc is a fraction (0.5 shows as "50 %") and err is a percent shown with a sign and one
     * decimal (2.345 shows as "+2.3 %"). highTime and lowTime are not updated here.
     */
    public void setValues(Myapp app, double ra, double rb, double c, double freq, double dc, double err) {
        this.resistorA = ra;
        this.resistorB = rb;
        this.capacitance = c;
        this.frequency = freq;
        this.dutyCycle = dc;
        this.errorPercent = err;

        resistorAText = TimerFormat.formatResistance(resistorA);
        resistorBText = TimerFormat.formatResistance(resistorB);
        capacitanceText = TimerFormat.formatCapacitance(this.capacitance);
        frequencyText = FrequencyFormatter.format(frequency);

        // Locale.getDefault makes the decimal separator follow the device language, so some
        // locales show "+2,3 %".
        errorPercentText = String.format(Locale.getDefault(), "%+.1f %%",errorPercent);
        dutyCycleText =  String.format(Locale.getDefault(), "%.0f %%",dutyCycle* 100);

    }

    /**
     * This function sets the value of targetVar to ideal value as calculated from the other 3 vars
     * eg,   freq=1.44/RC => capacitance = 1.44 / (freq*(resistorA + resistorB)
     *
     * @param targetVar 0: resistorA 1:resistorB 2:capacitance 3:frequency
     */
    public void solve(int targetVar) {

        // Out-of-range indices return before the times and duty cycle are recomputed.
        if (targetVar < 0 || targetVar >= 4) return;

        switch (targetVar) {
            // Worked example: Ra=Rb=10000 ohm, C=1e-7 F gives f = 1.44/20000/1e-7 = 720 Hz.
            case 0:                // solve ra,    ra=1.44/C/f - resistorB
                resistorA = 1.44 / capacitance / frequency - resistorB;
                break;
            case 1:                //  resistorB = 1.44 /capacitance /frequency  - resistorA
                resistorB = 1.44 / capacitance / frequency  - resistorA;
                break;
            case 2:                // solve C,    C = 1.44/(ra + rb)/f
                capacitance = 1.44 / (resistorA + resistorB) / frequency;
                break;
            case 3:                // solve frequency
                frequency = 1.44 / (resistorA + resistorB) / capacitance;
                break;
        }


        // update the times and duty cycle
        highTime = 0.69 * resistorA * capacitance;
        lowTime = 0.69 * resistorB * capacitance;
        // Duty cycle is a fraction, with Ra=Rb giving 0.5. Ra + Rb equal to zero gives NaN.
        dutyCycle = resistorA / (resistorA + resistorB);
    }

    public String getHighTimeText(Context context) {
        return context.getString(R.string.high_time) + "=" + TimerFormat.formatTime(highTime, 3);
    }

    /**
     * return the low time text
     */
    public String getLowTimeText(Context context) {
        return context.getString(R.string.low_time) + "=" + TimerFormat.formatTime(lowTime, 3);
    }

    /** get the high time value */
    public double getHighTime() {
        // Computed afresh with ln 2 (≈0.6931), while the highTime field shown by getHighTimeText
        // uses 0.69. The two differ by about 0.46%.
        return Math.log(2) * resistorA * capacitance;
    }

    /** get the low time value */
    public double getLowTime() {
        // Same ln 2 versus 0.69 difference as getHighTime, here against lowTime.
        return Math.log(2) * resistorB * capacitance;
    }

    /** Functions to retrieve text version of Ra,Rb,C,freq,duty cycle */

    public String getResistorAText() {
        return "Ra\r\n" + TimerFormat.formatResistanceDigits(resistorA, 3);
    }
    public String getResistorBText() {
        return "Rb\r\n" + TimerFormat.formatResistanceDigits(resistorB, 3);
    }
    public String getCapacitanceText() {
        return "C\r\n" + TimerFormat.formatCapacitanceDigits(capacitance, 3);
    }
    public String getFrequencyText(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.Frequency)).append("\r\n").append(TimerFormat.formatFrequency(frequency));
        return sb.toString();
    }
    public String getDutyCycleText(Context context) {
        // The fraction is scaled to a whole percent, so 0.667 shows as "67%".
        String s = String.format(Locale.getDefault(), "%.0f%%", dutyCycle * 100);
        return context.getString(R.string.Duty_cycle) + "=" + s;
    }

    //---------------------------------- Parcelable object ------------------------------------------------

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

        // The write order must match AstableDC_Data(Parcel): eight doubles, with errorPercent
        // before dutyCycle, then six strings.
        dest.writeDouble(resistorA);
        dest.writeDouble(resistorB);
        dest.writeDouble(capacitance);
        dest.writeDouble(frequency);
        dest.writeDouble(errorPercent);
        dest.writeDouble(dutyCycle);
        dest.writeDouble(highTime);
        dest.writeDouble(lowTime);
        dest.writeString(resistorAText);
        dest.writeString(resistorBText);
        dest.writeString(capacitanceText);
        dest.writeString(frequencyText);
        dest.writeString(errorPercentText);
        dest.writeString(dutyCycleText);
    }

    /**
     * This is CREATOR needed by the Parcelable object.
     * Used by Intent - putExtra -> getParcelableExtra
     */
    public static final Parcelable.Creator<AstableDC_Data> CREATOR = new Parcelable.Creator<AstableDC_Data>() {
        public AstableDC_Data createFromParcel(Parcel in) {
            return new AstableDC_Data(in);
        }

        public AstableDC_Data[] newArray(int size) {
            return new AstableDC_Data[size];
        }
    };

    /**
     * This is the constructor to re-create our object from parcel data
     *
     * @param in parcel holding the saved values
     */
    public AstableDC_Data(Parcel in) {
        // Fields are read in the exact order of writeToParcel. Any swap silently mixes up values
        // of the same type.
        super();

        resistorA = in.readDouble();
        resistorB = in.readDouble();
        capacitance = in.readDouble();
        frequency = in.readDouble();
        errorPercent = in.readDouble();
        dutyCycle = in.readDouble();
        highTime = in.readDouble();
        lowTime = in.readDouble();
        resistorAText = in.readString() ;
        resistorBText = in.readString();
        capacitanceText = in.readString();
        frequencyText = in.readString();
        errorPercentText = in.readString();
        dutyCycleText = in.readString();
    }

}
