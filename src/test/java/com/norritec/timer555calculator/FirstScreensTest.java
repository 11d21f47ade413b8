/*
 * Robolectric tests for the simpler screens. The manufacturer screen opens a datasheet and has a
 * banner; the pin-out and application-circuit screens load local HTML assets; the mini-project
 * list is sorted and opens links; the cover screen opens, closes and handles back; the language
 * screen stores a choice and applies it. Starts are read from the application shadow, and the
 * locale the language test changes is restored after every test.
 */
package com.norritec.timer555calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.act_application_circuit.Activity_appCircuit;
import com.norritec.act_application_circuit.Activity_webview;
import com.norritec.act_jlcpcb.Activity_cover;
import com.norritec.act_lang.Activity_lang;
import com.norritec.act_lang.LangPrefData;
import com.norritec.act_mfg.Activity_mfg;
import com.norritec.act_pinout.Activity_pin;
import com.norritec.act_projects.Activity_miniproject;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FirstScreensTest {
    /**
     * Captured when the test instance is built, before the test body changes anything. The JVM
     * default locale outlives the test, so restoreLocale puts it back.
     */
    final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    /**
     * Reading the application's shadow sees starts made from any activity. Each call consumes one
     * intent, so calls must come in start order.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void manufacturerOpensDatasheetAndBannerOpensSponsor() {
        Activity_mfg activity = Robolectric.setupActivity(Activity_mfg.class);
        activity.onMfg_NXP_Click(null);
        Intent datasheet = nextStarted();
        assertEquals(Intent.ACTION_VIEW, datasheet.getAction());
        assertTrue(datasheet.getDataString().startsWith("https://www.nxp.com/"));

        View banner = activity.findViewById(R.id.ll_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals("https://jlcpcb.com/m", nextStarted().getDataString());
    }

    @Test
    public void pinOutLoadsItsPage() {
        Activity_pin activity = Robolectric.setupActivity(Activity_pin.class);
        WebView web = activity.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/555_block.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.Pin_out), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void miniProjectsAreSortedAndOpenTheirLink() {
        Activity_miniproject activity = Robolectric.setupActivity(Activity_miniproject.class);
        ListView list = activity.findViewById(R.id.lv);
        // populateItems lays out the rows so that getChildAt returns views.
        shadowOf(list).populateItems();
        TextView first = list.getChildAt(0).findViewById(R.id.tv_name);
        TextView second = list.getChildAt(1).findViewById(R.id.tv_name);
        assertEquals("10 Minute timer circuit.", first.getText().toString());
        // The list is ordered ignoring case, and the first entry is fixed.
        assertTrue(first.getText().toString().compareToIgnoreCase(second.getText().toString()) < 0);

        shadowOf(list).performItemClick(1);
        TextView url = list.getChildAt(1).findViewById(R.id.tv_url);
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The row's own displayed URL is what gets opened.
        assertEquals(url.getText().toString(), opened.getDataString());
    }

    @Test
    public void circuitTopicOpensItsHelpPage() {
        Activity_appCircuit activity = Robolectric.setupActivity(Activity_appCircuit.class);
        ListView list = activity.findViewById(R.id.listView1);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(2);
        Intent page = nextStarted();
        assertEquals(Activity_webview.class.getName(), page.getComponent().getClassName());
        // The topic passes only an asset file name as an extra; the web screen builds the full
        // asset URL from it.
        assertEquals("timer555_pwm.htm", page.getStringExtra("HTMFile"));

        Activity_webview web = Robolectric.buildActivity(Activity_webview.class, page).setup().get();
        WebView view = web.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/timer555_pwm.htm", shadowOf(view).getLastLoadedUrl());
        // The web screen takes its title from the topic string, not from the page.
        assertEquals(activity.getString(R.string.PULSE_WIDTH_MODULATION), web.getTitle().toString());
    }

    @Test
    public void coverOpensSiteClosesAndIgnoresBack() {
        Activity_cover activity = Robolectric.setupActivity(Activity_cover.class);
        // Back is not consumed here and does not finish the cover. Only the close view ends it.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_cover).performClick();
        assertEquals("http://jlcpcb.com/E-exhibition?utm_source=hzapp", nextStarted().getDataString());
        activity.findViewById(R.id.tv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chosenLanguageIsStoredAndApplied() {
        Activity_lang activity = Robolectric.setupActivity(Activity_lang.class);
        ListView list = activity.findViewById(R.id.lv);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(2);
        ShadowLooper.idleMainLooper();
        // Picking a row moves the tick at once, before anything is confirmed.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.iv_tick).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iv_tick).getVisibility());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        // Done stores the chosen index, sets the default locale to German ("de") for index 2, and
        // finishes.
        assertEquals(2, new LangPrefData(activity).getLocaleIndex());
        assertEquals("de", Locale.getDefault().getLanguage());
        assertTrue(activity.isFinishing());
    }
}
