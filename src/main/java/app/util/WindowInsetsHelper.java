/*
 * Sets up an edge-to-edge layout for an activity whose layout has a view with id main, and does
 * nothing otherwise. The insets listener pads the main view on the sides and bottom and pads the
 * appbar view at the top. The method then sets the bar colors and the icon appearance.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.norritec.timer555calculator.R;

public abstract class WindowInsetsHelper {
    public static void applyEdgeToEdge(Activity activity) {
        if (activity.findViewById(R.id.main) != null) {
            ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(R.id.main), (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                // Top padding on main is 0 so that the status bar space goes to the appbar
                // instead. Display cutouts count only for the sides and the bottom.
                v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);

                Insets topInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                activity.findViewById(R.id.appbar).setPadding(0, topInsets.top, 0, 0);

                // Returning CONSUMED stops these insets from reaching child views, so they are not
                // padded a second time.
                return WindowInsetsCompat.CONSUMED;
            });

            Window window = activity.getWindow();
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            boolean isDarkMode = DarkModeHelper.isDarkMode(activity);
            WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView()).setAppearanceLightStatusBars(!isDarkMode);

            //set status bar color
            int currentVINT = Build.VERSION.SDK_INT;
            // This later call replaces the transparent status bar color set above with
            // colorPrimaryDark.
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            if (currentVINT >= Build.VERSION_CODES.M) {
                activity.getWindow().getDecorView().setSystemUiVisibility(0); // Restore default.
            }
            WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView()).setAppearanceLightNavigationBars(false);

            if (currentVINT >= Build.VERSION_CODES.Q) {
                activity.getWindow().setNavigationBarContrastEnforced(false);
            }
        }

    }
}
