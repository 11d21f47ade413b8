/*
 * Android creates this once per process, before any activity. onCreate records the locale and the
 * start time, loads the ad entry, and restores the saved E-series before any screen runs. The Pro
 * state lives in the "pref" shared preferences, while lastSavedFile, saveFilename and the popup
 * state live only in memory and are lost when the process ends.
 */
package com.norritec.timer555calculator;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.norritec.advertising.JsonJLCPCBData;
import com.norritec.inapp.DemoData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Scanner;

import app.timer555.support.RangeLimits;
import app.util.PreferenceStore;
import app.util.ResistorSettings;
import billing.SkuList;

/**
 * Application state shared by every screen: the ad settings read from the jlcpcb_ads asset, the
 * device locale as it was before the app applied its own language, the stored Pro state, and what
 * the calculators and the file manager hand to each other.
 */
public class Myapp extends Application {
    final String logTag = "timer555";
    public JsonJLCPCBData adConfig;
    public Locale systemLocale;
    /**
     * A found component combination is listed when its error is below this many percent.
     */
    public int tolerancePercent = 1;
    String currentScreen = "";
    public RangeLimits rangeLimits = new RangeLimits();
    public int sessionState;
    /**
     * The save file the file manager returned, handed from a screen to its page.
     */
    public String saveFilename = "";
    public SaveManager saveManager = new SaveManager();
    String lastSavedFile = "";
    long startTime;
    /**
     * volatile, so a write from one thread is seen by reads on another.
     */
    volatile boolean trialExpired;

    @Override
    public void onCreate() {
        super.onCreate();
        // Read before any activity applies the saved language through LanguageManager.
        systemLocale = Locale.getDefault();
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so the
        // popup delay measures real time since the start.
        startTime = SystemClock.elapsedRealtime();
        adConfig = loadAdConfig();
        // The saved series, so that any screen started first finds them; the main menu loads them
        // again on each start.
        ResistorSettings.getInstance().setResSeries(PreferenceStore.getResTolerance(this));
        ResistorSettings.getInstance().setCapSeries(PreferenceStore.getCapTolerance(this));
        ResistorSettings.getInstance().setIndSeries(PreferenceStore.getIndTolerance(this));
    }

    /**
     * The entry for this package in jlcpcb_ads.json, or the defaults when there is none.
     */
    JsonJLCPCBData loadAdConfig() {
        JsonJLCPCBData config = null;
        try (InputStream in = getAssets().open("jlcpcb_ads.json")) {
            // \A matches only at the start of the input, so next() returns the whole asset as one
            // string.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            config = JsonJLCPCBData.findForPackage(this, JsonJLCPCBData.parseList(this, json));
        } catch (IOException e) {
            Log.e(logTag, "loadAdConfig: " + e.getMessage());
        }
        // A missing entry and an unreadable asset both end in the defaults, so onCreate always
        // leaves adConfig set.
        return config != null ? config : new JsonJLCPCBData(this);
    }

    public boolean isAdBannerEnabled() {
        return adConfig.adsEnabled;
    }

    public void openBannerLink(Context context) {
        adConfig.openWebsite(context);
    }

    /**
     * The one product the billing screens offer: the upgrade from Lite to Pro.
     */
    public String[] getProductIds() {
        // Returns a new array on each call, so callers can change it.
        return new String[]{SkuList.PRO};
    }

    /**
     * Stores the purchase state of the billing screens' products: Pro when any of them is bought.
     */
    public void saveDemoItems(ArrayList<DemoData> items) {
        // Unlike PurchaseSync, this also turns Pro off when no item is bought.
        setProVersion(DemoData.anyPurchased(items));
    }

    public boolean isProVersion() {
        return getSharedPreferences("pref", MODE_PRIVATE).getBoolean("PRO_VERSION", false);
    }

    public void setProVersion(boolean pro) {
        // commit writes to disk before returning, so the state survives even if the process ends
        // right after.
        getSharedPreferences("pref", MODE_PRIVATE).edit().putBoolean("PRO_VERSION", pro).commit();
    }

    /**
     * The formula pages come as vector (SVG) pages, which the WebView of every supported Android
     * version shows.
     */
    public boolean useVectorGraphics() {
        return true;
    }

    public void setCurrentScreen(String name) {
        currentScreen = name;
    }

    /**
     * True once the sponsor popup's delay has passed since the start, while ads are on and until
     * the popup has been shown (markTrialExpired).
     */
    public boolean shouldPoll() {
        // For example, a popupDelaySec of 30 makes this true from 30000 ms after onCreate;
        // multiplying by a long keeps large delays from overflowing an int.
        return adConfig.adsEnabled && !trialExpired
                && SystemClock.elapsedRealtime() - startTime >= adConfig.popupDelaySec * 1000L;
    }

    public void markTrialExpired() {
        // Kept only in memory, so the popup can return after a restart.
        trialExpired = true;
    }

    /**
     * An internal tester build (debuggable) whose tester date has passed.
     */
    public boolean isBetaBuild() {
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // testerExpiredTime is compared with currentTimeMillis, so it must be in milliseconds
        // since the epoch.
        return debuggable && System.currentTimeMillis() > adConfig.testerExpiredTime;
    }

    public boolean isCoverEnabled() {
        return adConfig.isCoverEnabled();
    }

    /**
     * The last saved file, else the app's folder on external storage.
     */
    public String getDefaultFilePath() {
        if (lastSavedFile.length() != 0) return lastSavedFile;
        // lastSavedFile is not stored, so after a restart this always falls back to the fixed
        // folder on external storage.
        return Environment.getExternalStorageDirectory() + "/Timer 555 Calculator";
    }

    public void setLastSavedFile(String path) {
        lastSavedFile = path;
    }
}
