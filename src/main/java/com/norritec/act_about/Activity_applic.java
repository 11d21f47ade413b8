/*
 * Runs a license check from an info screen. Tapping the button shows a progress bar, builds a
 * public key from the string arrays held in fields and hands it to a LicenseChecker. The checker
 * reports through LicenseResultListener, which wraps a numeric code in a CheckResult and posts it
 * to the Handler made in onCreate. handleLicenseResult then runs on the main thread, hides the bar
 * and, on an error, shows a dialog whose buttons close the activity, one of them first mailing the
 * code. onCreate must run before any check, since it binds the views and builds the handler.
 */
package com.norritec.act_about;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.DialogCallback;
import app.dialog.IconMessageDialog;
import app.util.EmailSender;
import app.util.ScreenUtils;
import app.util.StringUtils;
import common.shared.util.KeyDecoder;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.l;
import com.norritec.timer555calculator.R;

public class Activity_applic extends AppCompatActivity implements View.OnClickListener {
    /* ######################## Licensing ################################# */
    private static final byte[] salt = new byte[]{};
    /**
     * Both fields are replaced with new objects by each startLicenseCheck, so they always refer to
     * the latest check and its callback.
     */
    private LicenseChecker licenseChecker;
    private LicenseCheckerCallback licenseCallback;
    /**
     * The handler is null until onCreate runs, and the listener's callbacks post to it.
     */
    private Handler handler;

    /* ######################## Layout ################################# */
    Context context = this;
    Button appInfoButton;
    ProgressBar progressBar;
    /* obfurcated key and keypart will be defined here*/
    String[] obfuscatedKey = new String[]{"","","","","","",""};
    final String[] keyPartA = new String[]{"","","","","","",""};
    final String[] keyPartB = new String[]{"","","","","","",""};


