/*
 * Lists 555-timer manufacturers and opens a matching web page in a browser. Each onMfg_*_Click
 * handler passes a fixed index to openDatasheet, which picks a URL from a four-entry array and
 * sends an ACTION_VIEW intent. The banner area is hidden when Myapp reports ads disabled, and
 * onBanner_click hands banner taps to Myapp.openBannerLink.
 */
package com.norritec.act_mfg;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norritec.timer555calculator.MyLangCompat;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

import app.util.ScreenUtils;
import app.util.WindowInsetsHelper;

public class Activity_mfg extends MyLangCompat {
    Context context = this;
    /**
     * These constants are positions in the url array inside openDatasheet; reordering that array
     * changes which page each click handler opens.
     */
    final int idxTi = 0;
    final int idxNxp = 1;
    final int idxFairchild = 2;
    final int idxIntersil = 3;

    public Activity_mfg() {
    }

    public void updateBanner() {
        Myapp app = (Myapp) getApplication();
        // Only hides the banner; nothing here shows it again, so it stays gone while this activity
        // lives.
        if (!app.isAdBannerEnabled()) {
            LinearLayout llBanner = findViewById(R.id.ll_banner);
            llBanner.setVisibility(View.GONE);
        }
    }

    public void openDatasheet(int idx) {
        String url[] = {"http://www.ti.com/product/lm555",
                "https://www.nxp.com/search?keyword=ICM7555&start=0",
                "https://www.onsemi.com/search-results/?bz-search=LM555&key=y7kv6g0vp5&bz-page=1&is_redirect=true&bz-results-per-page=10&bz-pc=1",
                "https://www2.renesas.cn/cn/en/products/clocks-timing/application-specific-clocks/general-purpose-timers/icm7555-general-purpose-timers"};
        // Indexes out of range do nothing.
        if (idx < 0 || idx >= url.length) {
            return;
        }

        //go to webpage
        Intent browse = new Intent(Intent.ACTION_VIEW);
        // If no installed app handles ACTION_VIEW for the URL, startActivity throws
        // ActivityNotFoundException and a short toast is shown instead of crashing.
        browse.setData(Uri.parse(url[idx]));
        try {
            startActivity(browse);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Error in launch default browser", Toast.LENGTH_SHORT).show();

        }
    }

    public void onBanner_click(View v) {
        Myapp app = (Myapp) getApplication();
        app.openBannerLink(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mfg);
        // Small screens are locked to portrait; large screens may rotate.
        if (!ScreenUtils.isLargeScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Runs right after setContentView, since updateBanner looks up ll_banner in the inflated
        // layout.
        updateBanner();

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.Manufacturer);
        WindowInsetsHelper.applyEdgeToEdge(this);
        // Runs after the toolbar becomes the action bar, so the title shows the Manufacturer
        // string.
        setTitle(getString(R.string.Manufacturer));
    }

    public void onMfg_TI_Click(View v) {
        openDatasheet(idxTi);
    }

    public void onMfg_NXP_Click(View v) {
        openDatasheet(idxNxp);
    }

    public void onMfg_FAIRCHILD_Click(View v) {
        openDatasheet(idxFairchild);
    }

    public void onMfg_INTERSIL_Click(View v) {
        openDatasheet(idxIntersil);
    }
}
