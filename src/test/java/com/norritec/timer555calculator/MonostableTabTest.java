/*
 * Tests the monostable tab host: its formula page, a pulse page that solves either pulse width or
 * capacitance, and a component search page that lists resistor and capacitor pairs and saves them.
 * Tests reach each page through AstableTabTest's helpers (page, enter, listed, saveToDocument) and
 * switch to Pro mid-test with MenuAndDialogsTest.buyPro, so Lite and Pro results come from the
 * same open screen.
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
import android.widget.RadioGroup;

import com.norritec.act_calculator.timer555.synonix.Activity_timer_synonix_tab;
import com.norritec.act_calculator.timer555.synonix.ComponentData_timer_mono;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MonostableTabTest {
    final Myapp app = (Myapp) RuntimeEnvironment.getApplication();

    /** Searches for a pulse of ms milliseconds and returns the listed rows. */
    static List<ComponentData_timer_mono> search(View view, String ms) {
        ((EditText) view.findViewById(R.id.et_freq2)).setText(ms);
        view.findViewById(R.id.btn_calculate).performClick();
        return AstableTabTest.listed(view);
    }

    @Test
    public void tabHostShowsFormulaAndReturnsOnBack() {
        Activity_timer_synonix_tab activity = Robolectric.setupActivity(Activity_timer_synonix_tab.class);
        WebView formula = AstableTabTest.page(activity, 0).findViewById(R.id.webView1);
        assertEquals("file:///android_asset/synonix_vector.html", shadowOf(formula).getLastLoadedUrl());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Back is consumed and the host finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void pulsePageSolvesPulseThenCapacitor() {
        Activity_timer_synonix_tab activity = Robolectric.setupActivity(Activity_timer_synonix_tab.class);
        View view = AstableTabTest.page(activity, 1);
        Button cap = view.findViewById(R.id.btn_cap);
        Button pulse = view.findViewById(R.id.btn_pulse);
        // The cap button opens entry for the capacitor; entering 1 with spinner index 2 recomputes
        // the pulse label.
        cap.performClick();
        AstableTabTest.enter("1", 2, R.id.spinner_cap);
        assertEquals(app.getString(R.string.pulse) + "\r\n11.000 ms", pulse.getText().toString());

        ((RadioGroup) view.findViewById(R.id.rg_type)).check(R.id.rad_cap);
        pulse.performClick();
        AstableTabTest.enter("1", 1, R.id.spinner_time);
        // The two answers are inverses under t = 1.1·R·C with R unchanged: 11.000 ms from the
        // entered capacitance, and 90.909 nF from the entered time.
        assertEquals("C\r\n90.909 nF", cap.getText().toString());
    }

    @Test
    public void componentSearchListsPairsWithinOnePercent() {
        Activity_timer_synonix_tab activity = Robolectric.setupActivity(Activity_timer_synonix_tab.class);
        View view = AstableTabTest.page(activity, 2);
        // Lite lists at most 10 rows and shows a MESSAGE dialog about the limit.
        assertEquals(10, search(view, "10").size());
        assertEquals(app.getString(R.string.MESSAGE), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        MenuAndDialogsTest.buyPro();
        List<ComponentData_timer_mono> rows = search(view, "10");
        // Pro lists more than the Lite limit of 10.
        assertTrue(rows.size() > 10);
        for (ComponentData_timer_mono row : rows) {
            // Each row is a solution of t = 1.1·R·C in seconds: 10 ms is 0.010, and the 0.0001
            // allowance is 1% of it.
            assertEquals(0.010, 1.1 * row.res * row.cap, 0.0001);
            assertTrue(Math.abs(row.delta) < 1);
        }
    }

    @Test
    public void saveWritesTheRows() throws Exception {
        Activity_timer_synonix_tab activity = Robolectric.setupActivity(Activity_timer_synonix_tab.class);
        View view = AstableTabTest.page(activity, 2);
        ComponentData_timer_mono first = search(view, "10").get(0);
        // Saving after a Lite search writes three header lines followed by the 10 listed rows.
        String[] lines = AstableTabTest.saveToDocument(activity, view);
        assertEquals(app.getString(R.string.Synonix), lines[0]);
        assertTrue(lines[2].endsWith(app.getString(R.string.pulse) + " / ms"));
        assertEquals(3 + 10, lines.length);
        String[] cells = lines[3].split("\t");
        // The resistor column is written in kΩ (res / 1000) and the pulse column in ms (pulseWidth
        // × 1000).
        assertEquals(first.res / 1000, Double.parseDouble(cells[1]), 1e-6);
        assertEquals(first.pulseWidth * 1000, Double.parseDouble(cells[4]), 1e-6);
    }
}
