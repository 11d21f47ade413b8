/*
 * Finds resistor and capacitor combinations for a 555 astable circuit that hit a requested
 * frequency and duty cycle, and exports them as CSV. The frequency is read as text times a
 * Hz/kHz/MHz spinner factor, and the duty cycle comes from a 0–100 seek bar. OnBtnCalculate_Click
 * steps Ra up through the configured resistor series and rounds Rb and C to their nearest series
 * values. It keeps up to ten candidates within tolerance in the list the adapter shows. Inputs
 * persist through AstableData, both in the instance-state bundle and through save on destroy.
 * Saving takes two steps: the file manager returns a filename in onActivityResult, which marks the
 * shared SaveManager pending, and onResume then writes the file.
 */
package com.norritec.timer.act_astable_dc;

import android.app.Activity;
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
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.astable.ResultAdapter;
import app.format.CsvExporter;
import app.format.ResistorCalc;
import app.format.TimerFormat;
import app.util.AppUtil;
import app.util.DialogHelper;
import app.util.NumberParser;
import app.util.ResistorSettings;
import app.util.ScreenUtils;
import com.norritec.act_calculator.timer555.astable_dc.AstableDC_Data;
import com.norritec.clearable_edittext.ClearableEditText;
import com.norritec.act_lang.LangPrefData;
import com.norritec.fm.fileManager_activity;
import com.norritec.timer.act_astable.AstableData;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;
import com.norritec.timer555calculator.SaveManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class Frag_astable_dc_comp extends AppCompatActivity implements View.OnClickListener {
    Context context = null;
    Myapp app = null;
    ListView listView;
    AstableData astableData;
    ClearableEditText etFrequency;

    ResultAdapter adapter;
    TextView tvDutyCycle;
    Button btnCalculate;
    Spinner spinnerFrequency;
    ImageButton btnSave;
    SeekBar seekBar;

    Button btnCircuit;
    Button btnFreq, btnComp;
    /**
     * Scale factors indexed by the frequency spinner position (0 = Hz, 1 = kHz, 2 = MHz);
     * getFrequency and showFrequency both rely on this order.
     */
    final double multiplier[] = {1.0, 1000.0, 1000000.0};

    /**
     * Backing list handed to ResultAdapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference and only needs notifyDataSetChanged.
     */
    ArrayList<AstableDC_Data> results = new ArrayList<>();

    SaveManager saveManager;


    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every tap, including taps that go on to start another
        // activity.
        AppUtil.hideKeyboard(this);
        if (v == btnCircuit) {
            navigate(0);
        }
        if (v == btnFreq) {
            navigate(1);
        }
        if (v == btnCalculate) {
            OnBtnCalculate_Click(null);
        }
        if (v == btnSave) {
            OnBtnSave_Click(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dc_astable_comp);

        // Screens that ScreenUtils does not report as large are locked to portrait.
        if (!ScreenUtils.isLargeScreen(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        context = this;
        app = (Myapp) getApplicationContext();

        setTitle(getString(R.string.Astable_dc));
        initViews();
        // Building AstableData from the context gives a fresh launch its stored values; a saved
        // bundle then replaces it with the parcelled copy, which carries the inputs captured in
        // onSaveInstanceState.
        astableData = new AstableData(context);
        saveManager = app.saveManager;

        if (savedInstanceState != null) {
            astableData = savedInstanceState.getParcelable("m_astableData");
        }

        seekBar.setMax(100);
        // The adapter must exist before restoreState and the first OnBtnCalculate_Click, because
        // the calculation calls adapter.notifyDataSetChanged.
        adapter = new ResultAdapter(context, results);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean b) {
                // Progress maps one to one onto percent; progress 37 shows the duty-cycle label
                // followed by " 37 %".
                tvDutyCycle.setText(getString(R.string.Duty_cycle) + String.format(Locale.getDefault(), " %.0f %%", (double) progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar sb) {

            }
        });


        // Inputs are filled first, so the automatic calculation at startup uses the restored
        // frequency and duty cycle.
        restoreState();
        OnBtnCalculate_Click(null);
    }

    public void onBanner_click(View v) {
        ((Myapp) getApplication()).openBannerLink(context);
    }

    @Override
    protected void onDestroy() {
        Log.d("timer555", "Frag_astable_dc_comp : onDestroy: ");
        super.onDestroy();

        // The views are still readable after super.onDestroy. Their values are written into
        // AstableData and saved, so the next screen that builds AstableData from the context
        // starts from them.
        astableData.frequency = getFrequency();
        astableData.dutyCycle = seekBar.getProgress();
        astableData.save(context);
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("timer555", "Frag_astable_comp:onResume: ");
        // The pending flag is set in onActivityResult, which Android delivers before onResume, so
        // the write happens here when the file manager returns. reset then clears the flag whether
        // or not a file was written.
        if (saveManager.isSavePending()) {
            saveResults();
        }
        saveManager.reset();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Log.d("timer555", "Tab - onSaveInstanceState: ");
        astableData.frequency = getFrequency();
        astableData.dutyCycle = seekBar.getProgress();

        outState.putParcelable("m_astableData", astableData);
    }

    public void restoreState() {
        seekBar.setProgress(astableData.dutyCycle);
        tvDutyCycle.setText(getString(R.string.Duty_cycle) + String.format(Locale.getDefault(), " %.0f %%", (double) astableData.dutyCycle));
        showFrequency(astableData.frequency);
    }

    /**
     * Each case starts the target screen and finishes this one, so the screens replace one another
     * instead of stacking; onDestroy then persists the current inputs.
     */
    public void navigate(int index) {
        switch (index) {
            case 0:
                startActivity(new Intent(context, Frag_astable_dc_circuit.class));
                finish();
                break;
            case 1:
                startActivity(new Intent(context, Frag_astable_dc_freq.class));
                finish();
                break;
            case 2:
                startActivity(new Intent(context, Frag_astable_dc_comp.class));
                finish();
                break;
        }

    }

    public void initViews() {
        etFrequency = findViewById(R.id.et_freq2);
        spinnerFrequency = findViewById(R.id.spinner_freq);
        listView = findViewById(R.id.listView1);
        ListView lvHeader = findViewById(R.id.lv_header);
        seekBar = findViewById(R.id.seekBar1);
        tvDutyCycle = findViewById(R.id.tv_dc);
        btnCalculate = findViewById(R.id.btn_cal);
        btnCalculate.setOnClickListener(this);
        btnSave = findViewById(R.id.ibtn_save);
        btnSave.setOnClickListener(this);

        btnCircuit = findViewById(R.id.btn_cir);
        btnFreq = findViewById(R.id.btn_freq);
        btnComp = findViewById(R.id.btn_comp);
        btnCircuit.setOnClickListener(this);
        btnFreq.setOnClickListener(this);
        btnComp.setOnClickListener(this);

        Myapp app = (Myapp) getApplication();
        if (app.isAdBannerEnabled() == false) {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        LangPrefData data = new LangPrefData(newBase);
        int i = data.getLocaleIndex();

        // Index 0 keeps the system locale. Any other index picks language and country from the two
        // parallel arrays, and an empty country means language only. Above API 24 the base context
        // is wrapped in a configured one. On API 24 and below, the attached context's resources
        // are updated in place.
        if (data.getLocaleIndex() == 0) {
            super.attachBaseContext(newBase);
        } else {
            String sLang[] = {"", "en", "de", "fr", "it", "es", "pt", "zh", "zh", "ja", "ko", "ru", "th", "vi", "ms", "hi", "in", "tr"};
            String sCountry[] = {"", "US", "DE", "FR", "IT", "ES", "PT", "TW", "CN", "", "", "", "TH", "VI", "MS", "", "", ""};

            Locale loc = new Locale(sLang[i], sCountry[i]);
            // Setting the default also changes the decimal separator in every String.format call
            // here, since they all pass Locale.getDefault.
            Locale.setDefault(loc);

            Configuration config = newBase.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(loc);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    super.attachBaseContext(newBase.createConfigurationContext(config));
                } else {
                    super.attachBaseContext(newBase);
                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                }
            } else {
                config.locale = loc;
                super.attachBaseContext(newBase);
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            }
        }
    }

    /**
     * Empty or unparsable text yields 0; for example "2.5" with the spinner at index 1 gives 2500
     * Hz.
     */
    public double getFrequency() {
        double r = NumberParser.parseDoubleOrDefault(etFrequency.getText().toString(), 0);
        int idx = spinnerFrequency.getSelectedItemPosition();
        r *= multiplier[idx];
        return r;
    }

    public void OnBtnCalculate_Click(View v) {
        ResistorCalc eseries_calc = new ResistorCalc();
        // Results are cleared and the adapter notified before the early return, so a zero
        // frequency leaves an empty list on screen.
        results.clear();
        adapter.notifyDataSetChanged();
        int acceptable_error = app.tolerancePercent;

        double frequency = getFrequency();
        // Zero stops here, before any division by frequency below.
        if (frequency == 0) return;
        double target_duty_cycle = seekBar.getProgress() / 100.0;

        // Ra starts at 1 ohm. Each pass derives Rb from D = Ra/(Ra+Rb), that is Rb = Ra(1-D)/D,
        // and C from f = 1.44/((Ra+Rb)C). For example, f = 1000 Hz and D = 0.5 with Ra = 1000 give
        // an Rb target of 1000 and a C target of 1.44/1000/2000 = 720 nF, both before rounding to
        // the series.
        double target_Ra = 1;
        double prev_Ra;
        double target_Capacitance = 0;
        double Rb, freq;

        // step Ra through the resistor series until it no longer advances
        do {
            Rb = nearestResistor(target_Ra * (1 - target_duty_cycle) / target_duty_cycle);
            target_Capacitance = nearestCapacitor(1.44 / frequency / (target_Ra + Rb));
            // Frequency and duty cycle are recomputed from the rounded parts, so the errors
            // reflect the values actually listed.
            freq = 1.44 / (target_Ra + Rb) / target_Capacitance;
            double error_frequency = (freq - frequency) / frequency * 100;
            double duty_cycle = target_Ra / (target_Ra + Rb);
            double error_duty_cycle = (duty_cycle - target_duty_cycle) / target_duty_cycle * 100;

            // A candidate is kept only when its frequency error is below the app tolerance and its
            // duty-cycle error is below 5, both in percent of the target. A target of 0.5 against
            // an actual 0.52 is a 4 percent error and passes.
            if (Math.abs(error_frequency) < acceptable_error && Math.abs(error_duty_cycle) < 5) {
                AstableDC_Data r = new AstableDC_Data();

                r.setValues(app, target_Ra, Rb, target_Capacitance, freq, target_duty_cycle, error_frequency);
                results.add(r);
            }

            // The list is capped at ten; reaching the cap ends the search early and later triggers
            // the support-limit dialog.
            if (results.size() >= 10)
                break;

            prev_Ra = target_Ra;
            target_Ra = eseries_calc.nextResistor(ResistorSettings.getInstance().getResSeries(), prev_Ra);

        } while (target_Ra != prev_Ra);

        adapter.notifyDataSetChanged();

        int size = results.size();
        if (size == 0) {
            Toast.makeText(context, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
            return;
        }

        // The warning appears only when there are results, because the empty case has already
        // returned.
        if (frequency > 100000)   //100k
            Toast.makeText(context, getString(R.string.ASTABLE_MAX_FREQ), Toast.LENGTH_LONG).show();

        if (size >= 10) {
            DialogHelper.showSupportLimitDialog(context, this);
        }

    }

    /**
     * Brackets the target between prevResistor of the target and nextResistor of that lower value,
     * and returns the closer one; a tie goes to the lower value.
     */
    public double nearestResistor(double target) {
        ResistorCalc eseries = new ResistorCalc();
        double Rtarget_down = eseries.prevResistor(ResistorSettings.getInstance().getResSeries(), target);
        double Rtarget_up = eseries.nextResistor(ResistorSettings.getInstance().getResSeries(), Rtarget_down);
        if (Math.abs(target - Rtarget_down) > Math.abs(target - Rtarget_up))
            return Rtarget_up;
        else
            return Rtarget_down;
    }

    /**
     * Same bracketing as nearestResistor, but over the configured capacitor series.
     */
    public double nearestCapacitor(double target) {
        ResistorCalc eseries = new ResistorCalc();
        double Ctarget_down = eseries.prevCapacitor(ResistorSettings.getInstance().getCapSeries(), target);
        double Ctarget_up = eseries.nextCapacitor(ResistorSettings.getInstance().getCapSeries(), Ctarget_down);
        if (Math.abs(target - Ctarget_down) > Math.abs(target - Ctarget_up))
            return Ctarget_up;
        else
            return Ctarget_down;
    }

    /**
     * Inverse of getFrequency: picks the largest unit that keeps the shown number at least 1, with
     * two decimals, so 2500 Hz becomes "2.50" with kHz selected; values under 1000, including 0,
     * stay in Hz.
     */
    public void showFrequency(double Hz) {
        String s;
        if (Hz < 1000) {
            s = String.format(Locale.getDefault(), "%.2f", Hz);
            etFrequency.setText(s);
            spinnerFrequency.setSelection(0);
        } else if (Hz < 1000000) {
            s = String.format(Locale.getDefault(), "%.2f", Hz / 1000);
            etFrequency.setText(s);
            spinnerFrequency.setSelection(1);
        } else {
            s = String.format(Locale.getDefault(), "%.2f", Hz / 1000000);
            etFrequency.setText(s);
            spinnerFrequency.setSelection(2);
        }
    }

    public void OnBtnClear_Click(View v) {
        etFrequency.setText("");
        results.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * With no results, a message dialog is shown instead of the file manager.
     */
    public void OnBtnSave_Click(View v) {
        if (results.size() == 0) {
            DialogHelper.showMessageDialog(context, getString(R.string.app_name), getString(R.string.NO_DATA_TO_SAVE));
            return;
        }
        openFileManager();
    }

    public void saveResults() {
        // An empty saveFilename means no target file was chosen, so nothing is written.
        if (app.saveFilename.length() == 0)
            return;

        String filename = app.saveFilename;
        int duty_cycle = seekBar.getProgress();
        // The CSV header line records the frequency and duty cycle as they currently read in the
        // inputs.
        String s = getString(R.string.astable_oscillation_frequency) + " = " + TimerFormat.formatFrequency(getFrequency()) + ", " +
                getString(R.string.Duty_cycle) + " = " + String.format(Locale.getDefault(), "%d %%", duty_cycle);

        // A return value of 0 counts as success. Only then is the file recorded as last saved,
        // passed to the media scanner and confirmed to the user.
        if (AppUtil.writeTextToUri(context, Uri.fromFile(new File(filename)), CsvExporter.exportAstableDc(app, context, results, s)) == 0) {
            app.setLastSavedFile(filename);
            MediaScannerConnection.scanFile(context, new String[]{filename, filename}, null, null);
            DialogHelper.showMessageDialog(context, getString(R.string.app_name), getString(R.string.SAVE_COMPLETED));   //save completed
        }
    }

    public void openFileManager() {
        int ifolder = 1;

        // The filename and pending flag are cleared before launching, so a cancelled pick leaves
        // nothing for onResume to write. Request code 1 must match the check in onActivityResult.
        app.saveFilename = "";
        app.saveManager.reset();
        Intent intent = new Intent(context, fileManager_activity.class);
        Bundle bundle = new Bundle();

        bundle.putInt("TYPE", 1); //SAVE file
        bundle.putString("FILTER", "csv");
        bundle.putString("DEF_FILE_OR_PATH", app.getDefaultFilePath());  //default folder
        bundle.putInt("FLAG", ifolder);
        bundle.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        bundle.putString("APP_NAME", context.getString(R.string.app_name));
        bundle.putString("SDCARD_FOLDER", "Timer 555 Calculator");
        intent.putExtras(bundle);

        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 1 is handled; a missing or empty FILENAME leaves the
        // save not pending.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK) return;

        if (data != null) {
            String filename = data.getStringExtra("FILENAME");

            if (filename == null)
                filename = "";
            if (filename.length() == 0) return;
            saveManager.setSavePending();
            app.saveFilename = filename;
        }
    }
}
