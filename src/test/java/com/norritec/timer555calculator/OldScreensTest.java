/*
 * Tests the older screens for the astable, astable DC and monostable timers: each host shows three
 * tabs and a settings item, each frequency screen computes from typed values, and each component
 * screen searches and saves through the file manager. Shared helpers fill a field and its unit
 * spinner, read the result text, check a host, and run one search and save. searchAndSave stands
 * in for the file manager by handing back the path of a temporary file as the activity result and
 * then reads what the screen wrote there, split on CRLF.
 */
package com.norritec.timer555calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.norritec.act_helper.Activity_tolerance;
import com.norritec.fm.fileManager_activity;
import com.norritec.timer.act_astable.Activity_astable_frag_main;
import com.norritec.timer.act_astable.Frag_astable_circuit;
import com.norritec.timer.act_astable.Frag_astable_comp;
import com.norritec.timer.act_astable.Frag_astable_freq;
import com.norritec.timer.act_astable_dc.Activity_astable_dc;
import com.norritec.timer.act_astable_dc.Frag_astable_dc_comp;
import com.norritec.timer.act_astable_dc.Frag_astable_dc_freq;
import com.norritec.timer.act_synonix.Activity_synonix_frag_main;
import com.norritec.timer.act_synonix.Frag_synonix_comp;
import com.norritec.timer.act_synonix.Frag_synonix_freq;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
    final Myapp app = (Myapp) RuntimeEnvironment.getApplication();

    /**
     * Sets a value field and selects the unit spinner entry at index unit, without calculating.
     */
    static void type(Activity activity, int field, String text, int spinner, int unit) {
        ((EditText) activity.findViewById(field)).setText(text);
        ((Spinner) activity.findViewById(spinner)).setSelection(unit);
    }

    static String result(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_result)).getText().toString();
    }

    /** Calculates, saves through the file manager (TYPE 1) and returns the lines written. */
    static String[] searchAndSave(ActivityController<? extends Activity> controller) throws Exception {
        Activity screen = controller.get();
        screen.findViewById(R.id.btn_cal).performClick();
        // A save only makes sense with rows, so the list must be filled first.
        assertTrue(((ListView) screen.findViewById(R.id.listView1)).getAdapter().getCount() > 0);
        screen.findViewById(R.id.ibtn_save).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(fileManager_activity.class.getName(), pick.getComponent().getClassName());
        // TYPE 1 asks the file manager for a file to save into; the share test expects TYPE 2.
        assertEquals(1, pick.getIntExtra("TYPE", 0));
        File file = File.createTempFile("old", ".csv");
        // The result is delivered while the screen is paused and the screen is then resumed, as
        // when a picked file comes back, and the file must be written by the time resume returns.
        controller.pause();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("FILENAME", file.getAbsolutePath()));
        controller.resume();
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\r\n");
    }

    static void checkHost(Activity host) {
        TabLayout tabs = host.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Circuit", tabs.getTabAt(0).getText().toString());
        assertEquals("Component Value", tabs.getTabAt(2).getText().toString());
        // The settings item on every host opens the tolerance screen.
        host.onOptionsItemSelected(new RoboMenuItem(R.id.menu_setting));
        assertEquals(Activity_tolerance.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void astableHostSharesThePickedFile() throws Exception {
        Activity_astable_frag_main host = Robolectric.setupActivity(Activity_astable_frag_main.class);
        checkHost(host);
        host.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(2, pick.getIntExtra("TYPE", 0));
        File csv = new File(Environment.getExternalStorageDirectory(), "shared.csv");
        // The shared file must exist before its path is returned.
        csv.createNewFile();
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("FILENAME", csv.getAbsolutePath()));
        // The picked file is shared through a chooser wrapping an ACTION_SEND intent.
        Intent share = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void astableCircuitShowsItsPageAndSwitches() {
        Frag_astable_circuit circuit = Robolectric.setupActivity(Frag_astable_circuit.class);
        WebView web = circuit.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/astable.html", shadowOf(web).getLastLoadedUrl());
        // The frequency button opens the frequency screen and finishes the circuit screen.
        circuit.findViewById(R.id.btn_freq).performClick();
        assertEquals(Frag_astable_freq.class.getName(), shadowOf(circuit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(circuit.isFinishing());
    }

    @Test
    public void astableFrequencyCalculatesStepsAndKeepsValues() {
        ActivityController<Frag_astable_freq> controller = Robolectric.buildActivity(Frag_astable_freq.class).setup();
        Frag_astable_freq screen = controller.get();
        type(screen, R.id.et_RA, "1", R.id.spinner_RA, 1);
        type(screen, R.id.et_RB, "10", R.id.spinner_RB, 1);
        type(screen, R.id.et_C2, "1", R.id.spinner_C, 0);
        screen.findViewById(R.id.btn_cal).performClick();
        // With Ra and Rb in the same unit, duty cycle is (Ra + Rb) / (Ra + 2·Rb) = 11 / 21, about
        // 52.4%, shown as 52 %.
        assertEquals(app.getString(R.string.Frequency) + " = 68.6 Hz , " + app.getString(R.string.Duty_cycle) + " = 52 %", result(screen));

        // The Rb increment step turns 10 into 10.20, written with two decimals.
        screen.findViewById(R.id.btn_rb_inc).performClick();
        assertEquals("10.20", ((EditText) screen.findViewById(R.id.et_RB)).getText().toString());
        // Destroying and reopening the screen shows 10.20 again, so entered values outlive the
        // activity instance.
        controller.pause().stop().destroy();
        Frag_astable_freq again = Robolectric.setupActivity(Frag_astable_freq.class);
        assertEquals("10.20", ((EditText) again.findViewById(R.id.et_RB)).getText().toString());
    }

    @Test
    public void astableComponentsAreSavedWhereTheFileManagerSays() throws Exception {
        ActivityController<Frag_astable_comp> controller = Robolectric.buildActivity(Frag_astable_comp.class).setup();
        type(controller.get(), R.id.et_freq2, "1", R.id.spinner_freq, 1);
        type(controller.get(), R.id.et_C3, "100", R.id.spinner_C3, 1);
        String[] lines = searchAndSave(controller);
        assertTrue(lines[0].startsWith("Astable oscillation frequency =1.000 kHz"));
        assertTrue(lines[1].startsWith(app.getString(R.string.Item) + "\tRa / kΩ"));
        assertTrue(lines.length > 2);
        // After saving, the app's default file path is expected to end in .csv.
        assertTrue(app.getDefaultFilePath().endsWith(".csv"));
    }

    @Test
    public void astableComponentsWithoutAnAnswerSaySoOnce() {
        Frag_astable_comp screen = Robolectric.setupActivity(Frag_astable_comp.class);
        EditText cap = screen.findViewById(R.id.et_C3);
        String given = cap.getText().toString();
        // An empty frequency shows the range toast and leaves the capacitor field unchanged.
        type(screen, R.id.et_freq2, "", R.id.spinner_freq, 0);
        screen.findViewById(R.id.btn_cal).performClick();
        assertEquals(app.getString(R.string.freq_range_0_10MHz), ShadowToast.getTextOfLatestToast());
        assertEquals(given, cap.getText().toString());

        cap.setText("");
        // A tiny frequency with an empty capacitor shows the no-data toast once and opens no
        // dialog.
        type(screen, R.id.et_freq2, "0.000001", R.id.spinner_freq, 0);
        screen.findViewById(R.id.btn_cal).performClick();
        assertEquals(app.getString(R.string.no_data_available), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void dcHostAndFrequency() {
        checkHost(Robolectric.setupActivity(Activity_astable_dc.class));
        Frag_astable_dc_freq screen = Robolectric.setupActivity(Frag_astable_dc_freq.class);
        type(screen, R.id.et_RA, "10", R.id.spinner_RA, 1);
        type(screen, R.id.et_RB, "10", R.id.spinner_RB, 1);
        type(screen, R.id.et_C2, "100", R.id.spinner_C, 1);
        screen.findViewById(R.id.btn_cal).performClick();
        String result = result(screen);
        // Equal Ra and Rb give a 50 % duty cycle on the DC screen, and the frequency text begins
        // with 720.
        assertTrue(result, result.startsWith(app.getString(R.string.Frequency) + " = 720"));
        assertTrue(result, result.contains(app.getString(R.string.Duty_cycle) + " = 50 %"));
    }

    @Test
    public void dcComponentsAreSavedWhereTheFileManagerSays() throws Exception {
        ActivityController<Frag_astable_dc_comp> controller = Robolectric.buildActivity(Frag_astable_dc_comp.class).setup();
        type(controller.get(), R.id.et_freq2, "1", R.id.spinner_freq, 1);
        ((SeekBar) controller.get().findViewById(R.id.seekBar1)).setProgress(50);
        String[] lines = searchAndSave(controller);
        assertTrue(lines[0].startsWith(app.getString(R.string.astable_oscillation_frequency) + " = 1.000 kHz"));
        // The third saved line is a header ending with the low time column in ms.
        assertTrue(lines[2].endsWith(app.getString(R.string.low_time) + " / ms"));
        assertTrue(lines.length > 3);
    }

    @Test
    public void monostableHostAndPulse() {
        checkHost(Robolectric.setupActivity(Activity_synonix_frag_main.class));
        Frag_synonix_freq screen = Robolectric.setupActivity(Frag_synonix_freq.class);
        type(screen, R.id.et_R, "10", R.id.spinner_R, 1);
        type(screen, R.id.et_C2, "1", R.id.spinner_C, 0);
        screen.findViewById(R.id.btn_cal).performClick();
        // The same pulse as the tab screen, 11.000 ms, is expected from these inputs.
        assertEquals(app.getString(R.string.output_pulse_width) + " = 11.000 ms", result(screen));
    }

    @Test
    public void monostableComponentsAreSavedWhereTheFileManagerSays() throws Exception {
        ActivityController<Frag_synonix_comp> controller = Robolectric.buildActivity(Frag_synonix_comp.class).setup();
        type(controller.get(), R.id.et_time, "10", R.id.spinner_time, 1);
        String[] lines = searchAndSave(controller);
        assertTrue(lines[0].startsWith(app.getString(R.string.synonix_pulse_time) + " = "));
        assertTrue(lines[1].endsWith(app.getString(R.string.pulse) + " / ms"));
        // The save holds two header lines followed by 10 rows.
        assertEquals(2 + 10, lines.length);
    }
}
