/*
 * Modal message dialog with an optional title icon, up to three buttons and a checkbox whose state
 * is read back after the user answers. setup() sets the title, optional icon, message and labels.
 * show() adds the buttons and displays the dialog unless the activity is finishing. OK and Cancel
 * copy the checkbox into dontShowAgain before reporting okCode or cancelCode. The neutral button
 * reports neutralCode without reading the checkbox, and isDontShowAgain() returns the stored copy.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norritec.timer555calculator.R;

public class LiteLimitationDialog {
    private DialogCallback resultListener = null;

    public static int okCode = 0;
    public static int cancelCode = 1; //negative button
    public static int neutralCode = 2; //neutral button

    Context appContext;
    Activity activity;
    String title;
    String message = "";
    String positiveLabel = "";
    String negativeLabel = "";
    String neutralLabel = "";
    /**
     * False until OK or Cancel is pressed, and nothing resets it if the dialog is shown again.
     */
    boolean dontShowAgain;

    TextView messageView;
    CheckBox dontShowCheckBox;
    View dialogView;
    AlertDialog.Builder dialogBuilder;

    public LiteLimitationDialog() {

    }

    /**
     * An id of 0 means no title icon. negBtnString must be non-null because show() calls length()
     * on it; an empty string means no Cancel button.
     */
    public void setup(Context appcontext, Activity act, String pTitle, String msg, String posBtnString, String negBtnString, int id) {
        appContext = appcontext;
        activity = act;
        title = pTitle;
        message = msg;
        positiveLabel = posBtnString;
        negativeLabel = negBtnString;

        dialogBuilder = new AlertDialog.Builder(appContext);

        dialogBuilder.setTitle(title);
        if (id != 0) {
            dialogBuilder.setIcon(id);
        }
        dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_lite_limitation, null);
        messageView = dialogView.findViewById(R.id.tv_msg);
        dontShowCheckBox = dialogView.findViewById(R.id.cb_dont_show);

        messageView.setText(message);
        dialogBuilder.setView(dialogView);
    }

    public void show() {
        final AlertDialog dialog;
        onBeforeShow();


        //OK --  anonymous class
        dialogBuilder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        //CANCEL -- anonymous class
        if (negativeLabel.length() != 0) {
            dialogBuilder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        }
        // neutralLabel is never assigned in this class, so the neutral button is added only if
        // package code or a subclass sets it.
        if (neutralLabel.length() != 0) {
            dialogBuilder.setNeutralButton(neutralLabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }

        // Returns without creating the dialog when the activity is finishing, so no callback fires
        // for that call.
        if (activity.isFinishing())
            return;

        dialog = dialogBuilder.create();
        //Prevent touch outside edge to cancel dialog
        dialog.setCancelable(false);

        dialog.show();
        // Fetched after show() because the buttons exist only then. The View listener replaces the
        // builder's auto-dismiss.
        Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The checkbox is read after dismiss(). The view object still holds its state, so
                // the listener can read the result through isDontShowAgain().
                dontShowAgain = dontShowCheckBox.isChecked();
                if (resultListener != null) {
                    resultListener.onResult("", okCode);
                }
            }
        });

        btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dontShowAgain = dontShowCheckBox.isChecked();
                if (resultListener != null) {
                    resultListener.onResult("", cancelCode);
                }
            }
        });

        btn = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The neutral path leaves dontShowAgain at its previous value.
                dialog.dismiss();
                if (resultListener != null) {
                    resultListener.onResult("", neutralCode);
                }
            }
        });

        //Hide all Caps
        Button btnOK = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Keeps the label case as given rather than the button style's upper case.
        btnOK.setAllCaps(false);
        Button btnCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnCancel.setAllCaps(false);
        Button btnNeutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        btnNeutral.setAllCaps(false);
    }

    public void onBeforeShow() {

    }

    /**
     * Only meaningful once the listener has been called for OK or Cancel.
     */
    public boolean isDontShowAgain() {
        return dontShowAgain;
    }

    public void setResultListener(DialogCallback result_listener) {
        resultListener = result_listener;
    }
}
