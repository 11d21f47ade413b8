/*
 * Calculates the frequency and duty cycle of a 555 astable from two resistors and a capacitor,
 * each entered as a number plus a unit spinner. computeValue turns a field and its spinner into
 * ohms or farads, and showValue writes a value back, choosing the spinner unit. The step buttons
 * and the calculation both go through this pair. Values live in AstableData: onCreate fills the
 * fields from it, or from the saved bundle, and onSaveInstanceState and onDestroy read the fields
 * back into it.
 */
package com.norritec.timer.act_astable;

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
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

import java.util.Locale;

public class Frag_astable_freq extends AppCompatActivity implements View.OnClickListener {
    Context context;
    Myapp app;
    ClearableEditText etRa, etRb, etC2;
    Spinner spinnerRa, spinnerRb, spinnerC;
    TextView tvResult;
    Button btnRaInc, btnRaDec, btnRbInc, btnRbDec, btnCapInc, btnCapDec;
    Button btnCalc;
    /**
     * Holds the step and calculate buttons that initViews registers with this activity as click
     * listener.
     */
    Button[] buttons = new Button[8];
    Button btnCircuit, btnFreq, btnComp;
    AstableData data;
    /**
     * Maps a spinner position to an ohm factor for both resistors: 0 = Ω, 1 = kΩ, 2 = MΩ, the same
     * positions showValue selects.
     */
    final double[] multipliers = {1, 1000, 1E6};
    /**
     * Maps a spinner position to a farad factor for the capacitor: 0 = µF, 1 = nF, 2 = pF,
     * matching the order showValue selects.
     */
    final double[] divisors = {1E-6, 1E-9, 1E-12};

    /**
     * User click on Calculate button
     */
    public void OnBtnCalculate_Click(View v) {
        double ra, rb, freq, duty, c2;

        // A field that parses to 0 (the default passed to the parser) makes the check below skip
        // the calculation, leaving the previous result text on screen.
        ra = computeValue(0);
        rb = computeValue(1);
        c2 = computeValue(2);
        if (ra != 0 && rb != 0 && c2 != 0) {
            // Astable timing f = 1.44 / ((Ra + 2Rb)·C); for Ra = 1 kΩ, Rb = 10 kΩ and C = 1 µF, Ra
            // + 2Rb = 21000, so f = 1.44 / 21000 / 1E-6 ≈ 68.57 Hz, shown as "68.6 Hz".
            freq = 1.44 / (ra + 2 * rb) / c2;
            // High time over period, (Ra + Rb) / (Ra + 2Rb), written as 1 minus Rb's share; with
            // the same values 1 − 10000/21000 ≈ 0.524, shown as "52 %".
            duty = 1 - rb / (ra + 2 * rb);
            String s = getString(R.string.Frequency) + " = " + formatFrequency(freq) + " , "
                    + getString(R.string.Duty_cycle) + " = " + String.format(Locale.getDefault(), "%.0f %%", duty * 100);
            tvResult.setText(s);
            // Above 100 kHz the result is still shown, but a long toast warning from the string
            // resources follows it.
            if (freq > 100000) {
                Toast.makeText(context, getString(R.string.ASTABLE_MAX_FREQ), Toast.LENGTH_LONG).show();
            }


        }
    }

    /**
     * User click on clear button
     */
    public void OnBtnClear_Click(View view) {
        // Once the fields are empty, every computeValue reads 0, so Calculate does nothing until
        // all three are filled again.
        etRa.setText("");
        etRb.setText("");
        etC2.setText("");
        tvResult.setText("");
    }

    /**
     * User click on C-- button
     */
    public void OnBtn_C_Dec_Click(View v) {
        ResistorCalc calc = new ResistorCalc();
        double c_val = computeValue(2);
        // Steps from the current value in farads to the previous value of the capacitor series
        // chosen in ResistorSettings. showValue may move the unit spinner if the new value crosses
        // a unit boundary.
        double c_dec = calc.prevCapacitor(ResistorSettings.getInstance().getCapSeries(), c_val);

        showValue(2, c_dec);
    }

    /**
     * User click on C++ button
     */
    public void OnBtn_C_Inc_Click(View v) {
        ResistorCalc calc = new ResistorCalc();
        double c_val = computeValue(2);
        // Same as the decrement, but steps to the next value of the series.
        double c_inc = calc.nextCapacitor(ResistorSettings.getInstance().getCapSeries(), c_val);
        showValue(2, c_inc);
    }


    public void OnBtn_Ra_Dec_Click(View v) {
        ResistorCalc calc = new ResistorCalc();
        double r_val = computeValue(0);
        // Resistor steps work in ohms with the resistor series from ResistorSettings, so showValue
        // picks the unit again for the result.
        double r_dec = calc.prevResistor(ResistorSettings.getInstance().getResSeries(), r_val);
        showValue(0, r_dec);
    }

