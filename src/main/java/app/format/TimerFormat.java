/*
 * Converts raw SI values (farads, ohms, hertz, seconds) into short strings with a unit prefix. It
 * also steps or snaps component values through the configured E-series by delegating to a new
 * ResistorCalc, using the series read from the ResistorSettings singleton at each call. The
 * fixed-precision formatters pick their decimals from the resistor series setting, for capacitance
 * as well as resistance. Series at or after e24 in enum order print up to two significant digits,
 * and smaller series print up to three. The Digits variants take the decimal count from the
 * caller. All output uses the default locale.
 */
package app.format;

import java.util.Locale;

import app.util.ResistorSettings;

public abstract class TimerFormat {
    /**
     * Reads the capacitor series at call time, so a change in settings affects the very next call.
     */
    public static double nextCapacitance(double x) {
        ResistorCalc rc=new ResistorCalc();
        return rc.nextCapacitor(ResistorSettings.getInstance().getCapSeries(), x);
    }
    public static double prevCapacitance(double x) {
        ResistorCalc rc=new ResistorCalc();
        return rc.prevCapacitor(ResistorSettings.getInstance().getCapSeries(), x);
    }
    public static String formatCapacitance(double cap) {
        // The comparison uses enum declaration order, so every series declared at or after e24
        // takes this branch. Reordering the enum changes which precision is used.
        if (ResistorSettings.getInstance().getResSeries().ordinal()>= ResistorSettings.ESeries.e24.ordinal()) {
            //e24 and larger series
            if (cap < 1.0E-9) {
                //pF
                double cap_in_pF = cap * 1E12;
                // For example, 4.7E-12 F becomes 4.7 pF and 47E-12 F becomes 47 pF. A value of
                // exactly 1E-9 fails the pF test and prints as 1.0 nF.
                if (cap_in_pF < 10) {
                    return String.format(Locale.getDefault(), "%.1f pF", cap_in_pF);
                } else {
                    return String.format(Locale.getDefault(), "%.0f pF", cap_in_pF);
                }
            } else if (cap < 1.0E-6) {
                //nF
                double cap_in_nF = cap * 1E09;
                if (cap_in_nF < 10) {
                    return String.format(Locale.getDefault(), "%.1f nF", cap_in_nF);
                } else {
                    return String.format(Locale.getDefault(), "%.0f nF", cap_in_nF);
                }
            } else if (cap < 1.0E-3) {
                //uF
                double cap_in_uF = cap * 1E06;
                if (cap_in_uF < 10) {
                    return String.format(Locale.getDefault(), "%.1f uF", cap_in_uF);
                } else {
                    return String.format(Locale.getDefault(), "%.0f uF", cap_in_uF);
                }
            } else if (cap < 1.0) {
                //mF
                double cap_in_mF = cap * 1000.0;
                if (cap_in_mF < 10) {
                    return String.format(Locale.getDefault(), "%.1f mF", cap_in_mF);
                } else {
                    return String.format(Locale.getDefault(), "%.0f mF", cap_in_mF);
                }
            } else if (cap < 10.0) {
                return String.format(Locale.getDefault(), "%.1f F", cap);
            }
            else {
                // Values of 10 F and above, and also NaN (which fails every < test), land here.
                return String.format(Locale.getDefault(), "%.0f F", cap);
            }

        } else {
            //series below e24
            if (cap < 1.0E-9) {
                //pF, 3 digits
                double cap_in_pF = cap * 1E12;
                // Three-digit branch: 4.7E-9 F prints 4.70 nF, 47E-9 F prints 47.0 nF and 470E-9 F
                // prints 470 nF.
                if (cap_in_pF < 10) {
                    return String.format(Locale.getDefault(), "%.2f pF", cap_in_pF);
                } else if (cap_in_pF < 100) {
                    return String.format(Locale.getDefault(), "%.1f pF", cap_in_pF);
                } else {
                    return String.format(Locale.getDefault(), "%.0f pF", cap_in_pF);
                }
            } else if (cap < 1.0E-6) {
                //nF, 3 digits
                double cap_in_nF = cap * 1E09;
                if (cap_in_nF < 10) {
                    return String.format(Locale.getDefault(), "%.2f nF", cap_in_nF);
                } else if (cap_in_nF < 100) {
                    return String.format(Locale.getDefault(), "%.1f nF", cap_in_nF);
                } else {
                    return String.format(Locale.getDefault(), "%.0f nF", cap_in_nF);
                }
            } else if (cap < 1.0E-3) {
                //uF, 3 digits
                double cap_in_uF = cap * 1E06;
                if (cap_in_uF < 10) {
                    return String.format(Locale.getDefault(), "%.2f uF", cap_in_uF);
                } else if (cap_in_uF < 100) {
                    return String.format(Locale.getDefault(), "%.1f uF", cap_in_uF);
                } else {
                    return String.format(Locale.getDefault(), "%.0f uF", cap_in_uF);
                }
            } else if (cap < 1.0) {
                //mF, 3 digits
                double cap_in_mF = cap * 1000.0;
                if (cap_in_mF < 10) {
                    return String.format(Locale.getDefault(), "%.2f mF", cap_in_mF);
                } else if (cap_in_mF < 100) {
                    return String.format(Locale.getDefault(), "%.1f mF", cap_in_mF);
                } else {
                    return String.format(Locale.getDefault(), "%.0f mF", cap_in_mF);
                }
            } else if (cap < 10.0) {
                return String.format(Locale.getDefault(), "%.2f F", cap);
            } else if (cap < 100.0) {
                return String.format(Locale.getDefault(), "%.1f F", cap);
            }
            else {
                return String.format(Locale.getDefault(), "%.0f F", cap);
            }
        }
    }

