/*
 * Runs the home screen of the timer calculator: click handlers open the calculator, pinout,
 * project, manufacturer and settings screens, and the three timer calculators are sometimes
 * diverted to a contact dialog first. Each resume builds a Play Billing client. A successful
 * connection queries product details, then purchases, and both results are written into demoItems
 * before a delayed message refreshes the title and saves the items. A one-second Timer polls the
 * application and, through timeoutHandler on the main thread, shows a countdown dialog. Back
 * presses, file sharing and the preferences screen go through dialogs or startActivityForResult,
 * and onActivityResult handles the results.
 */
package com.norritec.timer555calculator;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norritec.act_application_circuit.Activity_appCircuit;
import com.norritec.act_calculator.timer555.astable.Activity_timer_astable_tab;
import com.norritec.act_calculator.timer555.astable_dc.Activity_astable_dc_tab;
import com.norritec.act_calculator.timer555.synonix.Activity_timer_synonix_tab;
import com.norritec.act_jlcpcb.Activity_cover;
import com.norritec.act_lang.Activity_lang;
import com.norritec.act_lang.LangEntry;
import com.norritec.act_lang.LangPrefData;
import com.norritec.act_mfg.Activity_mfg;
import com.norritec.act_pinout.Activity_pin;
import com.norritec.act_projects.Activity_miniproject;
import com.norritec.fm.fileManager_activity;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import app.timer555.support.CountdownDialog;
import app.timer555.support.ThingSpeakTask;
import billing.PurchaseSync;
import billing.SkuList;
import app.dialog.DialogCallback;
import app.dialog.IconMessageDialog;
import app.menu.Navigator;
import app.util.AdLoader;
import util.AnalyticsTracker;
import app.util.AppUtil;
import app.util.DialogHelper;
import app.util.EmailSender;
import app.util.ErrorReport;
import app.util.LabeledCount;
import app.util.LanguageManager;
import app.util.PermissionDialog;
import app.util.PreferenceStore;
import app.util.ResistorSettings;
import app.util.ScreenUtils;
import app.util.StringUtils;
import app.util.WindowInsetsHelper;

public class MainActivity_level2 extends MyLangCompat implements View.OnClickListener, PurchasesUpdatedListener {
    /**
     * The activity itself, kept as a field so anonymous listeners can reach it as a Context.
     */
    Context ctx = this;
    ImageButton infoButton;
    ImageButton mfgButton;
    ImageButton synonixButton;
    ImageButton prefButton;
    ProgressBar progressBar;
    ImageButton settingButton;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: REQUEST_FILE
     * for fileManager_activity and REQUEST_PREFERENCES for Activity_lang.
     */
    final int REQUEST_FILE = 1000;
    final int REQUEST_PREFERENCES = 1001;
    final int REQUEST_RESERVED = 1002;
    final String logTag = "timer555";
    /**
     * Matched in onRequestPermissionsResult.
     */
    final int PERMISSION_REQUEST_STORAGE = 2000;
    int pendingState = 0;
    Myapp app;
    boolean bannerPending;
    /**
     * Same value as the arg2 that update messages carry and ActivityHandler switches on, although
     * those places write the literal 1000.
     */
    final int MSG_UPDATE = 1000;
    /**
     * Created in onCreate on the main thread, so messages that pollTask sends from the Timer
     * thread are handled on the UI thread, where dialogs may be shown.
     */
    static Handler timeoutHandler;
    int retryLimit = 10;
    /**
     * Set when timeoutHandler handles the timeout message; from then on pollTask returns early on
     * every tick and sends nothing more, even though the timer keeps running.
     */
    boolean timeoutFired = false;
    LangPrefData preferenceData;
    Timer pollTimer = null;
    /**
     * The what value that timeoutHandler compares against, written there as the literal 1.
     */
    final int MSG_TIMEOUT = 1;
    ActivityHandler handler;
    private BillingClient billingClient;
    /**
     * skuDetails keeps the last non-empty product details list and purchases keeps the last
     * queried purchase list.
     */
    List skuDetails, purchases;
    ArrayList<DemoData> demoItems = new ArrayList<>();
    /**
     * Index into demoItems of the item that handlePurchase compares with; -1, or any index out of
     * range, makes handlePurchase return without acknowledging.
     */
    int selectedIndex = -1;
    Random random;
    /**
     * Runs on the Timer's background thread, once a second after onCreate schedules it, and only
     * sends a message to the main thread instead of touching the UI.
     */
    TimerTask pollTask = new TimerTask() {
        @Override
        public void run() {
            if (timeoutFired) return;
            if (app.shouldPoll()) {
                timeoutHandler.sendEmptyMessage(MSG_TIMEOUT);
            }
        }
    };

