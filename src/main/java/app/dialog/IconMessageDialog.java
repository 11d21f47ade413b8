/*
 * Modal message dialog with an optional title icon and up to three buttons. setup() fills in the
 * title, icon, message and button labels and inflates the view. show() adds the buttons and
 * displays the dialog unless the activity is finishing. Each button dismisses the dialog and
 * reports okCode, cancelCode or neutralCode to the listener, if one is set. onBeforeShow() is an
 * empty hook that a subclass can override to change the builder or labels before the buttons are
 * added.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norritec.timer555calculator.R;

public class IconMessageDialog {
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
    /**
     * Nothing in this class assigns this label. The neutral button appears only if code in this
     * package or a subclass sets it.
     */
    String neutralLabel = "";

    TextView messageView;
    View dialogView;
    AlertDialog.Builder dialogBuilder;

    public IconMessageDialog() {

    }

    /**
     * An id of 0 means no icon; any other value is used as a drawable resource for the title.
     * negBtnString must not be null, since show() calls length() on it. An empty string omits the
     * Cancel button.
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
        dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_icon_generic, null);
        messageView = dialogView.findViewById(R.id.tv_msg);

        messageView.setText(message);
        dialogBuilder.setView(dialogView);
    }

    public void show() {
        final AlertDialog dialog;
        // Runs before the buttons are added, so an override can still change the labels.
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
        if (neutralLabel.length() != 0) {
            dialogBuilder.setNeutralButton(neutralLabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }

        // Stops before the dialog window is created when the activity is going away. No callback
        // fires in that case.
        if (activity.isFinishing())
            return;

        dialog = dialogBuilder.create();
        //Prevent touch outside edge to cancel dialog
        dialog.setCancelable(false);

        dialog.show();
        // Buttons are fetched after show() because they exist only then. Setting a View listener
        // replaces the default auto-dismiss.
        Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The listener is optional here; without one, the buttons just dismiss the dialog.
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
                if (resultListener != null) {
                    resultListener.onResult("", cancelCode);
                }
            }
        });

        btn = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (resultListener != null) {
                    resultListener.onResult("", neutralCode);
                }
            }
        });

        //Hide all Caps
        Button btnOK = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Shows the labels in their own case instead of the button style's upper case.
        btnOK.setAllCaps(false);
        Button btnCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnCancel.setAllCaps(false);
        Button btnNeutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        btnNeutral.setAllCaps(false);
    }

    public void onBeforeShow() {

    }

    public void setResultListener(DialogCallback result_listener) {
        resultListener = result_listener;
    }
}
