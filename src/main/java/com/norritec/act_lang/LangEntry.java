/*
 * Holds one row of the language list plus the static helpers that build, query and mark that list.
 * buildLanguageList fixes the order, and a row's position is the index that LangPrefData stores,
 * so the two must stay in step. The list is untyped, and each element is cast to LangEntry when
 * read. resolveLocale turns the stored index into a Locale: index 0 follows the device locale held
 * by Myapp, and English is the fallback when nothing matches.
 */
package com.norritec.act_lang;

import android.app.Activity;
import android.content.Context;

import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One selectable UI language: display label, locale tags, and whether it is highlighted.
 */
public class LangEntry {
    public String label;
    public String language;
    public String country;
    /**
     * Selection flag shown by the list; clearSelection and selectIndex leave at most one flag set.
     */
    public boolean selected;

    public LangEntry(String label, String language, String country) {
        this.label = label;
        this.language = language;
        this.country = country;
        selected = false;
    }

    /**
     * Scans every entry and keeps the last selected one, so with two flags set the higher index
     * wins; with none set it returns 0, the system-default slot.
     */
    public static int findSelectedIndex(ArrayList languages) {
        int idx = 0;
        for (int i = 0; i < languages.size(); i++) {
            LangEntry entry = (LangEntry) languages.get(i);
            if (entry.selected) {
                idx = i;
            }
        }
        return idx;
    }

    /**
     * Ordered list: system default first, then supported locales.
     */
    public static ArrayList buildLanguageList(Context context) {
        ArrayList list = new ArrayList();
        // Empty tags mark the system-default row at index 0; resolveLocale handles index 0 on its
        // own path instead of reading these tags.
        list.add(new LangEntry(context.getString(R.string.LANG_SYSTEM), "", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_EN), "en", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_DE), "de", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_FR), "fr", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_IT), "it", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_ES), "es", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_PT), "pt", ""));
        // The two Chinese rows share language zh and differ only by country, so they carry a
        // country tag that every other row leaves empty.
        list.add(new LangEntry(context.getString(R.string.LANG_TW), "zh", "tw"));
        list.add(new LangEntry(context.getString(R.string.LANG_CN), "zh", "cn"));
        list.add(new LangEntry(context.getString(R.string.LANG_JA), "ja", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_KO), "ko", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_RU), "ru", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_TH), "th", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_VI), "vi", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_MS), "ms", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_HI), "hi", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_IN), "in", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_TR), "tr", ""));
        return list;
    }

    /**
     * Builds a fresh list just to pull out its labels, which keep the same order as the stored
     * indexes.
     */
    public static ArrayList getLabels(Context context) {
        ArrayList languages = buildLanguageList(context);
        ArrayList names = new ArrayList();
        for (int i = 0; i < languages.size(); i++) {
            LangEntry entry = (LangEntry) languages.get(i);
            names.add(entry.label);
        }
        return names;
    }

    /**
     * Resolves the {@link Locale} to apply for the given Myapp and preference index.
     */
    public static Locale resolveLocale(Context c, Activity activity) {
        ArrayList supported = buildLanguageList(c);
        Myapp myapp = (Myapp) activity.getApplication();
        LangPrefData prefData = new LangPrefData(c);
        int localeIndex = prefData.getLocaleIndex();

        // Index 0 follows the device language captured in Myapp.systemLocale instead of a fixed
        // row.
        if (localeIndex == 0) {
            String androidLang = myapp.systemLocale.getLanguage();
            int idx = -1;
            for (int i = 0; i < supported.size(); i++) {
                LangEntry entry = (LangEntry) supported.get(i);
                // Matches on language only, ignoring case, and the last match wins; a Chinese
                // device therefore lands on the zh/cn row at index 8 before the country check
                // below.
                if (androidLang.compareToIgnoreCase(entry.language) == 0) {
                    idx = i;
                }
            }
            // A device language absent from the list, e.g. sv, falls back to English.
            if (idx == -1) {
                return new Locale("en");
            }
            LangEntry entry = (LangEntry) supported.get(idx);
            if (entry.language.compareToIgnoreCase("zh") == 0) {
                String androidCountry = myapp.systemLocale.getCountry();
                // Hong Kong, Macau and Taiwan map to traditional Chinese (zh, tw); any other
                // country, or none, maps to simplified (zh, cn).
                if (androidCountry.compareToIgnoreCase("HK") == 0
                    || androidCountry.compareToIgnoreCase("MO") == 0
                    || androidCountry.compareToIgnoreCase("TW") == 0) {
                    return new Locale("zh", "tw");
                }
                return new Locale("zh", "cn");
            }
            return new Locale(entry.language);
        }

        // An explicit choice uses the row's own tags; only Chinese rows keep a country, e.g. index
        // 7 gives zh with country tw.
        if (localeIndex >= 0 && localeIndex < supported.size()) {
            LangEntry entry = (LangEntry) supported.get(localeIndex);
            if (entry.language.compareToIgnoreCase("zh") == 0) {
                return new Locale("zh", entry.country);
            }
            return new Locale(entry.language);
        }

        // Negative or too-large stored indexes fall back to English.
        return new Locale("en");
    }

    public static void clearSelection(ArrayList languages) {
        for (int i = 0; i < languages.size(); i++) {
            LangEntry entry = (LangEntry) languages.get(i);
            entry.selected = false;
            languages.set(i, entry);
        }
    }

    /**
     * Sets the flag only at index and clears all the others; an index outside the list clears
     * every flag.
     */
    public static void selectIndex(ArrayList languages, int index) {
        for (int i = 0; i < languages.size(); i++) {
            LangEntry entry = (LangEntry) languages.get(i);
            if (i != index) {
                entry.selected = false;
            } else {
                entry.selected = true;
            }
            languages.set(i, entry);
        }
    }
}
