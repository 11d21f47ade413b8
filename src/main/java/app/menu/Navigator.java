/*
 * Static helpers that start other screens and apps from a Context: the about screen, the more-apps
 * wall, the tolerance helper, the store page for rating, and a share chooser. Each builds an
 * Intent and starts it at once, and only rateApp catches a launch failure.
 */
package app.menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norritec.act_about.Activity_about;
import com.norritec.act_helper.Activity_tolerance;
import com.norritec.ads.Activity_ads_wall;
import com.norritec.timer555calculator.R;

import app.util.DialogHelper;
import app.util.PreferenceStore;

public abstract class Navigator {

    public static void openAbout(Context context) {
        Intent intent = new Intent(context, Activity_about.class);
        context.startActivity(intent);
    }
    public static void openAboutScreen(Context context) {
        Intent intent = new Intent(context, Activity_about.class);
        context.startActivity(intent);
    }

    public static void openMoreApps(Context c) {
        Intent intent = new Intent(c, Activity_ads_wall.class);
        Bundle bundle = new Bundle();
        // Activity_ads_wall reads the language choice under this exact key; it has no title bar.
        bundle.putBoolean("PackageEnglishOnly", true);
        // The title is read from string resources with the caller's context, so it follows the
        // current locale.
        bundle.putString("TITLE", c.getString(R.string.MORE_APP_FROM_DEV));
        intent.putExtras(bundle);
        c.startActivity(intent);
    }
    public static void rateApp(Context c) {
        // The market scheme asks for the store page of this package. If no installed app handles
        // it, startActivity throws ActivityNotFoundException.
        Uri marketUri = Uri.parse("market://details?id=" + c.getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            // The rated flag is written before the launch, so it stays true even when the launch
            // throws and the message dialog is shown instead.
            PreferenceStore.setRated(c, true);
            c.startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe) {
            DialogHelper.showMessageDialog(c, c.getString(R.string.app_name), c.getString(R.string.CANNOT_LAUNCH_GOOGLE_PLAY));
        }
    }

    public static void openTolerance(Context c) {
        Intent intent = new Intent(c, Activity_tolerance.class);
        c.startActivity(intent);
    }

    public static void shareApp(Context c) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "I would like to recommend you an application \"" + c.getString(R.string.app_name) + "\"\r\n " + "https://play.google.com/store/apps/details?id=" + c.getPackageName());
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, c.getString(R.string.app_name));
        sendIntent.setType("text/plain");
        // createChooser lets the user pick the target app, with "Share" as the chooser title.
        c.startActivity(Intent.createChooser(sendIntent, "Share"));
    }
}
