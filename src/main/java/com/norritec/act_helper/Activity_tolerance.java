/*
 * Lets the user choose a tolerance for resistors, capacitors and inductors, each from six radio
 * buttons ordered 0.5%, 1%, 2%, 5%, 10% and 20%. Button position i matches series index i (E192,
 * E96, E48, E24, E12, E6) and the ESeries ordinal of the ResistorSettings singleton. On create the
 * buttons are bound and the saved series are checked. On Back, the three get…Series methods read
 * the checked buttons and write them into the singleton, and the singleton values are then
 * persisted through PreferenceStore. When the app is not the pro version, clicks snap the groups
 * back to the defaults and offer an upgrade dialog.
 */
package com.norritec.act_helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.norritec.act_about.Activity_about;
import com.norritec.timer555calculator.MyLangCompat;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

import app.dialog.DialogCallback;
import app.dialog.IconMessageDialog;
import app.util.PreferenceStore;
import app.util.ResistorSettings;
import app.util.ScreenUtils;
import app.util.WindowInsetsHelper;

public class Activity_tolerance extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    Myapp app;

    RadioGroup resGroup, capGroup, indGroup;
    /**
     * Each array is indexed by tolerance position 0–5 and filled in bindViews. restoreSelection
     * indexes it by ESeries ordinal.
     */
    RadioButton[] resButtons = new RadioButton[6];
    RadioButton[] capButtons = new RadioButton[6];
    RadioButton[] indButtons = new RadioButton[6];

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on key-down so the selection is saved before finishing; the superclass
        // never sees it.
        if(event.getAction()== KeyEvent.ACTION_DOWN && event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
            saveAndExit();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void saveAndExit() {

        // The string concatenation calls getResSeries, getCapSeries and getIndSeries, and those
        // calls are what copy the checked buttons into ResistorSettings. The PreferenceStore lines
        // below read the singleton, so without this line stale series would be stored.
        Log.i("Setting:", getResSeries() + " " + getCapSeries() + " " + getIndSeries());
        PreferenceStore.setResTolerance(context, ResistorSettings.getInstance().getResSeries());
        PreferenceStore.setCapTolerance(context, ResistorSettings.getInstance().getCapSeries());
        PreferenceStore.setIndTolerance(context, ResistorSettings.getInstance().getIndSeries());
        finish();
    }

    /**
     * set the rb into related index
     */
    public void bindViews() {
        resGroup = findViewById(R.id.rg_Res);
        capGroup = findViewById(R.id.rg_Cap);
        indGroup = findViewById(R.id.rg_Ind);

        // The id order in each array fixes button index 0–5, which must stay in step with the
        // ser/arrser name arrays and the ESeries ordinals.
        int arrid_res[] = {R.id.rad_res_0_5pc, R.id.rad_res_1pc, R.id.rad_res_2pc, R.id.rad_res_5pc, R.id.rad_res_10pc, R.id.rad_res_20pc};
        int arrid_cap[] = {R.id.rad_cap_0_5pc, R.id.rad_cap_1pc, R.id.rad_cap_2pc, R.id.rad_cap_5pc, R.id.rad_cap_10pc, R.id.rad_cap_20pc};
        int arrid_ind[] = {R.id.rad_ind_0_5pc, R.id.rad_ind_1pc, R.id.rad_ind_2pc, R.id.rad_ind_5pc, R.id.rad_ind_10pc, R.id.rad_ind_20pc};

        // With st_index 0, each loop fills indices 0–5, exactly the six slots of each button
        // array.
        int st_index = 0;
        for (int i = st_index; i < st_index + 6; i++) {
            resButtons[i] = findViewById(arrid_res[i]);
            resButtons[i].setOnClickListener(this);
        }
        for (int i = st_index; i < st_index + 6; i++) {
            capButtons[i] = findViewById(arrid_cap[i]);
            capButtons[i].setOnClickListener(this);
        }
        for (int i = st_index; i < st_index + 6; i++) {
            indButtons[i] = findViewById(arrid_ind[i]);
            indButtons[i].setOnClickListener(this);
        }

        //hide the banner when ads are not shown
        app = ((Myapp) this.getApplication());
        // When banners are enabled the method returns here, after all listeners are already
        // attached.
        if (app.isAdBannerEnabled()) return;

        LinearLayout ll = findViewById(R.id.ll_banner);
        ll.setVisibility(View.GONE);
    }

    public void restoreSelection() {
        ResistorSettings.ESeries res_ser = ResistorSettings.getInstance().getResSeries();
        ResistorSettings.ESeries cap_ser = ResistorSettings.getInstance().getCapSeries();
        ResistorSettings.ESeries ind_ser = ResistorSettings.getInstance().getIndSeries();

        // ordinal() is used directly as the array index, so the ESeries constants must be declared
        // in the same order as the buttons and number at most six.
        resButtons[res_ser.ordinal()].setChecked(true);
        capButtons[cap_ser.ordinal()].setChecked(true);
        indButtons[ind_ser.ordinal()].setChecked(true);
    }

    public String getCapSeries() {
        // When no button is checked the id is -1, no branch matches, and iser keeps its default of
        // 1 (1%, "Cap E96"). Example: the 5% button gives iser 3, which selects "Cap E24".
        int id = capGroup.getCheckedRadioButtonId();
        String[] ser = {"Cap E192", "Cap E96", "Cap E48", "Cap E24", "Cap E12", "Cap E6"};
        int iser = 1;

        if (id == R.id.rad_cap_0_5pc) {
            iser = 0;
        } else if (id == R.id.rad_cap_1pc) {
            iser = 1;
        } else if (id == R.id.rad_cap_2pc) {
            iser = 2;
        } else if (id == R.id.rad_cap_5pc) {
            iser = 3;
        } else if (id == R.id.rad_cap_10pc) {
            iser = 4;
        } else if (id == R.id.rad_cap_20pc) {
            iser = 5;
        }
        // Besides returning a label, this call updates the singleton that saveAndExit persists.
        ResistorSettings.getInstance().setCapSeries(iser);
        return ser[iser];
    }

    public String getIndSeries() {
        int id = indGroup.getCheckedRadioButtonId();
        String[] ser = {"Ind E192", "Ind E96", "Ind E48", "Ind E24", "Ind E12", "Ind E6"};
        int iser = 1;

        if (id == R.id.rad_ind_0_5pc) {
            iser = 0;
        } else if (id == R.id.rad_ind_1pc) {
            iser = 1;
        } else if (id == R.id.rad_ind_2pc) {
            iser = 2;
        } else if (id == R.id.rad_ind_5pc) {
            iser = 3;
        } else if (id == R.id.rad_ind_10pc) {
            iser = 4;
        } else if (id == R.id.rad_ind_20pc) {
            iser = 5;
        }
        ResistorSettings.getInstance().setIndSeries(iser);
        return ser[iser];
    }

    public void onBanner_click(View view) {
        app = ((Myapp) this.getApplication());
        app.openBannerLink(context);
    }

    /**
     * If this is not the pro version, clicking on any of the options resets the default
     * tolerances (R 1%, C 5%, L 5%) and a dialog is shown.
     */
    @Override
    public void onClick(View view) {
        // The click has already checked the tapped button, so RadioGroup.check overrides it with
        // the defaults before the dialog appears.
        if (!app.isProVersion()) {
            resGroup.check(R.id.rad_res_1pc);
            capGroup.check(R.id.rad_cap_5pc);
            indGroup.check(R.id.rad_ind_5pc);
            showProDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tolerance);
        if (!(ScreenUtils.getScreenDiagonal(this) >= 7.0))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        app = (Myapp) this.getApplication();
        // app must be set before bindViews, and bindViews must run before restoreSelection,
        // because it fills the button arrays that restoreSelection indexes.
        bindViews();
        this.setTitle(R.string.tolerance);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.tolerance);

        WindowInsetsHelper.applyEdgeToEdge(this);

        // Checking buttons in code does not trigger onClick, so restoring a saved non-default
        // series does not reset it or show the pro dialog.
        restoreSelection();
    }


    /**
     * Example: the 20% button gives iser 5, which selects "Res E6" and sets the resistor series to
     * index 5.
     */
    public String getResSeries() {
        int id = resGroup.getCheckedRadioButtonId();
        String[] arrser = {"Res E192", "Res E96", "Res E48", "Res E24", "Res E12", "Res E6"};
        int iser = 1;

        if (id == R.id.rad_res_0_5pc) {
            iser = 0;
        } else if (id == R.id.rad_res_1pc) {
            iser = 1;
        } else if (id == R.id.rad_res_2pc) {
            iser = 2;
        } else if (id == R.id.rad_res_5pc) {
            iser = 3;
        } else if (id == R.id.rad_res_10pc) {
            iser = 4;
        } else if (id == R.id.rad_res_20pc) {
            iser = 5;
        }
        ResistorSettings.getInstance().setResSeries(iser);
        return arrser[iser];
    }

    public void showProDialog() {
        String message = getString(R.string.change_tolerance_pro);
        IconMessageDialog dlg = new IconMessageDialog();
        dlg.setup(this.context, this, this.getString(R.string.MESSAGE), message, getString(R.string.OK), getString(R.string.GOPRO), R.drawable.ic_launcher);
        dlg.show();
        dlg.setResultListener(new DialogCallback() {
            @Override
            public void onResult(String res, int icode) {
                // Only a result with cancelCode opens Activity_about. Any other code has no
                // further effect here.
                if (icode == IconMessageDialog.cancelCode) {
                    Intent intent = new Intent(context, Activity_about.class);
                    startActivity(intent);
                }
            }
        });
    }


}
