/*
 * Shows a screen with three tabbed pages (formula, pulse and component value), each backed by a
 * fragment in a ViewPager. On create it sets the result to cancelled, forces portrait on small
 * screens, hides the ad banner when ads are off and colours the tab strip for light or dark mode.
 * Pressing Back changes the result to OK and closes the screen. Share, about and tolerance menu
 * items are handed to Navigator.
 */
package com.norritec.act_calculator.timer555.synonix;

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

import app.dialog.FragmentAdapter;
import app.menu.Navigator;
import app.synonix.ui.SynonixCompFragment;
import app.synonix.ui.SynonixFormulaFragment;
import app.synonix.ui.SynonixPulseFragment;
import app.util.DarkModeHelper;
import app.util.ScreenUtils;
import app.util.WindowInsetsHelper;

public class Activity_timer_synonix_tab extends MyLangCompat {
    FragmentAdapter pagerAdapter;
    Context context = this;
    Myapp app;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down half of Back is caught. It is consumed so the superclass never runs
        // its own back handling, and setResult(RESULT_OK) replaces the RESULT_CANCELED set in
        // onCreate.
        if(event.getAction()== KeyEvent.ACTION_DOWN && event.getKeyCode()==KeyEvent.KEYCODE_BACK)
        {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * hide the banner when ads are not shown
     */
    public void hideBanner() {
        // The application object is read again here, so this works even when called before
        // onCreate assigns app. When banners are enabled it returns early and the layout is left
        // as it is.
        app = ((Myapp) this.getApplication());
        if (app.isAdBannerEnabled()) return;
        LinearLayout ll = findViewById(R.id.ll_banner);
        ll.setVisibility(View.GONE);
    }

    public void onBanner_click(View view) {
        app = ((Myapp) this.getApplication());
        app.openBannerLink(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synonix_tab_new);
        app = (Myapp) this.getApplication();
        // Screens whose diagonal is below 7.0 are locked to portrait. Because the test is negated,
        // a NaN diagonal is also locked.
        if (!(ScreenUtils.getScreenDiagonal(this) >= 7.0))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // This is the default result, so any exit other than the Back key intercepted above
        // reports cancelled.
        setResult(RESULT_CANCELED);
        this.setTitle(getString(R.string.Synonix));
        // This must come after setContentView, because hideBanner looks up ll_banner in the
        // inflated layout.
        hideBanner();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.Synonix);

        WindowInsetsHelper.applyEdgeToEdge(this);

        ViewPager vpPager = findViewById(R.id.pager);
        // The order of the addFragment calls sets the page positions 0, 1 and 2 that the getTabAt
        // calls below rely on.
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new SynonixFormulaFragment());
        pagerAdapter.addFragment(new SynonixPulseFragment());
        pagerAdapter.addFragment(new SynonixCompFragment());
        vpPager.setAdapter(pagerAdapter); // Set up fragment tabs
        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page. getTabAt(0..2) is non-null only
        // because three fragments were added, so titles must be set after this call.
        tabLayout.setupWithViewPager(vpPager);
        tabLayout.getTabAt(0).setText(getString(R.string.formula)); //Set title of each tab
        tabLayout.getTabAt(1).setText(getString(R.string.pulse));
        tabLayout.getTabAt(2).setText(getString(R.string.component_value));

        // Set tab color
        if (!DarkModeHelper.isDarkMode(this)) {
            tabLayout.setBackgroundColor(getResources().getColor(R.color.btn_color_light));
        } else {
            tabLayout.setBackgroundColor(getResources().getColor(R.color.btn_color_dark));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);//Menu Resource, Menu
        return true;
    }

    @Override
    protected void onDestroy() {
        // This relies on app having been assigned in onCreate.
        app.setCurrentScreen("");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true. Any other id, such as the toolbar's home item, is passed to
        // the superclass and its result is returned.
        int id = item.getItemId();
        if ( id == R.id.menu_share) {
            Navigator.shareApp(context);
        } else if ( id == R.id.menu_about) {
            Navigator.openAbout(context);
        } else if ( id == R.id.menu_setting){
            Navigator.openTolerance(context);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
