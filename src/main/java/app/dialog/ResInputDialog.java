/*
 * Modal dialog that edits a quantity as a number plus a unit spinner scaled by 1, 1e3 or 1e6, with
 * + and - buttons that step it. setup() builds the view and wires the step buttons, and show()
 * converts the stored value for display. Each step reads the current text and unit, passes the
 * base value to TimerFormat.nextResistance or prevResistance, and redisplays the result. OK and
 * Cancel dismiss the dialog and report okCode or cancelCode to the DialogCallback, which must be
 * set beforehand.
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

import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

import java.util.Locale;

import app.format.TimerFormat;
import app.util.NumberParser;

public class ResInputDialog implements View.OnClickListener {
    private DialogCallback resultListener = null;
    public static int okCode = 0;
    public static int cancelCode = 1;

    Context appContext;
    Activity activity;
    String title;
    View dialogView;
    AlertDialog.Builder dialogBuilder;

    int unitIndex = 0;
    double value;

    EditText valueInput;
    Spinner unitSpinner;
    Button incButton;
    Button decButton;
    Myapp app;

    public ResInputDialog() {

    }

    /**
     * Must run before show(). The cast needs the activity's application object to be a Myapp;
     * otherwise it throws ClassCastException.
     */
    public void setup(Context appcontext, Activity activity, String pTitle, double value) {
        this.appContext = appcontext;
        this.activity = activity;
        this.title = pTitle;
        this.value = value;

        app = (Myapp) activity.getApplication();
        dialogBuilder = new AlertDialog.Builder(appContext);

        dialogBuilder.setTitle(title);
        dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_res, null);
        dialogBuilder.setView(dialogView);

        valueInput = dialogView.findViewById(R.id.et_input);
        unitSpinner = dialogView.findViewById(R.id.spinner_res);

        incButton = dialogView.findViewById(R.id.btn_R_inc);
        decButton = dialogView.findViewById(R.id.btn_R_dec);

        incButton.setOnClickListener(this);
        decButton.setOnClickListener(this);
    }

    public void show() {
        AlertDialog dialog;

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

        // getButton() is called after show() because the buttons exist only then. Replacing the
        // View listener skips the default dismiss.
        Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readValue();

                dialog.dismiss();
                // No null check, so setResultListener() must come before any OK press.
                resultListener.onResult("", okCode);
            }
        });
        btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                resultListener.onResult("", cancelCode);
            }
        });
    }

    public void updateFields() {
        int unitIndex;
        //Update 2 fields
        if (value > 1e6) {
            unitIndex = 2;
            value /= 1e6;
        } else if (value > 1e3) {
            unitIndex = 1;
            value /= 1e3;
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
        int idx = unitSpinner.getSelectedItemPosition();
        String valueText = valueInput.getText().toString();
        valueText = valueText.trim();
        double val = NumberParser.parseDoubleOrDefault(valueText, 1.0);
        // Positions must match updateFields(). For example, 4.7 at position 1 returns 4700.0. 1.0
        // is the fallback passed for text that cannot be parsed.
        double multiplierTable[] = new double[]{1, 1e3, 1e6};
        return val * multiplierTable[idx];
    }

    public void decrease() {
        // Steps from what is on screen, not from the value field, so unconfirmed typing is
        // included. Unlike CapInputDialog, no nudge is added before the lookup.
        value = TimerFormat.prevResistance(readValue());
        updateFields();
    }

    public void increase() {
        value = TimerFormat.nextResistance(readValue());
        updateFields();
    }

    public void setResultListener(DialogCallback result_listener) {
        resultListener = result_listener;
    }

    @Override
    public void onClick(View v) {
        // Matches by identity; other views are ignored.
        if (v == incButton) {
            increase();
        }
        if (v == decButton) {
            decrease();
        }
    }
}
