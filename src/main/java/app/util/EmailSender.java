/*
 * Starts other apps through intents: opening a link, composing an email through a chooser,
 * building the mail subject from the app's name and version, and sharing a file through
 * FileProvider.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.norritec.timer555calculator.R;

import java.io.File;

public abstract class EmailSender {
    public static void openUrl(Context context, String url) {
        try {
            // If no app can show the link, the error is only logged and nothing appears.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e("timer555", "openUrl: " + e.getMessage());
        }
    }

    public static void sendEmail(Context context, String[] to, String subject, String body) {
        // ACTION_SENDTO with a mailto: uri limits the choice to email apps.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        mail.putExtra(Intent.EXTRA_EMAIL, to);
        mail.putExtra(Intent.EXTRA_SUBJECT, subject);
        mail.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(mail, "Email"));
    }

    /**
     * App name and version, e.g. "Timer 555 Calculator 1.0".
     */
    public static String getEmailSubject(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("timer555", "getEmailSubject: " + e.getMessage());
        }
        // If the package lookup fails, the version stays empty and the subject is the app name
        // followed by one space.
        return context.getString(R.string.app_name) + " " + version;
    }

    /**
     * Shares the file through the app's FileProvider, in a chooser.
     */
    public static void openFile(Context context, String path) {
        // The authority must match the provider declared for this package, and the file must lie
        // under a path that provider is configured for; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the uri without any storage permission of its own.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, context.getString(R.string.SHARE_FILE)));
    }
}
