/*
 * Estimates the physical screen diagonal in inches from pixel size and dpi, and counts a screen as
 * large at 7 inches or more.
 */
package app.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public abstract class ScreenUtils {
    /**
     * @return diagonal in inch. e.g 7.1"
     */
    public static float getScreenDiagonal(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Each axis is turned into inches before the Pythagorean sum. For example, 1200 px by 1600
        // px at 200 dpi gives 6 and 8, a 10-inch diagonal.
        double x = (double) width / dm.xdpi;
        double y = (double) height / dm.ydpi;
        return (float)Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    public static boolean isLargeScreen(Activity activity) {
        return getScreenDiagonal(activity) >= 7.0;
    }
}
