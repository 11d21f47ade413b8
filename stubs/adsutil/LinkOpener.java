// Stand-in for the ad library behind the "more apps" wall (adslib, adsdata, adsutil), which is not
// served here. Only the members Activity_ads_wall uses.
package adsutil;

import android.content.Context;

import app.util.EmailSender;

public class LinkOpener {
    public static void open(Context context, String link) {
        EmailSender.openUrl(context, link);
    }
}
