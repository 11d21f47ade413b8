/*
 * Shows a non-cancelable dialog with the given message that offers either to open this app's
 * system settings page or to dismiss. The positive button closes the dialog before starting the
 * settings activity for the activity's own package, and the negative button only closes it.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.norritec.timer555calculator.R;

public abstract class PermissionDialog {
    public static void showSettingsDialog(Context context, Activity activity, int messageResId) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.setMessage(context.getString(messageResId));
        alertDialog.setPositiveButton(context.getString(R.string.SETTING), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                //  open app's setting page
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                // NEW_TASK starts the settings screen in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

        });
        alertDialog.setNegativeButton(context.getResources().getString(R.string.NOT_NOW), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }

}
