/*
 * Computes frequency, duty cycle, high time and low time for a 555 astable circuit from Ra, Rb and
 * C entered by the user. Each value is read as text times a unit-spinner factor by getValue and
 * written back in the best-fitting unit by setInputValue. Index 0, 1 and 2 stand for Ra, Rb and C
 * throughout. Step buttons move a value to the neighbouring entry of the configured resistor or
 * capacitor series without recalculating. The three values persist through AstableData: they are
 * parcelled on save, saved on destroy, then reloaded and recalculated in onCreate.
 */
package com.norritec.timer.act_astable_dc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.format.ResistorCalc;
import app.util.AppUtil;
import app.util.NumberParser;
import app.util.ResistorSettings;
import app.util.ScreenUtils;
import com.norritec.clearable_edittext.ClearableEditText;
import com.norritec.act_lang.LangPrefData;
import com.norritec.timer.act_astable.AstableData;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

import java.util.Locale;

public class Frag_astable_dc_freq extends AppCompatActivity implements View.OnClickListener {
    Context context;
    Myapp app;
    ClearableEditText etRa, etRb, etCapacitor;
    TextView tvResult;
    Spinner spinnerRa, spinnerRb, spinnerCapacitor;
    Button btnRaDec, btnRaInc, btnRbDec, btnRbInc, btnCapDec, btnCapInc, btnCalculate;
    /**
     * Filled by initViews with the six step buttons and the calculate button, in that order.
     */
    Button buttons[] = new Button[8];

    /**
     * Ohm multipliers by resistor spinner position: index 0 = ohms, 1 = kilo-ohms, 2 = mega-ohms.
     */
    final double resistor_multiplier[] = {1.0, 1000.0, 1000000.0};
    /**
     * Capacitor spinner positions as farads: index 0 = 1e-6, 1 = 1e-9, 2 = 1e-12; setInputValue
     * selects the same positions.
     */
    final double capacitor_multiplier[] = {0.000001, 0.000000001, 0.000000000001};
    AstableData astableData;

    Button btnCircuit;
    Button btnFrequency, btnComp;


