/*
 * Shows a 555 pin-out diagram in a WebView. On creation it keeps phones in portrait, hides the
 * banner when the app has it turned off, and sets the toolbar title. It then loads one of two
 * bundled HTML pages, picked by whether dark mode is on. Banner taps are passed to the application
 * object, which opens the link.
 */
package com.norritec.act_pinout;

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

public class Activity_pin extends MyLangCompat {
    Context context = this;

    /**
     * The banner is only ever hidden here, never shown again, so its visible state comes from the
     * layout. This must run after setContentView, because ll_banner is looked up in the inflated
     * layout.
     */
    public void hideBanner() {
        Myapp myApp = (Myapp) getApplication();
        boolean show_ad = myApp.isAdBannerEnabled();
        if (show_ad == false) {
            final LinearLayout layout_banner = findViewById(R.id.ll_banner);
            layout_banner.setVisibility(View.GONE);
        }
    }


    public void onBanner_click(View v) {
        Myapp app = (Myapp) getApplication();
        app.openBannerLink(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        // Only screens that ScreenUtils does not report as large are locked to portrait. Large
        // screens keep the system's orientation handling.
        if (!ScreenUtils.isLargeScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        hideBanner();
        setTitle(getString(R.string.Pin_out));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.Pin_out);

        WindowInsetsHelper.applyEdgeToEdge(this);

        WebView webView;
        webView = findViewById(R.id.webView1);

        // These settings are applied before loadUrl, so they already hold for the page when it
        // loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);
        // The light and dark pages are separate assets, so the diagram's colours follow the system
        // theme without any styling done in code.
        if (!DarkModeHelper.isDarkMode(this)) {
            webView.loadUrl("file:///android_asset/555_block.html");
        } else {
            webView.loadUrl("file:///android_asset/555_block_dark.html");

        }
    }

}