    /**
     * init Views
     */
    public void initViews() {
        // initViews must run after setContentView, otherwise findViewById returns null and
        // setOnClickListener throws.
        appInfoButton = (Button) findViewById(R.id.btn_app_info);
        appInfoButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is hidden here, shown by prepareLicenseCheck and hidden again by
        // handleLicenseResult.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the progress bar and starts the license check.
     * The progress bar is hidden when the result reaches the handler.
     */
    public void prepareLicenseCheck() {
        // The bar stays visible until a message reaches handleLicenseResult, so if the listener
        // drops its result because the activity is finishing, nothing hides it.
        progressBar.setVisibility(View.VISIBLE);

        String emulatorid = "ABCDEF123456";
        int[] offset = new int[]{};
        int i;
        String keyA_str = StringUtils.join(keyPartA);
        String keyB_str = StringUtils.join(keyPartB);
        /* find the length of keyA and keyB */
        int keyA_len = keyA_str.length();
        int keyB_len = keyB_str.length();
        // min_len is the shorter of the two joined key-part lengths; for example, lengths 12 and 9
        // give 9.
        int min_len = keyA_len;
        if (keyB_len < min_len) {
            min_len = keyB_len;
        }
        String obfkeyA = StringUtils.join(keyPartA);
        String obfkeyB = StringUtils.join(keyPartB);
        String app, luanchMode;
        app = luanchMode = "";

        for (i = 0; i < keyA_len; i++) {
            offset[0] %= min_len;
            app = obfkeyA.substring(offset[0], offset[0] + 1);
            luanchMode = obfkeyB.substring(offset[0], offset[0] + 1);
        }

        // KeyDecoder.decode combines the joined key, the Base64 text of emulatorid and the strings
        // app and luanchMode, and its return value becomes the public key for the checker.
        String obfuscatedKeyStr = StringUtils.join(obfuscatedKey);
        String licenseKey = "";
        licenseKey = KeyDecoder.decode(obfuscatedKeyStr, new String(Base64.encode(emulatorid.getBytes(), Base64.DEFAULT)), luanchMode, app);
        startLicenseCheck(licenseKey);
    }

    public void onCheckClicked() {
        prepareLicenseCheck();
    }

    @Override
    public void onClick(View v) {
        // Only the info button is handled; clicks from any other view using this listener are
        // ignored.
        if (v == appInfoButton) {
            onCheckClicked();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applic);

        // The screen is locked to portrait except on large screens.
        if (!ScreenUtils.isLargeScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
        setTitle("");
        // Handler() with no arguments binds to the looper of the thread running onCreate, the main
        // thread, so handleLicenseResult can touch views wherever the callback fires.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message != null) {
                    handleLicenseResult(message);
                }
            }
        };
    }

    public void startLicenseCheck(String publicKey) {
        String str = Settings.Secure.getString(getContentResolver(), "");

        licenseCallback = new LicenseResultListener();
        licenseChecker = new LicenseChecker(this, new l(this, new AESObfuscator(salt, getPackageName(), str)), publicKey);
        licenseChecker.checkAccess(licenseCallback);
    }

    /**
     * Listener of the license check; posts the result to the handler
     */
    private class LicenseResultListener implements LicenseCheckerCallback {
        /**
         * All three callbacks build a CheckResult and a message with arg1 1000 and the result as
         * obj, then post it only when the activity is not finishing. They differ in the code
         * stored: 0 here, 401 in a and 263 in c.
         */
        @Override
        public void b(final int reason) {
            CheckResult vr = new CheckResult();

            Message msg = new Message();
            msg.arg1 = 1000;
            msg.obj = vr;

            // A finishing activity gets no message, so the result dialog never opens after finish.
            if (isFinishing()) {
                return;
            }

            vr.setErrorCode(0);
            handler.sendMessage(msg);
        }

        @Override
        public void a(final int errorcode) {
            CheckResult vr = new CheckResult();

            Message msg = new Message();
            msg.arg1 = 1000;
            msg.obj = vr;

            if (isFinishing()) {
                return;
            }

            vr.setErrorCode(401);
            handler.sendMessage(msg);
        }

        @Override
        public void c(final int errorcode) {
            CheckResult vr = new CheckResult();

            Message msg = new Message();
            msg.arg1 = 1000;
            msg.obj = vr;

            if (isFinishing()) {
                return;
            }
            // Only c logs the value it receives; the stored code is still the fixed 263, not
            // errorcode.
            Log.d("", "" + errorcode);
            vr.setErrorCode(263);
            handler.sendMessage(msg);
        }
    }

    /**
     * display the error code if the check failed; the Email button sends a report
     */
    public void handleLicenseResult(Message message) {
        // The bar is hidden before the null checks, so it goes away even for a message without a
        // result.
        progressBar.setVisibility(View.GONE);

        if (message == null) {
            return;
        }
        if (message.obj == null) {
            return;
        }
        final CheckResult result = (CheckResult) message.obj;


        // On success this only logs; the activity stays open with no dialog. What counts as an
        // error is decided by CheckResult.isError.
        if (result.isError() == false)
        {
            Log.d("", "");
        } else {
            // The text is the localized Error_code label followed directly by the number, for
            // example the label then 401.
            String msg = getString(R.string.Error_code) + "" + result.errorCode;
            IconMessageDialog dialog = new IconMessageDialog();

            dialog.setup(context, this, getString(R.string.MESSAGE), msg, getString(R.string.OK), getString(R.string.Email), R.drawable.ic_launcher);
            dialog.show();
            dialog.setResultListener(new DialogCallback() {
                @Override
                public void onResult(String tag, int which) {
                    // okCode only closes the activity, cancelCode mails the report and then
                    // closes, and any other code leaves the activity open.
                    if (which == IconMessageDialog.okCode)
                    {
                        finish();
                        return;
                    }
                    if (which == IconMessageDialog.cancelCode) {
                        sendErrorEmail(result);
                        finish();
                        return;
                    }
                }
            });

        }
    }

    /**
     * A null result sends nothing. Otherwise the body is the code plus CRLF, so 401 gives
     * "401\r\n", sent with the subject from EmailSender.getEmailSubject.
     */
    public void sendErrorEmail(CheckResult result) {
        if (result == null) {
            return;
        }
        String reason = "";

        reason += result.errorCode + "\r\n";
        EmailSender.sendEmail(context, new String[]{""}, EmailSender.getEmailSubject(context), "" + reason);
    }
}
