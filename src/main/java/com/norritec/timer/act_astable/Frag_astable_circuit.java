/*
 * Shows the astable circuit diagram: a WebView loads a local HTML page in a light or dark version,
 * and two buttons replace this activity with the frequency or component page. Before the layout is
 * built, attachBaseContext applies the language stored in LangPrefData, so resources load in that
 * language. The ad banner row is hidden when the app reports banners as disabled.
 */
package com.norritec.timer.act_astable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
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

public class Frag_astable_circuit extends AppCompatActivity implements View.OnClickListener {
    /**
     * context is set in onCreate, and openPage and onBanner_click use it, so both rely on onCreate
     * having run.
     */
    Context context;

    /* Layout */
    WebView webView;
    Button circuitButton, frequencyButton, componentButton;

    @Override
    protected void attachBaseContext(Context newBase) {
        LangPrefData pref_data = new LangPrefData(newBase);
        int lang_idx = pref_data.getLocaleIndex();
        Context context=null;

        // Index 0 keeps the system language. Any other index picks entries from lan and country,
        // for example 7 gives zh-TW and 8 gives zh-CN, and it must stay within 1 to 17 to index
        // the arrays.
        if (pref_data.getLocaleIndex() == 0) {
            super.attachBaseContext(newBase);
        } else {
            String[] lan = new String[]{"", "en", "de", "fr", "it", "es", "pt",
                    "zh", "zh", "ja", "ko", "ru", "th", "vi", "ms", "hi", "in", "tr"};
            String[] country = new String[]{"", "US", "DE", "FR", "IT", "ES", "PT",
                    "TW", "CN", "", "", "", "TH", "VI", "MS", "", "", ""};
            Locale locale;
            // From API N up, the configuration gets setLocale. Above N, a new context from
            // createConfigurationContext becomes the base; at exactly N the resources are updated
            // in place instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = new Locale(lan[lang_idx], country[lang_idx]);

                Locale.setDefault(locale);
                Configuration config = newBase.getResources().getConfiguration();
                config.setLocale(locale);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    context = newBase.createConfigurationContext(config);
                    super.attachBaseContext(context);
                } else {
                    super.attachBaseContext(newBase);
                    // getResources works here only because super.attachBaseContext has just
                    // attached newBase; called earlier, there is no base context yet.
                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                }

            } else {
                locale=new Locale(lan[lang_idx], country[lang_idx]);
                Locale.setDefault(locale);
                Configuration config = newBase.getResources().getConfiguration();
                config.locale = locale;

                super.attachBaseContext(newBase);
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            }
        }
    }

    /**
     * Each case starts the target page and finishes this one, so pages replace each other rather
     * than stack up; index 0 restarts this page, and an index outside 0 to 2 does nothing.
     */
    public void openPage(int index) {
        switch (index) {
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

    public void initViews() {
        webView = findViewById(R.id.webView1);
        circuitButton = findViewById(R.id.btn_cir);
        frequencyButton = findViewById(R.id.btn_freq);
        componentButton = findViewById(R.id.btn_comp);

        circuitButton.setOnClickListener(this);
        frequencyButton.setOnClickListener(this);
        componentButton.setOnClickListener(this);

        /* Ad banner */
        Myapp app;
        app = (Myapp) getApplication();
        // The banner row is hidden when ads are off; otherwise it keeps the visibility the layout
        // gives it.
        if (app.isAdBannerEnabled() == false) {
            LinearLayout layout = findViewById(R.id.ll_banner);
            layout.setVisibility(View.GONE);
        }
    }


    public void loadDiagram() {
        // JavaScript and built-in zoom are enabled before loadUrl, so the asset page loads with
        // them; DarkModeHelper chooses between the light and dark files.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        if (DarkModeHelper.isDarkMode(this) == false) {
            webView.loadUrl("file:///android_asset/astable.html");
        } else {
            webView.loadUrl("file:///android_asset/astable_dark.html");  /* dark background html web page*/
        }
    }

    public void onBanner_click(View view) {
        Myapp app;
        app = (Myapp) getApplication();
        app.openBannerLink(context);
    }

    @Override
    public void onClick(View view) {
        // Only the frequency and component buttons act; a click on the circuit button, this page's
        // own, matches neither branch.
        if (view == frequencyButton) {
            openPage(1);
        }
        if (view == componentButton) {
            openPage(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_astable_circuit);

        if (!ScreenUtils.isLargeScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // context is assigned before initViews wires the buttons, so openPage never sees a null
        // context.
        context = this;

        setTitle(getString(R.string.Astable));
        initViews();
        loadDiagram();
    }
}
