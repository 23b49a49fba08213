/*
 * Thin accessors over the private "c_g_s" preferences file, which CrashHandler also writes
 * directly. Missing long keys and the failure count read as 0; missing int keys return the
 * caller's default.
 */
package crash.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 独立出存储配置的工具类
 * 所有的配置都存在 c_g_s 文件中
 */
public final class CrashPreferences {
    public static int getFailureCount(Context appContext) {
        SharedPreferences pref = appContext.getSharedPreferences(
                "c_g_s", Context.MODE_PRIVATE);
        return pref.getInt("f_r_c", 0);
    }

    @SuppressLint("ApplySharedPref")
    public static void setFailureCount(Context appContext, int count) {
        SharedPreferences pref = appContext.getSharedPreferences(
                "c_g_s", Context.MODE_PRIVATE);
        // commit stores the count before returning, unlike apply; the lint suppression covers this
        // choice.
        pref.edit().putInt("f_r_c", count).commit();
    }

    public static int getIntPref(Context appContext, String key, int defaultValue) {
        SharedPreferences pref = appContext.getSharedPreferences(
                "c_g_s", Context.MODE_PRIVATE);
        return pref.getInt(key, defaultValue);
    }

    public static long getLongPref(Context appContext, String key) {
        SharedPreferences pref = appContext.getSharedPreferences(
                "c_g_s", Context.MODE_PRIVATE);
        return pref.getLong(key, 0);
    }
}