    public static String formatCapacitanceDigits(double cap, int digits) {
        // The %% escape yields a literal percent sign, so digits = 2 builds the format string
        // "%.2f".
        String format_str=String.format(Locale.getDefault(),"%%.%df",digits);
        // Zero and negative values also fall into the pF branch. For example, 0 prints as 0.00 pF
        // with digits = 2.
        if (cap < 1.0E-9) {
            //pF
            double cap_in_pF = cap * 1E12;
            return String.format(Locale.getDefault(), format_str, cap_in_pF) + " pF";
        } else if (cap < 1.0E-6) {
            //nF
            double cap_in_nF = cap * 1E09;
            return String.format(Locale.getDefault(), format_str, cap_in_nF) + " nF";
        } else if (cap < 1.0E-3) {
            //uF
            double cap_in_uF = cap * 1E06;
            return String.format(Locale.getDefault(), format_str, cap_in_uF) + " uF";
        } else if (cap < 1.0) {
            //mF
            double cap_in_mF = cap * 1000.0;
            return String.format(Locale.getDefault(), format_str, cap_in_mF) + " mF";
        } else  {
            return String.format(Locale.getDefault(), format_str, cap) + " F";
        }
    }

    public static String formatFrequency(double freq) {

        // Exact zero is handled first because it would otherwise pass the uHz test and print 0.000
        // uHz. Negative frequencies still go to the uHz branch.
        if (freq == 0) {
            return "0 Hz";
        } else if (freq < 0.001) {
            return String.format(Locale.getDefault(), "%.3f uHz", freq * 1000000);
        } else if (freq < 1.0) {
            return String.format(Locale.getDefault(), "%.3f mHz", freq * 1000);
        } else if (freq < 1000.0) {
            return String.format(Locale.getDefault(), "%.3f Hz", freq);
        } else if (freq < 1E6) {
            // For example, 32768 Hz divided by 1000 prints 32.768 kHz.
            return String.format(Locale.getDefault(), "%.3f kHz", freq / 1000.0);
        } else if (freq < 1E9) {
            return String.format(Locale.getDefault(), "%.3f MHz", freq / 1E6);
        } else if (freq < 1E12) {
            return String.format(Locale.getDefault(), "%.3f GHz", freq / 1E9);
        } else {
            return String.format(Locale.getDefault(), "%.3f THz", freq / 1E12);
        }
    }

