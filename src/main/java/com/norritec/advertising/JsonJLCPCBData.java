/*
 * Holds one advertising entry per app package and moves it between JSON, display text, a Bundle
 * and a Parcel. parseList turns a JSON document into a list of entries, and findForPackage then
 * picks the entry whose package equals the running app's package. The chosen entry can open its
 * link in a browser, describe itself as text, or be handed on through saveToBundle or the
 * Parcelable methods. The Bundle keys match those read by JsonJLCPCBData_fm.fromBundle. The write
 * and read order of the Parcel methods must stay in step.
 */
package com.norritec.advertising;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import app.util.AppUtil;
import app.util.DateFormatter;

import com.norritec.timer555calculator.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonJLCPCBData implements Parcelable {
    public String packageName;
    public String url;
    public int popupDelaySec;
    public boolean adsEnabled;
    public long testerExpiredTime;
    public boolean loadFromWeb;
    public boolean coverEnabled;
    public int coverVersion;
    public String coverUrl;

    /**
     * Takes the package name from the context and fixed values for everything else. parseList
     * never sets loadFromWeb, so parsed entries keep false there. The cover fields keep these
     * defaults when an entry has no "cover" object.
     */
    public JsonJLCPCBData(Context context) {
        packageName = context.getPackageName();
        url = "https://jlcpcb.com/m";
        popupDelaySec = 15;
        adsEnabled = false;
        testerExpiredTime = DateFormatter.parseTimestamp("20190831235959");
        loadFromWeb = false;
        coverEnabled = false;
        coverVersion = 1;
        coverUrl = "https://jlcpcb.com/E-exhibition?utm_source=hzapp";
    }

    /**
     * Expects a top-level object holding the array "jlcpcb_ads", and builds one entry per element.
     * A missing required key or a malformed document throws JSONException. That ends the loop, so
     * the result holds only the entries completed before the failure, or is empty.
     */
    public static ArrayList<JsonJLCPCBData> parseList(Context context, String jsonstr) {
        ArrayList<JsonJLCPCBData> data = new ArrayList<>();

        try {
            JSONObject parentObj = new JSONObject(jsonstr);
            JSONArray jlcpcb_obj = (JSONArray) parentObj.get("jlcpcb_ads");

            for (int i = 0; i < jlcpcb_obj.length(); i++) {
                JSONObject obj = (JSONObject) jlcpcb_obj.get(i);
                JsonJLCPCBData d = new JsonJLCPCBData(context);

                d.packageName = obj.getString("package");
                d.url = obj.getString("link");
                d.popupDelaySec = obj.getInt("popup_time_delay");
                d.adsEnabled = obj.getBoolean("ads_enable");
                // The timestamp string goes through the same DateFormatter.parseTimestamp format
                // as the constructor default.
                d.testerExpiredTime = DateFormatter.parseTimestamp(obj.getString("tester_expiried"));
                // The cover block is optional, but when it is present all three of its keys are
                // required.
                if (obj.has("cover")) {
                    JSONObject cover = obj.getJSONObject("cover");
                    d.coverEnabled = cover.getBoolean("enable");
                    d.coverVersion = cover.getInt("version");
                    d.coverUrl = cover.getString("onclick");
                }


                // An entry is added only after every field is read, so an element that fails
                // partway is never added.
                data.add(d);
            }
        } catch (JSONException e) {
            Log.e("timer555", "Json parsing error: " + e.getMessage());
        }

        return data;
    }

    /**
     * Scans the whole list for an exact match on packageName, without stopping at the first hit.
     * With duplicate packages the last match wins, and null comes back when nothing matches.
     */
    public static JsonJLCPCBData findForPackage(Context context, ArrayList<JsonJLCPCBData> list) {
        JsonJLCPCBData obj = null;
        String strPackage = context.getPackageName();

        for (int i = 0; i < list.size(); i++) {
            JsonJLCPCBData d = list.get(i);
            if (strPackage.compareTo(d.packageName) == 0) {
                obj = d;
            }
        }

        return obj;
    }

    /**
     * Joins the fields with CRLF when linefeed is true and with commas otherwise. Booleans print
     * as T/F, so a parsed entry with ads off reads "pkg,Url = ...,enable = F,...".
     */
    public String toDisplayString(boolean linefeed) {
        return packageName
                + (linefeed ? "\r\n" : ",")
                + "Url = " + url
                + (linefeed ? "\r\n" : ",")
                + "enable = " + (adsEnabled ? "T" : "F")
                + (linefeed ? "\r\n" : ",")
                + "popup delay = " + popupDelaySec
                + (linefeed ? "\r\n" : ",")
                + "tester_expired date = " + DateFormatter.formatTimestamp(testerExpiredTime)
                + (linefeed ? "\r\n" : ",")
                + "LoadFromWeb = " + (loadFromWeb ? "T" : "F")
                + (linefeed ? "\r\n" : ",")
                + "Cover = " + (coverEnabled ? "enable" : "disable")
                + (linefeed ? "\r\n" : ",")
                + "Cover version : " + coverVersion
                + (linefeed ? "\r\n" : ",")
                + "Cover url : " + coverUrl

                ;

    }

    /**
     * With no network it shows a toast and returns without trying the link. Otherwise it sends an
     * ACTION_VIEW intent, and if no app can handle it the failure is only logged.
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
            Log.e("timer555", "goto_website: " + ex.getMessage());
        }

    }

    public boolean isCoverEnabled() {
        return coverEnabled;
    }

    /**
     * Stores just the five base fields; loadFromWeb and the cover fields are not written to the
     * Bundle.
     */
    public void saveToBundle(Bundle b) {
        b.putString("strPackage", packageName);
        b.putString("strUrl", url);
        b.putInt("popup_delay_time_in_sec", popupDelaySec);
        b.putBoolean("ads_enable", adsEnabled);
        b.putLong("tester_expiried_time", testerExpiredTime);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as ints 1/0, and the field order here is the order the Parcel
     * constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(packageName);
        parcel.writeString(url);
        parcel.writeInt(popupDelaySec);
        parcel.writeInt(adsEnabled ? 1 : 0);
        parcel.writeLong(testerExpiredTime);
        parcel.writeInt(loadFromWeb ? 1 : 0);
        parcel.writeInt(coverEnabled ? 1 : 0);
        parcel.writeInt(coverVersion);
        parcel.writeString(coverUrl);
    }

    /**
     * Reads in exactly the writeToParcel order; any int other than 1 becomes false.
     */
    public JsonJLCPCBData(Parcel parcel) {
        packageName = parcel.readString();
        url = parcel.readString();
        popupDelaySec = parcel.readInt();
        adsEnabled = parcel.readInt() == 1;
        testerExpiredTime = parcel.readLong();
        loadFromWeb = parcel.readInt() == 1;
        coverEnabled = parcel.readInt() == 1;
        coverVersion = parcel.readInt();
        coverUrl = parcel.readString();
    }

    /**
     * Parcelable needs this creator to rebuild entries and arrays from a Parcel.
     */
    public static final Parcelable.Creator<JsonJLCPCBData> CREATOR = new Parcelable.Creator<JsonJLCPCBData>() {
        @Override
        public JsonJLCPCBData createFromParcel(Parcel in) {
            return new JsonJLCPCBData(in);
        }

        @Override
        public JsonJLCPCBData[] newArray(int size) {
            return new JsonJLCPCBData[size];
        }
    };
}
