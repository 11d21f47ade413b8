/*
 * Shows the developer screen that the about screen opens. On creation it shows a tester line and
 * Myapp's ad configuration. One button builds an error report from an AdLoader count, plus an
 * installer check line, into a second text view.
 */
package com.norritec.act_about;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norritec.timer555calculator.MyLangCompat;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

import app.util.AdLoader;
import app.util.ErrorReport;
import app.util.LabeledCount;
import app.util.ScreenUtils;

/**
 * Portrait is locked on screens that ScreenUtils does not count as large, as on the about screen.
 */
public class Activity_developer extends MyLangCompat implements View.OnClickListener {
    Button btn_app_check, jbTestBtn;
    TextView tv_info, tv_info2;
    Context context = this;
    final String logTag = "timer555";

    public void bindViews() {
        btn_app_check = findViewById(R.id.btn_app_check);
        btn_app_check.setOnClickListener(this);
        tv_info = findViewById(R.id.tv_info);

        // jb test
        jbTestBtn = findViewById(R.id.btn_jb_test);
        jbTestBtn.setOnClickListener(this);
        tv_info2 = findViewById(R.id.tv_info2);
    }

    /**
     * Both buttons share this listener and are told apart by identity.
     */
    @Override
    public void onClick(View v) {
        if (v == btn_app_check) {
           onAppCheck();
        }
        if (v == jbTestBtn) {
            showInstallerInfo();
        }
    }


    public void onAppCheck(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);

        if (!ScreenUtils.isLargeScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        bindViews();
        setTitle("Developer");
        Myapp app = (Myapp) getApplication();
        String strInfo = "";
        // The expired flag is written as a fixed 0, and lines are separated with CRLF.
        strInfo = "Northwind version : Tester only (expired_flag) = " + 0 + "\r\n";
        // The ad configuration text is appended after a blank line.
        strInfo += "\r\n" + app.adConfig.toDisplayString(true);
        tv_info.setText(strInfo);
    }

    /**
     * JB test: shows the error report followed by the installer check line
     */
    public void showInstallerInfo() {
        // false is passed as the installer allow list to AdLoader.load, and the returned count
        // goes into the error report.
        boolean installer_allow_list = false;

        AdLoader adLoader = new AdLoader();
        LabeledCount counter = adLoader.load(context, installer_allow_list);

        /** JB test :build error report */
        String strTemp = ErrorReport.buildTextErrorReport(context, counter.getCount());
        // The installer check line is fixed text ending in 1; it is not computed.
        strTemp += "check ";

        strTemp += "installer ";
        strTemp += ": ";
        strTemp += "1";

        tv_info2.setText(strTemp);
    }
}
