/*
 * Reads and writes the app's settings in the private "pref" preferences file: the rated flag, the
 * launch count, the dont-show-again value, three tolerance choices, and any double or int by key.
 * Each call fetches the preferences from the given context, and every write commits synchronously
 * before returning. Tolerances are stored as ESeries ordinals and read back as ints.
 * ResistorSettings' int setters map those same numbers back to series.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public abstract class PreferenceStore {
    public static boolean isRated(Context context) {
        SharedPreferences prefStore = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // A missing key reads as not rated.
        return prefStore.getBoolean("RateApp", false);
    }

    public static int getLaunchCount(Context context) {
        SharedPreferences prefStore = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // With no stored value the count starts at 1, not 0.
        return prefStore.getInt("LaunchCount", 1);
    }

    public static void setRated(Context context, boolean bValue) {
        SharedPreferences prefStore = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Navigator.rateApp calls this with true before it launches the store.
        prefStore.edit().putBoolean("RateApp", bValue).commit();
    }

    public static void setLaunchCount(Context context, int launch_count) {
        SharedPreferences prefStore = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        prefStore.edit().putInt("LaunchCount", launch_count).commit();
    }

    public static int getCapTolerance(Context context) {
        SharedPreferences prefStore = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Capacitors and inductors default to E24, ordinal 3. Resistors default to E96, ordinal 1.
        int def_sel = ResistorSettings.ESeries.e24.ordinal();
        return prefStore.getInt("CAP_TOL_V1", def_sel);
    }

    public static int getIndTolerance(Context context) {
        SharedPreferences prefStore = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        int def_sel = ResistorSettings.ESeries.e24.ordinal();
        return prefStore.getInt("IND_TOL_V1", def_sel);
    }

    public static int getResTolerance(Context context) {
        SharedPreferences prefStore = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        int def_sel = ResistorSettings.ESeries.e96.ordinal();
        return prefStore.getInt("RES_TOL_V1", def_sel);
    }

    public static int getDontShowAgain(Context context) {
        SharedPreferences prefStore = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // 0 means the user has not opted out; DialogHelper stores 1 once they do.
        return prefStore.getInt("dont_show_again", 0);
    }

    public static void setCapTolerance(Context context, ResistorSettings.ESeries v) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        // The ordinal is what gets stored, so reordering the ESeries constants would change the
        // meaning of saved numbers.
        editor.putInt("CAP_TOL_V1", v.ordinal());
        editor.commit();
        Log.d("timer555", "setCapTol: " + v.ordinal());
    }

    public static void setIndTolerance(Context context, ResistorSettings.ESeries v) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putInt("IND_TOL_V1", v.ordinal());
        editor.commit();
        Log.d("timer555", "setIndTol: " + v.ordinal());
    }

    public static void setResTolerance(Context context, ResistorSettings.ESeries v) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putInt("RES_TOL_V1", v.ordinal());
        editor.commit();
        Log.d("timer555", "setResTol: " + v.ordinal());
    }

    public static void setDontShowAgain(Context context, int val) {
        SharedPreferences prefStore = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        prefStore.edit().putInt("dont_show_again", val).commit();
    }

    /**
     * Doubles are stored exactly, as the bits of the value.
     */
    public static double getDouble(Context context, String key, double def) {
        SharedPreferences prefStore = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // A missing key returns def unchanged, because the default is turned into bits and back. A
        // key written with putInt would throw ClassCastException on getLong.
        return Double.longBitsToDouble(prefStore.getLong(key, Double.doubleToRawLongBits(def)));
    }

    public static void putDouble(Context context, String key, double value) {
        SharedPreferences prefStore = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Raw bits keep -0.0 apart from 0.0 and keep NaN bit patterns as they are.
        prefStore.edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    public static int getInt(Context context, String key, int def) {
        SharedPreferences prefStore = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return prefStore.getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences prefStore = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        prefStore.edit().putInt(key, value).commit();
    }
}
