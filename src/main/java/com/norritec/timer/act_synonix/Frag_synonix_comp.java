/*
 * Searches resistor and capacitor pairs from the E-series set in ResistorSettings whose 1.1·R·C
 * lies within app.tolerancePercent of the entered time, and lists up to ten of them. The time is
 * typed as a number plus a unit spinner whose positions 0, 1 and 2 scale it by 1, 1e-3 and 1e-6.
 * Saving takes two steps: openSaveDialog clears the filename and SaveManager and opens the file
 * manager under request 1. onActivityResult then marks the save pending, and onResume writes the
 * CSV and resets the flag. The entered time is kept in MonoData, in the state bundle and through
 * MonoData.save, and is restored into the field before the first search runs.
 */
package com.norritec.timer.act_synonix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.format.CsvExporter;
import app.format.ResistorCalc;
import app.format.TimerFormat;
import app.synonix.ui.ComponentListAdapter;
import app.util.AppUtil;
import app.util.DialogHelper;
import app.util.NumberParser;
import app.util.ResistorSettings;
import app.util.ScreenUtils;
import com.norritec.act_calculator.timer555.synonix.ComponentData_timer_mono;
import com.norritec.clearable_edittext.ClearableEditText;
import com.norritec.act_lang.LangPrefData;
import com.norritec.fm.fileManager_activity;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;
import com.norritec.timer555calculator.SaveManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Finds E-series resistor and capacitor pairs whose synonix pulse width 1.1·R·C lies close to
 * the entered time.
 */
public class Frag_synonix_comp extends AppCompatActivity implements View.OnClickListener {
    /**
     * Indexed by the timeSpinner position: 0 for seconds, 1 for milliseconds and 2 for
     * microseconds, matching the positions setTimeText selects.
     */
    final double multiplier[] = {1, 0.001, 0.000001};
    ClearableEditText timeEdit;
    Spinner timeSpinner;
    Myapp app;
    Context context;
    ListView listView;
    ComponentListAdapter resultAdapter;
    Button calcButton;
    ImageButton saveButton;
    Button cirButton, freqButton, compButton;
    ArrayList<String> al_log = new ArrayList<String>();
    SaveManager state;
    /**
     * Holds pulseWidth in seconds. It is replaced by the parcel from the state bundle when the
     * activity is recreated.
     */
    MonoData monoData;

    /**
     * The same list instance is given to resultAdapter, so it is only cleared and filled in place,
     * each time followed by notifyDataSetChanged.
     */
    ArrayList<ComponentData_timer_mono> results = new ArrayList<ComponentData_timer_mono>();



