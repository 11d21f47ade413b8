/*
 * Hosts three synonix pages (formula, pulse and component) in a ViewPager whose tabs are renamed
 * Circuit, Frequency and Component Value. The share menu item opens fileManager_activity under
 * request 1001, and a picked name goes to EmailSender.openFile. A result under request 1000
 * instead records the name on the application object and flags the shared SaveManager. app and
 * state are only set in onCreate, so the menu and result handlers depend on it having run.
 */
package com.norritec.timer.act_synonix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.dialog.FragmentAdapter;
import app.menu.Navigator;
import app.synonix.ui.SynonixCompFragment;
import app.synonix.ui.SynonixFormulaFragment;
import app.synonix.ui.SynonixPulseFragment;
import app.util.EmailSender;

import com.google.android.material.tabs.TabLayout;
import com.norritec.fm.fileManager_activity;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;
import com.norritec.timer555calculator.SaveManager;

/**
 * Synonix screen with a tabbed pager. It also launches the file manager to share a file, and
 * records a file picked through request 1000.
 */
public class Activity_synonix_frag_main extends AppCompatActivity {
    /**
     * Application object, cast in onCreate; it holds saveFilename and the saveManager that request
     * 1000 writes to, so other screens of the app see both.
     */
    Myapp app;
    /**
     * Initialized to the activity itself when the instance is built, so every handler can use it
     * as the Intent source.
     */
    Context context = this;
    FragmentAdapter pagerAdapter;
    /**
     * Same object as app.saveManager, not a copy, so setSavePending here is what a later screen
     * reads.
     */
    SaveManager state;
    TabLayout tabLayout;

    /**
     * The view parameter is never read, which lets the menu handler pass null. The bundle keys are
     * the ones fileManager_activity reads, and its answer returns under request 1001.
     */
    public void OnBtnShare_Click(View v){
        Intent intent = new Intent(context, fileManager_activity.class);
        Bundle bd = new Bundle();
        bd.putInt("TYPE", 2);
        bd.putString("FILTER", "*.*");
        bd.putString("TITLE", getString(R.string.SHARE_FILE));
        bd.putString("DEF_FILE_OR_PATH", app.getDefaultFilePath());
        bd.putInt("FLAG", 1);
        bd.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        bd.putString("APP_NAME", getString(R.string.app_name));
        bd.putString("SDCARD_FOLDER", "Timer 555 Calculator");
        intent.putExtras(bd);
        startActivityForResult(intent, 1001);
    }

    public void shareFile(String fname) {
        EmailSender.openFile(context, fname);
    }

    public void initTabs() {
        tabLayout = findViewById(R.id.tabs);
    }

    /**
     * A cancelled pick, a missing intent or an empty or null filename changes nothing. Request
     * 1000 stores the name in app.saveFilename and marks the shared SaveManager as file-selected.
     */
    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        // The pages' own requests (their CSV documents) reach them through super.
        super.onActivityResult(reqCode, resCode, data);
        String fname = "";
        switch (reqCode) {
            case 1000:
                if (resCode != RESULT_OK) return;
                if (data == null) return;
                fname = data.getStringExtra("FILENAME");
                // getStringExtra gives null when the extra is absent; mapping that to an empty
                // string lets one length check cover both an absent and a blank name.
                if (fname == null) fname = "";
                if (fname.length() != 0) {
                    state.setSavePending();
                    app.saveFilename = fname;

                    Log.d("timer555", "MonoMain : onActivityResult: state=" + state + " , filename=" + app.saveFilename);
                }
                break;

            case 1001:
                if (resCode != RESULT_OK) return;
                if (data == null) return;
                fname = data.getStringExtra("FILENAME");
                if (fname == null) fname = "";
                if (fname.length() != 0) {
                    // Only a non-empty name reaches EmailSender.openFile.
                    shareFile(fname);
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("timer555", "synonix_main : onCreate: ");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_synonix_frag_main);
        // Set at creation, so the caller receives RESULT_OK whenever this screen finishes, unless
        // a later setResult replaces it.
        setResult(RESULT_OK);
        app = (Myapp) (context.getApplicationContext());
        state = app.saveManager;

        // Must run before setupWithViewPager below, because tabLayout stays null until it is found
        // here.
        initTabs();

        Log.d("timer555", "onCreate: savedInstanceState = " + savedInstanceState);
        ViewPager viewPager = findViewById(R.id.pager);
        // The order in which pages are added fixes the tab indexes 0, 1 and 2 that are renamed
        // below.
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new SynonixFormulaFragment());
        pagerAdapter.addFragment(new SynonixPulseFragment());
        pagerAdapter.addFragment(new SynonixCompFragment());
        viewPager.setAdapter(pagerAdapter);
        // Creates one tab per adapter page; the setText calls that follow replace whatever titles
        // the adapter supplies.
        tabLayout.setupWithViewPager(viewPager);

        // Assumes the adapter supplies at least three pages; with fewer, getTabAt returns null and
        // the rename throws.
        tabLayout.getTabAt(0).setText("Circuit");
        tabLayout.getTabAt(1).setText("Frequency");
        tabLayout.getTabAt(2).setText("Component Value");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.menu_share_setting, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("timer555", "synonix_main : onDestroy: ");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            case R.id.menu_share:
                // OnBtnShare_Click ignores its view, so null is passed.
                OnBtnShare_Click(null);
                return true;

            case R.id.menu_setting:
                Navigator.openTolerance(context);
                return true;
        }
        // Items other than share and setting get the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("timer555", "synonix_main : onResume: state=" + state);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("timer555", "synonix_main - onSaveInstanceState: ");
    }
}
