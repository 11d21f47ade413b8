/*
 * Parses with the default locale's number format. Parsing stops at the first character it cannot
 * use, so "12abc" gives 12, and only text with no leading number gives the fallback.
 */
package app.util;

import java.text.NumberFormat;
import java.text.ParseException;

public abstract class NumberParser {
    public static double parseDoubleOrDefault(String text, double fallback) {
        Number number;
        try {
            number = NumberFormat.getInstance().parse(text);
            return number.doubleValue();
        } catch (ParseException ex) {
            return fallback;
        }
    }
}
