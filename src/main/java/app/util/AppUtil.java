/*
 * Static helpers shared by the screens: integer parsing, the rate-prompt launch counter kept in
 * PreferenceStore, creating files and folders, a network check, hiding the keyboard, and writing
 * text through the content resolver.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class AppUtil {
    /**
     * Launches of the main menu before the rate prompt shows.
     */
    static final int RATE_LAUNCHES = 10;

    /**
     * Trims first, so " 42 " gives 42, while "4.2" or "" gives the fallback. text must not be
     * null, because only NumberFormatException is caught.
     */
    public static int parseIntOrDefault(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Counts a launch; true from the RATE_LAUNCHES-th launch on until the app is rated or the
     * prompt is put off.
     */
    public static boolean shouldShowRate(Context context) {
        if (PreferenceStore.isRated(context)) return false;
        int count = PreferenceStore.getLaunchCount(context);
        // The count grows on every call that gets this far, including the calls that return true.
        PreferenceStore.setLaunchCount(context, count + 1);
        return count >= RATE_LAUNCHES;
    }

    /**
     * "Later": the launch count starts again.
     */
    public static void dismissRate(Context context) {
        // Starting from 1, the next nine launches read 1 to 9 and return false; the tenth reads 10
        // and shows the prompt again.
        PreferenceStore.setLaunchCount(context, 1);
    }

    /**
     * Makes sure each file, and the folder it is in, exists.
     */
    public static void initConfig(Context context, String[] paths) {
        for (String path : paths) {
            File file = new File(path);
            // Each path needs a parent folder; mkdirs changes nothing when that folder already
            // exists.
            file.getParentFile().mkdirs();
            try {
                // An existing file is left untouched. A failure is logged and the loop goes on
                // with the next path.
                file.createNewFile();
            } catch (IOException e) {
                Log.e("timer555", "initConfig: " + e.getMessage());
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, info is null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // When no view has focus, the decor view still supplies the window token the keyboard is
        // tied to.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Writes the text as UTF-8 to a document or file uri. Returns 0 when written, -1 otherwise.
     */
    public static int writeTextToUri(Context context, Uri uri, String text) {
        // The stream is closed on every path. A uri that cannot be opened throws
        // FileNotFoundException, which is an IOException, so it also gives -1.
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return 0;
        } catch (IOException e) {
            Log.e("timer555", "writeTextToUri: " + e.getMessage());
            return -1;
        }
    }
}
