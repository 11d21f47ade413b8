/*
 * Hosts the astable calculator as three fragments in a swipeable ViewPager, each titled by a tab,
 * with an options menu to share a file or open the tolerance settings. Sharing starts
 * fileManager_activity with request 1001, and onActivityResult opens the file named in the
 * returned FILENAME. A result for request 1000 instead resets the shared SaveManager and stores
 * the name as the app's save file. app and state are taken from the Application object in onCreate
 * and used by the later callbacks.
 */
package com.norritec.timer.act_astable;

import android.app.Activity;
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
import app.timer555.ui.AstableComponentFragment;
import app.timer555.ui.AstableTypeFragment;
import app.util.EmailSender;

import com.google.android.material.tabs.TabLayout;
import com.norritec.fm.fileManager_activity;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;
import com.norritec.timer555calculator.SaveManager;

public class Activity_astable_frag_main extends AppCompatActivity {
    Context context = this;
    Myapp app;
    SaveManager state;
    FragmentAdapter pagerAdapter;

    public void OnBtnShare_Click(View view) {
        Intent intent = new Intent(context, fileManager_activity.class);
        Bundle b = new Bundle();

        b.putInt("TYPE", 2);
        b.putString("FILTER", "*.*");
        b.putString("TITLE", getString(R.string.SHARE_FILE));
        // fileManager_activity reads these extras; the default path comes from app, so onCreate
        // must have set it before this runs.
        b.putString("DEF_FILE_OR_PATH", app.getDefaultFilePath());
        b.putInt("FLAG", 1);
        b.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        b.putString("APP_NAME", getString(R.string.app_name));
        b.putString("SDCARD_FOLDER", "Timer 555 Calculator");
        intent.putExtras(b);
        // 1001 marks the share request, and onActivityResult matches the same number.
        startActivityForResult(intent, 1001);
    }

    public void shareFile(String filepath) {
        EmailSender.openFile(context, filepath);
    }

    /**
     * Handle activity result from fileManager_activity
     */
    @Override
    public void onActivityResult(int request_code, int result_code, Intent data) {
        // The pages' own requests (their CSV documents) reach them through super.
        super.onActivityResult(request_code, result_code, data);
        // Other request codes are left to super alone; a result that is not RESULT_OK or has null
        // data does nothing.
        if (request_code == 1000 || request_code == 1001) {
            if (result_code == Activity.RESULT_OK) {
                if (data != null) {
                    String filepath = data.getStringExtra("FILENAME");
                    // A missing FILENAME becomes empty, so it and an empty name are both skipped
                    // by the length check.
                    if (filepath == null) {
                        filepath = "";
                    }

                    if (filepath.length() != 0) {
                        if (request_code == 1000) {
                            // The shared save state is reset before the new filename is recorded.
                            state.reset();
                            app.saveFilename = filepath;
                        }
                        if (request_code == 1001) {
                            shareFile(filepath);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_astable_frag_main);
        // The result is set to OK up front, so the calling activity sees RESULT_OK however this
        // screen is left.
        setResult(RESULT_OK);

        app = (Myapp) context.getApplicationContext();
        state = app.saveManager;

        ViewPager viewPager = findViewById(R.id.pager);
        // Pages are added in the same order the tabs are titled below, and the three getTabAt
        // calls rely on exactly these three pages existing.
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new app.timer555.ui.AstableFormulaFragment());
        pagerAdapter.addFragment(new AstableTypeFragment());
        pagerAdapter.addFragment(new AstableComponentFragment());
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText("Circuit");
        tabLayout.getTabAt(1).setText("Frequency");
        tabLayout.getTabAt(2).setText("Component Value");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_share_setting, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                // null is passed because OnBtnShare_Click never reads its view.
                OnBtnShare_Click(null);
                break;

            case R.id.menu_setting:
                Navigator.openTolerance(context);
                break;

            default:
                // Other items go to the superclass; the handled ones fall through to return true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("timer555", "AStableDC_Main : onResume: state=" + state);
    }
}
