/*
 * Shows a full-screen cover with an image and a close control. Tapping the image opens a web page
 * through EmailSender.openUrl, and tapping the close control finishes the activity. A Back
 * key-down is returned unhandled before reaching the superclass. Screens with a diagonal under 7.0
 * are locked to portrait.
 */
package com.norritec.act_jlcpcb;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.timer555calculator.MyLangCompat;
import com.norritec.timer555calculator.R;

import app.util.EmailSender;
import app.util.ScreenUtils;

public class Activity_cover extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    final String logTag = "timer555";
    ImageView coverImage;
    TextView closeView;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are intercepted; key-up and every other action fall through to the
        // superclass unchanged.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // A Back key-down returns false here without calling super, so it is not
                // dispatched further by this activity.
                case KeyEvent.KEYCODE_BACK:
                    return false;
            }

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated activity_cover
     * layout; both views send their clicks to onClick.
     */
    public void initViews() {
        coverImage = findViewById(R.id.iv_cover);
        coverImage.setOnClickListener(this);

        closeView = findViewById(R.id.tv_close);
        closeView.setOnClickListener(this);
    }

    public void closeCover() {
        this.finish();
    }

    public void openWebsite() {
        String url = "http://jlcpcb.com/E-exhibition?utm_source=hzapp";
        EmailSender.openUrl(context, url);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity against the fields set in initViews, so onClick depends
        // on initViews having run first.
        if (view == coverImage) {
            openWebsite();
        }
        if (view == closeView) {
            closeCover();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover);
        // A diagonal of 7.0 or more keeps free rotation; a smaller one, e.g. 6.1, forces portrait.
        if (!(ScreenUtils.getScreenDiagonal(this) >= 7.0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
    }

}
