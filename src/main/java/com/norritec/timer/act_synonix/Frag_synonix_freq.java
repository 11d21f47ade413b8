/*
 * An activity computes a 555 monostable pulse width from one resistor and one capacitor, each
 * typed as a number with a unit spinner, and converts both to ohms and farads before multiplying.
 * On creation, MonoData supplies starting values, from preferences or from the saved instance
 * state. setValue writes them into the fields and picks the units, then the result is calculated
 * at once. On save-instance-state and on destroy, the fields are read back into MonoData, and on
 * destroy it is also persisted. attachBaseContext applies a stored language choice before any
 * resources or formatting are used.
 */
package com.norritec.timer.act_synonix;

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

/**
 * Synonix 555 screen. The pulse width is computed from one resistor and one capacitor, each
 * entered as a number plus a unit spinner.
 */
public class Frag_synonix_freq extends AppCompatActivity implements View.OnClickListener {
    Context context;
    /**
     * initViews fills slots 0 to 4 with the four step buttons and the calculate button.
     */
    Button[] buttons = new Button[6];
    Button btnCalculate, btnCircuit, btnFrequency, btnComponent;
    ClearableEditText etResistor, etCapacitor;
    Spinner spinnerResistor, spinnerCapacitor;
    TextView tvResult;
    Button btnResInc, btnResDec, btnCapInc, btnCapDec;
    /**
     * Indexed by the resistor spinner position: position 0 is ×1, 1 is ×1000 and 2 is ×1e6.
     * setValue selects positions that match these factors.
     */
    final double[] resistor_multiplier = new double[]{1, 1000, 1000000};
    /**
     * Indexed by the capacitor spinner position. For example, "47" at position 1 gives 47 × 1e-9 =
     * 4.7e-8 F, and setValue selects position 2 for values below 1e-9.
     */
    final double[] capacitor_multiplier = new double[]{1e-6, 1e-9, 1e-12};
    Myapp app;

