/*
 * Hosts the astable duty-cycle calculator as three tabs (formula, frequency and component value),
 * using the fragments from app.astable in a ViewPager. The activity starts with RESULT_CANCELED
 * and reports RESULT_OK only when the user leaves with the Back key. Share, about and setting menu
 * items are routed to Navigator. onDestroy clears Myapp's current-screen value. Unlike the plain
 * astable screen, the banner is hidden before the toolbar is set up, and no lifecycle logging is
 * done.
 */
package com.norritec.act_calculator.timer555.astable_dc;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norritec.timer555calculator.MyLangCompat;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

import app.astable.AstableCompFragment;
import app.astable.AstableFormulaFragment;
import app.astable.AstableFreqFragment;
import app.dialog.FragmentAdapter;
import app.menu.Navigator;
import app.util.DarkModeHelper;
import app.util.ScreenUtils;
import app.util.WindowInsetsHelper;

public class Activity_astable_dc_tab extends MyLangCompat {
    android.content.Context context = this;
    FragmentAdapter pagerAdapter;
    /**
     * Set in onCreate and used in onDestroy to reset the current screen.
     */
    Myapp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dc_astable_tab_new);
        app = (Myapp) getApplication();
        // Screens whose ScreenUtils.getScreenDiagonal is under 7.0 are locked to portrait; larger
        // ones may rotate.
        if (!(ScreenUtils.getScreenDiagonal(this) >= 7.0))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Default outcome; dispatchKeyEvent changes it to RESULT_OK on Back.
        setResult(Activity.RESULT_CANCELED);
        setTitle(getString(R.string.Astable_dc));
        // Runs after setContentView because it looks up ll_banner in this layout.
        hideBannerAd();

        Toolbar toolbarTop = findViewById(R.id.toolbar);
        setSupportActionBar(toolbarTop);
        toolbarTop.setTitle(R.string.Astable_dc);
        WindowInsetsHelper.applyEdgeToEdge(this);

        ViewPager viewPager = findViewById(R.id.pager);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        // Page order here sets the indices 0..2 that receive the formula, frequency and component
        // labels below.
        pagerAdapter.addFragment(new AstableFormulaFragment());
        pagerAdapter.addFragment(new AstableFreqFragment());
        pagerAdapter.addFragment(new AstableCompFragment());
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // These tabs exist only because setupWithViewPager has created one per page of the
        // three-fragment adapter.
        tabLayout.getTabAt(0).setText(getString(R.string.formula));
        tabLayout.getTabAt(1).setText(getString(R.string.frequency));
        tabLayout.getTabAt(2).setText(getString(R.string.component_value));

        // The tab background colour follows the theme chosen by DarkModeHelper.isDarkMode.
        if(!DarkModeHelper.isDarkMode(this))
        {
            tabLayout.setBackgroundColor( getResources().getColor(R.color.btn_color_light) );
        }
        else {
            tabLayout.setBackgroundColor( getResources().getColor(R.color.btn_color_dark) );
        }
    }


    public void hideBannerAd() {

        Myapp app = (Myapp) getApplication();
        // Banners enabled: the row is kept. Otherwise it is set to GONE so it uses no space.
        if (app.isAdBannerEnabled()) return;
        LinearLayout ll = findViewById(R.id.ll_banner );
        ll.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back's ACTION_DOWN sets RESULT_OK, finishes and is consumed by returning true; all other
        // events pass to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                setResult(RESULT_OK);
                finish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onDestroy() {

        // Clears the current-screen value before super.onDestroy.
        app.setCurrentScreen("");
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returns true after share, about or setting; unknown ids fall through to super.
        if (id == R.id.menu_share) {
            Navigator.shareApp(context);
        } else if (id == R.id.menu_about) {
            Navigator.openAbout(context);
        } else if (id == R.id.menu_setting) {
            Navigator.openTolerance(context);
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Takes a View, the signature used for a layout onClick handler, and lets Myapp open the
     * banner link.
     */
    public void onBanner_click(View view) {
        Myapp app = (Myapp) getApplication();
        app.openBannerLink(context);
    }
}
