package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** Switches the app's resources to a chosen locale. */
public class LocaleUtils {
    public static void setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
