/*
 * Hosts the DC astable pages in a ViewPager tied to a TabLayout. Files leave the app through a
 * round trip: the share action opens a file manager screen with request code 1000, and
 * onActivityResult passes the returned file name to EmailSender. A result under request code 100
 * instead resets the application's SaveManager and records a new save file name on the
 * application. The saved language preference is applied in attachBaseContext before the layout
 * loads.
 */
package com.norritec.timer.act_astable_dc;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.astable.AstableCompFragment;
import app.astable.AstableFreqFragment;
import app.dialog.FragmentAdapter;
import app.menu.Navigator;
import app.util.EmailSender;
import com.norritec.act_lang.LangPrefData;

import com.google.android.material.tabs.TabLayout;
import com.norritec.fm.fileManager_activity;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;
import com.norritec.timer555calculator.SaveManager;

import java.util.Locale;

/**
 * Host for the DC astable pages, shown as three tabs through FragmentAdapter. The options menu
 * offers settings and file sharing.
 */
public class Activity_astable_dc extends AppCompatActivity {
    FragmentAdapter pagerAdapter;
    /**
     * Set to the instance itself and only read from onCreate onward, once the activity has a base
     * context.
     */
    Context context = this;
    Myapp app;
    /**
     * The application's shared SaveManager, taken in onCreate, which runs before any activity
     * result is delivered.
     */
    SaveManager state;

    /**
     * User click on share button
     *
     * @param view Button view
     */
    public void OnBtnShare_Click(View view) {
        // The file manager returns its choice under request code 1000, which onActivityResult
        // hands to shareFile.
        Intent i = new Intent(context, fileManager_activity.class);
        Bundle bundle = new Bundle();
        // The bundle configures the file manager screen: its title, a starting path from the
        // application, the app icon and name, and a folder name.
        bundle.putInt("TYPE", 2);
        bundle.putString("FILTER", "*.*");
        bundle.putString("TITLE", getString(R.string.SHARE_FILE));
        bundle.putString("DEF_FILE_OR_PATH", app.getDefaultFilePath());
        bundle.putInt("FLAG", 1);
        bundle.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        bundle.putString("APP_NAME", getString(R.string.app_name));
        bundle.putString("SDCARD_FOLDER", "Timer 555 Calculator");

        i.putExtras(bundle);
        startActivityForResult(i, 1000);
    }

    public void shareFile(String s) {
        EmailSender.openFile(context, s);
    }

    /**
     * Override this function to change the language
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Index 0 leaves the configuration alone; any other index makes the language and country
        // from the parallel arrays the default locale.
        LangPrefData data = new LangPrefData(newBase);
        //app language list
        String[] lang_string = {"", "en", "de", "fr", "it", "es", "pt", "zh", "zh", "ja", "ko", "ru", "th", "vi", "ms", "hi", "in", "tr"};
        String[] lang_country = {"", "US", "DE", "FR", "IT", "ES", "PT", "TW", "CN", "", "", "", "TH", "VI", "MS", "", "", ""};
        int n = data.getLocaleIndex();


        if (data.getLocaleIndex() == 0) {
            super.attachBaseContext(newBase);
        } else {
            //Change the app language
            Locale locale = new Locale(lang_string[n], lang_country[n]);
            Locale.setDefault(locale);
            Configuration config = newBase.getResources().getConfiguration();

            // Above API 24 a configuration context replaces the base; API 24 and older update the
            // attached resources afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(locale);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    Context context = newBase.createConfigurationContext(config);
                    //create new context from config
                    super.attachBaseContext(context);
                    return;
                }

            } else {
                config.locale = locale;
            }
            super.attachBaseContext(newBase);
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * Handle the file name returned by the file manager
     *
     * @param requestCode 100 - new save file name, 1000 - share file
     * @param resultCode  RESULT_OK when user selected a file
     * @param data        file name
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pages' own requests (their CSV documents) reach them through super.
        super.onActivityResult(requestCode, resultCode, data);
        // Both cases stop on a missing or empty FILENAME extra, so a cancelled or blank choice
        // changes nothing.
        String fileName = "";
        switch (requestCode) {
            case 100:       //New save file name
                if (resultCode == RESULT_OK && data != null) {
                    fileName = data.getStringExtra("FILENAME");
                    if (fileName == null) {
                        fileName = "";
                    }
                    if (fileName.length() == 0) {
                        return;
                    }
                    // Resets the shared save state before recording the new name on the
                    // application.
                    state.reset();
                    app.saveFilename = fileName;
                }
                break;

            case 1000:      //Share file
                if (resultCode == RESULT_OK && data != null) {
                    fileName = data.getStringExtra("FILENAME");
                    if (fileName == null) {
                        fileName = "";
                    }
                    if (fileName.length() == 0) {
                        return;
                    }
                    shareFile(fileName);
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dc_astable);

        app = (Myapp) context.getApplicationContext();

        ViewPager pager = findViewById(R.id.pager);
        // Pages are added in tab order: the formula page at 0, frequency at 1 and component value
        // at 2.
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new app.astable.AstableFormulaFragment());
        pagerAdapter.addFragment(new AstableFreqFragment());
        pagerAdapter.addFragment(new AstableCompFragment());
        pager.setAdapter(pagerAdapter);

        // Give the TabLayout the ViewPager
        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager builds one tab per adapter page, so getTabAt(0..2) relies on the
        // three pages added above. The labels set next replace the titles the adapter supplies.
        tabLayout.setupWithViewPager(pager);

        tabLayout.getTabAt(0).setText("Circuit");
        tabLayout.getTabAt(1).setText("Frequency");
        tabLayout.getTabAt(2).setText("Component Value");

        state = app.saveManager;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_share_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings opens the tolerance screen, share takes the same path as the share button, and
        // any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_setting:
                Navigator.openTolerance(context);
                return true;
            case R.id.menu_share:
                OnBtnShare_Click(null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logs the shared save manager on every resume.
        Log.d("timer555", "AStableDC_Main : onResume: state=" + state);
    }
}
