package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.norritec.timer555calculator.R;

public abstract class EmailSender {
    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e("timer555", "openUrl: " + e.getMessage());
        }
    }

    public static void sendEmail(Context context, String[] to, String subject, String body) {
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
        return context.getString(R.string.app_name) + " " + version;
    }
}
