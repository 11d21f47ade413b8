/*
 * Modal dialog that edits one quantity as a number plus a unit spinner whose positions scale by 1,
 * 1e-3, 1e-6, 1e-9 and 1e-12. setup() stores the caller's value and builds the view, and show()
 * converts that value into a display number and unit. The + and - buttons replace the value with
 * the result of TimerFormat.nextCapacitance or prevCapacitance and redisplay it. OK and Cancel
 * dismiss the dialog and report okCode or cancelCode to the DialogCallback, so setResultListener()
 * must be called before either is pressed.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.norritec.timer555calculator.R;

import java.util.Locale;

import app.format.TimerFormat;
import app.util.NumberParser;

public class CapInputDialog implements View.OnClickListener{
    private DialogCallback resultListener=null;
    /**
     * Result codes passed to DialogCallback.onResult: 0 for OK and 1 for Cancel.
     */
    public static  int okCode=0;
    public static  int cancelCode=1;

    Context appContext;
    Activity activity;
    String title;
    View dialogView;
    AlertDialog.Builder dialogBuilder;

    int unitIndex = 0;
    double value;

    EditText valueInput;
    Spinner unitSpinner;
    Button   incButton;
    Button   decButton;

    /*entered value nudged up or down by a tiny step, converted to base units*/
    private double getAdjustedValue(boolean isIncrease) {
        String valueText;
        // Spinner position i maps to the factor 10^(-3i). readValue() uses the same table, so the
        // spinner entries must stay in this order.
        double multiplierTable[] = new double[]{1, 1e-3, 1e-6, 1e-9, 1e-12};
        int unitIndex = unitSpinner.getSelectedItemPosition();

        valueText = valueInput.getText().toString();
        valueText = valueText.trim();

        // 1.0 is passed as the fallback for text that cannot be parsed.
        double val = NumberParser.parseDoubleOrDefault(valueText, 1.0);
        double newVal;
        // The 1e-5 nudge is added in display units before scaling. For example, 47.000 at position
        // 3 on increase gives 47.00001 * 1e-9 = 4.700001e-8.
        if (isIncrease) {
            newVal = val + 0.00001;
        } else {
            newVal = val - 0.00001;
        }

        return newVal * multiplierTable[unitIndex];
    }

    /**
     * Must run before show(). It stores the value in base units and builds the view whose widgets
     * every other method reads.
     */
    public void setup(Context appcontext, Activity activity, String pTitle, double value) {
        this.appContext =appcontext;
        this.activity = activity;
        this.title = pTitle;
        this.value=value;
        buildView();
    }

    public void show() {
        AlertDialog dialog;

        // Converts the stored value to display units in place, so from here on the value field
        // holds the scaled number.
        updateFields();

        //OK --  anonymous class
        dialogBuilder.setPositiveButton(appContext.getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        //CANCEL -- anonymous class
        dialogBuilder.setNegativeButton(appContext.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        dialog = dialogBuilder.create();
        //Prevent touch outside edge to cancel dialog
        dialog.setCancelable(false);
        dialog.show();

        //Button: OK  -- anonymous class
        Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // getButton() is used only after show() because the buttons exist once the dialog is
        // shown. Replacing their View listener skips the automatic dismiss, so each handler
        // dismisses the dialog itself.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readValue();
                dialog.dismiss();
                // resultListener has no null check, so a dialog shown without setResultListener()
                // throws here.
                resultListener.onResult("",okCode);
            }
        });

        btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                resultListener.onResult("",cancelCode);
            }
        });
    }
    public void updateFields() {
        int unitIndex;
        //Update 2 fields
        if (value < 1e-9) {
            unitIndex = 4;
            value *= 1e12;
        } else if (value < 1e-6) {
            unitIndex = 3;
            value *= 1e9;
        } else if (value < 1e-3) {
            unitIndex = 2;
            value *= 1e6;
        } else if (value < 1) {
            unitIndex = 1;
            value *= 1e3;
        } else {
            unitIndex = 0;
        }
        unitSpinner.setSelection(unitIndex);

        valueInput.setText(String.format(Locale.getDefault(), "%.3f", value));
    }

    /*
    Directly read value from UI
     */
    public double readValue() {
        // Reads the widgets, not the value field, so it reflects what the user typed. For example,
        // 4.7 at position 3 returns 4.7e-9.
        int idx = unitSpinner.getSelectedItemPosition();
        String valueText = valueInput.getText().toString();
        valueText = valueText.trim();
        double val = NumberParser.parseDoubleOrDefault(valueText, 1.0);
        double multiplierTable[] = new double[]{1, 1e-3, 1e-6, 1e-9, 1e-12};
        return val * multiplierTable[idx];
    }

    /**
     * Called from setup(). It creates a fresh builder and registers this object as the click
     * handler for both step buttons.
     */
    public  void buildView() {
        dialogBuilder = new AlertDialog.Builder(appContext);
        dialogBuilder.setTitle(title);
        dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_cap, null);
        dialogBuilder.setView(dialogView);

        valueInput =dialogView.findViewById(R.id.et_input);
        unitSpinner = dialogView.findViewById(R.id.spinner_cap);
        incButton = dialogView.findViewById(R.id.btn_C_inc);
        decButton = dialogView.findViewById(R.id.btn_C_dec);

        incButton.setOnClickListener(this);
        decButton.setOnClickListener(this);
    }
    public void decrease()
    {
        // The nudged base value goes to TimerFormat, and updateFields() turns the result back into
        // display units.
        value  = TimerFormat.prevCapacitance(getAdjustedValue(false));
        updateFields();
    }
    public void increase()
    {
        value = TimerFormat.nextCapacitance(getAdjustedValue(true));
        updateFields();
    }

    public void setResultListener(DialogCallback result_listener) {
        resultListener = result_listener;
    }
    @Override
    public void onClick(View v) {
        // Dispatches by identity against the two step buttons. Clicks from any other view do
        // nothing.
        if(v==incButton)
        {
            increase();
        }
        if(v==decButton)
        {
            decrease();
        }
    }
}
