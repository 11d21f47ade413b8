/*
 * Turns a value in hertz into a short string with a metric prefix and one decimal, formatted in
 * the default locale.
 */
package app.dialog;

import java.util.Locale;

public abstract class FrequencyFormatter {
    /**
     * Formats a frequency in Hz with a unit prefix.
     */

    public static String format(double frequency) {
        String s = "";

        // The first matching range wins. For example, 2500 gives 2.5 kHz, zero or negative input
        // falls to nHz, and 999.96 rounds to 1000.0 Hz.
        if (frequency < 1e-6) {
            s = String.format(Locale.getDefault(), "%.1f nHz", frequency * 1e9);
        } else if (frequency < 1e-3) {
            s = String.format(Locale.getDefault(), "%.1f uHz", frequency * 1e6);
        } else if (frequency < 1.0) {
            s = String.format(Locale.getDefault(), "%.1f mHz", frequency * 1e3);
        } else if (frequency < 1000) {
            s = String.format(Locale.getDefault(), "%.1f Hz", frequency);
        } else if (frequency < 1e6) {
            s = String.format(Locale.getDefault(), "%.1f kHz", frequency / 1000.0);
        } else {
            s = String.format(Locale.getDefault(), "%.1f MHz", frequency / 1e6);
        }
        return s;
    }
}
