/*
 * Exercises the app's menu actions, the About screen's billing flows, the developer and tolerance
 * screens, the ad wall and the shared dialogs under Robolectric. Each test builds activities,
 * drives clicks, long clicks or menu items, then drains the main looper with idle() so posted
 * callbacks run before it checks started intents, dialogs, toasts and stored preferences.
 * Purchases set on BillingClient are static state shared by every test, so noPurchases empties
 * them after each one and buyPro empties them again as soon as About has synced Pro. Started
 * intents are read through FirstScreensTest.nextStarted, which the wrong-password step expects to
 * give null when nothing was started.
 */
package com.norritec.timer555calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.norritec.act_about.Activity_about;
import com.norritec.act_about.Activity_developer;
import com.norritec.act_helper.Activity_tolerance;
import com.norritec.act_mfg.Activity_mfg;
import com.norritec.ads.Activity_ads_wall;
import com.norritec.common.Activity_webview;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.menu.Navigator;
import app.util.DialogHelper;
import app.util.PermissionDialog;
import app.util.PreferenceStore;
import app.util.ResistorSettings;
import billing.SkuList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuAndDialogsTest {
    /**
     * The running application, cast so tests can read its strings and package name and ask
     * isProVersion directly.
     */
    final Myapp app = (Myapp) RuntimeEnvironment.getApplication();

    /**
     * Runs after every test so purchases placed in the billing store cannot reach the next test's
     * queries.
     */
    @After
    public void noPurchases() {
        BillingClient.setOwnedPurchases(Collections.emptyList());
    }

    /** Makes the app Pro as for a buyer: the store holds the purchase and About's query syncs it. */
    static void buyPro() {
        // The store holds the Pro purchase only while About is set up; emptying it afterwards
        // means later queries find nothing, so Pro must come from what About stored.
        BillingClient.setOwnedPurchases(Collections.singletonList(
                new Purchase(SkuList.PRO, Purchase.PurchaseState.PURCHASED)));
        Robolectric.setupActivity(Activity_about.class);
        BillingClient.setOwnedPurchases(Collections.emptyList());
    }

    static void idle() {
        // Advances the paused main looper by 600 ms and runs every task that falls due, which lets
        // billing callbacks and delayed posts finish.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    @Test
    public void navigatorSharesRatesAndOpensScreens() {
        Activity_mfg activity = Robolectric.setupActivity(Activity_mfg.class);
        // Sharing starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent; its text must
        // carry the store id of this package.
        Navigator.shareApp(activity);
        Intent chooser = FirstScreensTest.nextStarted();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + app.getPackageName()));

        // The ad wall is opened with the PackageEnglishOnly extra set to true.
        Navigator.openMoreApps(activity);
        Intent wall = FirstScreensTest.nextStarted();
        assertEquals(Activity_ads_wall.class.getName(), wall.getComponent().getClassName());
        assertTrue(wall.getBooleanExtra("PackageEnglishOnly", false));

        // Makes startActivity fail when no activity resolves the intent, so rateApp takes its
        // failure path and shows the cannot-launch dialog.
        shadowOf(app).checkActivities(true);
        Navigator.rateApp(activity);
        // The rated flag is expected to be stored even though the launch then fails.
        assertTrue(PreferenceStore.isRated(app));
        AlertDialog noStore = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.CANNOT_LAUNCH_GOOGLE_PLAY), shadowOf(noStore).getMessage().toString());
    }

    @Test
    public void upgradeWithTheUnpaidStoreLeavesTheAppLite() {
        Activity_about about = Robolectric.setupActivity(Activity_about.class);
        Button upgrade = about.findViewById(R.id.btn_lite_to_pro);
        // The upgrade button stays disabled until the billing work posted during setup has run.
        assertFalse(upgrade.isEnabled());
        idle();
        assertTrue(upgrade.isEnabled());

        upgrade.performClick();
        idle();
        assertFalse(app.isProVersion());
        assertTrue(upgrade.isEnabled());
        TextView title = about.findViewById(R.id.tv_appname);
        // The title shows the app name with a " Lite" suffix while the app is not Pro.
        assertEquals(app.getString(R.string.app_name) + " Lite", title.getText().toString());
    }

    @Test
    public void restoreFindsAPurchaseAndMakesTheAppPro() {
        Activity_about about = Robolectric.setupActivity(Activity_about.class);
        // Lets the first query finish with an empty store, so only the restore item's query below
        // can find the purchase.
        idle();
        BillingClient.setOwnedPurchases(Collections.singletonList(
                new Purchase(SkuList.PRO, Purchase.PurchaseState.PURCHASED)));
        about.onOptionsItemSelected(new RoboMenuItem(R.id.menu_restore));
        idle();
        assertTrue(app.isProVersion());
        TextView title = about.findViewById(R.id.tv_appname);
        assertEquals(app.getString(R.string.app_name) + " Pro", title.getText().toString());
    }

    @Test
    public void pendingPurchaseHidesTheUpgradeAndOtherProductsDoNotCount() {
        // A Pro purchase still pending and a purchased product other than SkuList.PRO must neither
        // count as Pro.
        BillingClient.setOwnedPurchases(java.util.Arrays.asList(
                new Purchase(SkuList.PRO, Purchase.PurchaseState.PENDING),
                new Purchase("some_other_product", Purchase.PurchaseState.PURCHASED)));
        Activity_about about = Robolectric.setupActivity(Activity_about.class);
        idle();
        // The upgrade row is hidden as INVISIBLE, keeping its space, rather than GONE.
        assertEquals(View.INVISIBLE, about.findViewById(R.id.ll_lite_to_pro).getVisibility());
        assertFalse(app.isProVersion());
    }

    @Test
    public void aboutMenuOpensFeaturesAndThePasswordOpensDeveloper() throws Exception {
        Activity_about about = Robolectric.setupActivity(Activity_about.class);
        ListView list = about.findViewById(R.id.lv);
        // Creates the list's item views so performItemClick can reach the click listener; item 0
        // opens the features page.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        Intent features = FirstScreensTest.nextStarted();
        assertEquals(Activity_webview.class.getName(), features.getComponent().getClassName());
        // The captured intent is used to build the web view activity, so its extras decide which
        // asset page loads.
        Activity_webview page = Robolectric.buildActivity(Activity_webview.class, features).setup().get();
        WebView web = page.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/features_en.htm", shadowOf(web).getLastLoadedUrl());
        // The banner opens an external link through a started intent.
        page.findViewById(R.id.ll_banner).performClick();
        assertEquals("https://jlcpcb.com/m", FirstScreensTest.nextStarted().getDataString());

        // A long click on the version text opens the password dialog.
        about.findViewById(R.id.tv_appver).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText password = dialog.findViewById(R.id.et_password);
        password.setText("wrong");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A wrong password starts no activity.
        assertNull(FirstScreensTest.nextStarted());

        about.findViewById(R.id.tv_appver).performLongClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The password is the hour and minute when OK is pressed: keep clear of a minute's end.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 58) Thread.sleep(200);
        // Read after the wait, so hour and minute still match when OK is pressed; for example 9:05
        // formats with %02d%02d as "0905".
        Calendar now = Calendar.getInstance();
        password = dialog.findViewById(R.id.et_password);
        password.setText(String.format(Locale.getDefault(), "%02d%02d",
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Activity_developer.class.getName(), FirstScreensTest.nextStarted().getComponent().getClassName());
    }

    @Test
    public void developerShowsAdSettingsAndTheReport() {
        // Installed from Play: the installer check passes.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        Activity_developer developer = Robolectric.setupActivity(Activity_developer.class);
        TextView info = developer.findViewById(R.id.tv_info);
        // The info text lists the banner link shown on the features page.
        assertTrue(info.getText().toString().contains("Url = https://jlcpcb.com/m"));
        // The test button writes a report that must hold an error code line ending in CRLF and end
        // with an installer check of 1, which depends on the install source set above.
        developer.findViewById(R.id.btn_jb_test).performClick();
        String report = ((TextView) developer.findViewById(R.id.tv_info2)).getText().toString();
        assertTrue(report.contains("Error code:0\r\n"));
        assertTrue(report.endsWith("check installer : 1"));
    }

    @Test
    public void toleranceIsFixedForLiteAndFreeForPro() {
        // The controller is kept so the screen stays open while the app is switched to Pro partway
        // through.
        ActivityController<Activity_tolerance> controller = Robolectric.buildActivity(Activity_tolerance.class).setup();
        Activity_tolerance screen = controller.get();
        RadioGroup res = screen.findViewById(R.id.rg_Res);
        // Lite starts with the 1% resistor tolerance selected.
        assertEquals(R.id.rad_res_1pc, res.getCheckedRadioButtonId());

        // In Lite a click on another tolerance leaves the selection unchanged and shows the
        // Pro-only dialog instead.
        screen.findViewById(R.id.rad_res_0_5pc).performClick();
        assertEquals(R.id.rad_res_1pc, res.getCheckedRadioButtonId());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.change_tolerance_pro),
                ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // The dialog's negative button opens About, where the app can be upgraded.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Activity_about.class.getName(), FirstScreensTest.nextStarted().getComponent().getClassName());

        // Pro is bought while the screen stays open, so the screen must read the Pro state at
        // click time.
        buyPro();
        screen.findViewById(R.id.rad_cap_10pc).performClick();
        // Back is consumed and finishes the screen, storing the chosen tolerances on the way out.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(screen.isFinishing());
        // The 10% capacitor choice is stored as the e12 ordinal and also set on the
        // ResistorSettings singleton, while the untouched 1% resistor choice is stored as e96.
        assertEquals(ResistorSettings.ESeries.e12.ordinal(), PreferenceStore.getCapTolerance(app));
        assertEquals(ResistorSettings.ESeries.e12, ResistorSettings.getInstance().getCapSeries());
        assertEquals(ResistorSettings.ESeries.e96.ordinal(), PreferenceStore.getResTolerance(app));
    }

    @Test
    public void wallFillsEverySlotWithDistinctAppsAndClosesAfterItsDelay() throws Exception {
        // DelayCloseButton sets how long the close control stays hidden; the test's 1.5 s sleep
        // must outlast a value of 1.
        Intent start = new Intent(app, Activity_ads_wall.class).putExtra("DelayCloseButton", 1);
        ActivityController<Activity_ads_wall> controller = Robolectric.buildActivity(Activity_ads_wall.class, start).setup();
        Activity_ads_wall wall = controller.get();
        LinearLayout container = wall.findViewById(R.id.ads_container);
        Set<Object> shown = new HashSet<>();
        // App views sit at odd indexes between other children; with 6 children the tags at 1, 3
        // and 5 are collected, and the count of 6 / 2 = 3 distinct tags proves no app repeats.
        for (int i = 1; i < container.getChildCount(); i += 2) {
            shown.add(container.getChildAt(i).getTag());
        }
        assertTrue(shown.size() > 1);
        assertEquals(container.getChildCount() / 2, shown.size());

        container.getChildAt(1).performClick();
        // Tapping an app opens its store details page.
        assertTrue(FirstScreensTest.nextStarted().getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        View close = wall.findViewById(R.id.ads_close_layout);
        assertEquals(View.GONE, close.getVisibility());
        // Real time is slept rather than the looper clock advanced, and the idle then runs
        // whatever the wall posted back to the main thread.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, close.getVisibility());
        // Drives the wall through pause, stop and destroy so its teardown runs inside the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void supportLimitDialogCanBeSilencedThenToasts() {
        Activity_mfg activity = Robolectric.setupActivity(Activity_mfg.class);
        DialogHelper.showSupportLimitDialog(activity, activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = dialog.findViewById(R.id.tv_msg);
        // The message must mention the number 10.
        assertTrue(message.getText().toString().contains("10"));
        ((CheckBox) dialog.findViewById(R.id.cb_dont_show)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Checking "don't show" and pressing OK stores 1 and opens About.
        assertEquals(1, PreferenceStore.getDontShowAgain(app));
        assertEquals(Activity_about.class.getName(), FirstScreensTest.nextStarted().getComponent().getClassName());

        DialogHelper.showSupportLimitDialog(activity, activity);
        // Once silenced, a second call shows no new dialog (the latest is still the first one) and
        // shows a toast instead.
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertNotEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void permissionDialogOpensTheAppSettings() {
        Activity_mfg activity = Robolectric.setupActivity(Activity_mfg.class);
        // The settings dialog's OK button must open this app's details page in system settings,
        // addressed by a package: URI.
        PermissionDialog.showSettingsDialog(activity, activity, R.string.PERMISSION_STORAGE_POST_SETTING);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
