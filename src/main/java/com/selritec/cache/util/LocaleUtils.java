/*
 * Reads the default locale's language and country codes and builds a short language tag from them,
 * adding a suffix only for country tw.
 */
package com.selritec.cache.util;

import android.text.TextUtils;

import java.util.Locale;

public final class LocaleUtils {
    private LocaleUtils() {}

    public static String getLanguage2() {
        String rs = null;
        try {
            rs = Locale.getDefault().getLanguage();
        } catch (Exception ignored) {
        }
        return rs;
    }

    public static String getCountry2() {
        String rs = null;
        try {
            rs = Locale.getDefault().getCountry();
        } catch (Exception ignored) {
        }
        return rs;
    }

    /**
     * Returns the lower-case language alone, or language-tw when the country is tw in any letter
     * case. For example, zh with TW gives zh-tw, en with US gives en, and an empty language gives
     * null.
     */
    public static String getLocaleTag() {
        String rs = null;

        String lang = getLanguage2();
        String coun = getCountry2();

        if (!TextUtils.isEmpty(lang)) {
            String extra = null;
            if ("tw".equalsIgnoreCase(coun)) {
                extra = "tw";
            }
            lang = lang.toLowerCase();

            if (TextUtils.isEmpty(extra)) {
                rs = lang;
            } else {
                rs = lang + "-" + extra;
            }
        }
        return rs;
    }
}
