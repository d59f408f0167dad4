/*
 * Switches the process default locale and the given context's resource configuration to a language
 * code, then wraps that context. An empty code is resolved to the device language when it appears
 * in R.array.language_code, otherwise to English, and only the device choice is saved through
 * PreferenceHelper.
 */
package com.jalnoria.eber.driver.utils;

import al.speedtaxi.driverapp.R;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {
    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper applyLocale(Context context, String language) {
        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;

        // Check if the language is already applied
        if (!locale.getLanguage().equals(language)) {
            if (TextUtils.isEmpty(language)) {
                TypedArray lang = context.getResources().obtainTypedArray(R.array.language_code);
                // Use the device language if supported, otherwise English
                language = "en";
                for (int i = 0; i < lang.length(); i++) {
                    if (TextUtils.equals(lang.getString(i), locale.getLanguage())) {
                        language = locale.getLanguage();
                        PreferenceHelper.getInstance(context).setLanguageCode(language);
                    }
                }
                lang.recycle();
            }
        }

        // This runs whether or not the language already matched, so the configuration, including
        // its layout direction for right-to-left languages, is rewritten on every call.
        locale = new Locale(language);
        Locale.setDefault(locale);

        configuration.locale = locale;
        configuration.setLayoutDirection(locale);

        // updateConfiguration changes the context's existing Resources in place; the returned
        // wrapper wraps that same context.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return new LocaleContextWrapper(context);
    }
}