    @Override
    protected void attachBaseContext(Context newBase) {
        LangPrefData preference = new LangPrefData(newBase);
        // Index 0 keeps the system locale. Any other index picks entries from the two parallel
        // arrays below, so it must stay within their 18 entries.
        int lang_index = preference.getLocaleIndex();
        if (preference.getLocaleIndex() == 0) {
            super.attachBaseContext(newBase);
            return;
        }
        // lang and country share an index: 7 gives zh_TW and 8 gives zh_CN. An empty country
        // yields a language-only locale.
        String lang[] = new String[]{"", "en", "de", "fr", "it", "es", "pt", "zh", "zh", "ja", "ko", "ru", "th", "vi", "ms", "hi", "in", "tr"};
        String country[] = new String[]{"", "US", "DE", "FR", "IT", "ES", "PT", "TW", "CN", "", "", "", "TH", "VI", "MS", "", "", ""};

        Locale languageLocale = new Locale(lang[lang_index], country[lang_index]);
        // Setting the default also changes String.format(Locale.getDefault()) in formatTime and
        // setValue, so the decimal separator follows the chosen language.
        Locale.setDefault(languageLocale);

        Configuration config = newBase.getResources().getConfiguration();
        // Above API 24 a new configuration context replaces the base. On API 24 and below,
        // execution falls through to updateConfiguration after attaching.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(languageLocale);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                newBase = newBase.createConfigurationContext(config);
                super.attachBaseContext(newBase);
                return;
            }
        } else {
            config.locale = languageLocale;
        }
        super.attachBaseContext(newBase);
        // This runs after super.attachBaseContext because getResources needs the base context
        // attached first.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * Synonix pulse width is t = 1.1·R·C. For example, 10 kΩ and 0.1 µF give 1.1e-3 s, shown as
     * "1.100 ms".
     */
    public void OnBtnCalculate_Click(View v) {
        double r, c, pw;

        r = getResistance();
        c = getCapacitance();
        // A zero resistance or capacitance returns early, so the previous result text stays on
        // screen.
        if ((r == 0) || (c == 0)) return;
        pw = 1.1 * r * c;
        String ss = getString(R.string.output_pulse_width) + " = " + formatTime(pw);
        tvResult.setText(ss);
    }

    public void OnBtnClear_Click(View v) {
        etResistor.setText("");
        etCapacitor.setText("");
        tvResult.setText("");
    }

    /**
     * Passes the configured capacitor series and the current capacitance to ResistorCalc. The
     * returned value is written back through setValue, which also reselects the unit spinner.
     */
    public void OnBtn_Cap_Dec_Click(View v) {
        ResistorCalc e = new ResistorCalc();
        double c;
        c = e.prevCapacitor(ResistorSettings.getInstance().getCapSeries(), getCapacitance());
        setValue(1, c);
    }

    public void OnBtn_Cap_Inc_Click(View v) {
        double c;
        ResistorCalc e = new ResistorCalc();
        c = e.nextCapacitor(ResistorSettings.getInstance().getCapSeries(), getCapacitance());
        setValue(1, c);
    }

    /**
     * Same flow as the capacitor step buttons, using the resistor series and setValue index 0.
     */
    public void OnBtn_Res_Dec_Click(View v) {
        ResistorCalc e = new ResistorCalc();
        double r;
        r = e.prevResistor(ResistorSettings.getInstance().getResSeries(), getResistance());
        setValue(0, r);
    }

    public void OnBtn_Res_Inc_Click(View v) {
        double r;
        ResistorCalc e = new ResistorCalc();
        r = e.nextResistor(ResistorSettings.getInstance().getResSeries(), getResistance());
        setValue(0, r);
    }

    /**
     * Picks the largest unit that keeps the value at 1 or more. For example, 5e-7 s is below 1e-6
     * and formats as "500.000 ns".
     */
    public String formatTime(double val) {
        String s;
        if (val < 1e-6) {
            s = String.format(Locale.getDefault(), "%.3f ns", val * 1.0e9);
        } else if (val < 1e-3) {
            s = String.format(Locale.getDefault(), "%.3f us", val * 1.0e6);
        } else if (val < 1) {
            s = String.format(Locale.getDefault(), "%.3f ms", val * 1.0e3);
        } else {
            s = String.format(Locale.getDefault(), "%.3f s", val);
        }
        return s;
    }

    /**
     * Each branch starts the target screen and finishes this one. Index 1 restarts this same
     * screen, and indexes other than 0 to 2 do nothing.
     */
    public void navigateTo(int index) {
        if (index == 0) {
            startActivity(new Intent(context, Frag_synonix_circuit.class));
            finish();
        } else if (index == 1) {
            startActivity(new Intent(context, Frag_synonix_freq.class));
            finish();
        } else if (index == 2) {
            startActivity(new Intent(context, Frag_synonix_comp.class));
            finish();

        }
    }

    /**
     * Text that yields 0 gives 0 F, which the calculate guard rejects. For example, "100" at
     * spinner position 1 gives 1e-7 F.
     */
    public double getCapacitance() {
        double c;
        String s;
        int index;

        s = etCapacitor.getText().toString();
        c = NumberParser.parseDoubleOrDefault(s, 0);
        index = spinnerCapacitor.getSelectedItemPosition();
        c *= capacitor_multiplier[index];
        return c;
    }

    /**
     * For example, "10" at spinner position 1 gives 10 × 1000 = 10000 Ω.
     */
    public double getResistance() {
        double r;
        String s;
        int index;

        s = etResistor.getText().toString();
        r = NumberParser.parseDoubleOrDefault(s, 0);
        index = spinnerResistor.getSelectedItemPosition();
        r *= resistor_multiplier[index];
        return r;
    }

    /**
     * find view to variables
     */
    public void initViews() {
        etResistor = findViewById(R.id.et_R);
        etCapacitor = findViewById(R.id.et_C2);
        spinnerResistor = findViewById(R.id.spinner_R);
        spinnerCapacitor = findViewById(R.id.spinner_C);
        tvResult = findViewById(R.id.tv_result);
        btnResInc = findViewById(R.id.btn_res_inc);
        btnResDec = findViewById(R.id.btn_res_dec);
        btnCapInc = findViewById(R.id.btn_cap_inc);
        btnCapDec = findViewById(R.id.btn_cap_dec);
        btnCalculate = findViewById(R.id.btn_cal);
        Button[] clickButtons = new Button[5];
        clickButtons[0] = btnResDec;
        clickButtons[1] = btnResInc;
        clickButtons[2] = btnCapDec;
        clickButtons[3] = btnCapInc;
        clickButtons[4] = btnCalculate;
        for (int i = 0; i < clickButtons.length; i++) {
            buttons[i] = clickButtons[i];
            buttons[i].setOnClickListener(this);
        }

        btnCircuit = findViewById(R.id.btn_cir);
        btnFrequency = findViewById(R.id.btn_freq);
        btnComponent = findViewById(R.id.btn_comp);
        btnCircuit.setOnClickListener(this);
        btnFrequency.setOnClickListener(this);
        btnComponent.setOnClickListener(this);

        // The banner container is hidden when the application reports ads as disabled.
        if (!((Myapp) getApplication()).isAdBannerEnabled()) {
            LinearLayout ll = findViewById(R.id.ll_banner);
            ll.setVisibility(View.GONE);
        }
    }

    public void onBanner_click(View v) {
        ((Myapp) getApplication()).openBannerLink(context);
    }


    @Override
    public void onClick(View v) {
        // The keyboard is hidden first on every click. The checks below are independent, and
        // btnFrequency has no branch, so clicking it only hides the keyboard.
        AppUtil.hideKeyboard(this);
        if (v == btnCircuit) navigateTo(0);
        if (v == btnComponent) navigateTo(2);
        if (v == btnResInc) OnBtn_Res_Inc_Click(null);
        if (v == btnResDec) OnBtn_Res_Dec_Click(null);
        if (v == btnCapInc) OnBtn_Cap_Inc_Click(null);
        if (v == btnCapDec) OnBtn_Cap_Dec_Click(null);
        if (v == btnCalculate) OnBtnCalculate_Click(null);
    }

    /**
     * Loaded from preferences in onCreate and replaced by the parcelled copy when the activity is
     * recreated.
     */
    MonoData monoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_synonix_frequency);
        if (!ScreenUtils.isLargeScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context = this;
        app = (Myapp) getApplicationContext();
        setTitle(getString(R.string.Synonix));
        initViews();
        monoData = new MonoData(context);

        if (savedInstanceState != null) {
            Log.d("timer555", "Frag_synonix_freq : onCreateView: restore");
            // The preference-loaded object built just above is discarded here in favour of the one
            // stored under "m_monoData" by onSaveInstanceState.
            monoData = savedInstanceState.getParcelable("m_monoData");
        }
        Log.d("timer555", "frag:oncreateview: r=" + monoData.resistance + " , c=" + monoData.capacitance);
        // The fields must be filled before calculating, because OnBtnCalculate_Click reads them
        // back through getResistance and getCapacitance.
        setValue(0, monoData.resistance);
        setValue(1, monoData.capacitance);
        OnBtnCalculate_Click(null);

        Log.d("timer555", "onCreate: s = " + String.format(Locale.getDefault(), "%f", 12.345));
        Log.d("timer555", "onCreate: locale country = " + Locale.getDefault().getCountry());
        Log.d("timer555", "onCreate: locale lange = " + Locale.getDefault().getLanguage());

    }

    @Override
    protected void onDestroy() {
        Log.d("timer555", "Frag_synonix_freq : onDestroy: ");
        super.onDestroy();
        // The views still hold their text after super.onDestroy. The values saved here become the
        // next launch's starting values.
        monoData.resistance = getResistance();
        monoData.capacitance = getCapacitance();
        monoData.save(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("timer555", "Frag_synonix_freq : onPause ");
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("timer555", "Frag_synonix_freq : onResume ");
    }

    /**
     * Index 0 is the resistor and 1 the capacitor; other indexes are ignored. For example, 4700 Ω
     * is below 1e6 and shows "4.70" at position 1, while 2.2e-10 F is below 1e-9 and shows
     * "220.00" at position 2. Two decimals mean 1234 Ω reads back as 1230 Ω.
     */
    public void setValue(int index, double value) {
        ClearableEditText et[] = new ClearableEditText[2];
        Spinner spinner[] = new Spinner[2];
        String ss;

        et[0] = etResistor;
        et[1] = etCapacitor;
        spinner[0] = spinnerResistor;
        spinner[1] = spinnerCapacitor;

        if ((index < 0) || (index > 1)) return;
        if (index == 0) {
            if (value < 1000) {
                ss = String.format(Locale.getDefault(), "%.2f", value);
                et[index].setText(ss);
                spinner[index].setSelection(0);
            } else if (value < 1e6) {
                ss = String.format(Locale.getDefault(), "%.2f", value / 1000);
                et[index].setText(ss);
                spinner[index].setSelection(1);
            } else {
                ss = String.format(Locale.getDefault(), "%.2f", value / 1e6);
                et[index].setText(ss);
                spinner[index].setSelection(2);
            }
        } else {
            if (value < 1e-9) {
                ss = String.format(Locale.getDefault(), "%.2f", value * 1e12);
                et[index].setText(ss);
                spinner[index].setSelection(2);
            } else if (value < 1e-6) {
                ss = String.format(Locale.getDefault(), "%.2f", value * 1e9);
                et[index].setText(ss);
                spinner[index].setSelection(1);
            } else {
                ss = String.format(Locale.getDefault(), "%.2f", value * 1e6);
                et[index].setText(ss);
                spinner[index].setSelection(0);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("timer555", "Frag_synonix_freq - onSaveInstanceState: " );
        // These values are read back from the same key in onCreate when the activity is recreated.
        monoData.resistance = getResistance();
        monoData.capacitance = getCapacitance();
        outState.putParcelable("m_monoData", monoData);
    }

}