    /**
     * Finds the neighbouring series values and returns the nearer one. For example, if 5.0 nF lies
     * between entries 4.7 nF and 5.6 nF, the distances are 0.3 nF and 0.6 nF, so 4.7 nF is
     * returned.
     */
    public static double snapCapacitance(double cap)
    {
        ResistorCalc rc=new ResistorCalc();
        double cap_lower = rc.prevCapacitor(ResistorSettings.getInstance().getCapSeries(), cap);
        // The upper neighbour is taken from cap_lower rather than cap, so both candidates are
        // adjacent series entries.
        double cap_upper = rc.nextCapacitor(ResistorSettings.getInstance().getCapSeries(), cap_lower);
        double diff = Math.abs(cap - cap_lower);
        double diff2 = Math.abs(cap - cap_upper);
        // Strict > means an exact tie returns the lower value.
        return (diff > diff2) ? cap_upper : cap_lower;
    }

    /**
     * Uses the same nearest-neighbour approach as snapCapacitance, applied to the resistor series.
     */
    public static double snapResistance(double res)
    {
        ResistorCalc rc=new ResistorCalc();
        double res_lower = rc.prevResistor(ResistorSettings.getInstance().getResSeries(), res);
        double res_upper = rc.nextResistor(ResistorSettings.getInstance().getResSeries(), res_lower);
        double diff = Math.abs(res - res_lower);
        double diff2 = Math.abs(res - res_upper);
        return (diff > diff2) ? res_upper : res_lower;
    }

    public static String formatResistance(double ohm)
    {
        int ohm_cnt=1;
        int k_ohm_cnt=1000*ohm_cnt;
        int m_ohm_cnt=1000*k_ohm_cnt;
        // The multipliers are 1, 1000, 1E6 and 1E9, and all fit in an int because 1E9 is below
        // Integer.MAX_VALUE. One more factor of 1000 would overflow.
        int g_ohm_cnt=1000*m_ohm_cnt;

        if (ResistorSettings.getInstance().getResSeries().ordinal()>= ResistorSettings.ESeries.e24.ordinal()) {
            // For example, 4700 Ω goes to the kΩ branch as 4.7 and prints 4.7 kΩ, while 47000 Ω
            // prints 47 kΩ. Values below 10 Ω, including zero, keep one decimal.
            if (ohm < k_ohm_cnt) {
                if (ohm < 10) {
                    return String.format(Locale.getDefault(), "%.1f Ω", ohm);
                } else {
                    return String.format(Locale.getDefault(), "%.0f Ω", ohm);
                }
            } else if (ohm < m_ohm_cnt) {
                double ohm_in_k = ohm / k_ohm_cnt;
                if (ohm_in_k < 10) {
                    return String.format(Locale.getDefault(), "%.1f kΩ", ohm_in_k);
                } else {
                    return String.format(Locale.getDefault(), "%.0f kΩ", ohm_in_k);
                }
            } else if (ohm < g_ohm_cnt) {
                double ohm_in_m = ohm / m_ohm_cnt;
                if (ohm_in_m < 10) {
                    return String.format(Locale.getDefault(), "%.1f MΩ", ohm_in_m);
                } else {
                    return String.format(Locale.getDefault(), "%.0f MΩ", ohm_in_m);
                }
            } else {
                double ohm_in_g = ohm / g_ohm_cnt;
                if (ohm_in_g < 10) {
                    return String.format(Locale.getDefault(), "%.1f GΩ", ohm_in_g);
                } else {
                    return String.format(Locale.getDefault(), "%.0f GΩ", ohm_in_g);
                }
            }
        } else {
            //other series. Not E24
            if (ohm < k_ohm_cnt) {
                // Three-digit precision: 470 Ω prints 470 Ω, 4700 Ω prints 4.70 kΩ and 47000 Ω
                // prints 47.0 kΩ.
                if (ohm < 10) {
                    return String.format(Locale.getDefault(), "%.2f Ω", ohm);
                } else if (ohm < 100) {
                    return String.format(Locale.getDefault(), "%.1f Ω", ohm);
                } else {
                    return String.format(Locale.getDefault(), "%.0f Ω", ohm);
                }
            } else if (ohm < m_ohm_cnt) {
                double ohm_in_k = ohm / k_ohm_cnt;
                if (ohm_in_k < 10) {
                    return String.format(Locale.getDefault(), "%.2f kΩ", ohm_in_k);
                } else if (ohm_in_k < 100) {
                    return String.format(Locale.getDefault(), "%.1f kΩ", ohm_in_k);
                } else {
                    return String.format(Locale.getDefault(), "%.0f kΩ", ohm_in_k);
                }
            } else if (ohm < g_ohm_cnt) {
                double ohm_in_m = ohm / m_ohm_cnt;
                if (ohm_in_m < 10) {
                    return String.format(Locale.getDefault(), "%.2f MΩ", ohm_in_m);
                } else if (ohm_in_m < 100) {
                    return String.format(Locale.getDefault(), "%.1f MΩ", ohm_in_m);
                } else {
                    return String.format(Locale.getDefault(), "%.0f MΩ", ohm_in_m);
                }
            } else {
                double ohm_in_g = ohm / g_ohm_cnt;
                if (ohm_in_g < 10) {
                    return String.format(Locale.getDefault(), "%.2f GΩ", ohm_in_g);
                } else if (ohm_in_g < 100) {
                    return String.format(Locale.getDefault(), "%.1f GΩ", ohm_in_g);
                } else {
                    return String.format(Locale.getDefault(), "%.0f GΩ", ohm_in_g);
                }
            }
        }
    }

