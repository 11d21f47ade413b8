package app.synonix.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.DarkModeHelper;

import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

/**
 * Shows the synonix formula page in a WebView, choosing one of four bundled asset pages by
 * image style (vector or bitmap) and by whether dark mode is on.
 */
public class SynonixFormulaFragment extends Fragment {
    Myapp app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.activity_synonix_formula_new, null);
        app = (Myapp) requireActivity().getApplication();
        // with zoom controls
        WebView webView = view.findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);
        FragmentActivity context = requireActivity();
        // pick the vector or bitmap page, each in a light and a dark variant
        if (app.useVectorGraphics()) {
            if (!DarkModeHelper.isDarkMode(context))
                webView.loadUrl("file:///android_asset/synonix_vector.html");
            else
                webView.loadUrl("file:///android_asset/synonix_vector_dark.html");
        }
        else
        {
            if (!DarkModeHelper.isDarkMode(context))
                webView.loadUrl("file:///android_asset/synonix.html");
            else
                webView.loadUrl("file:///android_asset/synonix_dark.html");
        }
        return view;
    }
}
