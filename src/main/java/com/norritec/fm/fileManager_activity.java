/*
 * Browses folders and returns a chosen or typed file path to its caller. onCreate reads the
 * extras, shows the save row only when saving, picks the start folder and lists it. Every tap goes
 * through openEntry, which opens a folder, fills the name field or returns the file. entries and
 * the adapter's strings are filled together in the same order, so a row's position is its index in
 * entries, and folder always holds the folder being shown.
 */
package com.norritec.fm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.data2.JsonJLCPCBData_fm;
import com.norritec.timer555calculator.MyLangCompat;
import com.norritec.timer555calculator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.util.WindowInsetsHelper;

/**
 * File picker. TYPE 2 picks an existing file (to share), TYPE 1 picks or names a file to save.
 * It starts in DEF_FILE_OR_PATH (a folder or a file), else in SDCARD_FOLDER on external storage,
 * lists the sub-folders and the files that FILTER lets through ("*.*" or an extension), and
 * returns RESULT_OK with the absolute path in "FILENAME".
 */
public class fileManager_activity extends MyLangCompat {
    int type;
    String filter;
    File folder;
    ArrayList<File> entries = new ArrayList<>();
    ArrayAdapter<String> adapter;
    TextView pathText;
    EditText nameInput;
    JsonJLCPCBData_fm adData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);
        Bundle extras = getIntent().getExtras();
        // Without extras every value below takes its default, so the picker opens on the external
        // storage root and shows every file.
        if (extras == null) extras = new Bundle();
        type = extras.getInt("TYPE", 2);
        filter = extras.getString("FILTER", "*.*");
        // The title falls back to APP_NAME, then to an empty string.
        String title = extras.getString("TITLE", extras.getString("APP_NAME", ""));

        setTitle(title);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(title);
        WindowInsetsHelper.applyEdgeToEdge(this);

        // The ad settings come only from the main menu; without them the banner stays hidden.
        if (extras.containsKey("strPackage")) adData = JsonJLCPCBData_fm.fromBundle(this, extras);
        if (adData == null || !adData.adsEnabled) findViewById(R.id.ll_banner).setVisibility(View.GONE);

        pathText = findViewById(R.id.tv_path);
        nameInput = findViewById(R.id.et_filename);
        // The name field and save button appear only for TYPE 1.
        findViewById(R.id.ll_save).setVisibility(type == 1 ? View.VISIBLE : View.GONE);

        String start = extras.getString("DEF_FILE_OR_PATH", "");
        File file = start.length() != 0 ? new File(start)
                : new File(Environment.getExternalStorageDirectory(), extras.getString("SDCARD_FOLDER", ""));
        // A file, or one named like a file that is gone (the last saved one): start in its folder.
        if (file.isFile() || !file.exists() && file.getName().contains(".")) {
            nameInput.setText(file.getName());
            file = file.getParentFile();
        }
        // Creates the start folder if it is missing, so that it can be listed.
        file.mkdirs();

        ListView list = findViewById(R.id.lv);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This holds because showFolder adds to entries and to the adapter in step.
                openEntry(entries.get(position));
            }
        });
        showFolder(file);
    }

    boolean accepts(File file) {
        // The match ignores case: filter "txt" accepts "A.TXT", and "*.*" accepts every file.
        return filter.equals("*.*") || file.getName().toLowerCase().endsWith("." + filter.toLowerCase());
    }

    /**
     * Lists the parent (as ".."), the sub-folders, then the accepted files, each group by name.
     */
    public void showFolder(File dir) {
        folder = dir;
        pathText.setText(dir.getAbsolutePath());
        entries.clear();
        adapter.clear();
        // The root has no parent, so its listing has no "..".
        if (dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            adapter.add("..");
        }
        File[] files = dir.listFiles();
        // listFiles returns null for a folder that cannot be read, and that folder then lists as
        // empty.
        if (files == null) files = new File[0];
        // Files sort by their path compared as strings, so on Unix the order is lexical and
        // case-sensitive.
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                entries.add(f);
                adapter.add(f.getName() + "/");
            }
        }
        for (File f : files) {
            if (f.isFile() && accepts(f)) {
                entries.add(f);
                adapter.add(f.getName());
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void openEntry(File entry) {
        if (entry.isDirectory()) {
            showFolder(entry);
        } else if (type == 1) {
            // When saving, a tapped file only fills the name field, so the user still confirms
            // with the save button.
            nameInput.setText(entry.getName());
        } else {
            returnFile(entry);
        }
    }

    /**
     * The save button: the typed name in the shown folder, with the filter's extension added when
     * it is missing.
     */
    public void onSave_click(View view) {
        String name = nameInput.getText().toString().trim();
        // An empty name does nothing, and the picker stays open.
        if (name.length() == 0) return;
        File file = new File(folder, name);
        // For example, with filter "txt", "data" becomes "data.txt" while "data.TXT" stays as
        // typed; with "*.*" every name is accepted and nothing is added.
        if (!accepts(file)) file = new File(folder, name + "." + filter);
        returnFile(file);
    }

    void returnFile(File file) {
        // Leaving with back sets no result, so the caller gets RESULT_CANCELED.
        setResult(RESULT_OK, new Intent().putExtra("FILENAME", file.getAbsolutePath()));
        finish();
    }

    public void onBanner_click(View view) {
        // The banner is shown only when adData was read with ads on, so adData is set whenever
        // this can be clicked.
        adData.openWebsite(this);
    }
}
