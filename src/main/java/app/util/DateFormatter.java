/*
 * Converts between epoch milliseconds and 14-digit local-time strings in the yyyyMMddHHmmss
 * pattern.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DateFormatter {
    public static String formatTimestamp(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(timestamp);
    }

    public static long parseTimestamp(String text) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            date = sdf.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A text that fails to parse leaves date null, so the result is 0, and the caller cannot
        // tell that apart from the epoch itself.
        return date == null ? 0L : date.getTime();
    }
}
