/*
 * Shows one bundled HTML help page inside a WebView. onCreate reads a title and a light and a dark
 * file name from the Intent extras and shows the title in the toolbar. It then loads the light or
 * dark file from the app's assets, depending on DarkModeHelper.isDarkMode, and hides the banner
 * row when banners are disabled.
 */
package com.norritec.act_application_circuit;

import android.content.Context;
import android.content.Intent;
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
    /**
     * Start as "" so that, with no extras at all, setTitle and the asset URL still get a non-null
     * string.
     */
    String title = "";
    String htmFile = "";
    String htmFileDark = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        if (!ScreenUtils.isLargeScreen(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        if (b != null) {
            title = b.getString("TITLE");
            htmFile = b.getString("HTMFile");
            htmFileDark = b.getString("HTMFile_dark");

            // Bundle.getString returns null for an absent key, so each missing value falls back to
            // "".
            if (title == null) title = "";
            if (htmFile == null) htmFile = "";
            if (htmFileDark == null) htmFileDark = "";
        }
        setTitle(title);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(title);
        WindowInsetsHelper.applyEdgeToEdge(this);

        final WebView view = findViewById(R.id.webView1);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setBuiltInZoomControls(true);
        view.getSettings().setAllowFileAccess(true);

        if (!DarkModeHelper.isDarkMode(this)) {
            view.loadUrl("file:///android_asset/" + htmFile);
        } else {
            view.loadUrl("file:///android_asset/" + htmFileDark);
        }

        Myapp app = (Myapp) getApplication();
        // This return ends onCreate early when banners are enabled, so any setup added below it
        // would be skipped in that case.
        if (app.isAdBannerEnabled()) return;
        LinearLayout ll = findViewById(R.id.ll_banner);
        ll.setVisibility(View.GONE);
    }

    public void onBanner_click(View view) {
        Myapp app = (Myapp) getApplication();
        app.openBannerLink(context);
    }
}
