/*
 * Reports whether the activity's current configuration is in night mode by masking uiMode down to
 * its night bits. Only UI_MODE_NIGHT_YES gives true.
 */
package app.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

public abstract class DarkModeHelper {
    public static boolean isDarkMode(Activity activity) {
        boolean result;
        int currentNightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                Log.d("timer555", "DarkHelper : ligh mode");
                result = false;
                // Night mode is not active, we're using the light theme
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                Log.d("timer555", "DarkHelper : dark mode");
                result = true;
                break;
            // Any other night value, such as undefined, is treated as light mode.
            default:
                result = false;
                break;
        }
        return result;
    }
}
