/*
 * Lets the user pick an interface language from a list and save it. onCreate builds the LangEntry
 * list, binds it to the ListView through LangAdapter, and marks the entry at the stored preference
 * index. Tapping a row moves the selected flag to that row. The done menu item saves the selected
 * index, resolves a Locale with LangEntry.resolveLocale, applies it through LanguageManager and
 * closes the screen. The adapter, preference data and locale helper are all created in onCreate,
 * so selectLanguage and applyLanguage assume it has already run.
 */
package com.norritec.act_lang;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.timer555calculator.MyLangCompat;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

import java.util.ArrayList;
import java.util.Locale;

import app.lang.ui.LangAdapter;
import app.util.LanguageManager;
import app.util.ScreenUtils;
import app.util.WindowInsetsHelper;

/**
 * Language selection screen
 */
public class Activity_lang extends MyLangCompat {
    final String logTag = "timer555";
    final Context context = this;
    ArrayList languages;
    LangPrefData prefData;
    ListView listView;
    Myapp app;
    LangAdapter adapter;
    LanguageManager localeHelper;

    public void initViews() {
        listView = findViewById(R.id.lv);
    }

    /**
     * Clears every flag before setting one, so exactly one row ends up selected;
     * notifyDataSetChanged then asks the adapter to redraw the rows with the new flags.
     */
    public void selectLanguage(int position) {
        LangEntry.clearSelection(languages);
        LangEntry entry = (LangEntry) languages.get(position);
        entry.selected = true;
        languages.set(position, entry);
        adapter.notifyDataSetChanged();
    }

    public void applyLanguage() {
        // findSelectedIndex gives 0 when no row is selected, which is the system-default slot. The
        // index is saved before resolveLocale runs because resolveLocale reads it back from the
        // preferences, not from this list.
        prefData.localeIndex = LangEntry.findSelectedIndex(languages);
        prefData.savePref(context);
        Log.d(logTag, "Activity_lang : menu_done : locale_idx = " + prefData.localeIndex);

        Locale locale = LangEntry.resolveLocale(context, this);
        Log.d(logTag, "menu_done: locale=" + locale.getLanguage() + "," + locale.getCountry());
        localeHelper.applyLocale(locale.getLanguage(), locale.getCountry());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);
        // Small screens are locked to portrait; large screens may rotate.
        if (!ScreenUtils.isLargeScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initViews();
        app = (Myapp) this.getApplication();
        setTitle(getString(R.string.LANGUAGE));

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.LANGUAGE);
        WindowInsetsHelper.applyEdgeToEdge(this);

        // The list must exist before selectIndex marks the saved index below; an index outside 0
        // to 17 leaves no row selected.
        languages = LangEntry.buildLanguageList(context);
        adapter = new LangAdapter(context, languages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectLanguage(position);
            }
        });

        prefData = new LangPrefData(context);
        // Restores the highlight from the stored preference, so reopening the screen shows the
        // current choice.
        LangEntry.selectIndex(languages, prefData.getLocaleIndex());
        Log.d(logTag, "onCreate: lang_idx=" + prefData.getLocaleIndex());

        // Created last; applyLanguage passes it the resolved language and country.
        localeHelper = new LanguageManager(context);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_done, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the done item is handled here; every other item goes to the default handling.
        if (id == R.id.menu_done) {
            applyLanguage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