    /**
     * Holds the activity through a WeakReference so that update messages delayed by 500 ms do not
     * keep a finished activity alive; if the activity is gone, the message is dropped.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference activityRef;

        public ActivityHandler(MainActivity_level2 activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;
            // Switches on arg2 rather than what, because both senders set arg2 = 1000 and leave
            // what at 0.
            switch (msg.arg2) {
                case 1000:
                    MainActivity_level2 activity = (MainActivity_level2) activityRef.get();
                    if (activity != null) {
                        activity.updateListView(msg);
                    }
                    break;
            }
        }
    }

    /**
     * Shows a message made of an unscrambled prefix and the count; the Email button reports
     * cancelCode, which is what sends the contact email, and any other result does nothing here.
     */
    public void showContactDialog(LabeledCount lc) {
        String bare = StringUtils.unscramble(":rrE");
        String msg = bare + lc.getCount();
        IconMessageDialog dlg = new IconMessageDialog();
        dlg.setup(ctx, this, getString(R.string.MESSAGE), msg, getString(R.string.OK), getString(R.string.Email), R.drawable.ic_launcher);
        dlg.show();
        dlg.setResultListener(new DialogCallback() {
            @Override
            public void onResult(String tag, int val) {
                if (val == IconMessageDialog.cancelCode) sendContactEmail(lc);
            }
        });
    }

    /**
     * Records the expiry on the application before showing the countdown dialog.
     */
    public void onTrialTimeout() {
        app.markTrialExpired();
        showJlcpcbDialog();
    }

    public void trackLaunch() {
        if (AnalyticsTracker.isEnabled()) {
            AnalyticsTracker.trackScreen("Timer 555 Calculator");
        }
    }

    public void startAstableWithAd() {
        // nextInt can be negative, so the remainder ranges from -2 to 2 and only 0 diverts, about
        // one call in three; for example -6 % 3 = 0 diverts and 7 % 3 = 1 does not. When diverted,
        // a LabeledCount with a count shows the dialog instead of the calculator; without a count
        // the calculator still opens.
        if (random.nextInt() % 3 == 0) {
            LabeledCount lc = fetchAd();
            if (lc.hasCount()) {
                showContactDialog(lc);
                return;
            }
        }
        startActivity(new Intent(ctx, Activity_timer_astable_tab.class));
    }

    public void startDcAstableWithAd() {
        // Same one-in-three check as startAstableWithAd.
        if (random.nextInt() % 3 == 0) {
            LabeledCount lc = fetchAd();
            if (lc.hasCount()) {
                showContactDialog(lc);
                return;
            }
        }
        startActivity(new Intent(ctx, Activity_astable_dc_tab.class));
    }

    public void startSynonixWithAd() {
        // Same one-in-three check as startAstableWithAd.
        if (random.nextInt() % 3 == 0) {
            LabeledCount lc = fetchAd();
            if (lc.hasCount()) {
                showContactDialog(lc);
                return;
            }
        }
        startActivity(new Intent(ctx, Activity_timer_synonix_tab.class));
    }

    /**
     * Opens fileManager_activity, configured through the bundle, at the application's default file
     * path, with the application's ad settings added to the same bundle.
     */
    public void shareFile() {
        Intent myIntent = new Intent(ctx, fileManager_activity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 2);
        bundle.putString("FILTER", "*.*");
        bundle.putString("TITLE", getString(R.string.SHARE_FILE));
        bundle.putString("DEF_FILE_OR_PATH", app.getDefaultFilePath());
        bundle.putInt("FLAG", 1);
        bundle.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        bundle.putString("APP_NAME", getString(R.string.app_name));
        bundle.putString("SDCARD_FOLDER", "Timer 555 Calculator");
        ((Myapp) getApplication()).adConfig.saveToBundle(bundle);
        myIntent.putExtras(bundle);
        // onActivityResult opens the chosen file.
        startActivityForResult(myIntent, REQUEST_FILE);
    }

