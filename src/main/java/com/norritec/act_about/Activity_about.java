/*
 * Shows the about screen with the version, the app name, a menu list and one lite-to-pro purchase
 * button, and runs the in-app billing flow behind that button. On resume it builds a
 * BillingClient. Once setup reports OK, it queries product details, keeps them, copies their
 * prices into demoDataList, and then queries owned purchases and syncs them. Each query or
 * acknowledgement result posts a message with arg2 1000 to UiHandler 500 ms later. UiHandler
 * refreshes the button, the upgrade row and the title on the main thread and saves the items
 * through Myapp. purchaseItem reads demoDataList and skuDetailsList at the same index.
 */
package com.norritec.act_about;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norritec.common.Activity_webview;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;
import com.norritec.timer555calculator.MyLangCompat;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

import app.timer555.adapter.MenuItem2;
import app.timer555.adapter.ResultListAdapter;
import billing.PurchaseSync;
import billing.SkuList;
import app.menu.Navigator;
import app.util.AppUtil;
import app.util.DialogHelper;
import app.util.EmailSender;
import app.util.ScreenUtils;
import app.util.WindowInsetsHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Activity_about extends MyLangCompat implements PurchasesUpdatedListener, View.OnClickListener {
    Myapp app;
    TextView tv_appver, tv_appname;
    ListView lv;
    ResultListAdapter lv_custom;
    /**
     * Marker placed in Message.arg2 for list-refresh messages. UiHandler compares arg2 with the
     * literal 1000, so the two values must change together.
     */
    final int updateMessageCode = 1000;
    /**
     * Created in onCreate. Query and acknowledgement callbacks post their refresh messages through
     * it.
     */
    private UiHandler handler;

    ArrayList<MenuItem2> menuList = new ArrayList<>();
    Button btnLiteToPro;
    LinearLayout llLiteToPro;

    private BillingClient billingClient;

    final String logtag = "timer555";
    Context context = this;
    /**
     * skuDetailsList holds the ProductDetails from the last successful non-empty details query and
     * stays null until then. purchaseItem treats null as "not loaded" and reconnects instead of
     * launching a flow. purchasesList keeps the last queried purchases.
     */
    List skuDetailsList, purchasesList;

    /**
     * Each menu id equals its position in menuList, because onMenuItemClick compares the clicked
     * position with these values.
     */
    final int itemFeatures = 0;
    final int itemTellFriend = 1;
    final int itemRate = 2;
    final int itemMoreApp = 3;

    ArrayList<DemoData> demoDataList = new ArrayList<>();
    /**
     * Index into demoDataList of the item whose purchase flow was last launched. -1 means none,
     * and handlePurchase ignores purchases while this is out of range.
     */
    int purchase_idx = -1;  //purchase_item idx


    /**
     * Builds one DemoData per product id returned by Myapp, taking the description from strDesc at
     * the same index. Items therefore keep the order of the product id array.
     */
    public void loadDemoItems() {
        String[] productIdArr = app.getProductIds();
        String[] strDesc = new String[1];
        strDesc[0] = context.getString(R.string.lite_to_pro);

        for (int i = 0; i < productIdArr.length; i++) {
            addDemoItem(0, new IAPData(strDesc[i], productIdArr[i], getString(R.string.thanks_for_buying), false));
        }
    }

    /**
     * Wraps the IAPData in a DemoData with its button enabled and appends it, so list order
     * follows call order.
     */
    public void addDemoItem(int id, IAPData iapdata) {
        DemoData d = new DemoData();
        d.iapData = iapdata;
        d.btn_enabled = true;
        demoDataList.add(d);
    }

    /**
     * Holds the activity only through a WeakReference, so a delayed message does not keep a
     * finished activity alive. Messages that arrive after the activity has been collected are
     * dropped.
     */
    private static class UiHandler extends Handler {
        private final WeakReference<Activity_about> activityRef;

        public UiHandler(Activity_about activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;
            // Only refresh messages are handled; any other arg2 value is ignored.
            if (msg.arg2 == 1000) {
                Activity_about activity = activityRef.get();
                if (activity != null) {
                    activity.onUpdateListView(msg);
                }
            }
        }
    }

    /**
     * Runs on the main thread through UiHandler after price or purchase data changes. It copies
     * each non-empty price onto the matching button, shows the upgrade row only when
     * DemoData.countPending returns zero, refreshes the title and saves the items through Myapp.
     */
    public void onUpdateListView(Message msg) {
        Log.d(logtag, "onAsync_update_listview: ");

        // Buttons are indexed like demoDataList, so item 0 maps to btnLiteToPro.
        Button[] buttonList = {btnLiteToPro};


        for (int i = 0; i < demoDataList.size(); i++) {
            DemoData d = demoDataList.get(i);
            // An empty price means product details have not arrived yet, so the button keeps its
            // layout text.
            if (d.iapData.price.length() != 0) {
                buttonList[i].setText(d.iapData.price);

            }

        }

        int pending_cnt = DemoData.countPending(demoDataList);
        // Hidden first so the row appears only when the pending count below is zero. INVISIBLE
        // keeps the row's space in the layout.
        llLiteToPro.setVisibility(View.INVISIBLE);

        if (pending_cnt == 0) {
            llLiteToPro.setVisibility(View.VISIBLE);
            btnLiteToPro.setEnabled(true);
        }


        updateTitle();
        app = (Myapp) getApplication();
        app.saveDemoItems(demoDataList);
    }

    /**
     * Looks up the views. The banner row is hidden unless Myapp reports the pro version. The
     * upgrade button starts disabled until onUpdateListView enables it after billing data arrives.
     */
    public void bindViews() {
        tv_appver = findViewById(R.id.tv_appver);
        tv_appname = findViewById(R.id.tv_appname);
        if (((Myapp) getApplication()).isProVersion()) {

        } else {
            LinearLayout ll = findViewById(R.id.ll_banner);
            ll.setVisibility(View.GONE);

        }
        llLiteToPro = findViewById(R.id.ll_lite_to_pro);
        btnLiteToPro = findViewById(R.id.btn_lite_to_pro);
        btnLiteToPro.setOnClickListener(this);
        btnLiteToPro.setEnabled(false);

        lv = findViewById(R.id.lv);
    }

    /**
     * Hands the banner click to Myapp, which opens the banner link.
     */
    public void onBanner_click(View v) {

        app.openBannerLink(context);
    }

    @Override
    public void onClick(View v) {

        if (v == btnLiteToPro) {
            // Index 0 is the first item built by loadDemoItems, the lite-to-pro upgrade.
            purchaseItem(0);
        }
    }

    /**
     * Sets up the layout and locks portrait on screens that ScreenUtils does not count as large.
     * It then shows the version, builds the menu list and the handler, and loads the purchase
     * items. Billing itself starts in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        if (!ScreenUtils.isLargeScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        app = (Myapp) getApplication();
        setTitle(getString(R.string.ABOUT));
        bindViews();

        // toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.ABOUT);

        //edge to edge
        WindowInsetsHelper.applyEdgeToEdge(this);

        /*  get version info */
        String ver = "";
        // If the package lookup fails, ver stays empty and the label shows only the prefix.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ver = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }

        String strver = context.getString(R.string.VERSION) + " : " + ver;
        tv_appver.setText(strver);

        // A long press on the version label opens the code dialog that leads to the developer
        // screen.
        tv_appver.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPasswordDialog();
                return true;
            }
        });
        buildMenuItems();
        lv_custom = new ResultListAdapter(context, this, menuList);

        lv.setAdapter(lv_custom);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                onMenuItemClick(position);
            }
        });

        // Created before onResume starts billing, so billing callbacks that post to it find it
        // set.
        this.handler = new UiHandler(this);
        loadDemoItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The restore entry rebuilds the billing client and queries owned purchases again.
        if (item.getItemId() == R.id.menu_restore) {
            restorePurchases();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(logtag, "onRestoreInstanceState: ");

    }

    /**
     * Builds a fresh BillingClient on every resume and asks for purchases straight away. Product
     * details follow once setup reports OK.
     */
    @Override
    protected void onResume() {
        super.onResume();
        connectBillingClient();
        queryPurchases();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(logtag, "onSaveInstanceState: ");
    }

    /**
     * Replaces billingClient with a new client that reports purchase updates to this activity and
     * has pending purchases enabled. Prices are queried only when setup finishes with OK; a
     * disconnect triggers no action.
     */
    public void connectBillingClient() {
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    queryProductPrices();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Starts the purchase for demoDataList[idx]. When offline it shows a message and stops. When
     * no product details are loaded yet, it reconnects and re-queries instead, so the user must
     * tap again once prices arrive. purchase_idx is stored first so handlePurchase can match the
     * result.
     */
    public void purchaseItem(int idx) {
        purchase_idx = idx;
        IAPData iapData = demoDataList.get(idx).iapData;
        String productId = iapData.sku;

        if (!AppUtil.isNetworkAvailable(context)) {
            DialogHelper.showMessageDialog(context, getString(R.string.MESSAGE), getString(R.string.No_internet));
            return;
        }

        if (skuDetailsList == null) {
            connectBillingClient();
            queryPurchases();
            return;
        }
        // The product details are taken at the same index as the demo item.
        ProductDetails p = (ProductDetails) skuDetailsList.get(idx);


        p.getProductId();
        List<BillingFlowParams.ProductDetailsParams> billingParams = Collections.singletonList(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(p).build()
        );
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(billingParams).build();
        // The outcome arrives later in onPurchasesUpdated.
        billingClient.launchBillingFlow(this, billingFlowParams);

    }


    /**
     * Rebuilds the four menu rows in the order of their ids. Only the features row carries an
     * asset file name, which onMenuItemClick passes on as the page to show.
     */
    public void buildMenuItems() {
        menuList.clear();

        menuList.add(new MenuItem2(itemFeatures, getString(R.string.Features), "features_en.htm", null));

        menuList.add(new MenuItem2(itemTellFriend, getString(R.string.tell_a_friend), "", null));

        menuList.add(new MenuItem2(itemRate, getString(R.string.rate_us), "", null));

        menuList.add(new MenuItem2(itemMoreApp, getString(R.string.MOREAPP_DEVELOPER), "", null));
    }

    /**
     * Acknowledges a completed purchase of the item last launched. It returns unchanged when the
     * purchase has no products, when purchase_idx is out of range, or when the first product id
     * differs from that item's sku. Pending and already acknowledged purchases are left alone.
     * Example: with purchase_idx 0, a PURCHASED, unacknowledged purchase whose first product
     * equals the sku of demoDataList[0] leads to an acknowledge call.
     */
    public void handlePurchase(Purchase purchase) {
        List<String> xy = purchase.getProducts();
        if (xy.size() == 0) return;

        String strProdId = xy.get(0);

        if ((purchase_idx < 0) || purchase_idx >= demoDataList.size()) {
            return;
        }

        if (!demoDataList.get(purchase_idx).iapData.sku.equals(strProdId)) {  //string not match
            return;
        }

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if (!purchase.isAcknowledged()) {  // need acknowledge
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        // The item is marked purchased only after the acknowledgement succeeds. A
                        // refresh is then posted through the handler, 500 ms later, so the UI
                        // update runs on the main thread.
                        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                            // Purchase acknowledged
                            demoDataList.get(purchase_idx).iapData.purchased = true;


                            Message msg = new Message();
                            msg.arg2 = updateMessageCode;
                            handler.sendMessageDelayed(msg, 500);
                            Log.d(logtag, "onQueryPurchasesResponse: send_msg");
                        }
                    }
                });
            }

        }
    }


    /**
     * Dispatches on the list position, which equals the item id set in buildMenuItems. Positions
     * beyond the four known ids do nothing.
     */
    public void onMenuItemClick(int nIdx) {
        MenuItem2 item = menuList.get(nIdx);
        Log.d(logtag, "list_item_click: pos=" + nIdx);
        if (nIdx == itemFeatures) {   //features
            Bundle bm = new Bundle();
            // The same asset file is passed for both the light and the dark theme keys.
            bm.putString(Activity_webview.htmlInAssetKey, item.location);
            bm.putString(Activity_webview.htmlInAssetDarkKey, item.location);
            bm.putString(Activity_webview.titleKey, getString(R.string.Features));
            bm.putBoolean(Activity_webview.assetKey, true);
            Intent i = new Intent(context, Activity_webview.class);
            i.putExtras(bm);
            startActivity(i);
            return;
        }
        if (nIdx == itemTellFriend) {   //tell a friend
            Navigator.shareApp(context);
            return;
        }

        if (nIdx == itemRate) {   //rate us
            Navigator.rateApp(context);
            return;
        }
        if (nIdx == itemMoreApp) {   //more app
            Navigator.openMoreApps(context);
            return;
        }


    }

    /**
     * Asks for owned one-time (inapp) products. The callback marks matching items as purchased
     * through DemoData.applyPurchases and syncs all SkuList entries with the purchases through
     * PurchaseSync. It then logs each item's state and posts a delayed refresh to the handler.
     */
    public void queryPurchases() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("inapp").build(),

                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {

                        purchasesList = list;
                        DemoData.applyPurchases(demoDataList, list);

                        // Sync with PurchaseSync
                        ArrayList<SkuList> allSkus = SkuList.getAll();
                        PurchaseSync.sync(app, allSkus, purchasesList);

                        for (int i = 0; i < demoDataList.size(); i++) {
                            DemoData d = demoDataList.get(i);
                            // Items without IAP data or with an empty sku are skipped in the log.
                            if (d.iapData == null) continue;
                            if (d.iapData.sku.length() == 0) continue;
                            String msg = "buy";
                            if (!d.iapData.purchased) msg = "NOT buy";
                            Log.d(logtag, "load_existing_purchase sku=" + d.iapData.sku + ", " + msg);
                        }

                        Message msg = new Message();
                        msg.arg2 = updateMessageCode;
                        handler.sendMessageDelayed(msg, 500);
                        Log.d(logtag, "onQueryPurchasesResponse: send_msg");
                    }
                });
    }

    /**
     * When offline it shows a message; otherwise it rebuilds the client and queries purchases
     * again.
     */
    public void restorePurchases() {
        if (!AppUtil.isNetworkAvailable(context)) {
            DialogHelper.showMessageDialog(context, getString(R.string.MESSAGE), getString(R.string.No_internet));
            return;
        }

        connectBillingClient();
        queryPurchases();
    }

    /**
     * Requests details for the product ids of demoDataList when the client is ready, and shows a
     * toast otherwise. On an OK, non-empty answer it keeps the list, logs each one-time price,
     * copies the prices into demoDataList through DemoData.applyProductDetails and then queries
     * purchases. The refresh posted from that query therefore carries both prices and ownership.
     */
    public void queryProductPrices() {
        if (billingClient.isReady()) {
            Log.d(logtag, "query_product_price: ready");

            // query product details
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(DemoData.buildProductIdList(demoDataList))
                            .build();
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                              @NonNull List<ProductDetails> productDetailsList) {
                    if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                        // An empty answer leaves skuDetailsList as it was, so purchaseItem keeps
                        // treating details as missing if they never loaded.
                        if (!productDetailsList.isEmpty()) {

                            skuDetailsList = productDetailsList;
                            for (int i = 0; i < skuDetailsList.size(); i++) {
                                ProductDetails p = (ProductDetails) skuDetailsList.get(i);
                                ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
                                        p.getOneTimePurchaseOfferDetails();
                                Log.d(logtag, "sku=" + p.getProductId() + ", price="
                                        + oneTimePurchaseOfferDetails.getFormattedPrice());
                            }

                            DemoData.applyProductDetails(skuDetailsList, demoDataList);
                            queryPurchases();
                        }
                    }
                }
            });

        } else {
            Toast.makeText(context, "BillingClient not ready!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows app_name, a space, and the suffix that DemoData.buildTitleSuffix derives from the
     * items.
     */
    public void updateTitle() {
        String title_token = DemoData.buildTitleSuffix(demoDataList);
        String xx = context.getString(R.string.app_name) + " " + title_token;
        tv_appname.setText(xx);
    }

    /**
     * Opens a dialog whose OK button opens the developer screen only when the trimmed entry equals
     * the current local hour and minute as four digits. Otherwise the dialog just closes. Example:
     * at 09:05 the entry must be 0905.
     */
    public void showPasswordDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View v_entry = null;
        v_entry = inflater.inflate(R.layout.dialog_password, null);
        final EditText et_password;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(getString(R.string.app_name));
        builder.setView(v_entry);

        et_password = v_entry.findViewById(R.id.et_password);
        builder.setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                long now_ms = System.currentTimeMillis();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(now_ms);
                int h = calendar.get(Calendar.HOUR_OF_DAY);
                int miniute = calendar.get(Calendar.MINUTE);

                final String pass_db = "%02d%02d";
                Locale locale = Locale.getDefault();
                String pass_check = String.format(locale, pass_db, h, miniute);
                String user_entry = et_password.getText().toString().trim();
                if (user_entry.compareTo(pass_check) != 0) return;

                openDeveloperPage();

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void openDeveloperPage() {
        Intent i = new Intent(context, Activity_developer.class);
        startActivity(i);
    }

    /**
     * These layout click handlers forward to Navigator, the same as the matching menu rows.
     */
    public void OnBtnMoreApp_Click(View v) {
        Navigator.openMoreApps(context);
    }

    public void OnBtnRate_Click(View v) {
        Navigator.rateApp(context);
    }

    public void OnBtnShare_Click(View v) {
        Navigator.shareApp(context);
    }

    /**
     * Opens an email to the support address with the subject from EmailSender and an empty body.
     */
    public void OnBtnSupport_Click(View v) {
        EmailSender.sendEmail(context, new String[]{"support@mail.example"}, EmailSender.getEmailSubject(context), "");
    }

    /**
     * Called by the BillingClient after a launched flow. On OK every returned purchase goes
     * through handlePurchase; other codes, such as a user cancel, change nothing.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {

        if (result.getResponseCode() == BillingResponseCode.OK && purchases != null) {
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchases1 = purchases.get(i);
                handlePurchase(purchases1);

            }
        }
    }
}
