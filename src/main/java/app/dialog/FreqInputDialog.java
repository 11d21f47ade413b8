/*
 * Modal dialog that edits a quantity as a number plus a unit spinner scaled by 1, 1e3 or 1e6.
 * setup() must run first to build the view, and show() converts the stored value for display. OK
 * or Cancel then dismisses the dialog and reports okCode or cancelCode through the DialogCallback
 * set by setResultListener().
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

import app.util.NumberParser;

public class FreqInputDialog {
    private DialogCallback resultListener=null;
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

    public FreqInputDialog()
    {

    }

    /**
     * Creates a fresh builder and inflates the view. show() and readValue() use valueInput and
     * unitSpinner, so they depend on this call.
     */
    public void setup(Context appcontext, Activity activity, String pTitle, double value) {
        this.appContext =appcontext;
        this.activity = activity;
        this.title = pTitle;
        this.value=value;

        dialogBuilder = new AlertDialog.Builder(appContext);

        dialogBuilder.setTitle(title);
        dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_freq, null);
        dialogBuilder.setView(dialogView);

        valueInput =dialogView.findViewById(R.id.et_input);
        unitSpinner = dialogView.findViewById(R.id.spinner_freq);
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
        // Buttons are fetched after show() because they exist only once the dialog is shown. The
        // View listener replaces the default auto-dismiss.
        Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readValue();
                dialog.dismiss();

                // No null check, so setResultListener() must have been called first.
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
        // Positions match updateFields(): 0, 1 and 2 scale by 1, 1e3 and 1e6, so 2.5 at position 1
        // returns 2500. 1.0 is the fallback passed for text that cannot be parsed.
        double multiplierTable[] = new double[]{1, 1e3, 1e6};
        return val * multiplierTable[idx];
    }

    public void setResultListener(DialogCallback result_listener) {
        resultListener = result_listener;
    }
}