    public static String formatResistanceDigits(double ohm,int digits)
    {
        int ohm_cnt=1;
        int k_ohm_cnt=1000*ohm_cnt;
        int m_ohm_cnt=1000*k_ohm_cnt;
        int g_ohm_cnt=1000*m_ohm_cnt;
        // The caller sets the decimal count. For example, 1500000 Ω with digits = 1 prints 1.5 MΩ.
        String format_str=String.format(Locale.getDefault(),"%%.%df",digits);

        if (ohm < k_ohm_cnt) {
            return String.format(Locale.getDefault(), format_str, ohm) + " Ω";
        } else if (ohm < m_ohm_cnt) {
            double ohm_in_k = ohm / k_ohm_cnt;
            return String.format(Locale.getDefault(), format_str, ohm_in_k) + " kΩ";
        } else if (ohm < g_ohm_cnt) {
            double ohm_in_m = ohm / m_ohm_cnt;
            return String.format(Locale.getDefault(), format_str, ohm_in_m) + " MΩ";
        } else {
            double ohm_in_g = ohm / g_ohm_cnt;
            return String.format(Locale.getDefault(), format_str, ohm_in_g) + " GΩ";
        }
    }


    public static String formatTime(double t,int digits)
    {
        double us=1000000.0;
        double ms=1000;
        String format_str=String.format(Locale.getDefault(),"%%.%df",digits);
        // Zero returns its formatted value with the seconds unit rather than microseconds, for
        // example 0.000 s with digits = 3.
        if (t == 0) {
            return String.format(Locale.getDefault(), format_str, t * us) + " s";
        } else if (t < 0.001) {
            // For example, 0.0005 s times 1E6 prints 500.000 us with digits = 3. Negative times
            // also take this branch.
            return String.format(Locale.getDefault(), format_str, t * us) + " us";
        } else if (t < 1.0) {
            // For example, 0.25 s prints 250.0 ms with digits = 1.
            return String.format(Locale.getDefault(), format_str, t * ms) + " ms";
        } else  {
            return String.format(Locale.getDefault(), format_str, t ) + " s";
        }
    }

    /**
     * Delegates to the resistor series from settings, mirroring nextCapacitance.
     */
    public static double nextResistance(double r)
    {
        ResistorCalc rc=new ResistorCalc();
        return rc.nextResistor(ResistorSettings.getInstance().getResSeries(), r);
    }

    public static double prevResistance(double r)
    {
        ResistorCalc rc=new ResistorCalc();
        return rc.prevResistor(ResistorSettings.getInstance().getResSeries(), r);
    }
}