    public void OnBtn_Ra_Inc_Click(View v) {
        ResistorCalc calc = new ResistorCalc();
        double r_val = computeValue(0);
        double r_inc = calc.nextResistor(ResistorSettings.getInstance().getResSeries(), r_val);
        showValue(0, r_inc);

    }


    public void OnBtn_Rb_Dec_Click(View v) {
        ResistorCalc calc = new ResistorCalc();
        double r_val = computeValue(1);
        double r_dec = calc.prevResistor(ResistorSettings.getInstance().getResSeries(), r_val);
        showValue(1, r_dec);

    }

    public void OnBtn_Rb_Inc_Click(View v) {
        ResistorCalc calc = new ResistorCalc();
        double r_val = computeValue(1);
        double r_inc = calc.nextResistor(ResistorSettings.getInstance().getResSeries(), r_val);
        showValue(1, r_inc);
    }


    /**
     * Refresh single interface
     *
     * @param n    0 - RA , 1- RB , 2- C2
     * @param val : in ohm or Farad. Auto select Ohm/KOhm/MOhm, uF/nF/pF
     */
    public void showValue(int n, double val) {
        // Parallel arrays indexed by n, so n selects a field and its unit spinner together.
        ClearableEditText[] et = {etRa, etRb, etC2};
        Spinner[] sp = {spinnerRa, spinnerRb, spinnerC};
        if (n < 0 || n > 2) {
            return;
        }
        if (n == 0 || n == 1) {
            // Resistor units switch at 1000 and 1E6 ohms: 4700 shows as "4.70" at position 1 (kΩ),
            // and exactly 1000 already goes to kΩ.
            if (val < 1000) {
                sp[n].setSelection(0);
                // Two decimals are written using the default locale, which attachBaseContext may
                // have replaced.
                et[n].setText(String.format(Locale.getDefault(), "%.2f", val));
            } else if (val < 1E6) {
                sp[n].setSelection(1);
                et[n].setText(String.format(Locale.getDefault(), "%.2f", val / 1000.0));
            } else {
                sp[n].setSelection(2);
                et[n].setText(String.format(Locale.getDefault(), "%.2f", val / 1E6));
            }
        } else {
            // Capacitor units are tested from the smallest up: 2.2E-8 F is under 1E-6 but not
            // under 1E-9, so it shows as "22.00" at position 1 (nF). Anything from 1E-6 up stays
            // in µF.
            if (val < 1E-9) {
                sp[n].setSelection(2);
                et[n].setText(String.format(Locale.getDefault(), "%.2f", val * 1E12));
            } else if (val < 1E-6) {
                sp[n].setSelection(1);
                et[n].setText(String.format(Locale.getDefault(), "%.2f", val * 1E9));
            } else {
                sp[n].setSelection(0);
                et[n].setText(String.format(Locale.getDefault(), "%.2f", val * 1E6));
            }
        }
    }

    /**
     * Override this function to change the language
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved index selects a language and a country from the two parallel arrays below;
        // index 0 keeps the system configuration untouched.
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

            // From API 24 the locale goes through setLocale. Above API 24 a new configuration
            // context is attached and the method returns early.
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
            // API 24 and older attach the original context first, because getResources needs an
            // attached base, and then push the changed configuration into it.
            super.attachBaseContext(newBase);
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * Compute value from GUI
     *
     * @param n 0 -ohm, 1 - Ohm, 2 -F
     */
    public double computeValue(int n) {
        double val = 0, multiplier = 1;
        int index;
        if (n < 0 || n > 2) {
            // An out-of-range n yields 0, which the calculation treats as a missing input.
            return 0;
        }
        switch (n) {
            case 0:
                val = NumberParser.parseDoubleOrDefault(etRa.getText().toString(), 0);
                index = spinnerRa.getSelectedItemPosition();
                // For example, "4.7" with position 1 gives 4700 ohms.
                multiplier = multipliers[index];
                break;
            case 1:
                val = NumberParser.parseDoubleOrDefault(etRb.getText().toString(), 0);
                index = spinnerRb.getSelectedItemPosition();
                multiplier = multipliers[index];
                break;
            case 2:
                val = NumberParser.parseDoubleOrDefault(etC2.getText().toString(), 0);
                index = spinnerC.getSelectedItemPosition();
                // The capacitor uses the farad factors instead, so "4.7" at position 1 gives
                // 4.7E-9 F.
                multiplier = divisors[index];
                break;
        }


        return (val * multiplier);
    }

