/*
 * Shows the circuit page of the synonix screens: a WebView loads a bundled HTML asset, the dark or
 * light variant chosen by DarkModeHelper, with JavaScript and zoom controls on. The frequency and
 * component buttons start their activity and finish this one, so switching replaces this screen
 * instead of stacking on it. attachBaseContext applies the language saved in LangPrefData before
 * any resource is read. onCreate then inflates the layout, finds the views and loads the page, in
 * that order.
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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.util.DarkModeHelper;
import app.util.ScreenUtils;
import com.norritec.act_lang.LangPrefData;

import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

import java.util.Locale;

public class Frag_synonix_circuit extends AppCompatActivity implements View.OnClickListener{
    /**
     * Assigned in onCreate; openTab and onBanner_click use it, so they depend on onCreate having
     * run.
     */
    Context context;

    WebView webView;
    Button cirButton, freqButton, compButton;



    /**
     * Index 0 keeps the system locale. Other indexes select from the parallel lang and country
     * arrays, which must stay the same length and order, and an index above 17 throws. An empty
     * country gives a language-only locale, e.g. index 9 yields "ja".
     */
    @Override
    protected void attachBaseContext(Context context) {
        /* set language */
        LangPrefData pd = new LangPrefData(context);
        // The same index selects from both the lang and country arrays below.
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
                // Above API 24 the locale is applied through a wrapped configuration context, and
                // the method returns before updateConfiguration. On API 24 itself only setLocale
                // runs, and the code falls through to updateConfiguration.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    context = context.createConfigurationContext(config);
                    super.attachBaseContext(context);
                    return;
                }
            } else {
                // Before API 24 the locale is set through the Configuration.locale field.
                config.locale = locale;
            }

            super.attachBaseContext(context);
            // getResources works only after super.attachBaseContext has run, which is why this
            // call comes second.
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * Index 0 restarts this same screen, and any index outside 0 to 2 does nothing.
     */
    public void openTab(int idx)
    {
        switch(idx) {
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

    public void initViews()
    {
        webView = findViewById(R.id.webView1);
        cirButton = findViewById(R.id.btn_cir);
        freqButton = findViewById(R.id.btn_freq);
        compButton = findViewById(R.id.btn_comp);

        cirButton.setOnClickListener(this);
        freqButton.setOnClickListener(this);
        compButton.setOnClickListener(this);

        if (!((Myapp) getApplication()).isAdBannerEnabled())
        {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }
    }

    public void loadCircuitPage()
    {
        // The settings are applied before loadUrl so that the page loads with them in effect.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        if (!DarkModeHelper.isDarkMode(this)) {
            webView.loadUrl("file:///android_asset/synonix.html");
        } else {
            webView.loadUrl("file:///android_asset/synonix_dark.html");
        }
    }

    public void onBanner_click(View v)
    {
        ((Myapp) getApplication()).openBannerLink(context);
    }

    @Override
    public void onClick(View v) {
        // A click on cirButton changes nothing, because this activity already shows the circuit
        // page.
        if (v == freqButton) openTab(1);
        if (v == compButton) openTab(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_synonix_circuit);
        // Small screens are locked to portrait, while large screens may rotate.
        if (!ScreenUtils.isLargeScreen(this)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        setTitle(getString(R.string.Synonix));

        initViews();
        loadCircuitPage();

        // Nothing is restored from the bundle, because the page is loaded again on every creation.
        if (savedInstanceState != null) {
            Log.d("timer555", "Frag_synonix_circuit : onCreateView: restore");
        }
    }
}
