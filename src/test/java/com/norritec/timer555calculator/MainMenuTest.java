/*
 * Robolectric tests for the launcher menu, MainActivity_level2, and the screens it reaches. start
 * builds the menu, lets its delayed cover start run, consumes that intent and records the menu so
 * its poll timer is cancelled after each test. The tests change the install source, launch count,
 * debuggable flag, the static ThingSpeakApi.baseUrl and external storage. They cover the menu
 * buttons, the install-source gate, the language restart, the exit, rate and beta dialogs, the
 * delayed popup, the banner counter against local ThingSpeakServer instances, and the file
 * manager's share and save paths.
 */
package com.norritec.timer555calculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.act_about.Activity_about;
import com.norritec.act_application_circuit.Activity_appCircuit;
import com.norritec.act_calculator.timer555.astable.Activity_timer_astable_tab;
import com.norritec.act_calculator.timer555.astable_dc.Activity_astable_dc_tab;
import com.norritec.act_calculator.timer555.synonix.Activity_timer_synonix_tab;
import com.norritec.act_helper.Activity_tolerance;
import com.norritec.act_jlcpcb.Activity_cover;
import com.norritec.act_lang.Activity_lang;
import com.norritec.act_mfg.Activity_mfg;
import com.norritec.act_pinout.Activity_pin;
import com.norritec.act_projects.Activity_miniproject;
import com.norritec.ads.Activity_ads_wall;
import com.norritec.fm.fileManager_activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.timer555.support.ThingSpeakApi;
import app.util.PreferenceStore;
import app.util.StringUtils;
import thingspeak.ThingSpeakServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    final Myapp app = (Myapp) RuntimeEnvironment.getApplication();
    /**
     * Every menu that start creates, so stopPolling can cancel each one's timer.
     */
    final List<MainActivity_level2> started = new ArrayList<>();

    /** The screen's poll timer outlives the test; a later test's app must not hear from it. */
    @After
    public void stopPolling() {
        for (MainActivity_level2 main : started) main.pollTimer.cancel();
    }

    /** The launcher screen, started; the cover it opens on top is checked and dropped. */
    MainActivity_level2 start() {
        MainActivity_level2 main = Robolectric.buildActivity(MainActivity_level2.class).setup().get();
        started.add(main);
        // 600 ms of looper time lets the delayed cover start run. Asserting it also consumes that
        // intent, so later getNextStartedActivity calls see only the test's own starts.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(Activity_cover.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        return main;
    }

    static String started(Activity activity) {
        // Consumes the next started intent and returns its class name; this throws if nothing was
        // started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    void installedBy(String installer) {
        // Puts the same name in both installer arguments. Callers set it before start, or before a
        // click, to steer the menu's checks.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), installer, installer);
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        installedBy("com.android.vending");
        MainActivity_level2 main = start();
        // On this build the title carries a " Lite" suffix.
        assertEquals(app.getString(R.string.app_name) + " Lite", main.getTitle().toString());
        Class<?>[] screens = {Activity_timer_astable_tab.class, Activity_astable_dc_tab.class, Activity_timer_synonix_tab.class,
                Activity_appCircuit.class, Activity_pin.class, Activity_mfg.class, Activity_miniproject.class};
        String[] labels = {"Astable", "Astable_dc", "Synonix", "Applicaton_circuit", "Pin_out", "Manufacturer", "Projects"};
        for (int i = 0; i < screens.length; i++) {
            // Labels are string resource names, kept with their own spellings, and resolved at run
            // time. The button text then matches whatever locale is active.
            int id = main.getResources().getIdentifier(labels[i], "string", main.getPackageName());
            clickButtonLabelled(main, main.getString(id));
            assertEquals(screens[i].getName(), started(main));
        }
        main.findViewById(R.id.ibtn_setting).performClick();
        assertEquals(Activity_tolerance.class.getName(), started(main));
        main.findViewById(R.id.ibtn_info).performClick();
        assertEquals(Activity_about.class.getName(), started(main));
    }

    @Test
    public void aCopyNotFromPlayMeetsTheContactDialog() {
        installedBy("com.example.store");
        MainActivity_level2 main = start();
        // Every nextInt() draw now returns 3, which makes the menu's random choice on the next
        // click repeatable.
        main.random = new Random() {
            @Override
            public int nextInt() {
                return 3;
            }
        };
        clickButtonLabelled(main, main.getString(R.string.Astable));
        // The gate blocks the screen; a dialog opens instead of an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(StringUtils.unscramble(":rrE") + 1, ((TextView) contact.findViewById(R.id.tv_msg)).getText().toString());
        contact.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"developer@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String report = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The mailed report is JSON-like text carrying the error code and the installer name.
        assertTrue(report.contains("\"Error code \":1"));
        assertTrue(report.contains("\"Installer\":\"com.example.store\""));

        installedBy("com.android.vending");
        clickButtonLabelled(main, main.getString(R.string.Astable));
        // The install source is read again on every click, so changing it lets the same button
        // through without a restart.
        assertEquals(Activity_timer_astable_tab.class.getName(), started(main));
    }

    static void clickButtonLabelled(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the label, ignoring case. The exact-text
        // check keeps only a Button whose whole label matches; the first one is clicked, and if
        // none matches the helper throws.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(label)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void languageScreenReturnRestartsTheMenu() {
        MainActivity_level2 main = start();
        main.findViewById(R.id.ibtn_pref).performClick();
        Intent lang = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Activity_lang.class.getName(), lang.getComponent().getClassName());
        // Even a cancelled result makes the menu finish and start itself again.
        shadowOf(main).receiveResult(lang, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
        assertEquals(MainActivity_level2.class.getName(), started(main));
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity_level2 main = start();
        // Back is consumed and raises an exit dialog instead of leaving.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.EXIT_PROGRAM), shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // The neutral button opens Activity_ads_wall and keeps the menu alive; only the positive
        // button finishes it.
        assertEquals(Activity_ads_wall.class.getName(), started(main));
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratePromptComesAfterEnoughLaunchesAndLaterResetsIt() {
        // Starting from a stored count of 9, the first start shows no prompt and the second does,
        // so each start raises the count and the prompt appears once it passes the threshold.
        PreferenceStore.setLaunchCount(app, 9);
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        start();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.RATE_DESC), shadowOf(rate).getMessage().toString());
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Declining the prompt sets the stored count back to 1.
        assertEquals(1, PreferenceStore.getLaunchCount(app));
    }

    @Test
    public void betaDialogOnlyForAnExpiredTesterBuild() {
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Marking the shared application info as debuggable is enough to make the next start show
        // the beta dialog.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        start();
        AlertDialog beta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internal beta app. Error code : 9527 !", ((TextView) beta.findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void sponsorPopupShowsOnceAfterItsDelay() throws Exception {
        MainActivity_level2 main = start();
        // Real time is needed here: at about 1.3 s, even after idling, the popup has not appeared.
        Thread.sleep(1300);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Set<Thread> earlier = Thread.getAllStackTraces().keySet();

        // The popup is posted from a background timer. Virtual looper time alone may not be
        // enough, so the loop also waits up to 3 s of real time.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        for (int i = 0; i < 30 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("JLCPCB", shadowOf(popup).getTitle().toString());
        Button ok = popup.findViewById(R.id.btn_ok);
        assertFalse(ok.isEnabled());
        // The OK button starts disabled and shows a countdown from 3.
        assertEquals("3", ok.getText().toString());
        // While the popup is up, the app reports that no polling should happen.
        assertFalse(app.shouldPoll());

        popup.findViewById(R.id.btn_share).performClick();
        assertEquals("https://jlcpcb.com", shadowOf(main).getNextStartedActivity().getDataString());
        // java.util.Timer names its threads "Timer-N". Every such thread that was not running
        // before the popup must end within 2 s of the share click.
        for (Thread countdown : Thread.getAllStackTraces().keySet()) {
            if (earlier.contains(countdown) || !countdown.getName().startsWith("Timer-")) continue;
            countdown.join(2000);
            assertFalse(countdown.isAlive());
        }
        Thread.sleep(1300);
        ShadowLooper.idleMainLooper();
        // After another 1.3 s the latest dialog is still the same one, so the popup was not shown
        // a second time.
        assertEquals(popup, ShadowAlertDialog.getLatestAlertDialog());
    }

    static String get(String url) throws Exception {
        // Returns only the first line; the server answers each request on a single line.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
            return in.readLine();
        }
    }

    @Test
    public void bannerClickRaisesTheCounterUnlessTheReadFails() throws Exception {
        ThingSpeakServer server = new ThingSpeakServer(231137, "YOUR_THINGSPEAK_WRITE_API_KEY");
        ThingSpeakServer otherChannel = new ThingSpeakServer(1, "YOUR_THINGSPEAK_WRITE_API_KEY");
        String before = ThingSpeakApi.baseUrl;
        try {
            // ThingSpeakApi.baseUrl is static and shared by every test, so the finally block
            // restores it and stops both servers.
            ThingSpeakApi.baseUrl = server.url();
            get(server.url() + "/update?api_key=YOUR_THINGSPEAK_WRITE_API_KEY&field1=7&field2=4&field3=0&field4=1");
            MainActivity_level2 main = start();
            main.findViewById(R.id.ll_banner).performClick();
            assertEquals("https://jlcpcb.com/m", shadowOf(main).getNextStartedActivity().getDataString());
            String feed = "";
            // The write runs off the main thread. The loop polls for up to 5 s until entry 2 shows
            // up.
            for (int i = 0; i < 50 && !feed.contains("\"entry_id\":2"); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
                feed = get(server.url() + "/channels/231137/feeds.json?results=1");
            }
            // Only field2 went up by one; the other fields are copied unchanged from entry 1.
            assertEquals("{\"channel\":{\"id\":231137},\"feeds\":[{\"entry_id\":2,\"field1\":\"7\",\"field2\":\"5\",\"field3\":\"0\",\"field4\":\"1\"}]}", feed);

            // The other channel has no entries, so the banner's read fails and nothing may be
            // written.
            ThingSpeakApi.baseUrl = otherChannel.url();
            main.findViewById(R.id.ll_banner).performClick();
            CountDownLatch sent = new CountDownLatch(1);
            // SERIAL_EXECUTOR runs tasks one after another in order. Once this marker has run, the
            // banner's request queued before it has run too, if it went through the same executor.
            AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
            assertTrue(sent.await(10, TimeUnit.SECONDS));
            assertEquals("{\"channel\":{\"id\":1},\"feeds\":[]}", get(otherChannel.url() + "/channels/1/feeds.json"));
        } finally {
            ThingSpeakApi.baseUrl = before;
            server.stop();
            otherChannel.stop();
        }
    }

    @Test
    public void shareListsTheFilesAndHandsThePickedOneOn() throws Exception {
        // Puts an empty astable.csv in the folder the share button browses.
        File folder = new File(Environment.getExternalStorageDirectory(), "Timer 555 Calculator");
        folder.mkdirs();
        File csv = new File(folder, "astable.csv");
        csv.createNewFile();
        MainActivity_level2 main = start();
        clickButtonLabelled(main, main.getString(R.string.SHARE_FILE));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // TYPE 2 is the file manager's pick-to-share mode; the save test below uses TYPE 1.
        assertEquals(2, pick.getIntExtra("TYPE", 0));

        ActivityController<fileManager_activity> picker = Robolectric.buildActivity(fileManager_activity.class, pick).setup();
        ListView list = picker.get().findViewById(R.id.lv);
        shadowOf(list).populateItems();
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals("astable.csv")) row = i;
        }
        shadowOf(list).performItemClick(row);
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        Intent result = shadowOf(picker.get()).getResultIntent();
        // The picker returns the absolute path under FILENAME.
        assertEquals(csv.getAbsolutePath(), result.getStringExtra("FILENAME"));

        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, result);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The file goes out as a content URI, not a file URI, and keeps its name at the end.
        assertTrue(stream.getPath().endsWith("/astable.csv"));
    }

    @Test
    public void savePickerAddsTheFilterExtension() {
        File folder = new File(Environment.getExternalStorageDirectory(), "results");
        Intent save = new Intent(app, fileManager_activity.class).putExtra("TYPE", 1).putExtra("FILTER", "csv")
                .putExtra("DEF_FILE_OR_PATH", folder.getAbsolutePath());
        ActivityController<fileManager_activity> picker = Robolectric.buildActivity(fileManager_activity.class, save).setup();
        // Opening the save picker on a missing folder creates it.
        assertTrue(folder.isDirectory());
        ((EditText) picker.get().findViewById(R.id.et_filename)).setText("run1");
        picker.get().onSave_click(null);
        // A name typed without an extension gets the FILTER extension added.
        assertEquals(new File(folder, "run1.csv").getAbsolutePath(),
                shadowOf(picker.get()).getResultIntent().getStringExtra("FILENAME"));

        File gone = new File(folder, "gone.csv");
        // putExtra replaces DEF_FILE_OR_PATH on the same intent, this time pointing at a file that
        // does not exist.
        picker = Robolectric.buildActivity(fileManager_activity.class, save.putExtra("DEF_FILE_OR_PATH", gone.getAbsolutePath())).setup();
        assertFalse(gone.exists());
        // The picker shows the file's parent folder and does not create the file.
        assertEquals(folder.getAbsolutePath(), ((TextView) picker.get().findViewById(R.id.tv_path)).getText().toString());
    }
}
