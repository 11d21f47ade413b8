/*
 * Carries the five base advertising fields between screens. fromBundle rebuilds an entry from the
 * keys written by JsonJLCPCBData.saveToBundle, and the Parcelable methods pass it through a
 * Parcel. openWebsite sends the user to the entry's link after a network check.
 */
package com.norritec.data2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.norritec.timer555calculator.R;

import app.util.AppUtil;
import app.util.DateFormatter;

public class JsonJLCPCBData_fm implements Parcelable {
    public String packageName;
    public String url;
    public int popupDelaySec;
    public boolean adsEnabled;
    public long testerExpiredTime;
    /**
     * Defaults match JsonJLCPCBData except adsEnabled, which starts true here.
     */
    public JsonJLCPCBData_fm(Context context) {
        packageName = context.getPackageName();
        url = "https://jlcpcb.com/m";
        popupDelaySec = 15;
        adsEnabled = true;
        testerExpiredTime = DateFormatter.parseTimestamp("20190831235959");
    }

    /**
     * Every field is overwritten from the Bundle, so absent keys give the Bundle defaults rather
     * than the constructor's. For example, an empty Bundle yields packageName null, popupDelaySec
     * 0 and adsEnabled false.
     */
    public static JsonJLCPCBData_fm fromBundle(Context context, Bundle b){
        JsonJLCPCBData_fm d=new JsonJLCPCBData_fm(context);
        d.packageName = b.getString("strPackage");
        d.url = b.getString("strUrl");
        d.popupDelaySec = b.getInt("popup_delay_time_in_sec");
        d.adsEnabled = b.getBoolean("ads_enable");
        d.testerExpiredTime = b.getLong("tester_expiried_time");

        return d;
    }

    /**
     * Shows a toast and stops when there is no network; a missing browser is only logged.
     */
    public void openWebsite(Context context) {
        if (AppUtil.isNetworkAvailable(context) == false) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }
        String strUrl = url;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.e("eecal", "goto_website: " + ex.getMessage());
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor; adsEnabled travels as 1/0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(packageName);
        parcel.writeString(url);
        parcel.writeInt(popupDelaySec);
        parcel.writeInt(adsEnabled ? 1 : 0);
        parcel.writeLong(testerExpiredTime);
    }
    /**
     * Reads fields back in the same order they were written; any int other than 1 means false.
     */
    public JsonJLCPCBData_fm(Parcel parcel) {
        packageName = parcel.readString();
        url = parcel.readString();
        popupDelaySec = parcel.readInt();
        adsEnabled = parcel.readInt() == 1;
        testerExpiredTime = parcel.readLong();

    }

    public static final Creator<JsonJLCPCBData_fm> CREATOR = new Creator<JsonJLCPCBData_fm>() {
        @Override
        public JsonJLCPCBData_fm createFromParcel(Parcel in) {
            return new JsonJLCPCBData_fm(in);
        }

        @Override
        public JsonJLCPCBData_fm[] newArray(int size) {
            return new JsonJLCPCBData_fm[size];
        }
    };
}
