/*
 * Switches the app's locale to a language and region and stores both in the "pref" preferences so
 * they can be read back. applyLocale sets the JVM default, updates the context's resource
 * configuration, then calls saveLocale. saveLocale on its own only stores.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageManager {
    final String logTag = "timer555";
    private Context context;
    private SharedPreferences preferences;

    public LanguageManager(Context ctx) {
        this.context = ctx;
        preferences = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public void saveLocale(String lang, String region) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lang", lang);
        editor.putString("region", region);
        // commit writes synchronously and returns only after the preferences are written.
        editor.commit();
    }

    public void applyLocale(String lang, String region) {
        Locale oLocale = new Locale(lang, region);
        Locale.setDefault(oLocale);
        Resources res = context.getResources();
        Configuration oConfig = res.getConfiguration();
        oConfig.locale = oLocale;
        res.updateConfiguration(oConfig, res.getDisplayMetrics());
        saveLocale(lang, region);
    }

}
