/*
 * Stores the chosen language index in the private preferences file pref under the key
 * PREF_LOCALE_3, and can also carry it inside a Parcel. One constructor fills localeIndex from the
 * preferences and the other from a parcel.
 */
package com.norritec.act_lang;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

public class LangPrefData implements Parcelable {
    int localeIndex;//0=default, 1=en, 2=de, 3=fr,4=it,5=es,6=pt(Portuguese),7=zh:tw(chinese traditional),8=zh:cn(chinese simplified),9=ja,10=ko
    //11=ru(Russian) ,12=th(Thai),13=vi(Vietnamese),14=ms(MALAY),15=hi(Hindi),16=in(Indonesian),17=tr(Turkish)

    public LangPrefData(Context c) {
        loadPref(c);
    }

    public void loadPref(Context c) {
        SharedPreferences settings = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        localeIndex = settings.getInt("PREF_LOCALE_3", 0);
        // A stored -1 becomes 0, the system-default index, so callers never see -1; other
        // out-of-range values pass through unchanged.
        if (localeIndex == -1) {
            localeIndex = 0;
        }
    }

    public void savePref(Context c) {
        // The same -1 to 0 mapping is applied before writing, so -1 is never stored.
        if (localeIndex == -1) {
            localeIndex = 0;
        }
        SharedPreferences settings = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("PREF_LOCALE_3", localeIndex);
        // commit writes synchronously, so resolveLocale, which reloads the value right after
        // Activity_lang saves it, reads the new index.
        editor.commit();
    }

    public int getLocaleIndex() {
        return localeIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int i) {
        // Writes only localeIndex; the Parcel constructor reads that single int back in the same
        // order.
        parcel.writeInt(localeIndex);
    }

    public LangPrefData(Parcel in) {
        localeIndex = in.readInt();
    }

    public static final Parcelable.Creator<LangPrefData> CREATOR = new Parcelable.Creator<LangPrefData>() {
        @Override
        public LangPrefData createFromParcel(Parcel parcel) {
            return new LangPrefData(parcel);
        }

        @Override
        public LangPrefData[] newArray(int i) {
            return new LangPrefData[i];
        }
    };

}