    @Override
    public void onClick(View v) {
        // Navigation branches lead only to the circuit and comp screens; the remaining branches
        // step one value or recalculate.
        AppUtil.hideKeyboard(this);
        if (v == btnCircuit) {
            navigate(0);
        }
        if (v == btnComp) {
            navigate(2);
        }

        if (v == btnRaInc) {
            OnBtn_Ra_Inc_Click(null);
        }
        if (v == btnRaDec) {
            OnBtn_Ra_Dec_Click(null);
        }
        if (v == btnRbInc) {
            OnBtn_Rb_Inc_Click(null);
        }
        if (v == btnRbDec) {
            OnBtn_Rb_Dec_Click(null);
        }
        if (v == btnCapInc) {
            OnBtn_C_Inc_Click(null);
        }
        if (v == btnCapDec) {
            OnBtn_C_Dec_Click(null);
        }

        if (v == btnCalculate) {
            OnBtnCalculate_Click(null);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dc_astable_freq);

        if (!ScreenUtils.isLargeScreen(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        context = this;
        app = (Myapp) getApplicationContext();

        setTitle(getString(R.string.Astable_dc));
        initViews();
        app = (Myapp) context.getApplicationContext();
        // Built from the context, AstableData holds the stored values; a saved bundle then
        // overrides it with the parcelled copy.
        astableData = new AstableData(context);

        if (savedInstanceState != null) {
            astableData = savedInstanceState.getParcelable("m_astableData");
        }
        // Inputs are filled before calculating, so a result shows on launch; the calculation
        // returns silently if any value is zero.
        setInputValue(0, astableData.resistorA);
        setInputValue(1, astableData.resistorB);
        setInputValue(2, astableData.capacitance);
        OnBtnCalculate_Click(null);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        LangPrefData data = new LangPrefData(newBase);
        int i = data.getLocaleIndex();

        // Index 0 keeps the system locale. Otherwise language and country come from the parallel
        // arrays, and the locale is applied by wrapping the context above API 24 or by updating
        // resources in place at or below it.
        if (data.getLocaleIndex() == 0) {
            super.attachBaseContext(newBase);
        } else {
            String sLang[] = {"", "en", "de", "fr", "it", "es", "pt", "zh", "zh", "ja", "ko", "ru", "th", "vi", "ms", "hi", "in", "tr"};
            String sCountry[] = {"", "US", "DE", "FR", "IT", "ES", "PT", "TW", "CN", "", "", "", "TH", "VI", "MS", "", "", ""};

            Locale loc = new Locale(sLang[i], sCountry[i]);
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

    @Override
    protected void onDestroy() {
        Log.d("timer555", "Frag_astable_dc_freq : onDestroy: ");
        super.onDestroy();
        // Inputs are read after super.onDestroy, converted to base units and saved so the next
        // screen building AstableData sees them.
        astableData.resistorA = getValue(0);
        astableData.resistorB = getValue(1);
        astableData.capacitance = getValue(2);
        astableData.save(context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Log.d("timer555", "Tab - onSaveInstanceState: ");
        astableData.resistorA = getValue(0);
        astableData.resistorB = getValue(1);
        astableData.capacitance = getValue(2);

        outState.putParcelable("m_astableData", astableData);
    }

    public void onBanner_click(View v) {
        ((Myapp) getApplication()).openBannerLink(context);
    }

    /**
     * An index outside 0–2 is ignored. Resistors pick the unit that keeps the number below 1000,
     * so 4700 ohms shows "4.70" with kilo-ohms. Capacitors go the other way: below 1e-9 F shows in
     * the 1e-12 unit, below 1e-6 F in the 1e-9 unit, else in the 1e-6 unit. For example, 4.7e-8 F
     * shows "47.00" at position 1.
     */
    public void setInputValue(int idx, double value) {
        ClearableEditText etPt[] = {etRa, etRb, etCapacitor};
        Spinner spPt[] = {spinnerRa, spinnerRb, spinnerCapacitor};
        if ((idx < 0) || (idx >= 3)) return;

        switch (idx) {
            case 0:
            case 1:
                if (value < 1000) {
                    etPt[idx].setText(String.format(Locale.getDefault(), "%.2f", (value / 1)));
                    spPt[idx].setSelection(0);
                } else if (value < 1000000) {
                    etPt[idx].setText(String.format(Locale.getDefault(), "%.2f", (value / 1000)));
                    spPt[idx].setSelection(1);
                } else {
                    etPt[idx].setText(String.format(Locale.getDefault(), "%.2f", (value / 1000000)));
                    spPt[idx].setSelection(2);
                }
                break;
            case 2:
                if (value < 0.000000001) {
                    etPt[idx].setText(String.format(Locale.getDefault(), "%.2f", (value * 1000000000000.0)));
                    spPt[idx].setSelection(2);
                } else if (value < 0.000001) {
                    etPt[idx].setText(String.format(Locale.getDefault(), "%.2f", (value * 1000000000.0)));
                    spPt[idx].setSelection(1);
                } else {
                    etPt[idx].setText(String.format(Locale.getDefault(), "%.2f", (value * 1000000.0)));
                    spPt[idx].setSelection(0);
                }
                break;
        }
    }

    /**
     * Returns 0 for an out-of-range index or unparsable text; "10" with the capacitor spinner at
     * position 1 gives 1e-8 F.
     */
    public double getValue(int idx) {
        double r = 0;
        if ((idx < 0) || (idx > 2)) return r;
        switch (idx) {
            case 0:
                r = NumberParser.parseDoubleOrDefault(etRa.getText().toString(), 0);
                r *= resistor_multiplier[spinnerRa.getSelectedItemPosition()];
                break;
            case 1:
                r = NumberParser.parseDoubleOrDefault(etRb.getText().toString(), 0);
                r *= resistor_multiplier[spinnerRb.getSelectedItemPosition()];
                break;
            case 2:
                r = NumberParser.parseDoubleOrDefault(etCapacitor.getText().toString(), 0);
                r *= capacitor_multiplier[spinnerCapacitor.getSelectedItemPosition()];
                break;
        }
        return r;
    }

    /**
     * Each case starts the target screen and finishes this one, so onDestroy persists the inputs
     * before the next screen loads them.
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
        etRa = findViewById(R.id.et_RA);
        etRb = findViewById(R.id.et_RB);
        etCapacitor = findViewById(R.id.et_C2);

        spinnerRa = findViewById(R.id.spinner_RA);
        spinnerRb = findViewById(R.id.spinner_RB);
        spinnerCapacitor = findViewById(R.id.spinner_C);

        tvResult = findViewById(R.id.tv_result);

        btnRaDec = findViewById(R.id.btn_ra_dec);
        btnRaInc = findViewById(R.id.btn_ra_inc);
        btnRbDec = findViewById(R.id.btn_rb_dec);
        btnRbInc = findViewById(R.id.btn_rb_inc);
        btnCapDec = findViewById(R.id.btn_cap_dec);
        btnCapInc = findViewById(R.id.btn_cap_inc);
        btnCalculate = findViewById(R.id.btn_cal);

        Button btnPt[] = {btnRaDec, btnRaInc, btnRbDec, btnRbInc, btnCapDec, btnCapInc, btnCalculate};
        for (int i = 0; i < btnPt.length; i++) {
            buttons[i] = btnPt[i];
            buttons[i].setOnClickListener(this);
        }

        btnCircuit = findViewById(R.id.btn_cir);
        btnFrequency = findViewById(R.id.btn_freq);
        btnComp = findViewById(R.id.btn_comp);
        btnCircuit.setOnClickListener(this);
        btnFrequency.setOnClickListener(this);
        btnComp.setOnClickListener(this);

        Myapp app = (Myapp) getApplication();
        if (app.isAdBannerEnabled() == false) {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }
    }

    /**
     * One decimal with Hz, kHz or MHz chosen by magnitude; 2400 becomes "2.4 kHz".
     */
    public String formatFrequency(double freq) {
        if (freq < 1000)
            return String.format(Locale.getDefault(), "%.1f Hz", freq);
        else if (freq < 1000000)
            return String.format(Locale.getDefault(), "%.1f kHz", freq / 1000);
        else
            return String.format(Locale.getDefault(), "%.1f MHz", freq / 1000000);
    }

    /**
     * Three decimals below one second, one decimal at or above it; 0.0025 becomes "2.500 ms".
     */
    public String formatTime(double time_s) {
        if (time_s < 1e-6)
            return String.format(Locale.getDefault(), "%.3f ns", time_s * 1e9);
        else if (time_s < 1e-3)
            return String.format(Locale.getDefault(), "%.3f us", time_s * 1e6);
        else if (time_s < 1)
            return String.format(Locale.getDefault(), "%.3f ms", time_s * 1e3);
        else
            return String.format(Locale.getDefault(), "%.1f s", time_s);
    }

    /**
     * Any zero input, from empty or unparsable text, leaves the previous result text unchanged.
     * For example, Ra = 1000, Rb = 10000 and C = 1e-7 give 1.44/11000/1e-7 ≈ 1309 Hz and a duty
     * cycle of 1000/11000 ≈ 9 percent.
     */
    public void OnBtnCalculate_Click(View v) {
        double Ra = getValue(0);
        double Rb = getValue(1);
        double C2 = getValue(2);
        if ((Ra == 0) || (Rb == 0) || (C2 == 0)) return;
        double frequency = 1.44 / (Ra + Rb) / C2;

        // T_high holds ln2·Ra only and is multiplied by C2 when formatted below, while T_low
        // already includes C2. Both are shown as ln2·R·C, so Ra = 1000 with C = 1e-7 shows "69.315
        // us".
        double T_high = Math.log(2.0) * Ra;
        double T_low = Math.log(2.0) * Rb * C2;
        double Duty_cycle = 0;
        Duty_cycle = Ra / (Ra + Rb);
        String s = getString(R.string.Frequency) + " = " + formatFrequency(frequency) + "\r\n" +
                getString(R.string.Duty_cycle) + " = " + String.format(Locale.getDefault(), "%.0f %% \r\n", Duty_cycle * 100) +
                getString(R.string.high_time) + " = " + String.format(Locale.getDefault(), "%s\r\n", formatTime(T_high * C2)) +
                getString(R.string.low_time) + " = " + String.format(Locale.getDefault(), "%s\r\n", formatTime(T_low));
        tvResult.setText(s);
        // Above 100 kHz the result is still shown, with a warning toast added.
        if (frequency > 100000)   //100k
            Toast.makeText(context, getString(R.string.ASTABLE_MAX_FREQ), Toast.LENGTH_LONG).show();
    }

    public void OnBtnClear_Click(View v) {
        etRa.setText("");
        etRb.setText("");
        etCapacitor.setText("");
        tvResult.setText("");
    }

    /**
     * Reads Ra in ohms, moves it to the previous series value and writes it back in a fitting
     * unit; the result text stays as it was until Calculate is pressed.
     */
    public void OnBtn_Ra_Dec_Click(View v) {
        ResistorCalc eseries = new ResistorCalc();
        double a = getValue(0);
        double Rtarget_down = eseries.prevResistor(ResistorSettings.getInstance().getResSeries(), a);
        setInputValue(0, Rtarget_down);
    }

    /**
     * Moves Ra to the next value of the resistor series, converting through ohms as getValue and
     * setInputValue require.
     */
    public void OnBtn_Ra_Inc_Click(View v) {
        ResistorCalc eseries = new ResistorCalc();
        double a = getValue(0);
        double Rtarget_up = eseries.nextResistor(ResistorSettings.getInstance().getResSeries(), a);
        setInputValue(0, Rtarget_up);
    }

    /**
     * Same stepping as for Ra, applied to Rb at index 1.
     */
    public void OnBtn_Rb_Dec_Click(View v) {
        ResistorCalc eseries = new ResistorCalc();
        double a = getValue(1);
        double Rtarget_down = eseries.prevResistor(ResistorSettings.getInstance().getResSeries(), a);
        setInputValue(1, Rtarget_down);
    }

    /**
     * Moves Rb up one step in the resistor series.
     */
    public void OnBtn_Rb_Inc_Click(View v) {
        ResistorCalc eseries = new ResistorCalc();
        double a = getValue(1);
        double Rtarget_up = eseries.nextResistor(ResistorSettings.getInstance().getResSeries(), a);
        setInputValue(1, Rtarget_up);
    }

    /**
     * Capacitance is read in farads, so the capacitor series helpers work in the same unit before
     * setInputValue picks a display unit.
     */
    public void OnBtn_C_Dec_Click(View v) {
        ResistorCalc eseries = new ResistorCalc();
        double a = getValue(2);
        double Ctarget_down = eseries.prevCapacitor(ResistorSettings.getInstance().getCapSeries(), a);
        setInputValue(2, Ctarget_down);
    }

    /**
     * Moves C up one step in the capacitor series.
     */
    public void OnBtn_C_Inc_Click(View v) {
        ResistorCalc eseries = new ResistorCalc();
        double a = getValue(2);
        double Ctarget_up = eseries.nextCapacitor(ResistorSettings.getInstance().getCapSeries(), a);
        setInputValue(2, Ctarget_up);
    }
}
