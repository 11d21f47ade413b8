/*
 * Shows a list of five 555 application-circuit topics and opens the chosen one's help page.
 * onCreate fills a ListView from string resources and forwards each tap's row position to
 * openTopic. openTopic uses that position to pick a title and a light and a dark asset file name,
 * and starts Activity_webview with them in a Bundle. The row order in onCreate must match the
 * order of the three arrays in openTopic, because the position is the only link between them.
 */
package com.norritec.act_application_circuit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.util.ScreenUtils;
import app.util.WindowInsetsHelper;

import com.norritec.timer555calculator.MyLangCompat;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

public class Activity_appCircuit extends MyLangCompat {
    /**
     * Holds this activity; used as the Intent source in openTopic and passed to Myapp when the
     * banner is tapped.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appcircuit);
        // Portrait is locked only when ScreenUtils.isLargeScreen reports a small screen; large
        // screens keep free rotation.
        if (!ScreenUtils.isLargeScreen(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle(getString(R.string.Applicaton_circuit));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.Applicaton_circuit);
        WindowInsetsHelper.applyEdgeToEdge(this);
        // Must run after setContentView, because hideBannerAd looks up ll_banner in the inflated
        // layout.
        hideBannerAd();
        ListView startlist = findViewById(R.id.listView1);
        // Row order must match the arrays in openTopic: the third row, PULSE_WIDTH_MODULATION, is
        // position 2 and maps to timer555_pwm.htm.
        String[] shortInfo = {getString(R.string.Synonix), getString(R.string.Astable), getString(R.string.PULSE_WIDTH_MODULATION), getString(R.string.Pulse_position_modulation), getString(R.string.Linear_ramp),};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, shortInfo);
        startlist.setAdapter(adapter);
        startlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the zero-based row index, so tapping the first row opens topic 0
                // (timer555_synonix.htm).
                openTopic(position);
            }
        });

    }

    /**
     * Open the help HTML file of the selected topic
     *
     * @param topic index of the topic in the list
     */
    public void openTopic(int topic) {

        // Index topic into all three arrays below; a value outside 0..4 throws
        // ArrayIndexOutOfBoundsException.
        String[] title = {getString(R.string.Synonix), getString(R.string.Astable), getString(R.string.PULSE_WIDTH_MODULATION), getString(R.string.Pulse_position_modulation), getString(R.string.Linear_ramp),};
        String[] filelist = {
                "timer555_synonix.htm",
                "timer555_astable.htm",
                "timer555_pwm.htm",
                "timer555_ppm.htm",
                "timer555_linear_ramp.htm",
        };
        String[] filelist_dark = {
                "timer555_synonix_dark.htm",
                "timer555_astable_dark.htm",
                "timer555_pwm_dark.htm",
                "timer555_ppm_dark.htm",
                "timer555_linear_ramp_dark.htm",
        };

        Intent intent;
        Bundle b = new Bundle();

        // These key strings must match the ones Activity_webview reads from its extras.
        b.putString("TITLE", title[topic]);
        b.putString("HTMFile", filelist[topic]);
        b.putString("HTMFile_dark", filelist_dark[topic]);
        intent = new Intent(context, Activity_webview.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    /** Hide banner when ads are disabled */
    public void hideBannerAd() {

        Myapp app = (Myapp) getApplication();
        // When banners are enabled the layout is left as is; otherwise the banner row is set to
        // GONE so it takes no space.
        if (app.isAdBannerEnabled()) return;
        LinearLayout ll = findViewById(R.id.ll_banner );
        ll.setVisibility(View.GONE);
    }

    /**
     * Takes a View, the signature Android uses for a layout onClick handler, and hands the link
     * opening to Myapp.
     */
    public void onBanner_click(View view) {

        Myapp app = (Myapp) getApplication();
        app.openBannerLink(context);
    }
}
