/*
 * Shows the astable formula page in a WebView. One of four bundled HTML assets is chosen by two
 * tests: whether the app uses vector graphics, and whether dark mode is active. The other
 * lifecycle callbacks only log.
 */
package app.timer555.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.util.DarkModeHelper;

import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

public class AstableFormulaFragment extends Fragment {
    Myapp app;
    /**
     * Tag for logging
     */
    final String logTag = "timer555";

    @Override
    public void onPause() {
        super.onPause();
        Log.d(logTag, "Frag_timer_astable_circuit - onPause: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag, "Frag_timer_astable_circuit - onResume: ");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(logTag, "Frag_timer_astable_circuit - onCreateView: ");
        View view = inflater.inflate(R.layout.activity_astable_formula_new, null);
        // app must be set here because the asset choice below reads useVectorGraphics.
        app = (Myapp) getActivity().getApplication();

        WebView webView = view.findViewById(R.id.webView1);
        // JavaScript, built-in zoom and file access are enabled before any page loads, so they
        // apply to the asset page.
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);

        // The vector or bitmap choice comes first, and each branch then picks its light or dark
        // file.
        if (app.useVectorGraphics()) {
            if (!DarkModeHelper.isDarkMode(getActivity())) {
                webView.loadUrl("file:///android_asset/astable_vector.html");
            } else {
                webView.loadUrl("file:///android_asset/astable_vector_dark.html");
            }
        } else {
            if (!DarkModeHelper.isDarkMode(getActivity())) {
                webView.loadUrl("file:///android_asset/astable.html");
            } else {
                webView.loadUrl("file:///android_asset/astable_dark.html");
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "Frag_timer_astable_circuit - onDestroy: ");
    }
}
