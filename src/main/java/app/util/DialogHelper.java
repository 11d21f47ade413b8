/*
 * Shows the app's dialogs: a plain message box with one OK button, and a notice about the maximum
 * the app supports. That notice appears as a dialog until the user opts out, and as a long toast
 * after that. The opt-out is kept through PreferenceStore's dont_show_again value, and the
 * dialog's OK result opens the about screen through Navigator.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.norritec.timer555calculator.R;

import app.dialog.DialogCallback;
import app.dialog.LiteLimitationDialog;
import app.dialog.ToastHelper;
import app.menu.Navigator;

public abstract class DialogHelper {
    public static void showMessageDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setIcon(R.drawable.ic_launcher)
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setCancelable(false)
                .show();

    }

    public static void showSupportLimitDialog(Context context, Activity activity) {
        // The limit 10 is formatted into the first resource string. The four parts are joined with
        // CRLF, with a blank line after each of the first two.
        String sSupportMax = String.format(context.getString(R.string.THE_APP_SUPPORT_MAX_REC1), 10) + "\r\n\r\n";
        String sSupportMax2 = context.getString(R.string.THE_APP_SUPPORT_MAX_REC2) + "\r\n\r\n";

        sSupportMax += sSupportMax2;
        sSupportMax += context.getString(R.string.THE_APP_SUPPORT_MAX_REC3) + "\r\n";
        sSupportMax += context.getString(R.string.THE_APP_SUPPORT_MAX_REC4) + "\r\n";

        if (PreferenceStore.getDontShowAgain(context) == 0) {    // don't show again is not check, show dialog
            LiteLimitationDialog dlg = new LiteLimitationDialog();
            dlg.setup(context, activity, context.getString(R.string.MESSAGE), sSupportMax,
                    context.getString(R.string.GOPRO), context.getString(R.string.THANK),
                    R.drawable.ic_launcher);
            dlg.show();
            // The listener is attached after show. It saves the opt-out whenever isDontShowAgain
            // is true, whichever button was pressed, and only the ok code opens the about screen.
            dlg.setResultListener(new DialogCallback() {
                @Override
                public void onResult(String tag, int code) {
                    if (dlg.isDontShowAgain()) {
                        PreferenceStore.setDontShowAgain(context, 1);
                    }
                    if (code == LiteLimitationDialog.okCode) {
                        Navigator.openAboutScreen(context);
                    }
                }
            });
        } else {
            ToastHelper.showDefault(context, sSupportMax, Toast.LENGTH_LONG, 0, true);
        }
    }

}
