/*
 * Robolectric tests for the astable tab host and its three pages: a formula web page, a solve page
 * driven through input dialogs, and a component search list. The static helpers switch pages, read
 * adapter rows, fill the latest input dialog and save the list through a create-document round
 * trip; DcAstableTabTest reuses them. Each test builds a fresh activity with setupActivity. The
 * component tests show a ten-row cap that MenuAndDialogsTest.buyPro lifts, so a test that expects
 * more rows calls it first.
 */
package com.norritec.timer555calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.norritec.act_calculator.timer555.astable.Activity_timer_astable_tab;
import com.norritec.act_calculator.timer555.astable.ComponentData_timer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.timer555.ui.AstableComponentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AstableTabTest {
    final Myapp app = (Myapp) RuntimeEnvironment.getApplication();

    /** Shows page index of a tab host and returns its view. */
    static View page(FragmentActivity activity, int index) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.pager);
        // Passing false turns off the smooth scroll, so the page switch happens at once instead of
        // through an animation.
        pager.setCurrentItem(index, false);
        // The idle runs the pending fragment transaction, so the fragment for index exists and has
        // a view before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        // The tag has the form androidx FragmentPagerAdapter gives its pages: prefix, pager id,
        // position. If the page was never created, f is null and this line throws.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
        return f.requireView();
    }

    /** The rows the components page lists. */
    @SuppressWarnings("unchecked")
    static <T> List<T> listed(View page) {
        ListView list = page.findViewById(R.id.listView1);
        List<T> rows = new ArrayList<>();
        // Rows come from the adapter, not the list's child views, so rows that are not laid out
        // still count. The cast is unchecked, so a wrong T only fails when a row is used.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((T) list.getAdapter().getItem(i));
        return rows;
    }

    /** Saves the components page to a picked document and returns the lines written there. */
    static String[] saveToDocument(FragmentActivity activity, View page) throws Exception {
        page.findViewById(R.id.ibtn_save).performClick();
        // If the save button started nothing for a result, this lookup returns null and the test
        // throws here.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        File file = File.createTempFile("components", ".csv");
        // Sending back a file URI as the picked document makes the activity write into the
        // temporary file, which is then read back whole.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Splitting on CRLF means the writer's line ends must be \r\n for the line indexes the
        // callers check.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\r\n");
    }

    /** Types into the open input dialog and presses OK. */
    static void enter(String text, int unit, int spinnerId) {
        // Acts on the most recently shown dialog, so call it right after the click that opened
        // one. unit is a spinner position, not a value.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(text);
        ((Spinner) dialog.findViewById(spinnerId)).setSelection(unit);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void tabHostShowsThreePagesMenuAndBack() {
        Activity_timer_astable_tab activity = Robolectric.setupActivity(Activity_timer_astable_tab.class);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(app.getString(R.string.component_value), tabs.getTabAt(2).getText().toString());
        WebView formula = page(activity, 0).findViewById(R.id.webView1);
        assertEquals("file:///android_asset/astable_vector.html", shadowOf(formula).getLastLoadedUrl());

        // The settings menu item must open the tolerance screen.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_setting));
        assertEquals("com.norritec.act_helper.Activity_tolerance",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back is consumed (true) and ends the host with RESULT_OK.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void solvePageSolvesFrequencyThenCapacitor() {
        Activity_timer_astable_tab activity = Robolectric.setupActivity(Activity_timer_astable_tab.class);
        View view = page(activity, 1);
        Button ra = view.findViewById(R.id.btn_ra);
        Button cap = view.findViewById(R.id.btn_cap);
        Button freq = view.findViewById(R.id.btn_freq);
        // In frequency mode the frequency button shows the result, so it starts disabled. Checking
        // the capacitor radio swaps which button is the output.
        assertFalse(freq.isEnabled());

        ra.performClick();
        enter("1", 1, R.id.spinner_res);
        // Spinner position 1 is kΩ, as the label shows.
        assertEquals("Ra\r\n1.000 kΩ", ra.getText().toString());
        // The numbers match f = 1.44 / ((Ra + 2Rb)·C) with Rb at its 10 kΩ starting value and C at
        // 1 µF: 1.44 / (21 kΩ × 1 µF) = 68.571 Hz.
        assertEquals(app.getString(R.string.Frequency) + "\r\n68.571 Hz", freq.getText().toString());

        ((RadioGroup) view.findViewById(R.id.rg_type)).check(R.id.rad_cap);
        assertFalse(cap.isEnabled());
        assertTrue(freq.isEnabled());
        freq.performClick();
        enter("1", 1, R.id.spinner_freq);
        // Solving back for C with f = 1 kHz gives 1.44 / (21 kΩ × 1000 Hz) = 68.571 nF.
        assertEquals("C\r\n68.571 nF", cap.getText().toString());
    }

    @Test
    public void resistorDialogStepsThroughTheSeries() {
        Activity_timer_astable_tab activity = Robolectric.setupActivity(Activity_timer_astable_tab.class);
        View view = page(activity, 1);
        view.findViewById(R.id.btn_rb).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = dialog.findViewById(R.id.et_input);
        // The Rb dialog opens on the current 10 kΩ, shown in the unit the spinner has selected.
        assertEquals("10.000", input.getText().toString());
        dialog.findViewById(R.id.btn_R_inc).performClick();
        assertEquals("10.200", input.getText().toString());
        dialog.findViewById(R.id.btn_R_dec).performClick();
        dialog.findViewById(R.id.btn_R_dec).performClick();
        // The buttons step through E96 values rather than adding a fixed amount: 10.0 up to 10.2,
        // then down to 10.0 and 9.76.
        assertEquals("9.760", input.getText().toString());
    }

    static AstableComponentFragment components(Activity_timer_astable_tab activity) {
        // Switching to page 2 first makes sure the fragment exists before it is fetched by the
        // pager's tag.
        page(activity, 2);
        return (AstableComponentFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":2");
    }

    /**
     * The frequency goes into the kHz field. Capacitor spinner position 1 is nF: "1" and "100"
     * come back as 1000 Hz and 100e-9 F.
     */
    static void search(View view, String freqKHz, String capNF) {
        ((EditText) view.findViewById(R.id.et_freq2)).setText(freqKHz);
        ((EditText) view.findViewById(R.id.et_C3)).setText(capNF);
        ((Spinner) view.findViewById(R.id.spinner_C3)).setSelection(1);
        view.findViewById(R.id.btn_calculate).performClick();
    }

    @Test
    public void componentSearchListsDistinctRowsAndLiteStopsAtTen() {
        Activity_timer_astable_tab activity = Robolectric.setupActivity(Activity_timer_astable_tab.class);
        AstableComponentFragment fragment = components(activity);
        search(fragment.requireView(), "1", "100");
        // Before the unlock, the search stops at ten rows and raises a message dialog.
        assertEquals(10, fragment.components.size());
        assertEquals(app.getString(R.string.MESSAGE), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        MenuAndDialogsTest.buyPro();
        search(fragment.requireView(), "1", "100");
        assertTrue(fragment.components.size() > 10);
        Set<Double> rb = new HashSet<>();
        for (ComponentData_timer c : fragment.components) {
            assertTrue(c.ra > 0);
            // Every row stays within 10 Hz, that is 1 %, of the requested 1 kHz.
            assertTrue(Math.abs(c.freq - 1000) < 10);
            assertEquals(100e-9, c.cap, 1e-15);
            rb.add(c.rb);
        }
        // The set catches repeats: with frequency and C fixed, a repeated Rb would mean a
        // duplicate row.
        assertEquals(fragment.components.size(), rb.size());
        ListView list = fragment.requireView().findViewById(R.id.listView1);
        assertEquals(fragment.components.size(), list.getAdapter().getCount());
    }

    @Test
    public void aMistakenSearchAfterAListLeavesNoRows() {
        Activity_timer_astable_tab activity = Robolectric.setupActivity(Activity_timer_astable_tab.class);
        View view = components(activity).requireView();
        ListView list = view.findViewById(R.id.listView1);
        search(view, "1", "100");
        shadowOf(list).populateItems();
        assertTrue(list.getChildCount() > 0);
        // 20000 kHz lies outside the 0 to 10 MHz range the toast in
        // searchesWithoutAnAnswerSaySoOnce names. The earlier rows must be cleared, not left on
        // screen.
        search(view, "20000", "100");
        shadowOf(list).populateItems();
        assertEquals(0, list.getChildCount());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void emptySearchOffersTheEstimatedCapacitor() {
        Activity_timer_astable_tab activity = Robolectric.setupActivity(Activity_timer_astable_tab.class);
        AstableComponentFragment fragment = components(activity);
        View view = fragment.requireView();
        ((Spinner) view.findViewById(R.id.spinner_freq)).setSelection(2);
        ((EditText) view.findViewById(R.id.et_freq2)).setText("10");
        ((EditText) view.findViewById(R.id.et_C3)).setText("1");
        ((Spinner) view.findViewById(R.id.spinner_C3)).setSelection(0);
        view.findViewById(R.id.btn_calculate).performClick();
        // With no match, the fragment offers an estimated capacitor in a dialog instead of listing
        // rows.
        assertEquals(0, fragment.components.size());

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the offer rewrites the capacitor value and its unit and runs the search again.
        // The idle lets that run finish.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("10", ((EditText) view.findViewById(R.id.et_C3)).getText().toString());
        assertEquals(2, ((Spinner) view.findViewById(R.id.spinner_C3)).getSelectedItemPosition());
        assertTrue(fragment.components.size() > 0);
    }

    @Test
    public void searchesWithoutAnAnswerSaySoOnce() {
        Activity_timer_astable_tab activity = Robolectric.setupActivity(Activity_timer_astable_tab.class);
        AstableComponentFragment fragment = components(activity);
        View view = fragment.requireView();
        search(view, "", "");
        // Empty input stops at the range check and leaves the capacitor field untouched.
        assertEquals("Freq range 0~10MHz", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) view.findViewById(R.id.et_C3)).getText().toString());

        search(view, "0.000000001", "");
        assertEquals(0, fragment.components.size());
        assertEquals("No data available ! ", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still null because no dialog has been shown in this test, so
        // neither failing search offered an estimate.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        search(view, "4800", "100");
        // 1.44 / (3 × 1 Ω × 100 nF) = 4.8 MHz, so the only exact answer is Ra = Rb = 1.
        assertEquals(1, fragment.components.size());
        assertEquals(1, fragment.components.get(0).ra, 0);
        assertEquals(1, fragment.components.get(0).rb, 0);
    }

    @Test
    public void capacitorButtonsStepTheSeries() {
        Activity_timer_astable_tab activity = Robolectric.setupActivity(Activity_timer_astable_tab.class);
        View view = components(activity).requireView();
        EditText cap = view.findViewById(R.id.et_C3);
        cap.setText("4.7");
        ((Spinner) view.findViewById(R.id.spinner_C3)).setSelection(1);
        view.findViewById(R.id.btn_C_inc).performClick();
        // The capacitor buttons step through E24 values: 4.7 up to 5.1, then down to 4.7 and 4.3.
        assertEquals("5.1", cap.getText().toString());
        view.findViewById(R.id.btn_C_dec).performClick();
        view.findViewById(R.id.btn_C_dec).performClick();
        assertEquals("4.3", cap.getText().toString());
    }

    @Test
    public void saveWritesTheCsvToThePickedDocument() throws Exception {
        Activity_timer_astable_tab activity = Robolectric.setupActivity(Activity_timer_astable_tab.class);
        AstableComponentFragment fragment = components(activity);
        search(fragment.requireView(), "1", "100");
        String[] lines = saveToDocument(activity, fragment.requireView());
        assertEquals(app.getString(R.string.Astable), lines[0]);
        assertTrue(lines[2].startsWith(app.getString(R.string.Item) + "\tRa / kΩ"));
        // The file holds three header lines and then the ten rows the search was capped at. Rows
        // are numbered from 1.
        assertEquals(3 + 10, lines.length);
        assertTrue(lines[3].startsWith("1\t"));
    }
}
