package com.selritec.cache.scanner.base;

import android.content.Context;

import com.selritec.cache.api.CleanServiceHolder;

/**
 * A helper class to check if it's time to clean.
 */
public final class CleanTimeChecker {

    /**
     * Check if it's time to clean. If last clean time saved is illegal, we think it's time to clean.
     * @param context App's Context.
     * @return The result.
     */
    public static boolean isCleanTimeExpired(Context context) {
        long lastCleanTime = CleanServiceHolder.getService().getSettingsStore().getLongValue(context, "rubbish_last_clean_time");
        long cleanInterval = CleanServiceHolder.getService().getCleanCooldownMillis();
        long currentTime = System.currentTimeMillis();
        // A saved time in the future, such as after the clock moved back, counts as expired.
        // Otherwise it expires only once the whole interval has passed.
        return currentTime < lastCleanTime || currentTime > lastCleanTime + cleanInterval;
    }
}
