/*
 * Base activity that, once AppCompat's onCreate has run, resolves the locale through LangEntry and
 * applies its language and country for the activity's subclasses.
 */
package com.norritec.timer555calculator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import app.util.LanguageManager;
import com.norritec.act_lang.LangEntry;

public class MyLangCompat extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Locale loc = LangEntry.resolveLocale(this, this);
        new LanguageManager(this).applyLocale(loc.getLanguage(), loc.getCountry());
    }
}
