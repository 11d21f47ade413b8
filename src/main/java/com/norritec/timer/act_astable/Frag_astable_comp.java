/*
 * Searches for pairs of standard-series resistors Ra and Rb that make a 555 astable run near a
 * frequency the user enters, using a capacitor value that is typed in or estimated from the
 * frequency. OnBtnCalculate_Click reads both fields in SI units through getFreq and getCap, snaps
 * the capacitor to its series, fills the shared results list and refreshes the ComponentAdapter.
 * Saving is split across calls: openFileManager starts a picker, onActivityResult stores the
 * chosen name and marks a save pending on the shared SaveManager, and onResume writes the CSV and
 * resets the flag. The inputs are kept in an AstableData object, which onDestroy saves and
 * onSaveInstanceState places in the Bundle that onCreate reads back.
 */
package com.norritec.timer.act_astable;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import app.timer555.ui.ComponentAdapter;
import app.util.AppUtil;
import app.util.DialogHelper;
import app.util.NumberParser;
import app.util.ResistorSettings;
import app.util.ScreenUtils;
import com.norritec.act_calculator.timer555.astable.ComponentData_timer;
import com.norritec.clearable_edittext.ClearableEditText;
import com.norritec.act_lang.LangPrefData;
import com.norritec.fm.fileManager_activity;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;
import com.norritec.timer555calculator.SaveManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class Frag_astable_comp extends AppCompatActivity implements View.OnClickListener {

    Context context = null;
    Myapp myapp;
    Button[] btnCheckAll = new Button[4];
    // calculate button
    Button btnCalculate;
    // increment button
    Button btnCap_Inc;
    // decrement button
    Button btnCap_Dec;
    // Edit text : Frequency
    ClearableEditText edFrequency;
    // Edit text : Cap
    ClearableEditText edCap;
    // Spinner 1: Frequency
    Spinner spinner_Freq;
    // Spinner 2: Cap
    Spinner spinner_C;
    // save image button
    ImageButton ibtnSave;
    // circuit tab
    Button btn_circuit;
    // freq tab
    Button btn_freq;
    // comp tab
    Button btn_comp;
    // save object
    SaveManager saveManager;
    // variables for listview
    ListView listView;
    /**
     * The adapter is built on this same list object in onCreate. Clear it or add to it in place
     * and then call notifyDataSetChanged; assigning a new list would leave the ListView showing
     * the old one.
     */
    ArrayList<ComponentData_timer> results = new ArrayList<>();
    ComponentAdapter adapter;
    AstableData astableData;

    /**
     * Both arrays are indexed by spinner position, so their order must match the spinner entries.
     * For example, "100" with nF selected (position 1) gives 100 × 1e-9 = 1e-7 F.
     */
    final double[] frq_ratio = {1, 1e3, 1e6};        //spinner value to convert frequency to Hz
    final double[] cap_ratio = {1e-6, 1e-9, 1e-12};  //spinner value to convert cap value to F

    public Frag_astable_comp() {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Stored locale index 0 means the system language. Any other index picks entries from
        // these two parallel arrays, so they must stay the same length and order as the language
        // choices. Indexes 7 and 8 share "zh" and differ only by region.
        LangPrefData mPref = new LangPrefData(newBase);
        final String[] lang = {"", "en", "de", "fr", "it", "es", "pt", "zh", "zh", "ja","ko","ru","th", "vi","ms","hi","in","tr"};
        final String[] region = {"", "US", "DE", "FR", "IT", "ES", "PT", "TW", "CN", "","","","TH", "VI","MS","","",""};// some languages require region to take effect
        if (mPref.getLocaleIndex() == 0) {
            super.attachBaseContext(newBase);    // use system default language
        } else {
            Locale locale = new Locale(lang[mPref.getLocaleIndex()], region[mPref.getLocaleIndex()]);
            // Changing the JVM default locale also affects every
            // String.format(Locale.getDefault(), ...) in this class, including the decimal
            // separator written into the input fields.
            Locale.setDefault(locale);
            Configuration config = newBase.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(locale);
                // Above API 24 a new context is built from the changed configuration. On API 24
                // itself, and below it through the deprecated locale field, the resources are
                // updated in place after attaching.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    newBase = newBase.createConfigurationContext(config);
                    super.attachBaseContext(newBase);
                } else {
                    super.attachBaseContext(newBase);

                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                }
            } else {
                config.locale = locale;
                super.attachBaseContext(newBase);
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            }
        }
    }

    // search Ra/Rb combinations for the given frequency and capacitor
    public void OnBtnCalculate_Click(View v) {
        // The list is emptied and refreshed first, so a run that returns early on a bad frequency
        // leaves no old results on screen.
        ResistorCalc eCalc = new ResistorCalc();
        results.clear();
        adapter.notifyDataSetChanged();
        // The test below is strict. With a tolerance of 5, an error of exactly 5.0 % is rejected.
        int actFullAuto_tolerance = myapp.tolerancePercent;    //tolerance in percent

        double freq = getFreq();
        // Range is in Hz after unit conversion, so 10 MHz is 1e7. Zero is out, as every value
        // below is divided by it.
        if (freq <= 0 || freq > 1e7) {
            Toast.makeText(context, getString(R.string.freq_range_0_10MHz), Toast.LENGTH_SHORT).show();
            return;
        }

        double cap_value = getCap();
        // Noted here because the field is refilled below.
        boolean capEstimated = cap_value == 0;
        if (capEstimated) {
            cap_value = estimateCapacitance(freq);  //estimate first capacitance if cap_value is not available
        }
        // The capacitor is moved to the nearest value in the capacitor series and written back to
        // the field. Every pair below is therefore computed for a capacitor that can actually be
        // bought.
        cap_value = nearestStdCap(cap_value);
        setCapacitanceValue(cap_value);

        // total resistance Ra + 2Rb
        double ra_plus_rb = 1.44 / freq / cap_value;

        // start calculation
        double Rb_initial_value = (ra_plus_rb / 2.0);  //start with Rb at half of the total resistance
        // Rb starts from the series value prevResistor gives for half the total. Each pass then
        // lowers Rb one step, which leaves more of the total for Ra.
        Rb_initial_value = eCalc.prevResistor(ResistorSettings.getInstance().getResSeries(), Rb_initial_value);
        double Rb = Rb_initial_value;
        for (;;) {
            double tmp_ra = ra_plus_rb - 2 * Rb;
            // Ra is whatever remains of the total, rounded to the nearest series resistor. Because
            // of that rounding the real frequency drifts and has to be checked against the target.
            double Ra = nearestStdRes(tmp_ra);

            double calcFreq = 1.44 / cap_value / (Ra + 2 * Rb);  //calculate actual frequency
            // Worked case: Ra = 1000 and Rb = 6800 with 100 nF give 1.44 / 1e-7 / 14600 ≈ 986.3
            // Hz, which is 1.37 % off a 1 kHz target.
            double error_perc = Math.abs((calcFreq - freq) / freq * 100.0);

            if (error_perc < actFullAuto_tolerance) {
                // The duty cycle is (Ra + Rb) / (Ra + 2Rb). For the pair above that is 1 −
                // 6800/14600 ≈ 53.4 %, shown as "53 %".
                double duty = (1 - (Rb / (Ra + 2 * Rb))) * 100.0;

                ComponentData_timer obj = new ComponentData_timer();
                obj.setResistorA(Ra, TimerFormat.formatResistance(Ra));
                obj.setResistorB(Rb, TimerFormat.formatResistance(Rb));
                obj.setCapacitance(cap_value, TimerFormat.formatCapacitance(cap_value));
                obj.setDutyCycle(duty, String.format(Locale.getDefault(), "%.0f %%", duty));
                obj.setFrequency(calcFreq, TimerFormat.formatFrequency(calcFreq));
                Log.i("comp", String.format(Locale.getDefault(), "Ra=%3.3e Rb=%3.3e C=%3.3e", Ra, Rb, cap_value));
                results.add(obj);   //add to array list
            }

            // The search stops after ten accepted pairs. It also stops below when prevResistor
            // returns the same Rb, which means the bottom of the series has been reached.
            if (results.size() >= 10) break;

            // find next lower Rb in the E series
            double tmprb = Rb;
            Rb = eCalc.prevResistor(ResistorSettings.getInstance().getResSeries(), tmprb);
            if (Rb == tmprb) break;
        }

        adapter.notifyDataSetChanged(); //update listview data
        // If the capacitor was estimated, nothing else can be tried, so only a toast is shown. If
        // the user typed the capacitor, the dialog offers a rerun with an estimated one instead.
        if (results.size() == 0) {
            if (capEstimated) {
                Toast.makeText(context, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
            } else {
                showRecalculateDialog();    //show recalculate dialog
            }
        } else {
            //warn when the frequency is above 100 kHz
            if (freq > 100000) Toast.makeText(context, getString(R.string.ASTABLE_MAX_FREQ), Toast.LENGTH_LONG).show();

            // Reaching ten results means the loop was cut short, and the support-limit dialog is
            // shown in that case.
            if (results.size() >= 10) {
                DialogHelper.showSupportLimitDialog(context, this);
            }
        }
    }


    //clear all
    public void OnBtnClear_Click(View v) {
        // Both inputs and the result list are emptied. An empty capacitor field makes the next
        // calculation estimate one.
        edFrequency.setText("");
        edCap.setText("");
        results.clear();
        adapter.notifyDataSetChanged();
    }

    // on save button click
    public void OnBtnSave_Click(View view) {
        if (results.size() == 0) {
            DialogHelper.showMessageDialog(context, getString(R.string.app_name), getString(R.string.NO_DATA_TO_SAVE));
            return;
        }
        openFileManager();
    }

    public void OnBtn_Cap_Dec_Click(View v) {
        ResistorCalc eCalc = new ResistorCalc();

        String str = edCap.getText().toString();

        // An empty field is ignored so the step does not start from 0 F. Otherwise the value moves
        // one step down the capacitor series, and its text and unit are rewritten by
        // setCapacitanceValue.
        if (str.length() == 0) return;
        double cap = getCap();
        cap = eCalc.prevCapacitor(ResistorSettings.getInstance().getCapSeries(), cap);
        setCapacitanceValue(cap);
    }

    public void OnBtn_Cap_Inc_Click(View v) {
        ResistorCalc eCalc = new ResistorCalc();

        String str = edCap.getText().toString();
        // This mirrors the decrement, stepping one value up the capacitor series.
        if (str.length() == 0) return;

        double cap = getCap();
        cap = eCalc.nextCapacitor(ResistorSettings.getInstance().getCapSeries(), cap);
        setCapacitanceValue(cap);
    }

    public double estimateCapacitance(double freq) {
        // This gives a starting capacitor inversely proportional to frequency: 1 kHz gives 100 nF
        // and 10 Hz gives 10 µF.
        return 1e-4 / freq;
    }

    public double nearestStdCap(double dval) {
        ResistorCalc eCalc = new ResistorCalc();
        // The upper neighbour is taken as the next value after the lower one, so the two values
        // bracket dval. On an exact tie the lower value wins because the comparison is strict. For
        // example, with neighbours 82 and 100, the value 91 returns 82.
        double dlower = eCalc.prevCapacitor(ResistorSettings.getInstance().getCapSeries(), dval);
        double dhigher = eCalc.nextCapacitor(ResistorSettings.getInstance().getCapSeries(), dlower);

        if (Math.abs((dval - dlower)) > Math.abs((dval - dhigher))) {
            return dhigher;
        } else {
            return dlower;
        }
    }

    public double nearestStdRes(double dval) {
        ResistorCalc eCalc = new ResistorCalc();
        // This uses the same nearest-neighbour rule as nearestStdCap, applied to the resistor
        // series. The calculation loop uses it to round Ra.
        double dlower = eCalc.prevResistor(ResistorSettings.getInstance().getResSeries(), dval);
        double dhigher = eCalc.nextResistor(ResistorSettings.getInstance().getResSeries(), dlower);

        if (Math.abs((dval - dlower)) > Math.abs((dval - dhigher))) {
            return dhigher;
        } else {
            return dlower;
        }
    }

    // set value to et_cap & spinner_C.
    public void setCapacitanceValue(double dval) {
        // The unit is chosen so the number stays at or above 1. Values under 10 keep one decimal:
        // 4.7e-9 F becomes "4.7" nF and 2.2e-10 F becomes "220" pF. Exactly 1e-9 falls into the nF
        // branch as "1.0".
        if (dval < 1e-9) {  // < 1nF, use pF
            double value = dval * 1e12;
            String str = value < 10 ? String.format(Locale.getDefault(), "%.1f", value) : String.format(Locale.getDefault(), "%.0f", value);
            edCap.setText(str);
            spinner_C.setSelection(2);  //pF
        } else if (dval < 1e-6) {    // 1nF ~ 1uF, use nF
            double value = dval * 1e9;
            String str = value < 10 ? String.format(Locale.getDefault(), "%.1f", value) : String.format(Locale.getDefault(), "%.0f", value);
            edCap.setText(str);
            spinner_C.setSelection(1);  //nF
        } else {    // >= 1uF: use uF
            double value = dval * 1e6;
            String str = value < 10 ? String.format(Locale.getDefault(), "%.1f", value) : String.format(Locale.getDefault(), "%.0f", value);
            edCap.setText(str);
            spinner_C.setSelection(0);  //uF
        }
    }

    public void displayCapacitance(double dval) {
        // This uses the same unit ranges as setCapacitanceValue but always writes two decimals. It
        // is used when restoring a stored value rather than a series value, so 1e-7 F shows as
        // "100.00" nF.
        if (dval < 1e-9) {  // < 1nF, use pF
            double value = dval * 1e12;
            String str = String.format(Locale.getDefault(), "%.2f", value);
            edCap.setText(str);
            spinner_C.setSelection(2);  //pF
        } else if (dval < 1e-6) {    // 1nF ~ 1uF, use nF
            double value = dval * 1e9;
            String str = String.format(Locale.getDefault(), "%.2f", value);
            edCap.setText(str);
            spinner_C.setSelection(1);  //nF
        } else {    // >= 1uF: use uF
            double value = dval * 1e6;
            String str = String.format(Locale.getDefault(), "%.2f", value);
            edCap.setText(str);
            spinner_C.setSelection(0);  //uF
        }
    }

    public void displayFrequency(double fval) {
        // The unit is chosen so the shown number is below 1000 where possible. For example, 4700
        // Hz becomes "4.70" kHz and 2.5e6 Hz becomes "2.50" MHz.
        if (fval < 1000) {  // < 1kHz, use Hz
            String str = String.format(Locale.getDefault(), "%.2f", fval);
            edFrequency.setText(str);
            spinner_Freq.setSelection(0);  //Hz
        } else if (fval < 1e6) {    // 1kHz ~ 1MHz, use kHz
            double value = fval / 1000;
            String str = String.format(Locale.getDefault(), "%.2f", value);
            edFrequency.setText(str);
            spinner_Freq.setSelection(1);  //kHz
        } else {    // >= 1MHz: use MHz
            double value = fval / 1e6;
            String str = String.format(Locale.getDefault(), "%.2f", value);
            edFrequency.setText(str);
            spinner_Freq.setSelection(2);  //MHz
        }
    }

    public void showRecalculateDialog() {
        // This is shown only when a typed capacitor produced no pairs. Choosing yes runs
        // recalculate, which clears the capacitor field so the next run estimates one.
        String msg = getString(R.string.no_data_available) + "\r\n\r\n" + getString(R.string.re_calculate_cap_value);

        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.MESSAGE))
                .setIcon(R.drawable.ic_launcher)
                .setMessage(msg)
                .setPositiveButton(context.getResources().getString(R.string.YES), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        recalculate();
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.NO), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setCancelable(false).show();
    }


    //bind view to android variables
    public void bindViews() {
        edFrequency = findViewById(R.id.et_freq2);   //input: frequency
        edCap = findViewById(R.id.et_C3);   //input: capacitor
        spinner_Freq = findViewById(R.id.spinner_freq);    //spinner 1
        spinner_C = findViewById(R.id.spinner_C3);    //spinner 2
        listView = findViewById(R.id.listView1);

        ListView lv_header = findViewById(R.id.lv_header);

        btnCap_Inc = findViewById(R.id.btn_cap_inc);
        btnCap_Dec = findViewById(R.id.btn_cap_dec);
        btnCalculate = findViewById(R.id.btn_cal); //calculate

        // The three buttons are stored in the first slots of btnCheckAll, and all of them route
        // through onClick.
        Button[] buttons = new Button[]{btnCap_Dec, btnCap_Inc, btnCalculate};
        for (int i = 0; i < buttons.length; i++) {
            btnCheckAll[i] = buttons[i];
            btnCheckAll[i].setOnClickListener(this);
        }

        ibtnSave = findViewById(R.id.ibtn_save);
        ibtnSave.setOnClickListener(this);

        //tab
        btn_circuit = findViewById(R.id.btn_cir);
        btn_freq = findViewById(R.id.btn_freq);
        btn_comp = findViewById(R.id.btn_comp);

        btn_circuit.setOnClickListener(this);
        btn_freq.setOnClickListener(this);
        btn_comp.setOnClickListener(this);

        //  ll_banner
        Myapp app = (Myapp) getApplication();
        // With banners disabled the whole banner container is removed from the layout instead of
        // being left empty.
        if (!(app.isAdBannerEnabled()))
        {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }
    }



    //get the capacitance value from gui, in unit of F
    public double getCap() {
        // Text that cannot be parsed counts as 0. A capacitance of 0 is what makes
        // OnBtnCalculate_Click estimate one.
        double val = NumberParser.parseDoubleOrDefault(edCap.getText().toString(), 0.0);
        int pos = spinner_C.getSelectedItemPosition();  //0=uF 1=nF 2=pF
        return val * cap_ratio[pos];
    }

    //get the frequency value from gui, in unit of Hz
    public double getFreq() {
        double val = NumberParser.parseDoubleOrDefault(edFrequency.getText().toString(), 0.0);
        int pos = spinner_Freq.getSelectedItemPosition();  //0=Hz, 1=kHz, 2=MHz
        return val * frq_ratio[pos];
    }

    //on activity result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 matches the one passed in openFileManager. A cancelled pick or an empty
        // name leaves the pending flag unset, so onResume writes nothing.
        if (requestCode == 1) {    //file manager request
            if (resultCode == RESULT_OK && intent != null) {
                Bundle bb = intent.getExtras();
                String filename = "";
                if (bb != null) {
                    filename = bb.getString("FILENAME");  //csv file name
                }
                if (filename == null) filename = "";
                if (filename.length() == 0) return;
                // Android delivers this result before onResume, so the pending flag set here is
                // seen there and the file is written once.
                saveManager.setSavePending();
                myapp.saveFilename = filename;
            }
        }
    }

    // on banner click event
    public void onBanner_click(View v) {
        Myapp app = (Myapp) getApplication();
        app.openBannerLink(context);
    }

    @Override
    public void onClick(View v) {
        // The comp tab button has a listener but no branch below, so tapping it only hides the
        // keyboard.
        AppUtil.hideKeyboard(this);  	//hide soft keyboard
        if (v == btn_circuit) navigateTo(0);    //jmp to circuit tab
        if (v == btn_freq) navigateTo(1);    //jmp to freq tab

        if (v == btnCap_Inc) {
            OnBtn_Cap_Inc_Click(null);  //cap inc
        }
        if (v == btnCap_Dec) {
            OnBtn_Cap_Dec_Click(null);  //cap dec
        }
        if (v == btnCalculate) {
            OnBtnCalculate_Click(null);  //calculate
        }
        if (v == ibtnSave) {
            OnBtnSave_Click(null);  //save
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_astable_comp);

        if (!ScreenUtils.isLargeScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);       //lock to portrait
        }
        context = this;
        myapp = (Myapp) getApplicationContext();
        setTitle(getString(R.string.Astable));

        bindViews();

        // This first loads stored values. If a Bundle from onSaveInstanceState exists, its copy
        // under the same key replaces them.
        astableData = new AstableData(context);

        Log.d("timer555", "Frag_astable_freq : oncreate: cap = " + astableData.capacitance);

        saveManager = myapp.saveManager;
        if (savedInstanceState != null) {
            astableData = savedInstanceState.getParcelable("m_astableData");
        }

        adapter = new ComponentAdapter(context, results);      //create custom adapter for the result list
        listView.setAdapter(adapter);
        displayFrequency(astableData.frequency);
        // A stored capacitance of 0 is shown as an empty field rather than "0.00", so the next
        // calculation estimates a capacitor.
        if (astableData.capacitance != 0.0) {
            displayCapacitance(astableData.capacitance);
        } else {
            edCap.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        Log.d("timer555", "Frag_astable_freq : onDestroy: ");
        super.onDestroy();
        // The current field values are written to AstableData and saved as the activity goes away,
        // including when navigateTo finishes it to switch tabs.
        astableData.frequency = getFreq();
        astableData.capacitance = getCap();
        astableData.save(context);
        Log.d("timer555", "Frag_astable_freq : onDestroy: cap = " + astableData.capacitance);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("timer555", "Frag_astable_comp:onResume:  ");
        if (saveManager.isSavePending()) {
            exportResults();
        }
        // The flag is reset on every resume, so a pending save is attempted only on the first
        // resume after the file pick.
        saveManager.reset();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("timer555", "Tab - onSaveInstanceState: ");
        astableData.frequency = getFreq();
        astableData.capacitance = getCap();
        outState.putParcelable("m_astableData", astableData);
    }

    public void exportResults() {
        // Writing is skipped when no name was chosen. openFileManager clears the name before each
        // pick.
        if (myapp.saveFilename.length() == 0) return;
        String filename = myapp.saveFilename;
        // The header line takes the frequency from the input field as it is now, converted to Hz,
        // not from the results.
        String msg = "Astable oscillation frequency =" + TimerFormat.formatFrequency(getFreq());
        int ret = AppUtil.writeTextToUri(context, Uri.fromFile(new File(filename)), CsvExporter.exportAstable(myapp, context, results, msg));
        // A return of 0 is treated as success. Only then is the file recorded as last saved,
        // offered to the media scanner and confirmed to the user.
        if (ret == 0) {
            myapp.setLastSavedFile(filename);
            MediaScannerConnection.scanFile(context, new String[]{filename, filename}, null, null);
            DialogHelper.showMessageDialog(context, getString(R.string.app_name), getString(R.string.SAVE_COMPLETED));
        }
    }

    public void recalculate() {
        edCap.setText("");
        OnBtnCalculate_Click(null);
    }

    // Call file manager
    public void openFileManager() {
        // The name and the pending flag are cleared before the picker opens, so an earlier choice
        // cannot be saved again if this pick is cancelled.
        myapp.saveFilename = "";
        myapp.saveManager.reset();

        Intent intent = new Intent(context, fileManager_activity.class);
        Bundle bb = new Bundle();
        bb.putInt("TYPE", 1);
        bb.putString("FILTER", "csv");
        bb.putString("DEF_FILE_OR_PATH", myapp.getDefaultFilePath());
        bb.putInt("FLAG", 1);
        bb.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        bb.putString("APP_NAME", context.getString(R.string.app_name));
        bb.putString("SDCARD_FOLDER", "Timer 555 Calculator");
        intent.putExtras(bb);
        startActivityForResult(intent, 1);
    }

    public void  navigateTo(int pos)
    {
        // Each case opens a tab activity and finishes this one, which runs onDestroy and saves the
        // inputs. Case 2 reopens this same screen, and any other value does nothing.
        switch (pos)
        {
            case 0:
                Intent intent = new Intent(context, Frag_astable_circuit.class);
                startActivity(intent);
                finish();
                break;

            case 1:
                intent = new Intent(context, Frag_astable_freq.class);
                startActivity(intent);
                finish();
                break;

            case 2:
                intent = new Intent(context, Frag_astable_comp.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