    /**
     * These handlers take a View so they can serve as click callbacks; the three timer calculators
     * go through the ad check, and the others start their screens directly.
     */
    public void On50DC_Astable_Click(View v) {
        startDcAstableWithAd();
    }

    public void OnApplicationCircuit_Click(View v) {
        startActivity(new Intent(ctx, Activity_appCircuit.class));
    }

    public void OnAstable_Click(View v) {
        startAstableWithAd();
    }

    public void OnBtnShare_Click(View v) {
        shareFile();
    }

    public void OnManufacturer_Click(View v) {
        startActivity(new Intent(ctx, Activity_mfg.class));
    }

    public void OnMiniProject_Click(View v) {
        startActivity(new Intent(ctx, Activity_miniproject.class));
    }

    public void OnSynonix_Click(View v) {
        startSynonixWithAd();
    }

    public void OnPinAssignment_Click(View v) {
        startActivity(new Intent(ctx, Activity_pin.class));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming only the down event opens the exit dialog once per press.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // A response code of 0 is OK; any other code, or a null list, is ignored. Each purchase is
        // passed to handlePurchase.
        if (billingResult.getResponseCode() == 0 && list != null) {
            for (int i = 0; i < list.size(); i++) {
                handlePurchase(list.get(i));
            }
        }
    }

    /**
     * The icon argument is not stored; each item starts enabled and is appended, so demoItems
     * keeps the order of the product ids.
     */
    public void addDemoItem(int icon, IAPData iap) {
        DemoData ds = new DemoData();
        ds.iapData = iap;
        ds.btn_enabled = true;
        demoItems.add(ds);
    }

    public void loadDemoItems() {
        String[] sku_list = app.getProductIds();
        // Indexed in parallel with sku_list. getProductIds must return no more ids than there are
        // descriptions (one), or the loop throws ArrayIndexOutOfBoundsException.
        String[] sku_desc_list = {ctx.getString(R.string.lite_to_pro)};
        for (int i = 0; i < sku_list.length; ++i)
            addDemoItem(0, new IAPData(sku_desc_list[i], sku_list[i], getString(R.string.thanks_for_buying), false));
    }

