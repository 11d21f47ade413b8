/*
 * Robolectric tests for the duty-cycle astable tab host. They reuse AstableTabTest's page, dialog
 * and save helpers and cover the formula page and back handling, the frequency page's result text,
 * the component search's tolerance on frequency and duty along with its ten-row cap, and the high
 * and low times written to the saved file.
 */
package com.norritec.timer555calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.norritec.act_calculator.timer555.astable_dc.Activity_astable_dc_tab;
import com.norritec.act_calculator.timer555.astable_dc.AstableDC_Data;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DcAstableTabTest {
    final Myapp app = (Myapp) RuntimeEnvironment.getApplication();

    /** Rows of the list on the components page after a search for kHz at the given duty. */
    static List<AstableDC_Data> search(View view, String kHz, int duty) {
        ((EditText) view.findViewById(R.id.et_freq2)).setText(kHz);
        ((SeekBar) view.findViewById(R.id.seekBar1)).setProgress(duty);
        view.findViewById(R.id.btn_cal).performClick();
        return AstableTabTest.listed(view);
    }

    @Test
    public void tabHostShowsFormulaAndReturnsOnBack() {
        Activity_astable_dc_tab activity = Robolectric.setupActivity(Activity_astable_dc_tab.class);
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        WebView formula = AstableTabTest.page(activity, 0).findViewById(R.id.webView1);
        assertEquals("file:///android_asset/dc_astable.htm", shadowOf(formula).getLastLoadedUrl());
        // The banner click must start a view intent on the fixed address asserted next.
        activity.findViewById(R.id.ll_banner).performClick();
        assertEquals("https://jlcpcb.com/m", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void frequencyPageSolvesFrequencyAndTimes() {
        Activity_astable_dc_tab activity = Robolectric.setupActivity(Activity_astable_dc_tab.class);
        View view = AstableTabTest.page(activity, 1);
        view.findViewById(R.id.btn_cap).performClick();
        // The numbers match t_high = 0.69·Ra·C and f = 1.44 / ((Ra + Rb)·C) with Ra = Rb and Ra·C
        // = 1 ms after this entry: 0.69 × 1 ms = 690 µs and 1.44 / 2 ms = 720 Hz.
        AstableTabTest.enter("100", 3, R.id.spinner_cap);
        assertEquals(app.getString(R.string.Frequency) + "\r\n720.000 Hz", ((Button) view.findViewById(R.id.btn_freq)).getText().toString());
        String result = ((TextView) view.findViewById(R.id.tv_result)).getText().toString();
        // Equal resistors give 50 % duty, and the duty line comes first in the result text.
        assertTrue(result, result.startsWith(app.getString(R.string.Duty_cycle) + "=50%\r\n"));
        assertTrue(result, result.contains(app.getString(R.string.high_time) + "=690.000 us"));
    }

    @Test
    public void componentSearchKeepsFrequencyAndDutyWithinTolerance() {
        Activity_astable_dc_tab activity = Robolectric.setupActivity(Activity_astable_dc_tab.class);
        View view = AstableTabTest.page(activity, 2);
        List<AstableDC_Data> rows = search(view, "1", 60);
        assertEquals(10, rows.size());
        assertEquals(app.getString(R.string.MESSAGE), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        MenuAndDialogsTest.buyPro();
        rows = search(view, "1", 60);
        assertTrue(rows.size() > 10);
        for (AstableDC_Data row : rows) {
            assertTrue(Math.abs(row.frequency - 1000) < 10);
            // Here the duty is Ra / (Ra + Rb), since the high time depends on Ra alone. Each row
            // must land within three points of 60 %.
            double duty = row.resistorA / (row.resistorA + row.resistorB);
            assertTrue(Math.abs(duty - 0.6) < 0.03);
        }
    }

    @Test
    public void saveWritesHighAndLowTimes() throws Exception {
        Activity_astable_dc_tab activity = Robolectric.setupActivity(Activity_astable_dc_tab.class);
        View view = AstableTabTest.page(activity, 2);
        AstableDC_Data first = search(view, "1", 50).get(0);
        String[] lines = AstableTabTest.saveToDocument(activity, view);
        assertEquals(app.getString(R.string.Astable_dc), lines[0]);
        assertTrue(lines[3].endsWith(app.getString(R.string.high_time) + " / ms\t" + app.getString(R.string.low_time) + " / ms"));
        String[] cells = lines[4].split("\t");
        // Columns 5 and 6 are ln 2·R·C converted to milliseconds, checked to within 1e-5.
        assertEquals(Math.log(2) * first.resistorA * first.capacitance * 1000, Double.parseDouble(cells[5]), 1e-5);
        assertEquals(Math.log(2) * first.resistorB * first.capacitance * 1000, Double.parseDouble(cells[6]), 1e-5);
    }
}
