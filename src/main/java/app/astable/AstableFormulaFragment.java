/*
 * Shows the astable formula page in a WebView loaded from a bundled asset, with JavaScript,
 * built-in zoom and file access switched on before loading.
 */
package app.astable;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.util.DarkModeHelper;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

public class AstableFormulaFragment extends Fragment {
    Myapp app;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_dc_astable_formula_new, null);
        app = (Myapp) requireActivity().getApplication();

        final WebView webView1 = view.findViewById(R.id.webView1);

        webView1.getSettings().setJavaScriptEnabled(true);

        webView1.getSettings().setBuiltInZoomControls(true);
        webView1.getSettings().setAllowFileAccess(true);

        // The dark or light version of the page is chosen once, when the view is created, from the
        // current dark-mode state.
        if (DarkModeHelper.isDarkMode(requireActivity())) {
            webView1.loadUrl("file:///android_asset/dc_astable_dark.htm");
        } else {
            webView1.loadUrl("file:///android_asset/dc_astable.htm");
        }

        return view;
    }
}