    /**
     * Not cancelable, so only a button closes it: OK finishes the activity, Cancel dismisses, and
     * the neutral button dismisses and then opens the more-apps page.
     */
    public void confirmExit() {
        new AlertDialog.Builder(ctx).setTitle(getString(R.string.app_name)).setIcon(R.drawable.ic_launcher).setMessage(getString(R.string.EXIT_PROGRAM)).setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setNeutralButton(getString(R.string.MORE_APP), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Navigator.openMoreApps(ctx);
            }
        }).setCancelable(false).show();
    }

    /**
     * Builds a new client on every call from onResume; only an OK setup result (0) goes on to
     * queryProductPrices, which in turn queries purchases.
     */
    public void connectBilling() {
        this.billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    queryProductPrices();
                }
            }
        });
    }

    public void openSharedFile(String filename) {
        EmailSender.openFile(ctx, filename);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The locale is applied again for every result, before any request code is examined.
        Locale loc = LangEntry.resolveLocale(this.ctx, this);
        new LanguageManager(this.ctx).applyLocale(loc.getLanguage(), loc.getCountry());
        Log.d(this.logTag, "onActivityResult: fixed Locale=" + loc.toString());
        switch (requestCode) {
            case REQUEST_FILE:
                // A missing or empty FILENAME opens nothing.
                if (data != null && resultCode == RESULT_OK) {
                    String tmpFilename = data.getStringExtra("FILENAME");
                    String filename = tmpFilename != null ? tmpFilename : "";
                    if (filename.length() != 0) {
                        openSharedFile(filename);
                        return;
                    }
                    return;
                }
                return;
            // Finishes and relaunches this activity with its own intent, whatever the resultCode,
            // so the screen is built again after the preferences screen returns.
            case REQUEST_PREFERENCES:
                finish();
                startActivity(getIntent());
                return;
            default:
                return;
        }
    }

    /**
     * The view is not used, which is why showJlcpcbDialog can pass null; the ThingSpeakTask is
     * started with an empty argument after the banner link opens.
     */
    public void onBanner_click(View view) {
        ((Myapp) getApplication()).openBannerLink(ctx);
        new ThingSpeakTask(ctx, this, null, null).execute("");
    }

    @Override
    public void onClick(View view) {
        // Separate ifs rather than else-ifs; each field comes from a different view id, so a click
        // matches at most one of them.
        if (view == this.mfgButton) {
            OnManufacturer_Click(view);
        }
        if (view == this.settingButton) {
            Navigator.openTolerance(this.ctx);
        }
        if (view == this.infoButton) {
            Navigator.openAbout(this.ctx);
        }
        if (view == this.prefButton) {
            openPreferences();
        }
        if (view == this.synonixButton) {
            OnSynonix_Click(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calling super first lets MyLangCompat apply the locale before setContentView inflates
        // the layout and its strings.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_level2);
        if (!ScreenUtils.isLargeScreen(this)) {
            // Only screens that are not large are locked to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.app = (Myapp) getApplication();
        // Must run before anything uses the button fields; it also sets app itself.
        initViews();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);
        WindowInsetsHelper.applyEdgeToEdge(this);
        // Loads the saved tolerance series for resistors, capacitors and inductors into the shared
        // ResistorSettings instance, where other screens can read them.
        int nRes = PreferenceStore.getResTolerance(this.ctx);
        int nCap = PreferenceStore.getCapTolerance(this.ctx);
        int nInd = PreferenceStore.getIndTolerance(this.ctx);
        ResistorSettings.getInstance().setResSeries(nRes);
        ResistorSettings.getInstance().setCapSeries(nCap);
        ResistorSettings.getInstance().setIndSeries(nInd);
        this.app.sessionState = 1;
        // OK opens the rating page and Later calls dismissRate; because the dialog is cancelable,
        // backing out of it does neither.
        if (AppUtil.shouldShowRate(this.ctx)) {
            new AlertDialog.Builder(this.ctx).setTitle(getString(R.string.app_name)).setIcon(R.drawable.ic_launcher).setMessage(getString(R.string.RATE_DESC)).setPositiveButton(this.ctx.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Navigator.rateApp(ctx);
                }
            }).setNegativeButton(getString(R.string.Later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtil.dismissRate(ctx);
                }
            }).setCancelable(true).show();
        }
        // The same config path under external storage is passed twice in storage_dir.
        String def_filename = Environment.getExternalStorageDirectory().toString() + "/Timer 555 Calculator/config.txt";
        String[] storage_dir = {def_filename, def_filename};
        AppUtil.initConfig(this.ctx, storage_dir);
        this.preferenceData = new LangPrefData(this.ctx);
        Log.d(this.logTag, "onCreate: density = " + this.ctx.getResources().getDisplayMetrics().density);
        pollTimer = new Timer();
        // Reset before scheduling so that a new instance starts polling again; the first tick
        // comes 1000 ms after scheduling and then every 1000 ms.
        timeoutFired = false;
        bannerPending = false;
        pollTimer.scheduleAtFixedRate(pollTask, 1000, 1000);
        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    timeoutFired = true;
                    onTrialTimeout();
                }
            }
        };

        // OK finishes the activity; Email sends the error report, and sendErrorEmail then finishes
        // the activity as well.
        if (app.isBetaBuild()) {
            IconMessageDialog dlg = new IconMessageDialog();
            dlg.setup(this.ctx, this, "Message", "Internal beta app. Error code : 9527 !", "OK", "Email", R.drawable.ic_launcher);
            dlg.show();
            dlg.setResultListener(new DialogCallback() {
                @Override
                public void onResult(String tag, int nVal) {
                    if (nVal == IconMessageDialog.okCode) {
                        finish();
                    }

                    if (nVal == IconMessageDialog.cancelCode) {
                        sendErrorEmail();
                    }
                }
            });

        }

        // The cover activity is started on top, and this activity stays underneath it.
        if (app.isCoverEnabled()) {
            Intent i_cover = new Intent(ctx, Activity_cover.class);
            startActivity(i_cover);
        }

        // Created here, before onResume starts billing, because the billing callbacks post to this
        // handler.
        handler = new ActivityHandler(this);
        // Must run before onResume, since queryProductPrices builds its product list from
        // demoItems.
        loadDemoItems();
        // Seeded with the current time for the one-in-three ad checks.
        random = new Random(System.currentTimeMillis());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_STORAGE) {
            // An empty result, from an interrupted request, counts as denied.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // On API 23 and above, a rationale case shows an explanation and any other denial
                // shows a dialog that points to the settings; below 23 a denial shows nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        DialogHelper.showMessageDialog(this.ctx, "", getString(R.string.PERMISSION_STORAGE_FIRST));
                        return;
                    } else {
                        PermissionDialog.showSettingsDialog(this.ctx, this, R.string.PERMISSION_STORAGE_POST_SETTING);
                        return;
                    }
                }
                return;
            }
            // Reached only when the first result is granted.
            trackLaunch();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each resume brings a new client and a new round of queries.
        connectBilling();
        queryPurchases();
    }

    public void updateTitle() {
        // The title becomes the app name, a space, and a suffix built from demoItems.
        String strPro = DemoData.buildTitleSuffix(this.demoItems);
        String strApp = this.ctx.getString(R.string.app_name);
        setTitle(strApp + " " + strPro);
    }

    /**
     * Sends a text error report by email and then finishes the activity.
     */
    public void sendErrorEmail() {
        EmailSender.sendEmail(this.ctx, new String[]{"developer@example.com"}, "Error code : 9527 !", ErrorReport.buildTextErrorReport(this.ctx, 9527));
        finish();
    }

    /**
     * The subject is the app name followed by an unscrambled prefix and the count in parentheses;
     * the body is a second unscrambled prefix followed by the JSON report.
     */
    public void sendContactEmail(LabeledCount lc) {
        ErrorReport.buildTextErrorReport(this.ctx, lc.getCount());
        String json_report = ErrorReport.buildJsonErrorReport(this.ctx, lc.getCount());
        String prefix = StringUtils.unscramble(":rrE");
        String contentPrefix = StringUtils.unscramble(":ofniWH");
        String title = this.ctx.getString(R.string.app_name) + " (" + prefix + lc.getCount() + ")";
        String content = contentPrefix + json_report;
        EmailSender.sendEmail(this.ctx, new String[]{"developer@example.com"}, title, content);
    }

    public void initViews() {
        this.mfgButton = findViewById(R.id.ibtn_mfg);
        this.settingButton = findViewById(R.id.ibtn_setting);
        this.infoButton = findViewById(R.id.ibtn_info);
        this.mfgButton.setOnClickListener(this);
        this.settingButton.setOnClickListener(this);
        this.infoButton.setOnClickListener(this);
        this.progressBar = findViewById(R.id.progressBar);
        this.progressBar.setVisibility(View.GONE);
        this.prefButton = findViewById(R.id.ibtn_pref);
        this.prefButton.setOnClickListener(this);
        this.app = (Myapp) getApplication();
        // The banner layout is hidden when the application has ad banners disabled.
        if (!this.app.isAdBannerEnabled()) {
            findViewById(R.id.ll_banner).setVisibility(View.GONE);
        }
        this.synonixButton = findViewById(R.id.ibtn_synonix);
        this.synonixButton.setOnClickListener(this);
    }

    /**
     * Only the first product of a purchase is checked. The purchase is acknowledged only when it
     * matches the selected item's sku, its state is 1 (PURCHASED) and it is not yet acknowledged;
     * an OK acknowledgement marks the item purchased and posts a delayed refresh.
     */
    public void handlePurchase(Purchase purchase) {
        List<String> products = purchase.getProducts();
        if (products.size() == 0) return;
        String sku = products.get(0);
        if (this.selectedIndex < 0 || this.selectedIndex >= demoItems.size()) return;
        DemoData ds = demoItems.get(selectedIndex);
        if (ds.iapData.sku.equals(sku) && purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams ack = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(ack, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        // selectedIndex is read again when the callback runs.
                        DemoData ds = demoItems.get(selectedIndex);
                        ds.iapData.purchased = true;
                        Message msg = new Message();
                        msg.arg2 = 1000;
                        handler.sendMessageDelayed(msg, 500);
                        Log.d(logTag, "onQueryPurchasesResponse: send_msg");
                    }
                }
            });
        }
    }

    /**
     * Returns whatever AdLoader loads for this context, with false as its flag.
     */
    public LabeledCount fetchAd() {
        return new AdLoader().load(this.ctx, false);
    }

    /**
     * Clears bannerPending. The order action goes through onBanner_click, and the share action
     * opens a fixed web address.
     */
    public void showJlcpcbDialog() {
        bannerPending = false;
        CountdownDialog dlg = new CountdownDialog();
        dlg.setup(this.ctx, this, "JLCPCB");
        dlg.display();
        dlg.setListener(new DialogCallback() {
            @Override
            public void onResult(String tag, int nVal) {
                if (nVal == CountdownDialog.actionOrder) {
                    onBanner_click(null);
                }
                if (nVal == CountdownDialog.actionShare) {
                    String url = "https://jlcpcb.com";
                    EmailSender.openUrl(ctx, url);
                }
            }
        });
    }

    /**
     * Uses whichever client connectBilling built last. The response writes purchase states into
     * demoItems and passes them to PurchaseSync with SkuList's list. It then logs each item that
     * has a non-empty sku and posts the delayed refresh to handler.
     */
    public void queryPurchases() {
        BillingClient client = this.billingClient;
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
        PurchasesResponseListener listener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchasesList) {
                purchases = purchasesList;
                DemoData.applyPurchases(demoItems, purchases);
                ArrayList arrayList = SkuList.getAll();
                PurchaseSync.sync(app, arrayList, purchases);

                for (int i = 0; i < demoItems.size(); ++i) {
                    DemoData itemData = demoItems.get(i);
                    if ((itemData.iapData == null) || (itemData.iapData.sku.length() == 0)) continue;
                    Log.d(logTag, "load_existing_purchase sku=" + itemData.iapData.sku + ", " + (itemData.iapData.purchased ? "buy" : "NOT buy"));
                }
                Message msg = new Message();
                msg.arg2 = 1000;
                handler.sendMessageDelayed(msg, 500);
                Log.d(logTag, "onQueryPurchasesResponse: send_msg");
            }
        };
        client.queryPurchasesAsync(params, listener);
    }

    /**
     * Runs on the main thread through ActivityHandler: it refreshes the title, then saves
     * demoItems to the application.
     */
    public void updateListView(Message m) {
        Log.d(this.logTag, "onAsync_update_listview: ");
        updateTitle();
        ((Myapp) getApplication()).saveDemoItems(this.demoItems);
    }

    /**
     * The result comes back to the REQUEST_PREFERENCES branch of onActivityResult, which
     * relaunches this activity.
     */
    public void openPreferences() {
        startActivityForResult(new Intent(this.ctx, Activity_lang.class), REQUEST_PREFERENCES);
    }

    /**
     * Queries only when the client is ready, and otherwise shows a toast. An OK, non-empty
     * response stores the details, logs each product's one-time price and writes the details into
     * demoItems; queryPurchases follows, so purchase states are applied after the prices.
     */
    public void queryProductPrices() {
        if (this.billingClient.isReady()) {
            Log.d(this.logTag, "query_product_price: ready");
            QueryProductDetailsParams getSkuDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(DemoData.buildProductIdList(this.demoItems)).build();
            this.billingClient.queryProductDetailsAsync(getSkuDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    if (billingResult.getResponseCode() == 0 && !list.isEmpty()) {
                        skuDetails = list;
                        for (int i = 0; i < list.size(); i++) {
                            ProductDetails ds = list.get(i);
                            ProductDetails.OneTimePurchaseOfferDetails oneTimeOfferDetails = ds.getOneTimePurchaseOfferDetails();
                            String strSku = ds.getProductId();
                            String strPrice = oneTimeOfferDetails.getFormattedPrice();
                            Log.d(logTag, "sku=" + strSku + ", price=" + strPrice);
                        }
                        DemoData.applyProductDetails(skuDetails, demoItems);
                        queryPurchases();
                    }
                }
            });
            return;
        }
        Toast.makeText(this.ctx, "BillingClient not ready!", Toast.LENGTH_SHORT).show();
    }
}
