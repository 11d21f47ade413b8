/*
 * Lists external 555-timer project pages in a ListView, and opening a row sends its URL to a
 * browser. onCreate inflates the views and binds an empty list to the adapter. onResume then
 * refills that same list, sorts it by name and notifies the adapter. The list object is shared by
 * reference between this activity and MiniprjAdapter, and the list position is used directly as
 * the index for openProject.
 */
package com.norritec.act_projects;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.util.ScreenUtils;
import app.util.WindowInsetsHelper;

import com.norritec.timer555calculator.MyLangCompat;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

import java.util.ArrayList;
import java.util.Collections;

public class Activity_miniproject extends MyLangCompat {
    Context context = this;
    ListView listView;
    Myapp app;
    final String logTag = "timer";
    /**
     * This is the same ArrayList instance handed to MiniprjAdapter in onCreate, so in-place
     * changes made by loadProjects are what the adapter reads.
     */
    ArrayList<MiniprjData> projects;
    MiniprjAdapter adapter;


    /**
     * Runs on every onResume, so clearing first is what keeps repeated resumes from appending a
     * second copy of every entry.
     */
    public void loadProjects() {
        projects.clear();
        //        ***** CircuitsToday ***********************************************************************************
        addProject("7-Segment Counter Circuit ", "http://www.circuitstoday.com/7-segment-counter-circuit");
        addProject("10 Minute timer circuit.", "http://www.circuitstoday.com/10-minute-timer-circuit");
        addProject("Brightness controller for low power lamps", "http://www.circuitstoday.com/brightness-controller-for-low-power-lamps");
        addProject("Ding-Dong sound generator", "http://www.circuitstoday.com/ding-dong-sound-generator");
        addProject("Diy infrared motion detector", "http://www.circuitstoday.com/infrared-motion-detector-circuit");
        addProject("Flasher Circuit using NE 555 ", "http://www.circuitstoday.com/lamp-flasher-using-ne-555");
        addProject("Flashing LED unit", "http://www.circuitstoday.com/flashing-led-unit");
        addProject("InfraRed (IR) Sensor/Detector", "http://www.circuitstoday.com/ir-level-detector");
        addProject("Missing pulse detector circuit using NE555", "http://www.circuitstoday.com/missing-pulse-detector-circuit-using-ne555");
        addProject("Mobile incoming call indicator", "http://www.circuitstoday.com/mobile-incoming-call-indicator");
        addProject("Musical horn circuit", "http://www.circuitstoday.com/musical-horn-circuit");
        addProject("Photo Switch Circuit", "http://www.circuitstoday.com/photo-switch-circuit");
        addProject("Rain alarm circuit", "http://www.circuitstoday.com/rain-alarm-circuit");

        //        ***** Best engineering Projects ***********************************************************************

        addProject("Automatic 3-Phase Induction Motor Starter", "https://bestengineeringprojects.com/3-phase-induction-motor-starter/");
        addProject("Automatic time Indicator for Telephone", "https://bestengineeringprojects.com/electronics-projects/automatic-time-indicator-for-telephone/");
        addProject("Auto-off for Cassette Players", "https://bestengineeringprojects.com/electronics-projects/auto-off-for-cassette-players/");
        addProject("Beeper Using Timer IC NE555", "https://bestengineeringprojects.com/electronics-projects/beeper-using-timer-ic-ne555/");
        addProject("Clap Operated Switch Circuit", "https://bestengineeringprojects.com/clap-operated-switch-circuit/");
        addProject("DC Motor Control Circuit", "https://bestengineeringprojects.com/electronics-projects/dc-motor-control-circuit/");
        addProject("Dome Lamp Dimmer", "https://bestengineeringprojects.com/electronics-projects/dome-lamp-dimmer/");
        addProject("Door Bell Circuit Using NE555", "https://bestengineeringprojects.com/electronics-projects/door-bell-circuit/");
        addProject("Dynamic Display Ads Using LEDs", "https://bestengineeringprojects.com/dynamic-display-ads/");
        addProject("Electronic Pendulum Using NE555", "https://bestengineeringprojects.com/electronics-projects/electronic-pendulum-using-ne555/");
        addProject("Fiber Optic Telemetry System Using NE555", "https://bestengineeringprojects.com/electronics-projects/fiber-optic-telemetry-system-using-ne555/");
        addProject("High-Brightness LED Strobe Using NE555", "https://bestengineeringprojects.com/electronics-projects/high-brightness-led-strobe-using-ic-555/");
        addProject("Mains box heat monitor", "https://bestengineeringprojects.com/electronics-projects/mains-box-heat-monitor/");
        addProject("Multi-pattern Running Light", "https://bestengineeringprojects.com/electronics-projects/multi-pattern-running-light/");
        addProject("Photoelectric switch using ne555", "https://bestengineeringprojects.com/electronics-projects/photoelectric-switch-using-ne555/");
        addProject("Running and Spellar Effect of Light", "https://bestengineeringprojects.com/electronics-projects/running-and-spellar-effects-of-light/");
        addProject("Sequential Timer Circuit Using NE555", "https://bestengineeringprojects.com/electronics-projects/sequential-timer-circuit-using-ne555/");
        addProject("Simple Drummer Projects Using Timer 555", "https://bestengineeringprojects.com/electronics-projects/simple-drummer-project-using-timer-5552857/");
        addProject("Simple Power Supply Resumption Alarm", "https://bestengineeringprojects.com/electronics-projects/simple-power-supply-resumption-alarm/");
        addProject("Strobe Light circuit", "https://bestengineeringprojects.com/strobe-light-circuit/");



        // The sort is case-insensitive and character by character, not numeric. "10 Minute timer
        // circuit." comes before "7-Segment Counter Circuit " because '1' is less than '7'.
        // "Auto-off..." comes before "Automatic..." because '-' sorts below 'm'. The displayed
        // numbering and the indexes used by openProject both follow this sorted order.
        Collections.sort(projects, new MiniprjData.NameComparator());
        // setItems gets the same list the adapter already holds, and notifyDataSetChanged makes
        // the ListView redraw with the refilled contents.
        adapter.setItems(projects);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends without checking for duplicates. Order doesn't matter here because loadProjects
     * sorts afterwards.
     */
    public void addProject(String project_name, String url_string) {
        MiniprjData data = new MiniprjData(project_name, url_string);
        projects.add(data);
    }

    /**
     * Must run after setContentView, since both the list and the banner row are looked up in the
     * inflated layout. onCreate needs listView set here before it can attach the adapter.
     */
    public void initViews() {
        listView = findViewById(R.id.lv);
        Myapp myApp = (Myapp) getApplication();
        boolean show_ad = myApp.isAdBannerEnabled();
        if (show_ad == false) {
            final LinearLayout layout_banner = findViewById(R.id.ll_banner);
            layout_banner.setVisibility(View.GONE);
        }
    }

    /**
     * The bounds check stops an out-of-range position from throwing. The URL goes out as an
     * ACTION_VIEW intent, so the system picks the browser. If no app can handle it, a toast is
     * shown instead of the activity crashing, and a NullPointerException during the launch is only
     * logged.
     */
    public void openProject(int idx) {
        if (idx < 0 || idx >= projects.size()) return;
        MiniprjData data = projects.get(idx);
        String url = data.url;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException err) {
            Toast.makeText(context, "Error in launch default browser", Toast.LENGTH_SHORT).show();
        } catch (NullPointerException err) {
            Log.e(logTag, "goto_url: " + err.getMessage());
        }
    }

    public void onBanner_click(View v) {
        Myapp app = (Myapp) getApplication();
        app.openBannerLink(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miniproject);
        if (!ScreenUtils.isLargeScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        app = (Myapp) getApplication();
        setTitle(getString(R.string.Projects));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.Projects);

        WindowInsetsHelper.applyEdgeToEdge(this);
        // Must come before setAdapter, because listView is assigned inside initViews.
        initViews();
        // The list starts empty and stays empty until onResume calls loadProjects, which the
        // lifecycle runs after onCreate.
        projects = new ArrayList<>();

        adapter = new MiniprjAdapter(context, projects);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is passed straight through as an index into the sorted
                // projects list.
                Log.d(logTag, "onItemClick: " + position);
                openProject(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rebuilds and re-sorts the list each time the activity returns to the
        // foreground.
        loadProjects();
    }
}
