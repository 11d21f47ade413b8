package com.norritec.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import app.util.DarkModeHelper;
import app.util.ScreenUtils;
import app.util.WindowInsetsHelper;

import com.norritec.timer555calculator.MyLangCompat;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

public class Activity_webview extends MyLangCompat {
    Context context = this;
    String pageLocation = "";
    String darkPageLocation = "";
    String title = "";
    boolean fromAsset;
    /**
     * Keys callers must use when putting extras into the intent that starts this screen.
     */
    static public String htmlInAssetKey = "HTML_IN_ASSET";
    static public String htmlInAssetDarkKey = "HTML_IN_ASSET_DARK";

    static public String titleKey = "TITLE";
    static public String assetKey = "ASSET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Only screens that are not large are locked to portrait; large screens keep free
        // rotation.
        if (!ScreenUtils.isLargeScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The result is set before anything can fail, so the caller receives RESULT_OK whenever
        // this screen finishes.
        setResult(RESULT_OK);
        WebView webView = findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);

        // get extra data. Page location URL or html in asset
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pageLocation = extras.getString(htmlInAssetKey);
            darkPageLocation = extras.getString(htmlInAssetDarkKey);
            if (pageLocation == null) {
                pageLocation = "";
            }
            if (darkPageLocation == null) {
                darkPageLocation = "";
            }
            title = extras.getString(titleKey);
            if (title == null) {
                title = "";
            }
            fromAsset = extras.getBoolean(assetKey);
        }

        // If dark mode is on and no dark page was given, the empty name loads the asset folder
        // root.
        if (fromAsset) {
            if (!DarkModeHelper.isDarkMode(this)) {
                webView.loadUrl("file:///android_asset/" + pageLocation);
            } else {
                webView.loadUrl("file:///android_asset/" + darkPageLocation);
            }
        } else {
            if (!pageLocation.startsWith("http")) {
                pageLocation = "http://" + pageLocation;
            }
            webView.loadUrl(pageLocation);
        }
        setTitle(title);
        boolean adsEnabled = ((Myapp) getApplication()).isAdBannerEnabled();
        if (!adsEnabled) {
            LinearLayout llBanner = findViewById(R.id.ll_banner);
            // Checked for null so a layout without the banner strip does not crash.
            if (llBanner != null) {
                llBanner.setVisibility(View.GONE);
            }
        }

        // titlebar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is set on the toolbar after it becomes the action bar.
        toolbar.setTitle(title);
        WindowInsetsHelper.applyEdgeToEdge(this);
    }

    public void onBanner_click(View view) {
        ((Myapp) getApplication()).openBannerLink(context);
    }
}
