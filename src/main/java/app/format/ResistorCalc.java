/*
 * Finds the neighbouring preferred value above or below a resistance or capacitance. The chosen
 * series selects a table of mantissas from 1 to 10, and next and prev walk that table decade by
 * decade, starting from the value's own decade. Each candidate is built with value. The four
 * public methods differ only in the bounds they pass.
 */
package app.format;

import app.util.ResistorSettings;

/**
 * Steps through the standard E-series values (IEC 60063) across decades. Resistors run from 1 Ω
 * to 10 MΩ, capacitors from 1 pF to 10 mF. Each step is strict: the neighbour above or below the
 * given value, never the value itself; at the end of the range the end value is returned.
 */
public class ResistorCalc {
    /**
     * mantissas returns these arrays themselves, so writing to one would change every later step
     * that uses it.
     */
    static final double[] E6 = {1.0, 1.5, 2.2, 3.3, 4.7, 6.8};
    static final double[] E12 = {1.0, 1.2, 1.5, 1.8, 2.2, 2.7, 3.3, 3.9, 4.7, 5.6, 6.8, 8.2};
    static final double[] E24 = {1.0, 1.1, 1.2, 1.3, 1.5, 1.6, 1.8, 2.0, 2.2, 2.4, 2.7, 3.0,
            3.3, 3.6, 3.9, 4.3, 4.7, 5.1, 5.6, 6.2, 6.8, 7.5, 8.2, 9.1};
    /**
     * E48 takes every second of the 96 steps, so E48[24] and E96[48] are both 10^(48/96) ≈ 3.162,
     * rounded to 3.16.
     */
    static final double[] E48 = logSeries(96, 2);
    static final double[] E96 = logSeries(96, 1);
    static final double[] E192 = logSeries(192, 1);
    /**
     * Values this close (relative) count as equal, so a value read back from its text, such as
     * 4.700 nF, is the series value 4.7 nF.
     */
    static final double EPSILON = 1e-9;
    static final double minResistance = 1, maxResistance = 1e7;
    static final double minCapacitance = 1e-12, maxCapacitance = 1e-2;

    /**
     * The E48, E96 and E192 mantissas are 10^(i/n) rounded to two decimals, taking every step-th
     * one; the standard E192 list has 9.20 where the rounding gives 9.19.
     */
    static double[] logSeries(int n, int step) {
        double[] values = new double[n / step];
        for (int i = 0; i < n; i += step) {
            values[i / step] = Math.round(Math.pow(10, (double) i / n) * 100) / 100.0;
        }
        if (n == 192) values[185] = 9.20;
        return values;
    }

    static double[] mantissas(ResistorSettings.ESeries series) {
        switch (series) {
            case e192:
                return E192;
            case e96:
                return E96;
            case e48:
                return E48;
            case e24:
                return E24;
            case e12:
                return E12;
            // Any series not listed above falls back to E6.
            default:
                return E6;
        }
    }

    /**
     * mantissa × 10^decade as the double nearest to the written value, e.g. 4.7E-9.
     */
    static double value(double mantissa, int decade) {
        // Double.toString gives "4.7" and "1.0", so the text is, for example, "4.7E-9". Parsing it
        // avoids the last-bit error that 4.7 * 10^-9 computed in doubles can carry.
        return Double.parseDouble(mantissa + "E" + decade);
    }

    /**
     * Starts in the decade of x and returns the first series value above it. For E12 and x =
     * 4.7E-9 the decade is -9; 4.7E-9 is skipped as equal and 5.6E-9 is returned. After 8.2 the
     * search moves on to 1.0 in the next decade.
     */
    static double next(double[] mantissas, double x, double bottom, double top) {
        if (x < bottom) return bottom;
        if (x >= top * (1 - EPSILON)) return top;
        for (int decade = (int) Math.floor(Math.log10(x)); ; decade++) {
            for (double m : mantissas) {
                double v = value(m, decade);
                if (v > x * (1 + EPSILON)) return v;
            }
        }
    }

    static double prev(double[] mantissas, double x, double bottom, double top) {
        if (x > top) return top;
        if (x <= bottom * (1 + EPSILON)) return bottom;
        // Scans each decade from its largest mantissa down. For E6 and x = 1000 the decade is 3
        // and 1.0E3 equals x, so decade 2 gives 680.
        for (int decade = (int) Math.floor(Math.log10(x)); ; decade--) {
            for (int i = mantissas.length - 1; i >= 0; i--) {
                double v = value(mantissas[i], decade);
                if (v < x * (1 - EPSILON)) return v;
            }
        }
    }

    public double nextResistor(ResistorSettings.ESeries series, double ohm) {
        return next(mantissas(series), ohm, minResistance, maxResistance);
    }

    public double prevResistor(ResistorSettings.ESeries series, double ohm) {
        return prev(mantissas(series), ohm, minResistance, maxResistance);
    }

    public double nextCapacitor(ResistorSettings.ESeries series, double farad) {
        return next(mantissas(series), farad, minCapacitance, maxCapacitance);
    }

    public double prevCapacitor(ResistorSettings.ESeries series, double farad) {
        return prev(mantissas(series), farad, minCapacitance, maxCapacitance);
    }
}
