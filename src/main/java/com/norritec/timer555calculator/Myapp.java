package com.norritec.timer555calculator;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.norritec.advertising.JsonJLCPCBData;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

/**
 * Application state shared by every screen: the ad settings read from the jlcpcb_ads asset and
 * the device locale as it was before the app applied its own language.
 */
public class Myapp extends Application {
    final String logTag = "timer555";
    public JsonJLCPCBData adConfig;
    public Locale systemLocale;

    @Override
    public void onCreate() {
        super.onCreate();
        // Read before any activity applies the saved language through LanguageManager.
        systemLocale = Locale.getDefault();
        adConfig = loadAdConfig();
    }

    /**
     * The entry for this package in jlcpcb_ads.json, or the defaults when there is none.
     */
    JsonJLCPCBData loadAdConfig() {
        JsonJLCPCBData config = null;
        try (InputStream in = getAssets().open("jlcpcb_ads.json")) {
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            config = JsonJLCPCBData.findForPackage(this, JsonJLCPCBData.parseList(this, json));
        } catch (IOException e) {
            Log.e(logTag, "loadAdConfig: " + e.getMessage());
        }
        return config != null ? config : new JsonJLCPCBData(this);
    }

    public boolean isAdBannerEnabled() {
        return adConfig.adsEnabled;
    }

    public void openBannerLink(Context context) {
        adConfig.openWebsite(context);
    }
}
