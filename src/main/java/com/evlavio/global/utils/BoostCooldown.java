/*
 * Decides whether another boost may run by comparing the time since the last recorded success with
 * a remotely configured interval, and records each success in default preferences and the engine
 * recorder.
 */
package com.evlavio.global.utils;

import android.content.Context;

public final class BoostCooldown {
    /**
     * 当前时间距上次执行的时间是否已经超过冷却时长
     */
    public static boolean isCooldownOver(Context context) {
        // A missing record reads as -1, which makes the elapsed time nearly the current epoch
        // millis, so the cooldown counts as over.
        long value = DefaultPrefs.getLong(context, "last_boost_success_time", -1L);
        long elapsed = System.currentTimeMillis() - value;
        value = com.cloud.remote.config.RemoteConfig.getLong(context, "config", "boost_cool_down_interval", 60000L);
        long cooldown = value;
        // Configured intervals under 30 s fall back to 60 s; for example, 20000 becomes 60000,
        // while 45000 is kept.
        if (value < 30000L) {
            cooldown = 60000L;
        }

        // A negative elapsed time, from the clock moving backwards, also ends the cooldown.
        return elapsed < 0L || elapsed >= cooldown;
    }

    /**
     * 记录本次执行的时间
     */
    public static void recordBoost(Context context, float boostValue) {
        // The timestamp is saved before the recorder call, so a recorder exception still starts
        // the cooldown.
        DefaultPrefs.putLong(context, "last_boost_success_time", System.currentTimeMillis());

		try {
			com.booster.engine.core.BoostRecorder.getInstance(context).record(boostValue);
		} catch (Exception e) {
		}
    }
}
