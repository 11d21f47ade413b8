/*
 * Shows the DC astable circuit page, a bundled HTML asset in a WebView, in either a light or a
 * dark variant. Navigation buttons switch to the frequency or component value page by starting it
 * and finishing this one. The saved language preference is applied before the layout loads, and
 * the ad banner is hidden when the application disables banners.
 */
package com.norritec.timer.act_astable_dc;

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

public class Frag_astable_dc_circuit extends AppCompatActivity implements View.OnClickListener {

    WebView webView;
    Button btnCircuit, btnFreq, btnComp;
    Context context;

    /**
     * Override this function to change the language
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Index 0 keeps the system configuration; any other index builds the locale from the
        // parallel language and country arrays and makes it the default.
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

            // Above API 24 a configuration context is attached and the method returns. API 24 and
            // older attach the original context first and then push the changed configuration into
            // its resources.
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
            super.attachBaseContext(newBase);
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * openActivity given selection
     *
     * @param n : selection ,0=Circuit,1=Frequency,2=Component value
     */
    public void openActivity(int n) {
        // Starting the target and finishing this activity swaps pages instead of stacking them; an
        // n outside 0 to 2 does nothing.
        switch (n) {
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
        webView = findViewById(R.id.webView1);
        btnCircuit = findViewById(R.id.btn_cir);
        btnFreq = findViewById(R.id.btn_freq);
        btnComp = findViewById(R.id.btn_comp);

        btnCircuit.setOnClickListener(this);
        btnFreq.setOnClickListener(this);
        btnComp.setOnClickListener(this);

        // The banner container is removed when the application reports that banners are disabled.
        Myapp app = (Myapp) (getApplication());
        if (!app.isAdBannerEnabled()) {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }
    }

    public void loadCircuitPage() {
        // JavaScript and built-in zoom are turned on before loading, so they apply to the asset
        // page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The dark asset is picked when DarkModeHelper reports dark mode; both pages come from the
        // app's assets folder.
        if (!DarkModeHelper.isDarkMode(this))
            webView.loadUrl("file:///android_asset/dc_astable.htm");
        else
            webView.loadUrl("file:///android_asset/dc_astable_dark.htm");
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
        // Only the frequency and component buttons switch pages; a press on the circuit button
        // matches neither check, so the page stays as it is.
        if (v == btnFreq) {
            openActivity(1);
        }
        if (v == btnComp) {
            openActivity(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews looks up its views, and initViews must run
        // before loadCircuitPage uses the WebView.
        setContentView(R.layout.activity_dc_astable_circuit);
        if (!ScreenUtils.isLargeScreen(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        context = this;
        setTitle(getString(R.string.Astable_dc));

        initViews();
        loadCircuitPage();
    }
}