    /**
     * convert to target delay and calculate all matching combo of RC
     */
    public void OnBtnCalculate_Click(View v) {
        ResistorCalc eSeriesCalc = new ResistorCalc();
        // The list is cleared before the input is checked, so a zero or unreadable time leaves the
        // list empty.
        results.clear();
        resultAdapter.notifyDataSetChanged();
        int nTotal_result = 10;
        int tolerance = app.tolerancePercent;

        double delay = getTimeValue();
        // Text that cannot be parsed also comes back as 0. Returning here avoids dividing by zero
        // when the error fraction is computed.
        if (delay == 0) return;

        double fractional_error = 0;
        // The walk starts at 1 Ω and climbs the resistor series one value at a time.
        double resistor = 1;
        do {
            // Example: a delay of 1 ms with R = 1000 Ω gives an ideal 0.909 µF. If the series
            // holds 0.82 and 1.0 µF, it picks 0.82 µF, so calculated = 0.902 ms and the error is
            // −9.8 %. That pair is rejected when the tolerance is 5.
            double C = nearestValue(delay / 1.1 / resistor);
            double calculated = (1.1 * resistor * C);
            fractional_error = (calculated - delay) / delay;
            double percent_error = fractional_error * 100.0;
            // The comparison is strict, so an error exactly equal to the tolerance is left out.
            if (Math.abs(percent_error) < tolerance) {
                //add to result
                ComponentData_timer_mono res = new ComponentData_timer_mono();
                res.setResistance(resistor, TimerFormat.formatResistance(resistor));
                res.setCapacitance(C, TimerFormat.formatCapacitance(C));
                res.setError(percent_error, String.format(Locale.getDefault(), "%+.1f %%", percent_error));
                res.setPulseTime(calculated, formatTime(calculated));
                results.add(res);
                Log.i("comp", String.format(Locale.getDefault(), "R=%3.3e C=%3.3e", resistor, C));
            }

            // The count is checked after adding, so the list holds at most ten pairs.
            if (results.size() >= nTotal_result) break;
            double next_R = eSeriesCalc.nextResistor(ResistorSettings.getInstance().getResSeries(), resistor);
            // nextResistor returning the same value marks the end of the series; without this check
            // the loop would never end.
            if (next_R == resistor) break;
            resistor = next_R;
        } while (true);

        //refresh
        resultAdapter.notifyDataSetChanged();
        int n = results.size();
        if (n == 0) {
            Toast.makeText(context, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
        }

        // Ten results means the walk stopped at the cap rather than at the end of the series.
        if (n >= 10) DialogHelper.showSupportLimitDialog(context, this);
    }

    public void OnBtnClear_Click(View v) {
        timeEdit.setText("");
        results.clear();
        resultAdapter.notifyDataSetChanged();
    }

    public void OnBtnSave_Click(View v) {
        // An empty list shows a message instead of opening the file picker.
        if (results.size() == 0) {
            DialogHelper.showMessageDialog(context, getString(R.string.app_name), getString(R.string.NO_DATA_TO_SAVE));
            return;
        }
        openSaveDialog();
    }

    /**
     * Returns whichever of the series floor and the next value above it is closer to the ideal
     * capacitance, and a tie goes to the lower one. Example: ideal 0.909 µF between 0.82 and 1.0
     * µF gives 0.82 µF (0.089 off against 0.091).
     */
    public double nearestValue(double capacitance)
    {
        double err_lower, err_upper;
        ResistorCalc eseries = new ResistorCalc();
        double lower = eseries.prevCapacitor(ResistorSettings.getInstance().getCapSeries(), capacitance);
        // The next value is taken above the floor, not above the ideal value, so the two
        // candidates bracket the ideal capacitance.
        double upper  =eseries.nextCapacitor(ResistorSettings.getInstance().getCapSeries(), lower);

        err_lower = Math.abs(capacitance-lower);
        err_upper = Math.abs(capacitance-upper);

        return (err_lower>err_upper)?upper:lower;
    }


    /**
     * open the target tab
     */
    public void openTab(int index) {

        // Index 2 restarts this same screen; indexes outside 0 to 2 do nothing.
        switch (index) {
            case 0:
                startActivity(new Intent(context, Frag_synonix_circuit.class));
                finish();
                break;
            case 1:
                startActivity(new Intent(context, Frag_synonix_freq.class));
                finish();
                break;
            case 2:
                startActivity(new Intent(context, Frag_synonix_comp.class));
                finish();
                break;
        }

    }

    /**
     * Applies the LangPrefData locale before resources load, using the same index tables as the
     * circuit screen. Index 0 keeps the system locale, and 8 gives zh_CN.
     */
    @Override
    protected void attachBaseContext(Context context) {
        /* set language */
        LangPrefData pd = new LangPrefData(context);
        int lang_idx = pd.getLocaleIndex();
        if (pd.getLocaleIndex() == 0) {
            super.attachBaseContext(context);
        } else {

            String lang[] = {"", "en", "de", "fr",
                    "it", "es", "pt",
                    "zh", "zh", "ja",
                    "ko", "ru", "th", "vi", "ms", "hi", "in", "tr"};
            String country[] = {"", "US", "DE", "FR",
                    "IT", "ES", "PT",
                    "TW", "CN", "",
                    "", "", "TH", "VI", "MS", "", "", ""};

            // change locale settings in the app.
            Locale locale = new Locale(lang[lang_idx], country[lang_idx]);
            Locale.setDefault(locale);
            Configuration config = context.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(locale);
                // Above API 24 the method returns with the wrapped context and skips
                // updateConfiguration.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    context = context.createConfigurationContext(config);
                    super.attachBaseContext(context);
                    return;
                }
            } else {
                config.locale = locale;
            }

            super.attachBaseContext(context);
            // getResources is only usable after super.attachBaseContext, hence this order.
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * Below 1 ms the value is shown in µs, and below 1 s in ms. For example, 0.000902 s prints as
     * 902.00 μs and 0.0025 s as 2.50 ms.
     */
    public String formatTime(double val) {
        String res;
        if (val < 0.001) {
            res = String.format(Locale.getDefault(), "%.2f \u03BCs", val * 1e6);
        } else if (val < 1) {
            res = String.format(Locale.getDefault(), "%.2f ms", val * 1e3);
        } else {
            res = String.format(Locale.getDefault(), "%.2f s", val);
        }
        return res;
    }

    /**
     * Uses the same thresholds as formatTime and picks the spinner position whose multiplier turns
     * the text back into seconds. For example, 0.0025 s gives "2.50" at position 1, and 2.50·0.001
     * = 0.0025, correct to two decimals.
     */
    public void setTimeText(double sec) {
        if (sec < 0.001) {
            String s = String.format(Locale.getDefault(), "%.2f", sec * 1e6);
            timeEdit.setText(s);
            timeSpinner.setSelection(2);
        } else  if (sec < 1) {
            String s = String.format(Locale.getDefault(), "%.2f", sec * 1e3);
            timeEdit.setText(s);
            timeSpinner.setSelection(1);
        } else {
            String s = String.format(Locale.getDefault(), "%.2f", sec);
            timeEdit.setText(s);
            timeSpinner.setSelection(0);
        }
    }


    public void initViews() {
        timeEdit = findViewById(R.id.et_time);
        timeSpinner = findViewById(R.id.spinner_time);
        listView = findViewById(R.id.listView1);
        ListView lvHeader = findViewById(R.id.lv_header);

        ///-----------------buttons
        saveButton = findViewById(R.id.ibtn_save);
        saveButton.setOnClickListener(this);
        calcButton = findViewById(R.id.btn_cal);
        calcButton.setOnClickListener(this);

        cirButton = findViewById(R.id.btn_cir);
        freqButton = findViewById(R.id.btn_freq);
        compButton = findViewById(R.id.btn_comp);

        cirButton.setOnClickListener(this);
        freqButton.setOnClickListener(this);
        compButton.setOnClickListener(this);

        if (!((Myapp) getApplication()).isAdBannerEnabled()) {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }
    }

    public double getTimeValue() {
        // Text that cannot be parsed yields 0, which OnBtnCalculate_Click treats as no input.
        double time = NumberParser.parseDoubleOrDefault(timeEdit.getText().toString(), 0.0);
        int sp_idx = timeSpinner.getSelectedItemPosition();
        // The spinner position is used directly as the multiplier index, so the spinner must offer
        // exactly three units in this order.
        time *= multiplier[sp_idx];
        return time;
    }

    /**
     * Runs only after a filename was picked. A return of 0 from writeTextToUri registers the file
     * and requests a media scan. The title uses the time currently entered.
     */
    public void saveResults() {
        int res;
        if (app.saveFilename.length() == 0) return;
        String fullfile = app.saveFilename;
        String title = getString(R.string.synonix_pulse_time) + " = " + formatTime(getTimeValue());
        res = AppUtil.writeTextToUri(context, Uri.fromFile(new File(fullfile)), CsvExporter.exportSynonix(app, context, results, title));
        if (res == 0) {
            app.setLastSavedFile(fullfile);
            MediaScannerConnection.scanFile(context, new String[] {fullfile, fullfile}, null, null);
            DialogHelper.showMessageDialog(context, getString(R.string.app_name), getString(R.string.SAVE_COMPLETED));


        }
    }

    /**
     * pick the csv file to save to
     */
    public void openSaveDialog() {
        // Clearing the name and the SaveManager first means a cancelled pick leaves nothing
        // pending, so onResume will not write.
        app.saveFilename = "";
        app.saveManager.reset();
        Intent intent = new Intent(context, fileManager_activity.class);
        Bundle bd = new Bundle();
        bd.putInt("TYPE", 1);
        bd.putString("FILTER", "csv");
        bd.putString("DEF_FILE_OR_PATH", app.getDefaultFilePath());
        bd.putInt("FLAG", 1);
        bd.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        bd.putString("APP_NAME", context.getString(R.string.app_name));
        bd.putString("SDCARD_FOLDER", "Timer 555 Calculator");
        intent.putExtras(bd);
        // Request 1 is the only code onActivityResult handles.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        // A result without data, such as a plain back press, changes nothing.
        if (data == null) return;
        String fname = "";
        fname = data.getStringExtra("FILENAME");
        if (fname == null) fname = "";
        switch (reqCode) {
            case 1: //save file
                if (fname.equals("")) return;
                // The write waits for onResume, which Android runs after delivering the result, so
                // saveResults finds both the flag and the name set.
                state.setSavePending();
                app.saveFilename = fname;
                onFileSelected(fname);
                break;
        }
    }

    public void onFileSelected(String filename) {

    }

    public void onBanner_click(View v)
    {
        ((Myapp) getApplication()).openBannerLink(context);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any button action runs.
        AppUtil.hideKeyboard(this);
        if (v == cirButton) openTab(0);
        if (v == freqButton) openTab(1);
        if (v == calcButton) OnBtnCalculate_Click(null);
        if (v == saveButton) OnBtnSave_Click(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_synonix_comp);
        if (!ScreenUtils.isLargeScreen(this)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        // app must be set before initViews and the first search, which read its banner and
        // tolerance settings.
        app = (Myapp) (getApplicationContext());
        setTitle(getString(R.string.Synonix));

        initViews();
        // This default MonoData is replaced below when a saved bundle exists.
        monoData = new MonoData(context);
        state = app.saveManager;

        if (savedInstanceState != null) {
            Log.d("timer555", "Frag_synonix_comp : onCreateView : restore ");

            monoData = savedInstanceState.getParcelable("m_monoData");
        }

        //display result
        resultAdapter = new ComponentListAdapter(context, results);
        listView.setAdapter(resultAdapter);
        // setTimeText needs the views from initViews. The search then runs at once, so results
        // show as soon as the screen opens.
        setTimeText(monoData.pulseWidth);
        OnBtnCalculate_Click(null);
    }

    @Override
    protected void onDestroy() {
        Log.d("timer555", "Frag_synonix_freq : onDestroy: ");
        super.onDestroy();
        // Stores the current entry in seconds and persists it, so the next launch restores the
        // same time.
        monoData.pulseWidth = getTimeValue();
        monoData.save(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("timer555", "Frag_synonix_comp : onPause:  state=" + state);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("timer555", "Frag_synonix_comp : onResume:  state=" + state);
        // The flag is set by onActivityResult after a file is picked, so the CSV is written here
        // on return from the file manager.
        if (state.isSavePending()) {
            saveResults();
        }

        // Reset whether or not a save ran, so a later resume does not write the file again.
        state.reset();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("timer555", "Frag_synonix_comp - onSaveInstanceState: ");
        // Captures the current entry under "m_monoData", the key onCreate reads back.
        monoData.pulseWidth = getTimeValue();
        outState.putParcelable("m_monoData", monoData);
    }
}