    /**
     * openActivity given selection
     *
     * @param n : selection ,0=Circuit,1=Frequency,2=Component value
     */
    public void openActivity(int n) {
        // Each case starts the target page and finishes this one, so pages replace each other
        // instead of piling up on the back stack. Case 1 reopens this same page, and any other n
        // does nothing.
        switch (n) {
            case 0:
                startActivity(new Intent(context, Frag_astable_circuit.class));
                finish();
                break;
            case 1:
                startActivity(new Intent(context, Frag_astable_freq.class));
                finish();
                break;
            case 2:
                startActivity(new Intent(context, Frag_astable_comp.class));
                finish();
                break;
        }
    }

    /**
     * Init interface
     */
    public void initViews() {
        etRa = findViewById(R.id.et_RA);
        etRb = findViewById(R.id.et_RB);
        etC2 = findViewById(R.id.et_C2);
        spinnerRa = findViewById(R.id.spinner_RA);
        spinnerRb = findViewById(R.id.spinner_RB);
        spinnerC = findViewById(R.id.spinner_C);
        tvResult = findViewById(R.id.tv_result);

        btnRaDec = findViewById(R.id.btn_ra_dec);
        btnRaInc = findViewById(R.id.btn_ra_inc);
        btnRbDec = findViewById(R.id.btn_rb_dec);
        btnRbInc = findViewById(R.id.btn_rb_inc);
        btnCapDec = findViewById(R.id.btn_cap_dec);
        btnCapInc = findViewById(R.id.btn_cap_inc);
        btnCalc = findViewById(R.id.btn_cal);
        Button[] btn = {btnRaDec, btnRaInc, btnRbDec, btnRbInc, btnCapDec, btnCapInc, btnCalc};
        for (int i = 0; i < btn.length; i++) {
            buttons[i] = btn[i];
            buttons[i].setOnClickListener(this);
        }

        btnCircuit = findViewById(R.id.btn_cir);
        btnFreq = findViewById(R.id.btn_freq);
        btnComp = findViewById(R.id.btn_comp);

        btnCircuit.setOnClickListener(this);
        btnFreq.setOnClickListener(this);
        btnComp.setOnClickListener(this);

        // The banner container is removed from the layout when the application reports that
        // banners are disabled.
        Myapp app = (Myapp) (getApplication());
        if (!app.isAdBannerEnabled()) {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }

    }

    /**
     * User click on AD Banner
     *
     * @param view View of the ad banner
     */
    public void onBanner_click(View view) {
        Myapp app = (Myapp) (getApplication());
        app.openBannerLink(context);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard on every press before checking which button was hit. The handlers are
        // called with a null view, which they never read.
        AppUtil.hideKeyboard(this);

        if (v == btnCircuit) {
            openActivity(0);
        }
        if (v == btnComp) {
            openActivity(2);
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
        if (v == btnCalc) {
            OnBtnCalculate_Click(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views, and initViews must run
        // before showValue writes into them.
        setContentView(R.layout.frag_astable_freq);

        // Small screens are locked to portrait; large screens keep the system orientation.
        if (!ScreenUtils.isLargeScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        context = this;
        app = (Myapp) getApplicationContext();
        setTitle(getString(R.string.Astable));
        initViews();
        // A fresh AstableData is built from the context, then replaced by the parcel stored under
        // "m_astableData" when the activity is recreated.
        data = new AstableData(context);
        if (savedInstanceState != null) {
            data = savedInstanceState.getParcelable("m_astableData");
        }

        // Fills the fields from the data and runs the calculation at once, so the result line
        // appears without pressing Calculate.
        showValue(0, data.resistorA);
        showValue(1, data.resistorB);
        showValue(2, data.capacitance);
        OnBtnCalculate_Click(null);
    }

    @Override
    protected void onDestroy() {
        Log.d("timer555", "Frag_astable_freq : onDestroy: ");
        super.onDestroy();
        // Copies the current fields back into the data and saves it through the context, so what
        // was last on screen is what gets stored.
        data.resistorA = computeValue(0);
        data.resistorB = computeValue(1);
        data.capacitance = computeValue(2);
        data.save(context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("timer555", "Tab - onSaveInstanceState: ");

        // Reads the fields at save time so the parcel carries edits that were never calculated;
        // the key matches the one onCreate reads.
        data.resistorA = computeValue(0);
        data.resistorB = computeValue(1);
        data.capacitance = computeValue(2);
        outState.putParcelable("m_astableData", data);
    }

    /**
     * Format the frequency in Hz , KHz or MHz
     *
     * @param freq : frequency in Hz
     * @return : formatted string
     */
    public String formatFrequency(double freq) {
        String s;
        // Units switch at 1000 and 1E6 Hz, with one decimal, so 68571 Hz becomes "68.6 kHz".
        if (freq < 1000) {
            s = String.format(Locale.getDefault(), "%.1f Hz", freq);
        } else if (freq < 1E6) {
            s = String.format(Locale.getDefault(), "%.1f kHz", freq / 1000.0);
        } else {
            s = String.format(Locale.getDefault(), "%.1f MHz", freq / 1E6);
        }

        return s;
    }
}
